/*
 * Adds or edits one of the member's saved addresses. When the intent carries
 * "shop_custom_address", its JSON is parsed into editedAddress, which seeds the city, district and
 * inputs and switches the page to edit mode; otherwise it is in add mode. The form has a city and
 * district picker and inputs for the address and a remark, with spacers between them. Save checks
 * that the form is complete, then sends an add or an update request with the member's token. Both
 * requests share saveCallback, which closes the page on success.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmmemberdataapi.model.backend.UpdateCustomAddressBody;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import font.FontApplier;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import formitem.PickerFormItem;
import memberdata.MemberDataApi;
import settings.AppSettings;

/**
 * Add a saved address, or edit the one given as JSON in "shop_custom_address": city and district,
 * street address and remark. Saving closes the page.
 */
@Route(path = "/shop/ShopUpdateAddressActivity")
public class ShopUpdateAddressActivity extends BaseActivity {

    /**
     * Null means add mode; it picks the title and whether save adds or updates.
     */
    private MyCustomAddressBean editedAddress;
    /**
     * city and district are kept apart for the request even though the picker shows them joined.
     */
    private String city = "";
    private String district = "";
    private FormAdapter formAdapter;
    private PickerFormItem cityPicker;
    private EditTextFormItem addressInput;
    private EditTextFormItem remarkInput;

    /**
     * One callback for both add and update, so the two requests end the same way.
     */
    private final ApiCallback<EmptyResultResponse> saveCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            // Closes without setting a result.
            finish();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
        }

        @Override
        public void onRequestDone(String tag) {
            // The progress dialog shown in onSaveClick is dismissed here, not in the success or
            // failure branch.
            dismissProgressDialog();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("shop_custom_address")) {
            // The parsed address gives the starting city and district for the picker and the
            // request.
            editedAddress = new Gson().fromJson(getIntent().getExtras().getString("shop_custom_address"), MyCustomAddressBean.class);
            city = editedAddress.getCity();
            district = editedAddress.getDistrict();
        }
        // The title key depends on the mode: "_add" when no address was passed, "_edit" otherwise.
        setNavTitleText(AppSettings.getInstance().getStringId(editedAddress == null ? "shopupdateaddress_title_add" : "shopupdateaddress_title_edit"));
        TextView saveButton = findViewById(R.id.btn_shopreceipt_pay);
        FontApplier.apply(saveButton);
        saveButton.setText(AppSettings.getInstance().getStringId("shopupdateaddress_b_save"));
        // The layout's pay button is relabeled and reused as the save button.
        saveButton.setOnClickListener(this::onSaveClick);
        buildForm();
    }

    private void buildForm() {
        // The helper's hooks are left empty; it is used only to build items with the default
        // settings, from an empty settings list.
        BaseFormKitHelper formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object data) {
            }

            @Override
            public void itemClick(FormItem item, FormSettingDataItem data, boolean isHintItemClick) {
            }

            @Override
            public void checkItemEditType(FormItem item, FormSettingDataItem data) {
            }
        };
        cityPicker = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerItemSetting())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_city")))
                .setValueText(city + district)
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_city")))
                .setRequired(true)
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_city"))));
        // The whole row opens the picker, not just its value.
        cityPicker.getWholeLayout().setOnClickListener(view -> showCityPicker());
        addressInput = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getEditTextItemSetting())
                .setTitleText(AppSettings.getInstance().getStringId("shopdeliveryaddr_address"))
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_address")))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_address"))));
        remarkInput = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getEditTextItemSetting())
                .setTitleText(AppSettings.getInstance().getStringId("shopdeliveryaddr_remark"))
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_remark")));
        // Only edit mode fills the inputs; city and district were already set in onCreate.
        if (editedAddress != null) {
            addressInput.setInputString(editedAddress.getAddress());
            remarkInput.setInputString(editedAddress.getRemark());
        }
        // Spacer rows of this height separate the three fields.
        int space = getResources().getDimensionPixelSize(R.dimen.form_item_space);
        formAdapter = new FormAdapter();
        formAdapter.addItem(cityPicker);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(space));
        formAdapter.addItem(addressInput);
        formAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(space));
        formAdapter.addItem(remarkInput);
        ((FormView) findViewById(R.id.form_view)).setAdapter(formAdapter);
    }

    private void showCityPicker() {
        List<String> cities = new ArrayList<>();
        List<List<String>> districts = new ArrayList<>();
        for (CityBean cityBean : new AreaHelper(mContext).getCityBeanList()) {
            cities.add(cityBean.getName());
            // The two lists are parallel: districts.get(i) holds the districts of cities.get(i),
            // so the first index picks both.
            districts.add(cityBean.getDistricts());
        }
        cityPicker.showPicker(cityPicker.getTitleText(), getString(AppSettings.getInstance().getStringId("g_ok")),
                getString(AppSettings.getInstance().getStringId("g_cancel")), cities, districts, (first, second, third, view) -> {
                    city = cities.get(first);
                    // For example, first = 2 and second = 1 give the third city and its second
                    // district.
                    district = districts.get(first).get(second);
                    cityPicker.setValueText(city + district);
                });
    }

    private void onSaveClick(View view) {
        // An incomplete form shows a dialog built from the form's empty items and sends no
        // request.
        if (!formAdapter.isInputComplete()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
            return;
        }
        showProgressDialog();
        String token = MemberHelper.getMemberAccessToken(mContext);
        if (editedAddress == null) {
            AddCustomAddressBody.Params params = new AddCustomAddressBody.Params(city, district, addressInput.getInputString());
            // The remark is set apart from the constructor's required values.
            params.setRemark(remarkInput.getInputString());
            MemberDataApi.getInstance().addCustomAddress(new AddCustomAddressBody(token, params), new ApiRequest<>(mContext, saveCallback));
        } else {
            // An update sends the saved address's id with the current city, district and address.
            UpdateCustomAddressBody.Params params = new UpdateCustomAddressBody.Params(editedAddress.getMy_custom_address_id(),
                    city, district, addressInput.getInputString());
            params.setRemark(remarkInput.getInputString());
            MemberDataApi.getInstance().updateCustomAddress(new UpdateCustomAddressBody(token, params), new ApiRequest<>(mContext, saveCallback));
        }
    }
}
