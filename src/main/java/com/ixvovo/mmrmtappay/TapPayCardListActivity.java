/*
 * Lists the member's bound cards from the backend and offers, per card, setting a default,
 * unbinding and viewing history, plus adding cards and choosing a card for payment. The "function"
 * extra read in onCreate sets functionType, which drives the title, nav buttons, back
 * confirmation, ok button visibility and whether tapping a card starts password verification.
 * loadCards requests the list and cardListCallback fills the adapter or shows the empty state;
 * deleteCardCallback reloads after an unbind. onNewIntent handles pages that return here: action 1
 * reloads, action 2 returns the selected card as JSON, and function 6 shows a barcode for the card
 * picked earlier.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.local.CardSettingButton;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import font.FontApplier;
import popmenu.PopMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Registered with ARouter so other screens, such as the bind-card page, can open or return to it
 * by route string.
 */
@Route(path = "/tappay/TapPayCardListActivity")
public class TapPayCardListActivity extends BaseActivity {

    private RecyclerView cardRecyclerView;
    private Button okButton;
    private FloatingButtonHelper floatingButton;
    private CardListAdapter cardAdapter;

    private List<CardDataBean> cards = new ArrayList<>();
    /**
     * Set by onCardSelected before password verification opens, then read by onNewIntent when
     * function 6 comes back.
     */
    private CardDataBean selectedCard;
    /**
     * Stays 0 when the launching intent has no "function" extra; 2 adds a floating button and 3 is
     * the pay flow.
     */
    private int functionType;
    private String paymentPassword;

    private List<String> cardKeys = new ArrayList<>();
    private List<KeyValueBean> keyValues = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_tappay_card_list;
    }

    /**
     * readFunctionType must run before setupViews, which branches on functionType, and setupViews
     * creates cardAdapter before loadCards clears it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readFunctionType();
        setupViews();
        loadCards();
    }

    /**
     * Delivered when this screen is relaunched while already in the stack, for example by the
     * bind-card page with action 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // A missing "action" reads as 0 and falls through to no action.
        switch (intent.getExtras().getInt("action")) {
            case 1:
                loadCards();
                break;
            case 2:
                Intent resultIntent = new Intent();
                // The adapter's current selection is serialized with Gson and returned to the
                // caller before this screen finishes.
                resultIntent.putExtra("select_card_info", new Gson().toJson(cardAdapter.getSelectedCard()));
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            default:
                break;
        }

        // This local shadows the field, so the field keeps its value from onCreate; the check
        // still runs after an action-2 finish.
        int functionType = intent.getExtras().getInt("function");
        if (functionType == 6) {
            paymentPassword = intent.getStringExtra("payment_password");
            TapPayReflectHelper.getInstance().showTapPayBarcode(this, new Gson().toJson(selectedCard), paymentPassword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StringRes.ga_tappay_card_list));
    }

    private void bindViews() {
        cardRecyclerView = findViewById(IdRes.card_recycler_view);
        okButton = findViewById(IdRes.ok_button);
    }

    private void readFunctionType() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            functionType = getIntent().getExtras().getInt("function");
        }

        if (functionType == 2) {
            floatingButton = new FloatingButtonHelper(mContext);
        }
    }

    /**
     * In the pay flow (3) the title changes, the right nav area is hidden and back asks for
     * confirmation before leaving.
     */
    private void setupViews() {
        // toolbar
        if(functionType != 3){
            setNavTitleText(AppSettings.getInstance().getStringRes("tappaycardlist_title"));
        }else {
            setNavTitleText(AppSettings.getInstance().getStringRes("tappaycardpay_title"));
            setNavRightButtonContainerVisibility(false);
            getNavBackButton().setOnClickListener(v -> onBackClick(v));
        }

        // The add button exists in every mode; updateEmptyState decides whether its container is
        // visible.
        addNavRightButton(getString(AppSettings.getInstance().getStringRes("tappaycardlist_b_add")), v -> onAddCardClick(v));

        // empty view
        setOnEmptyViewClickListener(v -> onEmptyViewClick(v), false);
        setOnErrorViewClickListener(v -> onErrorRetryClick(v));
        setEmptyViewContent(AppSettings.getInstance().getDrawableRes("btn_wallet_addcard_n_n"), getString(AppSettings.getInstance().getStringRes("tappaycardlist_empty")));

        // ok button
        FontApplier.apply(okButton);
        okButton.setText(AppSettings.getInstance().getStringRes("tappaycardpay_b_ok"));
        okButton.setOnClickListener(v -> onOkClick(v));

        // recycler view
        cardAdapter = new CardListAdapter(mContext, functionType);
        // Tapping a card goes to onCardSelected, while the item's settings control opens the
        // pop-up menu.
        cardAdapter.setOnCardClickListener(bean -> onCardSelected(bean));
        cardAdapter.setOnSettingListener(bean -> onCardItemClick(bean));

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        cardRecyclerView.setAdapter(cardAdapter);
        cardRecyclerView.setLayoutManager(manager);


    }

    private void onBackClick(View view) {
        // Only the confirm button finishes the screen; the dialog's other button leaves it open.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringRes("tappaycardpay_a_leave_msg")), getString(AppSettings.getInstance().getStringRes("g_ok")), v -> onLeaveConfirmed(v));
    }

    private void onLeaveConfirmed(View v) {
        finish();
    }

    private void onAddCardClick(View view) {
        openBindCardPage();
    }

    private void onEmptyViewClick(View v) {
        openBindCardPage();
    }

    private void onErrorRetryClick(View v) {
        loadCards();
    }

    /**
     * Opens the payment route with function 3.
     */
    private void onOkClick(View v) {
        openAddCardPage();
    }

    private void onCardSelected(CardDataBean bean) {
        // In the pay flow a tap does nothing here; otherwise the card is remembered and
        // verification is opened with this list's route string.
        if (functionType != 3) {
            this.selectedCard = bean;
            TapPayReflectHelper.getInstance().openPaymentPasswordVerificationPage(mContext, getString(StringRes.route_tappay_card_list));
        }


    }

    private void onCardItemClick(CardDataBean bean) {
        showCardSettings(bean);
    }

    /**
     * The index follows the order of entries built in showCardSettings: 0 default, 1 unbind, 2
     * history; any other index does nothing.
     */
    private void onSettingSelected(CardDataBean bean, int index) {


        switch (index) {
            case 0:
                // After saving the new default token, the adapter is refilled from the cached
                // cards through the sorting helper.
                TapPayPrefs.saveDefaultCardToken(mContext, bean.getCard_identifier());
                cardAdapter.clear();
                cardAdapter.addAll(TapPayHelper.getSortedCardDataBean(mContext, cards));
                break;
            case 1:
                Utility.showTwoButtonCommonDialog(mContext,
                        getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_unbind_title")),
                        getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_unbind_msg")),
                        getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_unbind_ok")),
                        v -> onUnbindConfirmed(bean, v),
                        getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_unbind_cancel")), v -> onUnbindCancel(v));
                break;
            case 2:
                ARouter.getInstance().build(getString(StringRes.route_onlinepay_history)).withString("onlinepay_card_id", bean.getCard_identifier()).navigation(mContext);
        }


    }

    private void onUnbindConfirmed(CardDataBean bean, View v) {
        deleteCard(bean.getCard_identifier());
    }

    private static void onUnbindCancel(View v) {

    }

    /**
     * The order of entries here defines the index that onSettingSelected switches on.
     */
    private void showCardSettings(CardDataBean cardDataBean) {
        List<CardSettingButton> settingList = new ArrayList<>();
        settingList.add(new CardSettingButton(getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_setting_pin")), AppSettings.getInstance().getDrawableRes("btn_wallet_pop_top_n")));
        settingList.add(new CardSettingButton(getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_setting_unbind")), AppSettings.getInstance().getDrawableRes("btn_wallet_pop_delete_n")));
        settingList.add(new CardSettingButton(getString(AppSettings.getInstance().getStringRes("tappaycardlist_a_setting_history")), AppSettings.getInstance().getDrawableRes("btn_wallet_pop_txhistory_n")));


        new PopMenuBuilder(mContext)
                .setItems(settingList)
                .setOnPopMenuClickListener(index -> onSettingSelected(cardDataBean, index))
                .build()
                .show();
    }

    private void openBindCardPage() {
        ARouter.getInstance().build(getString(StringRes.route_tappay_bind_card)).navigation(mContext);
    }

    /**
     * Protected, so a subclass can send the ok button elsewhere.
     */
    protected void openAddCardPage() {
        ARouter.getInstance().build(getString(StringRes.route_tappay_payment))
                .withInt("function", 3)
                .navigation(mContext);
    }

    /**
     * Progress is dismissed by deleteCardCallback.onRequestDone; a successful delete triggers a
     * full reload.
     */
    private void deleteCard(String cardIdentifier) {
        showProgressDialog();
        TapPayDeleteCardBody.RequestBody deleteCardBody = new TapPayDeleteCardBody.RequestBody(cardIdentifier);
        TapPayAPI.getInstance().deleteCard(new TapPayDeleteCardBody(deleteCardBody, null, null, null), new ApiRequest<>(mContext, deleteCardCallback));
    }

    private void loadCards() {
        // Rows are cleared before the request so stale cards don't stay visible while loading or
        // after a failure.
        cardAdapter.clear();
        showProgressDialog();

        Gson gson = new Gson();
        // This body is built only for the debug log; a separate instance is sent below.
        Timber.d(gson.toJson(new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null)));

        TapPayAPI.getInstance().getCardList(new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null), new ApiRequest<>(mContext, cardListCallback));
    }

    private ApiCallback<TapPayDeleteCardResponse> deleteCardCallback = new ApiCallback<TapPayDeleteCardResponse>() {

        @Override
        public void onRequestSuccess(TapPayDeleteCardResponse result) {
            loadCards();

        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
        @Override
        public void onRequestDone(String type) {
            dismissProgressDialog();
        }
    };

    private ApiCallback<TapPayGetCardListResponse> cardListCallback = new ApiCallback<TapPayGetCardListResponse>() {


        @Override
        public void onRequestSuccess(TapPayGetCardListResponse response) {
            setErrorStatus(false);

            // cards is reassigned inside the condition, so it keeps its previous list when the
            // payload is empty; option 0 later re-sorts whatever cards holds.
            if (!response.isPayloadEmpty() && !(cards = response.getPayload().getCard_data()).isEmpty()) {
                updateEmptyState(false);

                TapPayHelper.getSortedCardDataBean(mContext, cards);
                cardAdapter.addAll(cards);

            } else {
                // An empty payload or card list shows the empty view, whose click opens the bind
                // page.
                updateEmptyState(true);
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            // The error view's retry click calls loadCards again.
            setErrorStatus(true);
        }
        @Override
        public void onRequestDone(String type) {
            dismissProgressDialog();
        }
    };

    private void updateEmptyState(boolean isEmpty) {
        setEmptyStatus(isEmpty);
        // The add button in the nav bar is shown only when cards exist and the page is not in the
        // pay flow. The empty view offers its own path to the bind page.
        setNavRightButtonContainerVisibility(!isEmpty && functionType != 3);

        // The ok button's visibility is changed only in the pay flow: hidden with no cards, shown
        // otherwise.
        if (functionType == 3) {
            okButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
