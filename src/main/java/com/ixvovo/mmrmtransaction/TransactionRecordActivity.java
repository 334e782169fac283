/*
 * Shows one transaction's detail in two sections: an info section with brand icon, title, signed
 * amount and metadata, and an entries section that lists each line item followed by a subtotal and
 * a total. onCreate reads the transaction id from the launching intent, builds the fixed info form
 * around an empty RecordView, then requests the detail from the server. On success, detailCallback
 * stores the detail and looks up its brand, and showTransactionDetail fills the RecordView and
 * builds the entries form. setupFormViews must run before any detail is shown, since
 * showTransactionDetail writes into the recordView it creates.
 */
package com.ixvovo.mmrmtransaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueItem;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.RecordView;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionDetailBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionDetailBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionDetailResponse;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionEntryBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import app.network.transaction.TransactionApi;
import config.AppConfig;
import form.FormAdapter;
import com.annimon.stream.Stream;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import keyvalue.KeyValueItemBuilder;
import settings.AppSettings;
import util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/transaction/TransactionRecordActivity")
public class TransactionRecordActivity extends BaseActivity {

    private FormView infoFormView;
    private FormView detailFormView;

    private RecordView recordView;

    /**
     * Set by detailCallback before the brand lookup and read by showTransactionDetail.
     */
    private TransactionDetailBean transactionDetail;
    /**
     * Brand of the shown transaction, or an empty bean when the lookup returns none for its id.
     */
    private BrandInformationBean brandInfo;

    private FloatingButtonHelper floatingButtonHelper;

    /**
     * Id taken from the launching intent; it stays 0 when no extras were passed.
     */
    private int transactionId;

    @Override
    protected int getContentView() {
        return R.layout.transaction_activity_transaction_record;
    }

    /**
     * Performs initial setup when the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must precede initNavigation, which styles detailFormView, and setupFormViews
        // must precede the load so recordView exists when the detail arrives.
        initViews();
        initData();
        initNavigation();
        setupFormViews();

        loadTransactionDetail();
    }

    /**
     * Initialize all views in the activity.
     */
    private void initViews() {
        infoFormView = (FormView) findViewById(R.id.activity_transaction_record_transaction_info_form_view);
        detailFormView = (FormView) findViewById(R.id.activity_transaction_record_transaction_detail_form_view);
    }

    /**
     * Initialize and collect data from {@link Activity#getIntent()}.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing.
            transactionId = getIntent().getExtras().getInt("transaction_detail_transaction_id");
        }

        floatingButtonHelper = new FloatingButtonHelper(mContext);
    }

    /**
     * Called when retry from error.
     *
     * @param v Target view clicked.
     */
    private void retryFromError(View v) {
        // A retry repeats the same request with the stored transactionId.
        loadTransactionDetail();
    }

    /**
     * Adds {@link TransactionEntryBean} to list.
     *
     * @param topDimension padding top/bottom dimen
     * @param formAdapter   FormAdapter.
     * @param entryBean    Entry bean.
     */
    private void addEntryItems(int topDimension, FormAdapter formAdapter, TransactionEntryBean entryBean) {
        // The key text formats price and quantity, and the value text formats the entry total,
        // each with its own string resource pattern.
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(getString(AppSettings.getInstance().getStringResId("txnrecord_quantity"), entryBean.getPrice(), entryBean.getQuantity()));
        keyValueBean.setValue(getString(AppSettings.getInstance().getStringResId("txnrecord_amount"), entryBean.getTotal()));

        List<KeyValueBean> keyValueList = new ArrayList<>();
        keyValueList.add(keyValueBean);

        // topDimension is used as padding both above and below the entry.
        formAdapter.addItem(new KeyValueItemBuilder(mContext)
                .setItemPadding(0, topDimension, 0, topDimension)
                .setTitle(entryBean.getTitle())
                .setKeyValueList(keyValueList)
                .build());

        // A separator line follows every entry, the last one included.
        formAdapter.addItem(new DiscountHeaderItem(mContext)
                .setLineHeight(getResources().getDimensionPixelSize(R.dimen.transaction_seprator_line_height))
                .setLineColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_separate_line"))));
    }

    /**
     * Request transaction detail from server.
     */
    private void loadTransactionDetail() {
        TransactionDetailBody.Params params = new TransactionDetailBody.Params();
        params.setTransaction_id(transactionId);
        // The request carries the transaction id and the member access token; the progress dialog
        // is dismissed in onRequestDone.
        TransactionDetailBody body = new TransactionDetailBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();
        TransactionApi.getInstance().getTransactionDetail(body, new ApiRequest<>(mContext, detailCallback));
    }

    /**
     * Update transaction detail to views.
     */
    private void showTransactionDetail() {
        final int padding = getResources().getDimensionPixelSize(R.dimen.transaction_top_bottom_padding);
        FormAdapter adapter = new FormAdapter();

        // Same sign rule as the history list: type normal is shown as positive, any other value as
        // negative.
        String amount = TextUtils.equals(transactionDetail.getTransaction_type(), "normal")
                ? getString(AppSettings.getInstance().getStringResId("txn_positiveamount"), transactionDetail.getAmount())
                : getString(AppSettings.getInstance().getStringResId("txn_negativeamount"), transactionDetail.getAmount());

        // Copied so the note can be appended without altering the detail's own meta list.
        List<KeyValueBean> txMeta = new ArrayList(transactionDetail.getMeta());

        if (!TextUtils.isEmpty(transactionDetail.getNote())) {
            txMeta.add(new KeyValueBean(mContext.getString(AppSettings.getInstance().getStringResId("txn_note")), transactionDetail.getNote()));
        }

        // recordView was placed in infoFormView's adapter by setupFormViews; here it only receives
        // its data.
        recordView.setIcon(brandInfo.getFeature_image_small().getUrl())
                .setTitleText(brandInfo.getTitle())
                .setAmountText(amount)
                .setKeyValueData(txMeta)
                .build();

        // Adds one item and one separator per entry, in the order the server returned them.
        Stream.of(transactionDetail.getTransaction_entries())
                .forEach(bean -> addEntryItems(padding, adapter, bean));

        // The subtotal and the total both show the transaction's overall amount.
        List<KeyValueBean> keyValueList = new ArrayList<>();
        final KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(getString(AppSettings.getInstance().getStringResId("txnrecord_subtatal")));
        keyValueBean.setValue(getString(AppSettings.getInstance().getStringResId("txnrecord_amount"), transactionDetail.getAmount()));
        keyValueList.add(keyValueBean);

        KeyValueView subTotalView = new KeyValueView(mContext)
                .setPadding(0, padding, 0, 0)
                .setKeyValueTextSize(R.dimen.text_size_4)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_main_text")))
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"))
                .setValueTextGravity(Gravity.RIGHT)
                .addKeyValueDataList(keyValueList)
                .build();

        KeyValueItem totalView = new KeyValueItem(mContext)
                .setKeyText(AppSettings.getInstance().getStringResId("txnrecord_total"))
                .setKeyTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("text_important")))
                .setSeparatorTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("text_important")))
                .setValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("text_important")))
                .setKeyTextSize(R.dimen.text_size_4)
                .setSeparatorText(AppSettings.getInstance().getStringResId("g_colon"))
                .setSeparatorTextSize(R.dimen.text_size_4)
                .setValueText(getString(AppSettings.getInstance().getStringResId("txnrecord_amount"), transactionDetail.getAmount()))
                .setValueTextSize(R.dimen.text_size_4)
                .setValueTextGravity(Gravity.RIGHT)
                .setPaddingBottom(padding);

        // The key column of the total row gets a fixed width of five times the text-size
        // dimension, capped at the screen width; for example, a 14 px text size gives 70 px, which
        // changes only on a narrower screen.
        int minWidth = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_4) * 5;

        if (minWidth > ScreenUtility.getScreenWidth((Activity) mContext)) {
            minWidth = ScreenUtility.getScreenWidth((Activity) mContext);
        }

        totalView.getKey().getLayoutParams().width = minWidth;

        adapter.addItem(subTotalView);
        adapter.addItem(totalView);

        // The entries form gets a fresh adapter on each successful load.
        detailFormView.setAdapter(adapter);
    }

    // Callback

    /**
     * A callback to receive a result when request transaction detail is complete.
     */
    private ApiCallback detailCallback = new ApiCallback<TransactionDetailResponse>() {
        @Override
        public void onRequestSuccess(TransactionDetailResponse result) {
            setErrorStatus(false);
            // brandId is final so the lookup callback can read it.
            final int brandId = result.getData().getBrand_id();
            List<Integer> brandIdArr = new ArrayList<>();
            brandIdArr.add(brandId);

            transactionDetail = result.getData();

            if (getBrandInfoProvider() != null) {
                getBrandInfoProvider().getBrandInformation(brandIdArr, listResponseMap -> {
                    // A missing brand falls back to an empty bean, and the detail is shown only
                    // once the lookup has answered.
                    brandInfo = listResponseMap.get(brandId) != null ? listResponseMap.get(brandId) : new BrandInformationBean();
                    showTransactionDetail();
                });
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String error, String errorUserMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorUserMessage, null);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String tag) {
            // Dismisses the progress dialog when the detail request finishes.
            dismissProgressDialog();
        }
    };

    /**
     * Initialize navigation action bar.
     */
    public void initNavigation() {
        // Set navigation text.
        setNavTitleText(AppSettings.getInstance().getStringResId("txnrecord_title"));

        setOnErrorViewClickListener(view -> retryFromError(view));

        // The entries section takes its background from the app configuration.
        detailFormView.setBackground(AppConfig.getInstance().getFormBackgroundDrawable());
    }

    /**
     * Builds the fixed info section once; the entries are added later by showTransactionDetail
     * into detailFormView.
     */
    public void setupFormViews() {
        FormAdapter formAdapter = new FormAdapter();

        // Horizontal padding shared by both section titles.
        final int padding = getResources().getDimensionPixelSize(R.dimen.transaction_left_right_padding);

        ActionItemBuilder infoTitleView = new ActionItemBuilder(mContext)
                .setTitleText(AppSettings.getInstance().getStringResId("txnrecord_infotitle"))
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setTitleTextSize(R.dimen.text_size_5)
                .setTitlePadding(padding, 0, padding, 0);

        recordView = new RecordView(mContext)
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_main_text")))
                .setTitleTextSize(R.dimen.text_size_4)
                .setAmountTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_main_text")))
                .setAmountTextSize(R.dimen.text_size_5)
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"));

        ActionItemBuilder detailTitleView = new ActionItemBuilder(mContext)
                .setTitleText(AppSettings.getInstance().getStringResId("txnrecord_entriestitle"))
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setTitleTextSize(R.dimen.text_size_5)
                .setTitlePadding(padding, 0, padding, 0);

        // DiscountHeaderItem rows given only a line height separate the info title, the recordView
        // and the entries title.
        formAdapter.addItem(new DiscountHeaderItem(mContext).setLineHeight(getResources().getDimensionPixelSize(R.dimen.transaction_separator_padding_top)));
        formAdapter.addItem(infoTitleView);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setLineHeight(getResources().getDimensionPixelSize(R.dimen.transaction_separator_padding_bottom)));
        formAdapter.addItem(recordView);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setLineHeight(getResources().getDimensionPixelSize(R.dimen.transaction_separator_padding_top)));
        formAdapter.addItem(detailTitleView);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setLineHeight(getResources().getDimensionPixelSize(R.dimen.transaction_separator_padding_bottom)));

        infoFormView.setAdapter(formAdapter);
    }
}
