package debug;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dialog.ActionSheetDialog;

/**
 * Action sheet with the debug tools offered from the debug info dialog's "more" action.
 */
public class DebugBottomSheetDialog extends ActionSheetDialog {

    private List<View> viewList = new ArrayList<>();

    public DebugBottomSheetDialog(Context context) {
        super(context);
    }

    /**
     * The rows to show; they are put in place when the sheet is next shown.
     */
    public void setViewList(List<View> viewList) {
        this.viewList = viewList != null ? viewList : new ArrayList<>();
    }

    @Override
    protected List<View> createButtons() {
        return viewList;
    }

    public void showSheet() {
        setButtons(createButtons());
        showDialog();
    }
}
