/*
 * Page indicator that extends CircleIndicator and styles its dots from the shared
 * IndicatorDrawables. createIndicators first makes the child count match count. It then gives the
 * dot at currentItem the selected drawable and all other dots the unselected one. Each immediate
 * animator is run straight to its end, so the dots take their final state at once.
 */
package com.ixvovo.mmrmmember.widget;

import indicator.IndicatorDrawables;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.relex.circleindicator.CircleIndicator;

public class MemberCardSlideDotCircleIndicator extends CircleIndicator {

    public MemberCardSlideDotCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void createIndicators(int count, int currentItem) {
        // Running immediate animations are stopped first, so they no longer drive a dot before it
        // is retargeted below.
        if (mImmediateAnimatorOut.isRunning()) {
            mImmediateAnimatorOut.end();
            mImmediateAnimatorOut.cancel();
        }

        if (mImmediateAnimatorIn.isRunning()) {
            mImmediateAnimatorIn.end();
            mImmediateAnimatorIn.cancel();
        }

        int currentCount = getChildCount();
        // Dots are removed from or added to the end. For example, 5 dots with count 3 removes 2
        // starting at index 3, while count 7 adds 2 in the current orientation.
        if (count < currentCount) {
            removeViews(count, currentCount - count);
        } else if (count > currentCount) {
            int addCount = count - currentCount;
            int orientation = getOrientation();
            for (int i = 0; i < addCount; i++) {
                addIndicator(orientation);
            }
        }

        for (int i = 0; i < count; i++) {
            View indicator = getChildAt(i);

            IndicatorDrawables indicatorDrawables = IndicatorDrawables.getInstance();
            Animator animIn;
            // The selected dot gets the out animator and the others the in animator. animIn holds
            // whichever one started, and end() jumps it to its final values.
            if (currentItem == i) {
                indicator.setBackground(indicatorDrawables.selectedDrawable());
                mImmediateAnimatorOut.setTarget(indicator);
                mImmediateAnimatorOut.start();
                animIn = mImmediateAnimatorOut;
            } else {
                indicator.setBackground(indicatorDrawables.unselectedDrawable());
                mImmediateAnimatorIn.setTarget(indicator);
                mImmediateAnimatorIn.start();
                animIn = mImmediateAnimatorIn;
            }
            animIn.end();
        }

        mLastPosition = currentItem;
    }
}
