package items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A row of the mission detail's reward progress: how many tasks a reward needs and a mark once
 * it is obtained; a tap opens the reward.
 */
public class RewardProgressView extends FormItem {
    private final TextView progressText;
    private final ImageView statusImage;

    public RewardProgressView(Context context) {
        super(context);
        progressText = getView().findViewById(R.id.reward_progress_text);
        statusImage = getView().findViewById(R.id.reward_progress_status_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_progress_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public RewardProgressView setProgressText(CharSequence text) {
        progressText.setText(text);
        return this;
    }

    /**
     * The mark beside the text; 0 shows none.
     */
    public RewardProgressView setStatusImage(int drawableResId) {
        statusImage.setImageResource(drawableResId);
        statusImage.setVisibility(drawableResId != 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnRewardClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
    }
}
