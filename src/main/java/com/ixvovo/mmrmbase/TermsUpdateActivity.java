/*
 * Lists the terms passed in the intent as a JSON list, each as an unchecked form row, and keeps
 * the user on this screen until they leave through Done. Tapping a row stores it in pendingItem
 * and opens the term route with read type 122 and request code 12. A RESULT_OK return ticks that
 * row and checks the adapter's validity again to decide whether Done is enabled. Done records the
 * member's term check through MemberHelper and closes the screen, while back is ignored.
 */
package com.ixvovo.mmrmbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import config.AppConfig;
import form.FormAdapter;
import formitem.FormItemBuilder;
import timber.log.Timber;
import font.FontApplier;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/TermsUpdateActivity")
public class TermsUpdateActivity extends BaseActivity {

    protected TextView doneButton;
    protected FormView formView;

    /**
     * Starts empty, so a missing or empty extra yields an empty list instead of null.
     */
    private List<TermBean> terms = new ArrayList<>();
    private FormAdapter termsAdapter;
    /**
     * The row whose term screen is open. Each tap overwrites it, and onActivityResult reads it to
     * know which row to tick.
     */
    private FormItemBuilder pendingItem;

    private void bindViews() {
        doneButton = findViewById(ViewIds.termsUpdateDoneButton);
        formView = findViewById(ViewIds.termsUpdateFormView);
    }

    private FormItemBuilder buildTermItem(TermBean term) {
        // Both dimensions are pixel sizes, used as the row's vertical and horizontal padding.
        int height = mContext.getResources().getDimensionPixelSize(DimenIds.termItemVerticalPadding);
        int horizontalMargin = mContext.getResources().getDimensionPixelSize(DimenIds.termItemHorizontalPadding);
        // Each row starts unchecked, with an error text naming the term's title.
        final FormItemBuilder item = new FormItemBuilder(mContext)
                .setTitle(term.getTitle())
                .setTitleColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_form_entry_second_text")))
                .setSize(DimenIds.termItemPrimarySize, DimenIds.termItemSecondarySize)
                .setLabelColor(AppConfig.getInstance().getAccentColor())
                .setHintColor(AppConfig.getInstance().getAccentColor())
                .setStrokeWidth(0)
                .setIcon(ContextCompat.getDrawable(mContext, AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_std_n")))
                .setBackgroundColor(AppConfig.getInstance().getFormBackground())
                .setPadding(horizontalMargin, height, horizontalMargin, height)
                .setErrorText(Utility.getTermUncheckErrorText(mContext, term.getTitle()))
                .setChecked(false);
        // Keeps the item's own checked state in step with its compound button when the button is
        // toggled directly.
        item.getCompoundButton().setOnCheckedChangeListener((buttonView, isChecked) -> onTermChecked(item, buttonView, isChecked));
        item.getClickView().setOnClickListener(v -> onTermClicked(item, term, v));
        return item;
    }

    private static void onTermChecked(FormItemBuilder item, CompoundButton buttonView, boolean isChecked) {
        item.setChecked(isChecked);
    }

    private void onTermClicked(FormItemBuilder item, TermBean term, View v) {
        pendingItem = item;
        // The term is serialised back to JSON because TermActivity parses term_term with Gson.
        // mContext is cast to Activity so navigation can start for a result with request code 12.
        ARouter.getInstance()
                .build(getString(StringIds.termActivityRoute))
                .withString("term_term", new Gson().toJson(term))
                .withInt("term_read_type", 122)
                .navigation((Activity) mContext, 12);
    }

    private void readIntentExtras() {
        if (null != getIntent() && getIntent().getExtras() != null) {
            String termsJson = getIntent().getExtras().getString("terms_update_term_list");
            if (!TextUtils.isEmpty(termsJson)) {
                Timber.d(termsJson);
                terms = AppUtils.fromJsonList(termsJson, TermBean.class);
            }
        }
    }

    private void setupList() {
        termsAdapter = new FormAdapter();
        // Rows are added in list order before the adapter is attached to the form view.
        ListStream.of(terms)
                .forEach(this::addTerm);
        formView.setAdapter(termsAdapter);
    }

    private void setupToolbar() {
        setNavTitleText(AppSettings.getInstance().getStringId("termsupdate_title"));
        setNavBackVisibility(false);
        // Done starts disabled. doneButton must already be bound here, which onCreate ensures by
        // calling bindViews first.
        setDoneEnabled(false);
        // Looks up the same view as doneButton in order to style it and attach the click handler.
        final TextView done = findViewById(ViewIds.termsUpdateDoneButton);
        FontApplier.apply(done);
        done.setText(AppSettings.getInstance().getStringId("termsupdate_b_done"));
        done.setOnClickListener(this::onDoneClicked);
    }

    private void addTerm(TermBean term) {
        termsAdapter.addItem(buildTermItem(term));
    }

    private void onDoneClicked(View v) {
        onAllTermsAgreed();
    }

    protected void onAllTermsAgreed() {
        MemberHelper.updateMemberTermCheck(mContext);
        finish();
    }

    private void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityTermsUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupToolbar();
        setupList();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 12 is handled. A term screen closed without agreeing returns
        // RESULT_CANCELED and leaves the row unchecked.
        switch (requestCode) {
            case 12:
                if (pendingItem != null) {
                    if (resultCode == RESULT_OK) {
                        pendingItem.setChecked(true);
                        pendingItem.setShowError(true);
                        Timber.d(Utility.getFormEmptyErrorMessage(termsAdapter));
                        // Done follows the adapter's validity, which is checked again after every
                        // accepted term.
                        setDoneEnabled(termsAdapter.isValid());
                    }
                }
                break;
        }
    }
}
