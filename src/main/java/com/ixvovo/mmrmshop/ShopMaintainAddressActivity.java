/*
 * Lists the signed-in member's saved delivery addresses and lets the member add, edit or delete
 * one. Each onResume clears the adapter and fetches the list with the member access token. The
 * success callback stores the raw beans in addressList, hands wrapped rows to the adapter, and
 * switches the empty and error views. Edit and delete clicks come back from the adapter as row
 * data and are matched to a bean in addressList by address id, so addressList must hold the last
 * successful load. Adding opens the edit screen with no payload, and a confirmed delete calls the
 * API and then reloads the whole list.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmemberdataapi.model.backend.DeleteCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmshop.model.local.ShopMaintainAddressListData;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import config.AppConfig;
import font.FontApplier;
import memberdata.MemberDataApi;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import privaren.LiveDataObserver;
import stream.ListStream;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopMaintainAddressActivity")
public class ShopMaintainAddressActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TextView addButton;

    /**
     * Row adapter for the list. It is created in setupViews, so loadAddresses and the callbacks
     * rely on onCreate having run before onResume.
     */
    private LiveDataObserver adapter;

    /**
     * Address beans from the last successful load; edit, delete and the add limit all read it. It
     * starts empty, so the limit check already works before the first response.
     */
    private List<MyCustomAddressBean> addressList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_maintain_address;
    }

    /**
     * Handles the list response by clearing the error state and then either filling the rows or
     * showing the empty view. Rows are appended, but loadAddresses cleared the adapter before the
     * request, so repeated loads do not stack rows. Example: three beans come back, addressList
     * holds all three, three rows appear and the empty view is hidden.
     */
    private ApiCallback<GetMyCustomAddressResponse> addressListCallback = new ApiCallback<GetMyCustomAddressResponse>() {
        @Override
        public void onRequestSuccess(GetMyCustomAddressResponse response) {
            setErrorStatus(false);
            if (!response.getData().isEmpty()) {
                setEmptyStatus(false);
                addressList = response.getData();
                adapter.addAll(ListStream.of(addressList)
                        .map(ShopMaintainAddressListData::new)
                        .toList());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String message) {
            // Shows the failure dialog and switches on the error view, whose retry listener calls
            // loadAddresses again.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String message) {
            // Runs after both success and failure, so the progress dialog opened by loadAddresses
            // is always closed.
            dismissProgressDialog();
        }
    };

    private ApiCallback<EmptyResultResponse> deleteCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            // A successful delete refetches the whole list instead of removing one row locally, so
            // addressList and the adapter stay in step with the server.
            loadAddresses();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

        @Override
        public void onRequestDone(String message) {
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate picks up addresses added or changed on the
        // edit screen when the member comes back.
        loadAddresses();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.shop_maintain_address_list);
        addButton = findViewById(R.id.shop_maintain_address_add_button);
    }

    private void setupViews() {
        setNavTitleText(getString(AppSettings.getInstance().getString("shopdeliveryaddrmaintain_title")));
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClicked);

        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_store_empty_n_n"),
                getString(AppSettings.getInstance().getString("shopdeliveryaddrmaintain_empty")));
        setOnErrorViewClickListener(this::onErrorRetryClicked);

        FontApplier.apply(addButton);
        addButton.setText(AppSettings.getInstance().getString("shopdeliveryaddrmaintain_b_add"));
        addButton.setOnClickListener(this::onAddClicked);

        // Vertical list with dividers drawn from the divider that AppConfig supplies.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, llm.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDivider());

        adapter = new LiveDataObserver(mContext);
        // The adapter reports clicks with its row data rather than the bean, so editAddress and
        // deleteAddress map each click back to addressList.
        adapter.setOnEditClickListener(this::editAddress);
        adapter.setOnDeleteClickListener(this::deleteAddress);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(llm);
    }

    private void onCloseClicked(@NonNull final View view) {
        finish();
    }

    private void onErrorRetryClicked(@NonNull final View view) {
        loadAddresses();
    }

    private void onAddClicked(@NonNull final View view) {
        addAddress();
    }

    /**
     * Opens the edit screen with no address, for a new entry, only while the count is below the
     * limit; otherwise it shows the limit dialog. Example: with the default limit of 5, four saved
     * addresses open the screen and five show the dialog.
     */
    protected void addAddress() {
        int maxAddressSize = getMaxAddressCount();
        if (addressList.size() < maxAddressSize) {
            ARouter.getInstance()
                    .build(getString(R.string.routepath_ShopEditAddressActivity))
                    .navigation();
        } else {
            Utility.showCommonDialog(mContext,
                    getString(AppSettings.getInstance().getString("shopdeliveryaddr_a_limit_msg")),
                    null);
        }
    }

    /**
     * Upper bound used by addAddress; it is protected, so a subclass can return another limit.
     */
    protected int getMaxAddressCount() {
        return 5;
    }

    /**
     * Looks up the bean whose id matches the clicked row; if no bean matches, the click does
     * nothing.
     */
    private void editAddress(@NonNull final ShopMaintainAddressListData shopMaintainAddressListData) {
        ListStream.of(addressList)
                .filter(model -> isSameAddressForEdit(shopMaintainAddressListData, model))
                .findFirst()
                .ifPresent(this::openEditAddress);
    }

    /**
     * Passes the bean to the edit screen as Gson JSON under "shop_custom_address". This extra is
     * what separates editing from the plain add navigation.
     */
    private void openEditAddress(@NonNull final MyCustomAddressBean model) {
        ARouter.getInstance()
                .build(getString(R.string.routepath_ShopEditAddressActivity))
                .withString("shop_custom_address", new Gson().toJson(model))
                .navigation();
    }

    /**
     * Uses the same id lookup as edit, so only a bean still present in addressList can be offered
     * for deletion.
     */
    private void deleteAddress(@NonNull final ShopMaintainAddressListData shopMaintainAddressListData) {
        ListStream.of(addressList)
                .filter(model -> isSameAddressForDelete(shopMaintainAddressListData, model))
                .findFirst()
                .ifPresent(this::confirmDelete);
    }

    /**
     * The confirmation text is built from city, district and street joined with no separator. Only
     * the positive button goes on to the delete request.
     */
    private void confirmDelete(@NonNull final MyCustomAddressBean model) {
        Utility.showTwoButtonCommonDialog(mContext,
                getString(
                        AppSettings.getInstance().getString("shopdeliveryaddrmaintain_a_del_msg"),
                        String.format(
                                "%s%s%s",
                                model.getCity(),
                                model.getDistrict(),
                                model.getAddress()
                        )
                ),
                getString(AppSettings.getInstance().getString("g_ok")),
                view -> onDeleteConfirmed(model, view));
    }

    private void onDeleteConfirmed(@NonNull final MyCustomAddressBean model, @NonNull final View view) {
        requestDeleteAddress(model.getMy_custom_address_id());
    }

    /**
     * Clears the rows before the request, so the list is empty while loading and the success
     * handler starts from nothing. The progress dialog is closed in onRequestDone.
     */
    private void loadAddresses() {
        adapter.clear();
        showProgressDialog();
        GetMyCustomAddressBody body = new GetMyCustomAddressBody(MemberHelper.getMemberAccessToken(mContext));
        MemberDataApi.getInstance().getCustomAddresses(body, new ApiRequest<>(mContext, addressListCallback));
    }

    /**
     * Sends the delete for a single address id; deleteCallback reloads the list when it succeeds.
     */
    private void requestDeleteAddress(int myCustomAddressId) {
        showProgressDialog();

        DeleteCustomAddressBody.Params params =
                new DeleteCustomAddressBody.Params(myCustomAddressId);
        DeleteCustomAddressBody body =
                new DeleteCustomAddressBody(MemberHelper.getMemberAccessToken(mContext), params);
        // Only the parameters are logged; the body carries the member access token.
        Timber.d(new Gson().toJson(params));
        MemberDataApi.getInstance().deleteCustomAddress(body, new ApiRequest<>(mContext, deleteCallback));
    }

    /**
     * Both matchers compare the server address id with the id held by the row data.
     */
    private static boolean isSameAddressForEdit(@NonNull ShopMaintainAddressListData listData,
            @NonNull MyCustomAddressBean model) {
        return model.getMy_custom_address_id() == listData.getMyCustomAddressId();
    }

    private static boolean isSameAddressForDelete(@NonNull ShopMaintainAddressListData listData,
            @NonNull MyCustomAddressBean model) {
        return model.getMy_custom_address_id() == listData.getMyCustomAddressId();
    }
}
