/*
 * Builds the home activity's navigation bar from a NavigationBar config. Left and right
 * ButtonBeans become padded ImageViews whose clicks go to
 * HomeButtonIdManager.navigationBarItemClick, and the center bean sets a title image or text. Each
 * ImageView is tagged with its button id as a string, and that tag is how the lookup and setter
 * methods later find it in the activity's nav button lists. All work goes through BaseActivity
 * methods, so nothing is built unless the context is a BaseActivity.
 */
package com.ixvovo.mmrmhome.buttonid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.NavigationBar;
import com.ixvovo.mmrmhome.HomeDimenIds;

import stream.ListStream;

import java.util.List;
import java.util.Set;

public class HomeNavigationButtonManager {

    /**
     * Set only when the constructor receives a BaseActivity; every later call casts it back to
     * BaseActivity.
     */
    private Context mContext;
    private boolean mIsNeedDrawer;
    private HomeButtonIdManager.NavBarItemClickListener mClickListener;

    /**
     * With a context that is not a BaseActivity, nothing is stored or built and isHomeDrawerNeed
     * stays false.
     */
    public HomeNavigationButtonManager(Context ctx,
                                       NavigationBar navigationBar,
                                       HomeButtonIdManager.NavBarItemClickListener clickListener) {
        if (ctx instanceof BaseActivity) {
            mContext = ctx;
            mClickListener = clickListener;
            // 左側有抽屜按鈕 (button id 1) 時才需要抽屜
            mIsNeedDrawer = ListStream.of(navigationBar.getLeft())
                    .anyMatch(buttonBean -> buttonBean.getButton_id() == 1);

            // mIsNeedDrawer must already be set, because buildLeftButtons reads it to hide the
            // back button.
            buildLeftButtons(navigationBar.getLeft());
            buildCenterButtons(navigationBar.getCenter());
            buildRightButtons(navigationBar.getRight());
        }
    }

    private void buildLeftButtons(List<ButtonBean> buttonBeanList) {
        // With a drawer button on the left, the activity's back button is hidden.
        if (mIsNeedDrawer) {
            ((BaseActivity) mContext).setNavBackVisibility(false);
        }

        // Only beans whose id is in NavigationButtonIdEnum's set get a view; others are skipped
        // without error. Views are added in list order.
        final Set<Integer> buttonIdSet = NavigationButtonIdEnum.getButtonIdList();
        // 加入導航列圖片或是按鈕
        ListStream.of(buttonBeanList)
                .forEach(buttonBean -> {
                    if (buttonIdSet.contains(buttonBean.getButton_id())) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(buttonBean
                                .getImage().getNormalResId(mContext));
                        final int padding = mContext.getResources()
                                .getDimensionPixelSize(HomeDimenIds.navButtonPadding);
                        imageView.setPadding(padding, padding, padding, padding);
                        imageView.setOnClickListener(v ->
                                HomeButtonIdManager.navigationBarItemClick(mContext, buttonBean, mClickListener));

                        // The tag is the id in string form (id 5 becomes "5"), and
                        // getNavLeftButton and getNavRightButton compare against exactly this
                        // form.
                        imageView.setTag(String.valueOf(buttonBean.getButton_id()));

                        ((BaseActivity) mContext).addNavLeftButton(imageView);
                    }
                });
    }

    /**
     * Same steps as the left side, except there is no back-button handling and views go to the
     * right list.
     */
    private void buildRightButtons(List<ButtonBean> buttonBeanList) {
        final Set<Integer> buttonIdSet = NavigationButtonIdEnum.getButtonIdList();
        // 加入導航列圖片或是按鈕
        ListStream.of(buttonBeanList)
                .forEach(buttonBean -> {
                    if (buttonIdSet.contains(buttonBean.getButton_id())) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(buttonBean
                                .getImage().getNormalResId(mContext));
                        final int padding = mContext.getResources()
                                .getDimensionPixelSize(HomeDimenIds.navButtonPadding);
                        imageView.setPadding(padding, padding, padding, padding);
                        imageView.setOnClickListener(v ->
                                HomeButtonIdManager.navigationBarItemClick(mContext, buttonBean, mClickListener));

                        imageView.setTag(String.valueOf(buttonBean.getButton_id()));

                        ((BaseActivity) mContext).addNavRightButton(imageView);
                    }
                });
    }

    /**
     * A res id of 0 counts as no image. If the title is also empty, neither setter is called and
     * the activity title is left unchanged.
     */
    private void buildCenterButtons(ButtonBean buttonBean) {
        // 置中按鈕優先判斷圖片, title備用(沒有圖片)
        if (buttonBean.getImage().getNormalResId(mContext) != 0) {
            ((BaseActivity) mContext).setNavTitleImage(
                    buttonBean.getImage().getNormalResId(mContext));
        } else if (!TextUtils.isEmpty(buttonBean.getTitle(mContext))) {
            ((BaseActivity) mContext).setNavTitleText(buttonBean.getTitle(mContext));
        }
    }

    /**
     * Returns the first left view whose String tag equals the id's string form, or null when none
     * match; untagged views are skipped. With two buttons of the same id, only the earlier one is
     * found.
     */
    public View getNavLeftButton(int buttonId) {
        return ListStream.of(((BaseActivity) mContext).getNavLeftButtonList())
                .filter(view -> view.getTag() != null &&
                        TextUtils.equals((String) view.getTag(), String.valueOf(buttonId)))
                .findFirst()
                .orElse(null);
    }

    public View getNavRightButton(int buttonId) {
        return ListStream.of(((BaseActivity) mContext).getNavRightButtonList())
                .filter(view -> view.getTag() != null &&
                        TextUtils.equals((String) view.getTag(), String.valueOf(buttonId)))
                .findFirst()
                .orElse(null);
    }

    /**
     * False when the left side has no id 1 button or the context was not a BaseActivity.
     */
    public boolean isHomeDrawerNeed() {
        return mIsNeedDrawer;
    }

    /**
     * Does nothing when no left view has this id or the match is not an ImageView.
     */
    public void setNavLeftButtonImage(int buttonId, int imgRes) {
        View view = getNavLeftButton(buttonId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imgRes);
        }
    }

    /**
     * Acts only on a TextView match; the views built by this class are ImageViews, so for those
     * ids this call has no effect.
     */
    public void setNavLeftButtonString(int buttonId, String str) {
        View view = getNavLeftButton(buttonId);
        if (view instanceof TextView) {
            ((TextView) view).setText(str);
        }
    }

    /**
     * Right-side counterparts of the left setters, with the same lookup and type checks.
     */
    public void setNavRightButtonImage(int buttonId, int imgRes) {
        View view = getNavRightButton(buttonId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imgRes);
        }
    }

    public void setNavRightButtonString(int buttonId, String str) {
        View view = getNavRightButton(buttonId);
        if (view instanceof TextView) {
            ((TextView) view).setText(str);
        }
    }
}
