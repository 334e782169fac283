/*
 * Lets the user search the current store's merchandise by keyword and lists the matches, with a
 * bottom bar that sums up the cart. A search starts from the Enter key or the search button and
 * runs in two requests. The first returns matching merchandise ids. When that list is not empty, a
 * second request fetches their details for the store. Both requests are tracked in
 * pendingRequests. The progress dialog is dismissed and the list filled only once that list is
 * empty and neither the empty nor the error status is set. The cart summary is reloaded from
 * CartHelper on every resume.
 */
package com.ixvovo.mmrmshop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.DrawableTouchHelper;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.MerchandiseAdapter;
import shopapi.ShopApiClient;
import app.shop.drawable.BackgroundFactory;
import config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

@Route(path = "/shop/ShopSearchMerchandiseListActivity")
public class ShopSearchMerchandiseListActivity extends BaseActivity {

    private RecyclerView merchandiseList;
    private TextView priceText, cartButton;
    private EditText searchEditText;
    private LinearLayout topBar;
    private TextView searchButton;
    private RelativeLayout bottomBar;

    /**
     * Detail records from the latest merchandise-info response; they are replaced wholesale on
     * success and reach the adapter only through showResultsIfDone.
     */
    private List<ShopMerchandiseBean> merchandiseBeans = new ArrayList<>();
    private MerchandiseAdapter merchandiseAdapter;

    //API Request
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Ids returned by the search request; they become the merchandise_ids of the follow-up info
     * request, so the details are limited to these matches.
     */
    private List<Integer> merchandiseIds = new ArrayList<>();
    /**
     * Text of the last submitted search; it is set from the field on Enter or the search button
     * and cleared to "" by the delete icon.
     */
    private String searchKeyword;

    //Summary of cart
    private ShopCartBean shopCartBean;

    /**
     * Handles the first stage: an empty id list sets the empty status and ends the chain,
     * otherwise the detail request is sent.
     */
    private ApiCallback searchCallback = new ApiCallback<SearchMerchandiseResponse>() {
        @Override
        public void onRequestSuccess(SearchMerchandiseResponse response) {
            setEmptyStatus(false);
            merchandiseIds = response.getData();
            if (merchandiseIds.isEmpty()) {
                // 資料為空
                setEmptyStatus(true);
            } else {
                setEmptyStatus(false);
                // requestMerchandiseInfo adds its own pendingRequests entry. When this success
                // handler runs before onRequestDone, that entry keeps the list non-empty after the
                // search entry is removed, so results wait for the details.
                requestMerchandiseInfo();
            }
        }

        @Override
        public void onRequestDone(String apiName) {
            // Entries are removed by the name the client passes here; showResultsIfDone acts only
            // when no entry remains.
            pendingRequests.remove(apiName);
            showResultsIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            // The error status stops showResultsIfDone from filling the list; the dialog is still
            // dismissed if onRequestDone follows and empties the pending list.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }
    };

    /**
     * Second stage: stores the detail list, and nothing is shown until onRequestDone finds no
     * pending requests.
     */
    private ApiCallback merchandiseInfoCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse response) {
            setEmptyStatus(false);
            merchandiseBeans = response.getData();
        }

        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            showResultsIfDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_search_merchandise_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before setupViews because setup dereferences every bound field.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        merchandiseList = findViewById(R.id.mMerchandiseList);
        priceText = findViewById(R.id.mPriceText);
        cartButton = findViewById(R.id.mCartButton);
        searchEditText = findViewById(R.id.mSearchEditText);
        topBar = findViewById(R.id.top_bar);
        searchButton = findViewById(R.id.mSearchTextButton);
        bottomBar = findViewById(R.id.bottom_bar);
    }

    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringResId("shopsearch_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_common_search_empty_n"), getString(AppSettings.getInstance().getStringResId("shopsearch_empty")));

        topBar.setBackgroundColor(AppSettings.getInstance().getColor("common_navigation_bar_background"));
        searchEditText.setBackground(BackgroundFactory.getInstance().createSearchBackground());
        searchEditText.setHint(AppSettings.getInstance().getStringResId("shopsearch_p_keyword"));
        searchEditText.setTextColor(AppSettings.getInstance().getColor("foreground_text_main"));
        searchEditText.setHintTextColor(AppSettings.getInstance().getColor("fixed_light_gray"));
        searchButton.setText(AppSettings.getInstance().getStringResId("shopsearch_b_search"));
        searchButton.setTextColor(AppSettings.getInstance().getColor("text_system_tint"));
        searchButton.setOnClickListener(v -> onSearchClick(v));
        bottomBar.setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_background"));
        priceText.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartButton.setOnClickListener(v -> onCartClick(v));
        cartButton.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_white_n"), 0);

        // Vertical list with a divider between rows, taken from AppConfig.
        final LinearLayoutManager merchandiseLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, merchandiseLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());

        merchandiseAdapter = new MerchandiseAdapter(mContext);
        // Row taps go to onMerchandiseClick, which opens a detail page chosen by merchandise type.
        merchandiseAdapter.setOnItemClickListener(merchandiseBean -> onMerchandiseClick(merchandiseBean));

        merchandiseList.setAdapter(merchandiseAdapter);
        merchandiseList.addItemDecoration(dividerItemDecoration);
        merchandiseList.setLayoutManager(merchandiseLayoutManager);

        searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getInstance().getDrawableResId("btn_common_search_icon_n"), 0, 0, 0);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Any key event carrying the Enter code is consumed; only key down starts a search.
                // All other keys pass through.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return true;
                    AppUtils.hideSoftKeyboard(mContext);
                    //reset key word
                    searchKeyword = searchEditText.getText().toString();

                    // The keyword is read at submit time, so text typed afterwards has no effect
                    // until the next search.
                    searchMerchandise();
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon at the end only while the field has text; with no text only
                // the leading search icon remains.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    // 加上新的drawableEnd
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getInstance().getDrawableResId("btn_common_search_icon_n"), 0, AppSettings.getInstance().getDrawableResId("btn_common_search_delete_n"), 0);
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getInstance().getDrawableResId("btn_common_search_icon_n"), 0, 0, 0);
                }
            }
        });

        // DrawableTouchHelper reports taps on the field's compound drawables; only the delete icon
        // acts.
        new DrawableTouchHelper(searchEditText, new DrawableTouchHelper.OnDrawableClickListener() {
            @Override
            public void onIconClick(EditText view, Drawable drawable) {

            }

            @Override
            public void onDeleteClick(EditText view, Drawable drawable) {
                // 進行清空操作
                searchKeyword = "";
                // Setting empty text fires afterTextChanged, which removes the delete icon; the
                // current list is neither cleared nor queried again.
                view.setText(searchKeyword);
            }
        });
    }

    /**
     * shopCartBean is null until onResume loads the cart. The price line then shows the formatted
     * subtotal nested in two string resources, and the button shows the entry count, e.g. three
     * entries pass "3".
     */
    private void updateCartSummary() {
        if (shopCartBean != null) {
            priceText.setText(getString(AppSettings.getInstance().getStringResId("shopmerchandiselist_choose"), getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(shopCartBean.getIntSubtotal()))));
            cartButton.setText(getString(AppSettings.getInstance().getStringResId("shopmerchandiselist_b_mycart"), String.valueOf(shopCartBean.getEntries().size())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so the summary follows whatever CartHelper holds after
        // returning from another page.
        shopCartBean = CartHelper.getInstance().getShopCartBean();
        updateCartSummary();
    }

    private void requestMerchandiseInfo() {
        GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
        // The store id comes from the cart loaded in onResume, so this relies on onResume having
        // run before a search succeeds.
        params.setStore_id(shopCartBean.getSetting().getStore_id());
        params.setMerchandise_ids(merchandiseIds);
        GetShopMerchandiseInformationBody body = new GetShopMerchandiseInformationBody(params);

        showProgressDialog();
        // The key is the callback's class name; the same callback object is reused for each
        // request.
        pendingRequests.add(merchandiseInfoCallback.getClass().getName());
        ShopApiClient.getInstance().getShopMerchandiseInformation(body, new ApiRequest<>(mContext, merchandiseInfoCallback));

    }

    private void onMerchandiseClick(ShopMerchandiseBean merchandiseBean) {
        // TextUtils.equals is null-safe, so a null type falls to the multiple-item page; either
        // way the whole bean goes as JSON under shop_item_data.
        if (TextUtils.equals(merchandiseBean.getType(), "single")) {
            ARouter.getInstance().build(getString(R.string.shop_single_item)).withString("shop_item_data", new Gson().toJson(merchandiseBean)).navigation(mContext);
        } else {
            ARouter.getInstance().build(getString(R.string.shop_multiple_item)).withString("shop_item_data", new Gson().toJson(merchandiseBean)).navigation(mContext);
        }
    }

    private void searchMerchandise() {
        // Clears old rows and any earlier error so a new search starts from an empty list; the
        // empty status is reset by the success handler.
        merchandiseAdapter.clear();
        setErrorStatus(false);

        SearchMerchandiseBody.Params params = new SearchMerchandiseBody.Params();
        // Every parameter except the keyword comes from CartHelper's current menu, store, setting
        // type and selected date-time.
        params.setMenu_id(CartHelper.getInstance().getMenuId());
        params.setStore_id(CartHelper.getInstance().getShopCartBean().getSetting().getStore_id());
        params.setSearch_string(searchKeyword);
        params.setType(CartHelper.getInstance().getShopCartBean().getSetting().getType());
        params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
        SearchMerchandiseBody body = new SearchMerchandiseBody(params);

        showProgressDialog();
        // Registered before sending, so the pending list is non-empty while the search is in
        // flight.
        pendingRequests.add(searchCallback.getClass().getName());
        ShopApiClient.getInstance().searchMerchandise(body, new ApiRequest<>(mContext, searchCallback));
    }

    private void showResultsIfDone() {
        // Runs after each request finishes; with two chained requests only the last completion can
        // fill the list.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (!isErrorStatus() && !isEmptyStatus()) {
                // If a search returns no ids, the empty status set by searchCallback skips this
                // step, so older detail data is not shown.
                merchandiseAdapter.addAll(merchandiseBeans);
            }
        }
    }

    private void onCartClick(View view) {
        openCart();
    }

    public boolean hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Returns true only when the manager exists and reports that the hide request took effect;
        // a null manager gives false.
        if (imm != null && imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0)) {
            imm.showSoftInput(searchEditText, 0);

            return true;
        }
        return false;
    }

    protected void onSearch() {
        if (hideKeyboard()) {
            AppUtils.hideSoftKeyboard(mContext);
        }

        // An empty field yields "", so the search is sent with an empty keyword rather than
        // skipped.
        searchKeyword = TextUtils.isEmpty(searchEditText.getText().toString()) ? "" : searchEditText.getText().toString();
        searchMerchandise();
    }

    //點搜尋按鈕
    private void onSearchClick(View view) {
        onSearch();
    }

    //Route checkoutPage
    public void openCart() {
        // Opens the checkout list route named by a string resource.
        ARouter.getInstance().build(getString(R.string.shop_check_out_list)).navigation(mContext);
    }

}
