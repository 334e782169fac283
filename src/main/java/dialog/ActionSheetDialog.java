package dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvovo.mmrmbase.R;

import java.util.List;

/**
 * Bottom sheet listing action buttons, one per row. Subclasses supply the buttons in
 * {@link #createButtons()}, or callers set them with {@link #setButtons(List)}.
 */
public abstract class ActionSheetDialog extends BottomSheetDialog {

    private final LinearLayout buttonContainer;
    private boolean buttonsSet;

    public ActionSheetDialog(Context context) {
        super(context);
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.action_sheet_background));
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(buttonContainer);
        setContentView(scrollView);
    }

    /**
     * The buttons shown when none were set with {@link #setButtons(List)}; null shows none.
     */
    protected abstract List<View> createButtons();

    /**
     * A full-width text row that closes the sheet and then runs the listener.
     */
    public View createButton(String text, View.OnClickListener listener) {
        Context context = getContext();
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(context, R.color.action_sheet_button_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.action_sheet_button_text_size));
        button.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.action_sheet_button_height));
        button.setBackgroundResource(R.drawable.bg_action_sheet_button);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }

    /**
     * Replaces the rows with the given views, in order.
     */
    public void setButtons(List<View> buttons) {
        buttonsSet = true;
        buttonContainer.removeAllViews();
        if (buttons != null) {
            for (View button : buttons) {
                if (button.getParent() != null) {
                    ((ViewGroup) button.getParent()).removeView(button);
                }
                buttonContainer.addView(button, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Shows the sheet, first filling it from {@link #createButtons()} if no buttons were set.
     */
    public void showDialog() {
        if (!buttonsSet) {
            setButtons(createButtons());
        }
        show();
    }
}
