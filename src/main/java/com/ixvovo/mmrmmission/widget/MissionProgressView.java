/*
 * Shows a progress-out-of-max value with a ProgressBar and a TextView from an inflated layout.
 * setProgress stores both numbers, sizes the bar and picks how to paint it. Unfinished progress
 * goes on the primary track, while reaching or passing max switches to a full secondary track.
 * Depending on textChangeWithProgress, the label either follows the numbers as "progress/max" or
 * keeps text set by the caller.
 */
package com.ixvovo.mmrmmission.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import missionres.IdRes;
import missionres.LayoutRes;

import settings.AppSettings;

import styles.ProgressStyles;

public class MissionProgressView extends FrameLayout {

    private ProgressBar          progressBar;
    private TextView progressText;

    private boolean         textChangeWithProgress;

    private int             progress;
    private int             max;

    private ConstraintLayout container;

    public MissionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added explicitly so it gets match-parent width and
        // wrap-content height.
        container = (ConstraintLayout) inflate(
            getContext(),
            LayoutRes.mission_progress,
            null
        );
        progressBar = container.findViewById(IdRes.progressBar);
        progressText = container.findViewById(IdRes.progressText);

        progressBar.setProgressDrawable(ProgressStyles.getStyle().getDrawable());
        progressText.setTextColor(
            AppSettings.getInstance().getColor("mission_progress_progress_text"));

        addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateProgressBar() {
        if(progress < max) {
            progressBar.setProgress(progress);
            progressBar.setSecondaryProgress(0);
        } else {
            // A zero max leaves nothing to fill against, so the bar is rescaled to 1 and shows
            // full only when some progress exists.
            if(max == 0) {
                progressBar.setMax(1);
                progressBar.setSecondaryProgress(progress == 0 ? 0 : 1);
            } else {
                progressBar.setSecondaryProgress(max);
            }
            progressBar.setProgress(0);
        }
    }

    private void updateProgressText() {
        progressText.setText(String.format("%d/%d", progress, max));
    }

    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        progressBar.setMax(max);
        updateProgressBar();
        // The label is rewritten only in auto mode; otherwise text set by the caller is kept.
        if(textChangeWithProgress) {
            updateProgressText();
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    public void setProgressText(int resId) {
        // Fixed text is ignored while the label tracks progress, and a zero resource id is
        // skipped.
        if(resId != 0 && !textChangeWithProgress) {
            progressText.setText(resId);
        }
    }

    public void setProgressText(String text) {
        if(!textChangeWithProgress) {
            progressText.setText(text);
        }
    }

    public void setProgressTextColor(int color) {
        progressText.setTextColor(color);
    }

    public void setProgressTextSize(int textSizeId) {
        if(textSizeId != 0) {
            // The dimension is already in pixels, so the unit is set to px to avoid scaling it a
            // second time.
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
        }
    }

    public void setTextChangeWithProgress(boolean textChangeWithProgress) {
        this.textChangeWithProgress = textChangeWithProgress;
        // Re-runs the bar update and, when enabled, rewrites the label from the stored values so
        // the mode switch shows at once.
        updateProgressBar();
        if(this.textChangeWithProgress) {
            updateProgressText();
        }
    }
}
