/*
 * Shows the walkthrough pages in a ViewPager whose adapter comes from WalkthroughHelper, with a
 * CircleIndicator bound to the pager. Back simply closes the screen.
 */
package com.ixvovo.mmrmbase;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.WalkthroughHelper;

import me.relex.circleindicator.CircleIndicator;

@Route(path = "/base/WalkthroughActivity")
public class WalkthroughActivity extends BaseActivity {

    protected ViewPager pager;
    protected CircleIndicator indicator;

    private void bindViews() {
        pager = findViewById(ViewIds.walkthroughViewPager);
        indicator = findViewById(ViewIds.walkthroughIndicator);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityWalkthrough;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        pager.setAdapter(WalkthroughHelper.getInstance().getPagerAdapter(this));
        // The adapter is set first so the indicator can read the page count when it is bound.
        indicator.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
