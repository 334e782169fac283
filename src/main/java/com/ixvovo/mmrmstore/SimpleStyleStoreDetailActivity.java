/*
 * Shows one store's detail screen: a contact block and an HTML body inside a ContentView, plus a
 * bottom bar of configured buttons. onCreate reads the store id from the intent, wires a
 * StoreInfoGetter callback, inflates the two item views, builds the button bar and then starts
 * loadStoreData. The store request and the optional brand lookup each add a name to pendingLoads
 * and remove it when they finish. onDataReady binds the views and dismisses the progress dialog
 * only once that list is empty. A request failure or a missing matching store turns on the error
 * view, and a click on that view runs loadStoreData again.
 */
package com.ixvovo.mmrmstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.helper.StoreModuleEventHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import utils.AppUtils;
import com.annimon.stream.Stream;
import app.store.action.StoreButtonActionHandler;
import app.store.action.StoreButtonIds;
import store.BrandStoreProvider;
import config.AppConfigManager;
import formadapter.CompositeAdapter;

@Route(path = "/store/SimpleStyleStoreDetailActivity")
public class SimpleStyleStoreDetailActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate and stays 0 when there are no extras; onRequestSuccess
     * accepts only a result whose store id equals it.
     */
    private int storeId;
    /**
     * Null until a matching store arrives; onDataReady skips binding while it is null, and
     * onButtonClick reads its brand id.
     */
    private StoreInformationBean storeInfo;
    /**
     * Class names of loads still in flight. Because this is a list, remove drops a single
     * occurrence, so each add needs exactly one matching remove or onDataReady never gets past its
     * empty check.
     */
    private List<String> pendingLoads = new ArrayList<>();
    /**
     * Brand details keyed by brand id, merged in by handleBrandInfo and not cleared between loads.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    private ButtonHelper buttonHelper;
    private ContentView contentView;
    private RelativeLayout infoLayout;
    private TextView telText;
    private TextView addressText;
    private TextView emailText;
    private FrameLayout webContainer;
    private WebView webView;
    private FormView formView;

    //====== Target loadStoreData ======//
    private StoreInfoGetter storeInfoGetter;
    //====== Target loadStoreData ======//

    @Override
    protected int getContentView() {
        return R.layout.activity_simple_style_store_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //====== Phase bindViews ======//
        contentView = findViewById(R.id.content_view);
        formView = findViewById(R.id.form_view);
        //====== Phase bindViews ======//

        //====== Phase initStoreLoader ======//
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, which leaves storeId at 0.
            storeId = getIntent().getExtras().getInt("simple_style_store_detail_store_id");
        }

        // Must be assigned before setupBottomButtons, which reads the store detail buttons from
        // it.
        buttonHelper = AppConfigManager.getInstance().getButtonHelper();

        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();

                // Paired with the remove in onFinishLoad; the progress dialog stays up until every
                // such entry is gone.
                pendingLoads.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> storeInformations) {
                // Keeps the first entry whose store id equals storeId, and an empty list or no
                // match goes to handleEmptyStoreInfo. Example: results for stores 3 and 7 with
                // storeId 7 select the second.
                Stream.of(storeInformations)
                        .filter(element -> element.getStore_id() == storeId)
                        .findFirst()
                        .ifPresentOrElse(
                                SimpleStyleStoreDetailActivity.this::handleStoreInfo,
                                SimpleStyleStoreDetailActivity.this::handleEmptyStoreInfo
                        );
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                // Only turns the error view on; the loader's pendingLoads entry is removed in
                // onFinishLoad.
                setErrorStatus(true);
            }

            @Override
            public void onFinishLoad() {
                BrandStoreProvider.getInstance().setLoadState(true, true);
                // If handleStoreInfo already queued the brand lookup, the list is still not empty
                // here, so onDataReady waits for handleBrandInfo.
                pendingLoads.remove(storeInfoGetter.getClass().getName());
                onDataReady();
            }
        });
        //====== Phase initStoreLoader ======//

        //====== Phase initContentViews ======//
        setOnErrorViewClickListener(view -> onErrorRetryClick(view));

        // Inflated against contentView so it gets that parent's layout params, but it is not
        // attached; buildContentViews hands it to the ContentView later.
        infoLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_store_detail_contact_info,
                contentView,
                false);
        telText = infoLayout.findViewById(R.id.store_detail_tel);
        addressText = infoLayout.findViewById(R.id.store_detail_address);
        emailText = infoLayout.findViewById(R.id.store_detail_email);
        telText.setTextColor(AppConfigManager.getInstance().getColorValue("common_detail_content_background_second_text"));
        addressText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_background_second_text"));
        emailText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_background_second_text"));

        // Created the same way as the contact block and kept detached until buildContentViews.
        webContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_store_detail_html,
                contentView,
                false);
        webView = webContainer.findViewById(R.id.store_detail_web_view);
        webContainer.setBackgroundColor(AppConfigManager.getInstance().getColorValue("html_background"));

        // Runs after buttonHelper is assigned above, because it reads the configured buttons from
        // it.
        setupBottomButtons();
        //====== Phase initContentViews ======//

        //====== Phase loadStoreData ======//
        loadStoreData();
        //====== Phase loadStoreData ======//
    }

    //====== Phase initContentViews ======//
    private void onErrorRetryClick(final View v) {
        //====== Phase loadStoreData ======//
        loadStoreData();
        //====== Phase loadStoreData ======//
    }

    //====== Phase setupBottomButtons ======//
    private static boolean isValidButton(ButtonBean b) {
        // Keeps a configured button only when its id appears in the StoreButtonIds list, so any
        // other id is dropped from the bar.
        return StoreButtonIds.getButtonIdList()
                .contains(b.getButton_id());
    }

    /**
     * When no brand was loaded for the store's brand id, an empty BrandInformationBean is passed
     * instead of null; the handler's start and finish callbacks show and dismiss the progress
     * dialog.
     */
    private void onButtonClick(ButtonBean clickedButton) {
        BrandInformationBean brandInfo = brandInfoMap.get(storeInfo.getBrand_id());
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }
        StoreButtonActionHandler.handleStoreButton(mContext,
                clickedButton,
                storeInfo,
                brandInfo,
                new StoreButtonActionHandler.StoreDetailCallback() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinishLoad() {
                        dismissProgressDialog();
                    }
                });
    }

    private void setupBottomButtons() {
        CompositeAdapter adapter = new CompositeAdapter();
        // The configured main buttons pass through isValidButton before the bar is built, so the
        // bar can hold fewer buttons than the configuration lists.
        List<ButtonBean> bottomButtonList =
                Stream.of(buttonHelper.getStoreDetail().getMain_button())
                        .filter(p -> isValidButton(p))
                        .toList();
        adapter.addItem(new BottomButtonsBar.Builder(mContext).
                setDataList(bottomButtonList).
                setBackgroundColor(ContextCompat.getColor(mContext,
                        AppConfigManager.getInstance().getColorRes("common_btn_background_tabbar_background"))).
                setItemTitleTextColor(ContextCompat.getColor(mContext,
                        AppConfigManager.getInstance().getColorRes("common_btn_background_tabbar_text"))).
                setClickListener(p -> onButtonClick(p)).
                build());
        formView.setAdapter(adapter);
    }
    //====== Phase setupBottomButtons ======//

    //====== Phase buildContentViews ======//
    private void buildContentViews() {
        // Sets the order of the blocks: contact first, then HTML, each paired with a numeric code
        // that ContentView receives.
        List<ContentViewBean> contentViewList = new ArrayList<>();
        contentViewList.add(new ContentViewBean(infoLayout, 101));
        contentViewList.add(new ContentViewBean(webContainer, 102));
        contentView.setContentViewList(contentViewList);
        contentView.build();
    }
    //====== Phase buildContentViews ======//

    //====== Phase loadStoreData ======//
    private void loadStoreData() {
        // Requests only this store id with the "all" argument; the load state set to (false, true)
        // here is set back to (true, true) in onFinishLoad.
        List<Integer> storeIds = new ArrayList<>();
        storeIds.add(storeId);
        BrandStoreProvider.getInstance().setLoadState(false, true);
        storeInfoGetter.getStoreInformation(storeIds, "all");
    }
    //====== Phase loadStoreData ======//

    //====== Phase bindStoreInfo ======//
    private void bindStoreInfo() {
        setNavTitleText(storeInfo.getTitle());
        // The contact block is hidden only when tel, address and email are all empty; otherwise
        // all three are set, so a single empty field shows as blank text.
        if (TextUtils.isEmpty(storeInfo.getTel()) &&
                TextUtils.isEmpty(storeInfo.getAddress()) &&
                TextUtils.isEmpty(storeInfo.getEmail())) {
            infoLayout.setVisibility(View.GONE);
        } else {
            telText.setText(storeInfo.getTel());
            addressText.setText(storeInfo.getAddress());
            emailText.setText(storeInfo.getEmail());
        }

        // HTML is loaded into the WebView only when content is non-empty; otherwise the whole web
        // container is hidden.
        if (!TextUtils.isEmpty(storeInfo.getContent())) {
            AppUtils.loadHtml(mContext, webView, storeInfo.getContent());
        } else {
            webContainer.setVisibility(View.GONE);
        }
    }
    //====== Phase bindStoreInfo ======//

    private void handleStoreInfo(StoreInformationBean storeInfo) {
        // Clears an error view left by an earlier failed attempt before the data is stored.
        setErrorStatus(false);
        this.storeInfo = storeInfo;
        StoreModuleEventHelper.getInstance().openStoreDetail(this.storeInfo);

        List<Integer> brandIds = new ArrayList<>();
        brandIds.add(storeInfo.getBrand_id());
        // With no brand provider, no extra load is queued, so onFinishLoad alone completes the
        // page and brandInfoMap gets no entry for this brand.
        if (getBrandInfoProvider() != null) {
            pendingLoads.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(
                    brandIds,
                    p -> handleBrandInfo(p));
        }
    }

    /**
     * Merges the returned brands, removes the provider's pending entry and checks again whether
     * all loads are done.
     */
    private void handleBrandInfo(Map<Integer, BrandInformationBean> p) {
        brandInfoMap.putAll(p);
        pendingLoads.remove(getBrandInfoProvider().getClass().getName());
        onDataReady();
    }

    private void handleEmptyStoreInfo() {
        // A result list without this store is treated like a failure and shows the error view.
        setErrorStatus(true);
    }

    /**
     * Called after each load completes and does nothing while any load is pending; if storeInfo is
     * still null after a failure or no match, it only dismisses the progress dialog.
     */
    private void onDataReady() {
        if (pendingLoads.isEmpty()) {
            if (storeInfo != null) {
                bindStoreInfo();
                buildContentViews();
            }
            dismissProgressDialog();
        }
    }
}
