/*
 * Shows a labelled progress bar over the layout form_progress_view; it takes no input and reports
 * no error message. The constructor finds the root, title, bar and detail views, and each setter
 * changes its view at once and returns this. The title becomes visible only once it is set, and
 * the detail only while it has text.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miacucina.app.R;

import formitem.FormItem;

/**
 * A progress row: an optional title, a bar filled by progress over its maximum, and an optional
 * detail line (e.g. "1,200 / 3,000").
 */
public class ProgressView extends FormItem {

    private final View root;
    private final TextView title;
    private final ProgressBar progressBar;
    private final TextView detail;

    public ProgressView(Context context) {
        super(context);
        root = getView().findViewById(R.id.progress_view_root);
        title = getView().findViewById(R.id.progress_view_title);
        progressBar = getView().findViewById(R.id.progress_view_bar);
        detail = getView().findViewById(R.id.progress_view_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_progress_view;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * @param stringResId the title's text resource
     */
    public ProgressView setTitleText(int stringResId) {
        // Once set, the title stays shown, because no method here hides it again.
        title.setText(stringResId);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressView setDetailText(String text) {
        detail.setText(text);
        // Null or empty text hides the line with GONE, so it takes no space.
        detail.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressView setProgressDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
        return this;
    }

    /**
     * Call this before setProgressBarProgressValue, because ProgressBar clamps progress to its
     * current maximum: with the default max of 100, a progress of 1200 would stay at 100. With max
     * 3000 and progress 1200, the bar is 40% full.
     */
    public ProgressView setProgressBarMaxValue(int max) {
        progressBar.setMax(max);
        return this;
    }

    public ProgressView setProgressBarProgressValue(int progress) {
        progressBar.setProgress(progress);
        return this;
    }

    public ProgressView setPadding(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
        return this;
    }
}
