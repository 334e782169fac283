/*
 * Wraps an activity's existing content view in a DrawerLayout at runtime and adds a start-edge
 * panel that lists the buttons the drawer handles. The constructor filters the buttons. setup must
 * run once, after the activity has set its content view. isOpen, open and close all use the drawer
 * layout that setup creates, so they need setup to have run first. The listener may be set before
 * or after setup, because each row reads the field when it is clicked.
 */
package widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmhome.buttonid.DrawerButtonIdEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu of a screen: its configured buttons (those with an id the drawer handles, see
 * {@link DrawerButtonIdEnum}) as rows of image and title, sliding in from the start edge over the
 * screen's content; it opens and closes at once, without sliding.
 */
public class DrawerMenu {

    public interface OnItemClickListener {
        void onItemClick(ButtonBean buttonBean);
    }

    private final Activity mActivity;
    private final List<ButtonBean> mButtons = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private DrawerLayout mDrawerLayout;

    public DrawerMenu(Activity activity, List<ButtonBean> buttons) {
        mActivity = activity;
        for (ButtonBean button : buttons) {
            // Keeps only buttons whose id is in the drawer's id list, in their given order; every
            // other button is dropped here and never gets a row.
            if (DrawerButtonIdEnum.getButtonIdList().contains(button.getButton_id())) {
                mButtons.add(button);
            }
        }
    }

    public DrawerMenu setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * Puts the screen's content into a drawer layout and adds the menu beside it.
     */
    public void setup() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // The first child of the content frame is the view the activity set as its content. It is
        // detached first because a view that still has a parent cannot be added to the drawer
        // layout.
        View screen = content.getChildAt(0);
        content.removeView(screen);
        mDrawerLayout = new DrawerLayout(mActivity);
        mDrawerLayout.addView(screen, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View menu = inflater.inflate(R.layout.view_drawer_menu, mDrawerLayout, false);
        LinearLayout container = menu.findViewById(R.id.drawer_menu_item_container);
        for (ButtonBean button : mButtons) {
            View row = inflater.inflate(R.layout.item_common_popup_menu, container, false);
            ImageView icon = row.findViewById(R.id.common_popup_menu_item_icon);
            TextView title = row.findViewById(R.id.common_popup_menu_item_title);
            icon.setImageResource(button.getImage().getNormalResId(mActivity));
            title.setText(button.getTitle(mActivity));
            row.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(button);
                }
            });
            container.addView(row);
        }
        // Keeps the width from the inflated menu layout but forces full height. Gravity START is
        // what makes DrawerLayout treat this child as the sliding drawer rather than as content.
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(menu.getLayoutParams().width, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = GravityCompat.START;
        mDrawerLayout.addView(menu, menuParams);
        content.addView(mDrawerLayout);
    }

    public boolean isOpen() {
        return mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void open() {
        mDrawerLayout.openDrawer(GravityCompat.START, false);
    }

    public void close() {
        mDrawerLayout.closeDrawer(GravityCompat.START, false);
    }
}
