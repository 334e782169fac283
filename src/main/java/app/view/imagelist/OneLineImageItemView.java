/*
 * Builds a list row with a square left image and one line of main text, colored from app settings.
 * getLeftImageView and getContentView each build a fresh view and store it in a field instead of
 * reusing an earlier one. As a result, setImageBitmap and setImageResource act on the most
 * recently built image.
 */
package app.view.imagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmmenu.ListDimens;
import com.ixvovo.mmrmmenu.ListLayouts;
import com.ixvovo.mmrmmenu.ListViewIds;

import androidx.core.content.ContextCompat;

import config.AppConfig;
import settings.AppSettings;

public class OneLineImageItemView extends ImageContentView {

    private LinearLayout contentLayout;
    private TextView mainText;
    private ImageView leftImage;

    public OneLineImageItemView(Context context) {
        super(context);
        // The root background comes from AppConfig, and the indicator image is set from the
        // drawable btn_listcore_indicatorright_std_n on every instance.
        getRootLayout().setBackground(AppConfig.getInstance().getRootBackground());
        setIndicatorImage(AppSettings.getInstance().getDrawable("btn_listcore_indicatorright_std_n"));
    }

    /**
     * Inflates against the content container without attaching, so layout params come from that
     * container while the caller decides where the view is added.
     */
    private LinearLayout setContentView() {
        contentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(ListLayouts.item_one_line_content, getContentViewContainer(), false);

        mainText = contentLayout.findViewById(ListViewIds.tv_main);

        contentLayout.setBackgroundColor(AppSettings.getInstance().getColor("common_list_background"));
        mainText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));

        return contentLayout;
    }

    private ImageView setLeftImageView() {

        // Width and height both use one_line_image_size, making the image square. The placeholder
        // color shows until an image is set.
        int dimen = ListDimens.one_line_image_size;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(dimen), mContext.getResources().getDimensionPixelSize(dimen));
        leftImage = new ImageView(mContext);
        leftImage.setId(ListViewIds.iv_left);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImage.setLayoutParams(layoutParams);
        leftImage.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("image_placeholder")));

        return leftImage;
    }

    @Override
    public ImageView getLeftImageView() {
        return setLeftImageView();
    }

    @Override
    public OneLineImageItemView setImageBitmap(Bitmap bitmap) {
        // leftImage is assigned only in setLeftImageView, so getLeftImageView must run before this
        // call or the field is still null.
        leftImage.setImageBitmap(bitmap);
        return this;
    }

    @Override
    public OneLineImageItemView setImageResource(int id) {
        leftImage.setImageResource(id);
        return this;
    }

    @Override
    public LinearLayout getContentView() {
        return setContentView();
    }
}
