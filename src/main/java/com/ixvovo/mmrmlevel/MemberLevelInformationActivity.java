/*
 * Shows a member's level details: the end date of the current level in the title bar, plus
 * progress bars toward the next level and toward renewing the current one. onCreate finds the
 * views, applies the themed texts and colours, attaches an empty FormAdapter to each progress form
 * and then requests the member summary. When the request succeeds, populateViews turns each
 * progress entry into a ProgressView in the matching adapter and hides any section whose list is
 * empty. A list of request keys drives the progress dialog: it is shown when a request starts and
 * dismissed once no started request is left.
 */
package com.ixvovo.mmrmlevel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.ProgressView;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import app.util.text.FormatUtils;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stream.ListStream;

import settings.AppSettings;

import levelres.LevelDimenResources;
import levelres.LevelLayoutResources;
import levelres.LevelResourceIds;

import config.AppConfig;

import theme.ThemeManager;

import form.FormAdapter;

@Route(path = "/level/MemberLevelInformationActivity")
public class MemberLevelInformationActivity extends BaseActivity {

    private TextView levelTitleBar;
    private FormView nextLevelProgressView;
    private FormView renewLevelProgressView;
    private TextView nextLevelUpgradeText;
    private TextView renewLevelText;
    private FormAdapter nextLevelAdapter;
    private FormAdapter renewLevelAdapter;
    /**
     * Set only by a successful summary request, so populateViews must run only after onSuccess has
     * filled it.
     */
    private LevelSummaryBean levelSummary;
    /**
     * End time of the current level as the response gives it. A null or empty value leaves the
     * title bar text unset.
     */
    private String levelEndDateTime;

    /**
     * Keys of requests in flight. Each done callback removes one matching entry, so two
     * overlapping requests with the same key keep the dialog up until both finish.
     */
    private List<String> loadingRequests = new ArrayList<>();

    /**
     * Called after each request finishes. While any key remains, the dialog stays shown.
     */
    private void dismissProgressIfIdle() {
        if (loadingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    private void initViews() {
        levelTitleBar = findViewById(LevelResourceIds.levelTitleBarId);
        nextLevelProgressView = findViewById(LevelResourceIds.nextLevelProgressId);
        renewLevelProgressView = findViewById(LevelResourceIds.renewLevelProgressId);
        nextLevelUpgradeText = findViewById(LevelResourceIds.nextLevelUpgradeTextId);
        renewLevelText = findViewById(LevelResourceIds.renewLevelTextId);
    }

    /**
     * Builds one progress row: progressMax and pointCurrent set the bar, probg fills the detail
     * line, and type picks the title. An unknown type gives a row with no title set here. The
     * callers pass only the three known types, so a null type, which the String switch would throw
     * on, never reaches it.
     */
    private ProgressView createProgressView(String type, int progressMax, int pointCurrent, String probg) {
        int paddingTop = getResources().getDimensionPixelSize(LevelDimenResources.paddingTopId);
        int paddingBottom = getResources().getDimensionPixelSize(LevelDimenResources.paddingBottomId);

        ProgressView progressView = new ProgressView(mContext)
                .setProgressDrawable(ThemeManager.getInstance().getProgressDrawable())
                .setPadding(0, paddingTop, 0, paddingBottom)
                .setProgressBarMaxValue(progressMax)
                .setProgressBarProgressValue(pointCurrent)
                .setDetailText(probg);
        switch (type) {
            case "amount":
                progressView.setTitleText(AppSettings.getInstance().getString("levelinformation_amount"));
                break;
            case "frequency":
                progressView.setTitleText(AppSettings.getInstance().getString("levelinformation_frequency"));
                break;
            case "single":
                progressView.setTitleText(AppSettings.getInstance().getString("levelinformation_single"));
                break;
            default:
                break;
        }
        return progressView;
    }

    /**
     * The adapters must be attached before loadMemberSummary runs, because populateViews adds rows
     * to them.
     */
    private void initAdapters() {
        nextLevelAdapter = new FormAdapter();
        renewLevelAdapter = new FormAdapter();

        nextLevelProgressView.setAdapter(nextLevelAdapter);
        renewLevelProgressView.setAdapter(renewLevelAdapter);
    }

    private void bindTexts() {
        setNavTitleText(AppSettings.getInstance().getString("levelinformation_title"));

        levelTitleBar.setTextColor(AppSettings.getInstance().getColor("bar_text_second"));
        levelTitleBar.setBackgroundColor(AppSettings.getInstance().getColor("bar_background"));

        nextLevelUpgradeText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        nextLevelUpgradeText.setText(AppSettings.getInstance().getString("levelinformation_upgrade"));

        renewLevelText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        renewLevelText.setText(AppSettings.getInstance().getString("levelinformation_renew"));

        nextLevelProgressView.setBackground(AppConfig.getInstance().getBackgroundDrawable());
        renewLevelProgressView.setBackground(AppConfig.getInstance().getBackgroundDrawable());
    }

    /**
     * The requirement becomes the bar's maximum and the amount becomes its progress, each parsed
     * by FormatUtils.parseNumber, while the detail text uses the raw strings. For amount "300" and
     * requirement "1000", the bar max is 1000, the progress is 300, and both strings fill the
     * amount format. The three checks exclude each other, so each entry adds at most one row, and
     * an entry of any other type adds none.
     */
    private void addNextLevelProgress(LevelSummaryProgressBean progressBean) {
        int totalInt = FormatUtils.parseNumber(progressBean.getRequirement());
        int accumulatedInt = FormatUtils.parseNumber(progressBean.getAmount());

        if (TextUtils.equals(progressBean.getType(), "amount")) {
            String levelProgressAmount = getString(AppSettings.getInstance().getString("levelinformation_amountformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelProgressAmount);
            nextLevelAdapter.addItem(progress);
        }

        if (TextUtils.equals(progressBean.getType(), "frequency")) {
            String levelPorgressFrequency = getString(AppSettings.getInstance().getString("levelinformation_frequencyformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelPorgressFrequency);
            nextLevelAdapter.addItem(progress);
        }

        if (TextUtils.equals(progressBean.getType(), "single")) {
            String levelPorgressSingle = getString(AppSettings.getInstance().getString("levelinformation_singleformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelPorgressSingle);
            nextLevelAdapter.addItem(progress);
        }
    }

    /**
     * Same mapping as addNextLevelProgress, but the rows go to the renew adapter.
     */
    private void addRenewLevelProgress(LevelSummaryProgressBean progressBean) {
        int totalInt = FormatUtils.parseNumber(progressBean.getRequirement());
        int accumulatedInt = FormatUtils.parseNumber(progressBean.getAmount());

        if (TextUtils.equals(progressBean.getType(), "amount")) {
            String levelProgressAmount = getString(AppSettings.getInstance().getString("levelinformation_amountformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelProgressAmount);
            renewLevelAdapter.addItem(progress);
        }

        if (TextUtils.equals(progressBean.getType(), "frequency")) {
            String levelPorgressFrequency = getString(AppSettings.getInstance().getString("levelinformation_frequencyformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelPorgressFrequency);
            renewLevelAdapter.addItem(progress);
        }

        if (TextUtils.equals(progressBean.getType(), "single")) {
            String levelPorgressSingle = getString(AppSettings.getInstance().getString("levelinformation_singleformat"), progressBean.getAmount(), progressBean.getRequirement());
            ProgressView progress = createProgressView(progressBean.getType(), totalInt, accumulatedInt, levelPorgressSingle);
            renewLevelAdapter.addItem(progress);
        }
    }

    /**
     * Needs levelSummary with non-null next_level and renew_level and non-null progress lists. A
     * null anywhere in that chain throws.
     */
    private void populateViews() {
        List<LevelSummaryProgressBean> nextProgressBeans = levelSummary.getNext_level().getProgress();
        List<LevelSummaryProgressBean> renewProgressBeans = levelSummary.getRenew_level().getProgress();

        // The date line is built only when an end time exists. The pattern comes from settings,
        // Utility reformats the response value with it, and the formatted date is highlighted
        // inside the full sentence.
        if (!TextUtils.isEmpty(levelEndDateTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(BaseMyApplication.getContext().getString(AppSettings.getInstance().getString("levelinformation_enddatetimeformat")));
            String display = Utility.getDisplayDateFromResponse(mContext, levelEndDateTime, simpleDateFormat);
            String result = getString(AppSettings.getInstance().getString("levelinformation_enddatetime"), display);

            levelTitleBar.setText(AppUtils.getHighlightText(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("text_important")), display, result, true));
        }

        // Rows are added one by one and the adapter is notified once at the end, so the form
        // refreshes a single time.
        if (!nextProgressBeans.isEmpty()) {
            ListStream.stream(nextProgressBeans).forEach(
                    progressBean -> addNextLevelProgress(progressBean)
            );
            nextLevelAdapter.notifyDataChanged();
        } else {
            // With no progress entries, both the heading and its empty form are hidden instead of
            // showing a blank box.
            nextLevelUpgradeText.setVisibility(View.GONE);
            nextLevelProgressView.setVisibility(View.GONE);
        }

        if (!renewProgressBeans.isEmpty()) {
            ListStream.stream(renewProgressBeans).forEach(
                    progressBean -> addRenewLevelProgress(progressBean)
            );
            renewLevelAdapter.notifyDataChanged();
        } else {
            renewLevelText.setVisibility(View.GONE);
            renewLevelProgressView.setVisibility(View.GONE);
        }
    }

    private void loadMemberSummary() {
        // The key is the helper's class name, so every summary request made from here shares one
        // key.
        final String requestKey = MemberReflectHelper.getInstance()
                .getClass().getName();
        MemberReflectHelper.getInstance().getMemberSummary(mContext, new BaseMemberReflectHelper.GetMemberSummaryListener() {
            @Override
            public void onSuccess(MemberSummaryResponse response) {
                levelSummary = response.getData().getLevel_summary();
                levelEndDateTime = levelSummary.getCurrent_level().getLevel_end_datetime();

                populateViews();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // Only reports the error. Clearing the key and dismissing the dialog are left to
                // onRequestDone.
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone() {
                loadingRequests.remove(requestKey);
                dismissProgressIfIdle();
            }

            @Override
            public void onStart() {
                // The key added here is removed in onRequestDone, which keeps the dialog up for as
                // long as this request is in flight.
                showProgressDialog();
                loadingRequests.add(requestKey);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: bindTexts and initAdapters use the views found here, and the request
        // comes last so its result lands in adapters that are already attached.
        initViews();
        bindTexts();
        initAdapters();
        loadMemberSummary();
    }

    @Override
    protected int getContentView() {
        return LevelLayoutResources.contentLayoutId;
    }
}
