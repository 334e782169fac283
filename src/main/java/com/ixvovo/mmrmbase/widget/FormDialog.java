/*
 * Inflates the dialog_form layout once in the constructor, keeps its title, form list and cancel
 * button in a Binding, and makes the window transparent and full width so the layout's own
 * background and margins are what shows. Callers read and fill the views only through
 * getBinding().
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.wmaformview.FormView;

/**
 * Dialog with a title, a form list of options and a cancel button. Callers fill it through
 * {@link #getBinding()}.
 */
public class FormDialog extends Dialog {

    private final Binding binding;

    public FormDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, which Android otherwise rejects
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's width comes from window.setLayout below rather
        // than from a container.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_form, null, false);
        binding = new Binding(root);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent drawable removes the default dialog frame behind the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public Binding getBinding() {
        return binding;
    }

    /**
     * The dialog's views. The title, the option list and the cancel button are each reachable
     * under several names.
     */
    public static final class Binding {
        public final View root;
        public final TextView titleView;
        public final TextView tvTitle;
        public final TextView titleText;
        public final FormView formView;
        public final FormView rvList;
        public final FormView optionList;
        public final TextView cancelButton;
        public final TextView btnCancel;

        /**
         * Each alias points to the same view object as its group's first field, so text set
         * through tvTitle or titleText shows in titleView; a missing id leaves the whole group
         * null.
         */
        Binding(View root) {
            this.root = root;
            titleView = root.findViewById(R.id.form_dialog_title);
            tvTitle = titleView;
            titleText = titleView;
            formView = root.findViewById(R.id.form_dialog_form_view);
            rvList = formView;
            optionList = formView;
            cancelButton = root.findViewById(R.id.form_dialog_cancel_button);
            btnCancel = cancelButton;
        }
    }
}
