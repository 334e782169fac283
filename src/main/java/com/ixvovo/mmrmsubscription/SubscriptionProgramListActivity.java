/*
 * Lists the subscription programs of one category as swipeable pages with a circle indicator.
 * onCreate reads the category id and hide-title flag from the intent, binds and themes the views,
 * creates the pager adapter, then requests the program list. programListListener fills the adapter
 * and title on success or sets the error status on failure. The privacy nav button requests brief
 * terms, and termsListener opens the first subscription-type term on a term screen via ARouter.
 * Both requests show a progress dialog, which their onRequestDone callbacks dismiss.
 */
package com.ixvovo.mmrmsubscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.SubscriptionReflectHelper;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramListResponse;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import pager.ProgramPagerAdapter;

import font.FontApplier;

import termapi.TermApiService;

import subscriptionservice.SubscriptionApiService;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

/**
 * Reached through this ARouter path; callers pass the category id and an optional hide-title flag
 * as intent extras.
 */
@Route(path = "/subscription/SubscriptionProgramListActivity")
public class SubscriptionProgramListActivity extends BaseActivity {

    private FrameLayout imageContainer;
    private TextView titleText;
    private TextView tipText;
    private CircleIndicator indicator;
    private ViewPager viewPager;
    private ProgramPagerAdapter adapter;
    private TextView mySubscriptionButton;

    /**
     * Stays 0 when the intent carries no extras or lacks the key.
     */
    private int categoryId;
    private boolean hideTitle;

    /**
     * Handles the brief-terms response by opening the first term whose type is subscription; if
     * none matches, nothing opens, but the progress dialog is still dismissed in onRequestDone.
     */
    private ApiCallback termsListener = new ApiCallback<BriefTermResponse>() {
        @Override
        public void onRequestSuccess(BriefTermResponse response) {
            List<TermInformationBean> apiResponse = response.getData();
            ListStream.of(apiResponse)
                    .filter(bean -> isSubscriptionTerm(bean))
                    .findFirst().ifPresent((bean -> showTermDetail(bean)));
        }

        private boolean isSubscriptionTerm(TermInformationBean bean) {
            return TextUtils.equals("subscription", bean.getType());
        }

        private void showTermDetail(TermInformationBean bean) {
            // Sends only the first entry of the bean's terms list, serialized to JSON, together
            // with the screen name and a fixed read type.
            ARouter.getInstance().build(getString(StringIds.termRoutePath))
                    .withString("term_screen_name", getString(StringIds.termScreenName))
                    .withString("term_term", new Gson().toJson(bean
                            .getTerms().get(0)))
                    .withInt("term_read_type", 133)
                    .navigation(mContext);
        }

        @Override
        public void onRequestDone(String requestName) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        }
    };
    /**
     * On success, the error status is cleared first. With at least one program, the category title
     * is shown (unless hideTitle is set) and the results are given to the adapter. With an empty
     * list, the pager and title stay as they were.
     */
    private ApiCallback programListListener = new ApiCallback<SubscriptionGetProgramListResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetProgramListResponse response) {
            setErrorStatus(false);
            SubscriptionGetProgramListResponse.Results data = response.results;
            if(!data.getProgram().isEmpty()) {
                if(!hideTitle) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(getString(AppSettings.getInstance().getStringRes(
                            "subscriptionprogramlist_titleformat"), response.results.getCategory()
                            .getTitle()));
                }
                adapter.setData(response.results);
                // Attached after setData so the indicator is built from the filled adapter.
                indicator.setViewPager(viewPager);
            }
        }

        @Override
        public void onRequestDone(String requestName) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            // The error status is set after the failure dialog is shown; the progress dialog is
            // closed separately in onRequestDone.
            setErrorStatus(true);
        }
    };

    /**
     * Sends only the category id; programListListener handles the result and dismisses the
     * progress dialog shown here.
     */
    private void loadPrograms() {
        showProgressDialog();
        SubscriptionGetProgramListBody.Params params = new SubscriptionGetProgramListBody.Params();
        params.setCategory_id(categoryId);
        SubscriptionGetProgramListBody requestBody = new SubscriptionGetProgramListBody(params);
        SubscriptionApiService.getInstance().getProgramList(requestBody, new ApiRequest<>
                (this, programListListener));
    }

    private void bindViews() {
        titleText = (TextView) findViewById(ViewIds.programListTitle);
        tipText = (TextView) findViewById(ViewIds.programListTip);
        indicator = (CircleIndicator) findViewById(ViewIds.programListIndicator);
        viewPager = (ViewPager) findViewById(ViewIds.programListPager);
        imageContainer = (FrameLayout) findViewById(ViewIds.programListPagerContainer);
        mySubscriptionButton = (TextView) findViewById(ViewIds.mySubscriptionButton);
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            categoryId = getIntent().getExtras().getInt("subscription_program_list_category_id");
            hideTitle = getIntent().getExtras().getBoolean("subscription_program_list_hide_title", false);
        }
    }

    /**
     * Must run before loadPrograms, because programListListener uses the adapter created here.
     */
    private void setupViews() {
        setNavTitleText(getString(AppSettings.getInstance().getStringRes(
                "subscriptionprogramlist_title")));
        addNavRightButton(getString(AppSettings.getInstance().getStringRes(
                "g_subscription_b_privacy")), androidx.core.content.ContextCompat.getColor(this,
                AppSettings.getInstance().getColorRes("bar_text_main").intValue()), view -> onPrivacyClicked(view));

        titleText.setTextColor(AppSettings.getInstance().getColor("background_text_main").intValue());
        tipText.setTextColor(AppSettings.getInstance().getColor("background_text_second").intValue());
        tipText.setText(AppSettings.getInstance().getStringRes("subscriptionprogramlist_tip"));

        FontApplier.apply(mySubscriptionButton);
        mySubscriptionButton.setText(AppSettings.getInstance().getStringRes(
                "subscriptionprogramlist_b_mysubscription"));
        mySubscriptionButton.setOnClickListener(view -> onMySubscriptionClicked(view));

        int margin = getResources().getDimensionPixelSize(DimenIds.programPageMargin);
        adapter = new ProgramPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so neighbouring program
        // fragments are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(margin);

        // Reads the same local flag that each item fragment passes to applyImageHidden, so the
        // pager height matches cards drawn with or without images.
        if (SubscriptionLocalConfigHelper.getInstance().isSubscriptionProgramImageHidden()) {
            imageContainer.getLayoutParams().height =
                    getResources().getDimensionPixelSize(DimenIds.programPagerHeightImageHidden);
        } else {
            imageContainer.getLayoutParams().height =
                    getResources().getDimensionPixelSize(DimenIds.programPagerHeight);
        }
    }

    private void onPrivacyClicked(View view) {
        requestSubscriptionTerms();
    }

    private void onMySubscriptionClicked(View view) {
        openMySubscription();
    }

    private void requestSubscriptionTerms() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Requests only subscription-type terms; termsListener still filters the response by that
        // type before opening one.
        params.setType(new ArrayList<String>() {{
            add("subscription");
        }});

        BriefTermBody referrerInformationRequest = new BriefTermBody(params);
        showProgressDialog();
        TermApiService.getInstance().getBriefTerms(referrerInformationRequest, new ApiRequest<>(mContext, termsListener));
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityProgramList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews();
        setupViews();
        loadPrograms();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the base class tears down the activity.
        adapter.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name to analytics each time the activity comes to the foreground.
        setGACurrentScreen(getString(StringIds.programListScreenName));
    }

    /**
     * Delegates to the helper, which opens the my-subscription page with this activity as context.
     */
    public void openMySubscription() {
        SubscriptionReflectHelper.getInstance().openMySubscriptionPage(this);
    }
}
