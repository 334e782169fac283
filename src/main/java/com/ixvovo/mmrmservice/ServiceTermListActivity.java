/*
 * Shows the registration terms as a list and opens a term's detail screen when its row is tapped.
 * onCreate binds the list, sets the title and sends a brief-terms request for type "register"
 * while a progress dialog shows. briefTermCallback picks the first returned group whose type is
 * "register" and hands its terms to showTerms. showTerms builds DetailItem rows with spacers. A
 * tap routes to the detail path from ServiceStringIds and passes the term serialized as JSON.
 */
package com.ixvovo.mmrmservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import termapi.TermApiService;

@Route(path = "/service/ServiceTermListActivity")
public class ServiceTermListActivity extends BaseActivity {

    private FormView termList;

    private FloatingButtonHelper floatingButton;

    @Override
    protected int getContentView() {
        return ServiceLayoutIds.serviceTermListLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFloatingButton();
        // termList is bound before requestRegisterTerms sends the request, so it is already set
        // when the callback renders the list.
        bindViews();
        setupTitle();
        requestRegisterTerms();
    }

    private void bindViews() {
        termList = (FormView) findViewById(ServiceViewIds.termListForm);
    }

    private void initFloatingButton() {
        floatingButton = new FloatingButtonHelper(mContext);
    }


    private void setupTitle() {
        setNavTitleText(AppSettings.getInstance().getStringId("serviceterms_title"));
    }

    /**
     * The term travels as a Gson JSON string under "term_term", so the receiving screen must parse
     * the same TermBean shape; the clicked view is not used.
     */
    private void openTermDetail(TermBean term, View view) {
        ARouter.getInstance().build(getString(ServiceStringIds.termDetailPath))
                .withString("term_term", new Gson().toJson(term))
                .withInt("term_read_type", 133)
                .navigation(mContext);
    }

    /**
     * Each term adds two rows, the item and a spacer, so 3 terms give 6 rows.
     */
    private void addTermItem(FormAdapter formAdapter, int itemSpacing, TermBean term) {
        DetailItem detailItem = new DetailItem(mContext)
                .setTitleText(term.getTitle())
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_form_entry_second_text")))
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_form_entry_background")))
                .setRightImage(AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_std_n"))
                .setOnClickListener(view -> openTermDetail(term, view));

        formAdapter.addItem(detailItem);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setSpacing(itemSpacing));
    }

    private void requestRegisterTerms() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Builds a one-element list, so the request asks only for "register" terms.
        List<String> typeList = new ArrayList<String>() {{
            add("register");
        }};
        params.setType(typeList);
        BriefTermBody briefTermBody = new BriefTermBody(params);
        // This dialog is dismissed in briefTermCallback.onRequestDone.
        showProgressDialog();
        TermApiService.getInstance().requestBriefTerms(briefTermBody,
                new ApiRequest<>(mContext, briefTermCallback));
    }

    private void showTerms(List<TermBean> terms) {
        // An empty term list leaves the adapter unset, so the screen shows no rows and no message.
        if (!terms.isEmpty()) {
            // getDimensionPixelSize rounds the spacing, unlike the truncating
            // getDimensionPixelOffset used on the home screen.
            int itemSpacing = getResources().getDimensionPixelSize(ServiceDimenIds.termListItemSpacing);
            FormAdapter formAdapter = new FormAdapter();
            ListStream.of(terms)
                    .forEach(termBean -> addTermItem(formAdapter, itemSpacing, termBean));
            termList.setAdapter(formAdapter);
        }
    }

    /**
     * Kept as an instance field so the callback can reach showTerms, dismissProgressDialog and
     * mContext of this activity.
     */
    private ApiCallback briefTermCallback = new ApiCallback<BriefTermResponse>() {

        private boolean isRegisterTerm(TermInformationBean term) {
            // TextUtils.equals accepts null, so a group with a null type simply fails the match.
            return TextUtils.equals("register", term.getType());
        }

        private void showTermGroup(TermInformationBean term) {
            showTerms(term.getTerms());
        }

        @Override
        public void onRequestSuccess(BriefTermResponse response) {
            // Only the first matching group is shown; when no group has type "register", nothing
            // is rendered.
            ListStream.of(response.getData())
                    .filter(this::isRegisterTerm)
                    .findFirst().ifPresent(this::showTermGroup);
        }

        @Override
        public void onRequestDone(String destination) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String resultCode, String message) {
            // Shows a failure dialog from the network-error flag and the message; the result code
            // is not used.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };
}
