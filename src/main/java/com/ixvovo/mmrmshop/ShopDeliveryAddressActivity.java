/*
 * Lets a member choose a saved address or type a new one, converts it to coordinates, finds stores
 * within the brand's longest delivery distance, and returns the chosen store, date and address to
 * the caller. onCreate reads the date-to-store packs and any prior address from the intent and
 * loads store details; onResume fetches the member's saved addresses, and refreshView shows either
 * a history list or an input form that a device location can prefill through reverse geocoding.
 * Submitting builds a full address string, and geocodeAddress then runs matchDeliveryStores, which
 * measures distances, keeps in-range stores nearest first and picks the first available one. When
 * there were no saved addresses, the new address is saved before finishWithResult sends the extras
 * back. The steps share state through fields: latitude and longitude, the delivery city, district
 * and address, storeInfoMap, and the selected store and date.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeBody;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeInformationBean;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopServiceDataTempHelper;
import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;
import com.ixvovo.wmacommonkit.widget.StatusBarHelper;

import androidx.core.content.ContextCompat;

import address.CustomAddressFormItem;

import config.AppConfig;

import font.FontApplier;

import form.FormAdapter;

import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import formitem.PickerFormItem;

import geocode.GeocodeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import memberdata.MemberDataApi;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import store.BrandStoreProvider;

import stream.IntRangeStream;
import stream.KeyComparator;
import stream.ListStream;

import utils.AppUtils;

@Route(path = "/shop/ShopDeliveryAddressActivity")
public class ShopDeliveryAddressActivity extends BaseActivity {

    /**
     * Parsed in initData from a JSON extra, each entry pairs one date with its stores;
     * loadStoreInfo collects store ids from it and matchDeliveryStores filters it by distance.
     */
    private List<ShopDateStorePackBean> storePackBeans = new ArrayList<>();
    // 會員歷史地址
    private List<MyCustomAddressBean> myAddresses = new ArrayList<>();
    // 有配送範圍內的店家
    private List<ShopDateStorePackBean> deliveryStorePacks = new ArrayList<>();
    // 配送距離
    private List<ShopDeliveryDistanceData> deliveryDistances = new ArrayList<>();

    /**
     * Stays null until matchDeliveryStores finds in-range stores and creates fresh references;
     * finishWithResult reads both, so it must only run after such a match.
     */
    private AtomicReference<ShopStoreInformationBean> selectedStore;
    private AtomicReference<String> selectedDate;

    // 取得使用者目前所在城市相關資訊
    private boolean locationChecked;
    private Location currentLocation;
    private LocationPermissionHelper locationHelper;
    // geocoding 後的經緯度
    private double latitude;
    private double longitude;
    // 配送所在縣市
    private String deliveryCity;
    /**
     * City, district and address start from intent extras, then get overwritten by the city
     * picker, reverse geocoding, a chosen history entry or the submitted input, and are returned
     * as result extras.
     */
    private String deliveryDistrict;
    private String deliveryAddress;

    /**
     * Maps store id to store details, filled once by loadStoreInfo; a store missing here is never
     * counted as in range, and finishWithResult does nothing if the selected store is missing.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    private int brandId;
    /**
     * Compared against metres from Location.distanceBetween; taken from the brand whose id matches
     * brandId.
     */
    private int maxDeliveryDistance;


    private FormAdapter formAdapter;
    private FormAdapter historyAdapter;
    private FormView formView;
    private FormView historyFormView;
    private TextView submitButton;

    private BaseFormKitHelper formKitHelper;
    private PickerFormItem cityPicker;
    private EditTextFormItem addressInput;
    private EditTextFormItem remarkInput;

    private AreaHelper areaHelper;


    /**
     * On success the saved-address list is replaced and the whole page rebuilt; on failure the
     * error state is shown, and its retry click calls fetchMyAddresses again.
     */
    private ApiCallback getAddressCallback = new ApiCallback<GetMyCustomAddressResponse>() {
        @Override
        public void onRequestSuccess(GetMyCustomAddressResponse result) {
            setErrorStatus(false);
            myAddresses = result.getData();
            refreshView();
        }

        @Override
        public void onRequestDone(String brandId) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        }
    };

    /**
     * Used only after a new address is saved; success closes the page with the result, while
     * failure leaves the member on the page with a dialog.
     */
    private ApiCallback addAddressCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse result) {
            finishWithResult();
        }

        @Override
        public void onRequestDone(String brandId) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        }
    };

    /**
     * Finds the store in this date pack that has the distance entry's id and, if found, adds a new
     * pack holding only that date and that one store. deliveryStorePacks therefore ends up with
     * one single-store pack per date and in-range store pair.
     */
    private void addStoresForDistance(ShopDateStorePackBean dateWithAllStores, ShopDeliveryDistanceData dist) {
        List<ShopStoreInformationBean> matchStores = new ArrayList<>();
        ListStream.of(dateWithAllStores.getStore())
                .filter(store -> ShopDeliveryAddressActivity.isSameStoreId(dist, store)).findFirst()
                .ifPresent(matchStores::add);
        if (!matchStores.isEmpty()) {
            ShopDateStorePackBean withinRangeDate = new ShopDateStorePackBean();
            withinRangeDate.setDate(dateWithAllStores.getDate());
            withinRangeDate.setStore(matchStores);
            deliveryStorePacks.add(withinRangeDate);
        }
    }

    /**
     * Distances are already sorted nearest first, so the single-store packs for one date come out
     * in distance order; for example, with A at 300 m and B at 800 m, a date listing B then A
     * yields the pack for A before the pack for B.
     */
    private void collectDeliveryStores(ShopDateStorePackBean dateWithAllStores) {
        ListStream.of(deliveryDistances).forEach(dist ->
                addStoresForDistance(dateWithAllStores, dist));
    }

    private static boolean isStoreAvailable(ShopStoreInformationBean store) {
        return TextUtils.equals(store.getCurrent_status(), "available");
    }

    private void selectStore(ShopDateStorePackBean dateWithAllStores, ShopStoreInformationBean store) {
        selectedStore.set(store);
        selectedDate.set(dateWithAllStores.getDate());
    }

    /**
     * Acts only while nothing is selected, so across all packs the first available store wins,
     * which is the earliest pack in input date order and the nearest store within that date.
     */
    private void selectFirstAvailableStore(ShopDateStorePackBean dateWithAllStores) {
        if (selectedStore.get() == null) {
            ListStream.of(dateWithAllStores.getStore())
                    .filter(ShopDeliveryAddressActivity::isStoreAvailable).findFirst()
                    .ifPresent(store -> selectStore(dateWithAllStores, store));
        }
    }

    /**
     * Keeps the city list and district list index-aligned so that the picker's first position
     * indexes both lists.
     */
    private static void addCityAndDistricts(List<String> cityList,
                                            List<List<String>> districtList,
                                            CityBean cityBean) {
        cityList.add(cityBean.getName());
        districtList.add(cityBean.getDistricts());
    }

    /**
     * pos1 selects the city and pos2 a district within that city, while pos3 is ignored; for
     * example, pos1=0 and pos2=2 give the first city and its third district. The shown value joins
     * both names with no separator.
     */
    private void onCityPicked(List<String> cityList,
                              List<List<String>> districtList,
                              int pos1, int pos2, int pos3, View v) {
        deliveryCity = cityList.get(pos1);
        deliveryDistrict = districtList.get(pos1).get(pos2);
        cityPicker.setValueText(String.format("%s%s", deliveryCity, deliveryDistrict));
    }

    /**
     * Sends the current delivery fields to be saved as a new member address, adding the remark
     * only when it is non-empty; addAddressCallback finishes the page on success.
     */
    private void submitNewAddress() {
        showProgressDialog();
        AddCustomAddressBody.Params params = new AddCustomAddressBody
                .Params(deliveryCity, deliveryDistrict, deliveryAddress);
        if (!TextUtils.isEmpty(remarkInput.getInputString())) {
            params.setRemark(remarkInput.getInputString());
        }
        AddCustomAddressBody body = new AddCustomAddressBody(MemberHelper.getMemberAccessToken(mContext), params);
        MemberDataApi.getInstance().addCustomAddress(body, new ApiRequest<>(mContext, addAddressCallback));
    }

    private void fetchMyAddresses() {
        showProgressDialog();
        GetMyCustomAddressBody body = new GetMyCustomAddressBody(MemberHelper.getMemberAccessToken(mContext));
        MemberDataApi.getInstance().getMyCustomAddress(body, new ApiRequest<>(mContext, getAddressCallback));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_delivery_address;
    }

    /**
     * @param address 完整配送地址字串
     */
    private void geocodeAddress(String address) {
        showProgressDialog();

        GeocodeBody.Params params = new GeocodeBody.Params();
        params.setAddress(address);
        params.setLanguage("zh_TW");

        GeocodeApi.getInstance().geocode(new GeocodeBody(params), new ApiRequest<>(
                this, new ApiCallback<GeocodeResponse>() {
            @Override
            public void onRequestSuccess(GeocodeResponse result) {
                GeocodeInformationBean geocodeInfo = result.getResults().getGeocoding_information().get(0);

                latitude = geocodeInfo.getGeometry().getLocation().getLat();
                longitude = geocodeInfo.getGeometry().getLocation().getLng();
                matchDeliveryStores();
            }

            @Override
            public void onRequestDone(String brandId) {
                dismissProgressDialog();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                showNoStoreDialog();
            }
        }));
    }

    /**
     * Runs after coordinates are known: it filters every date pack by distance, sorts the
     * collected distances, rebuilds per-store packs and picks a store. Resetting
     * deliveryStorePacks first stops repeated submits from piling up old matches.
     */
    private void matchDeliveryStores() {
        deliveryStorePacks = new ArrayList<>();

        List<ShopDateStorePackBean> storePacksWithinRange = new ArrayList<>();
        // Filled by computeStoreDistances with at most one entry per in-range store id, even when
        // a store appears under several dates.
        List<ShopDeliveryDistanceData> deliveryDist = new ArrayList<>();

        ListStream.of(storePackBeans).forEach(storePackBean -> {// 處理外層：店家日期資訊
            filterStoreDate(deliveryDist, storePacksWithinRange, storePackBean);
        });
        KeyComparator<ShopDeliveryDistanceData> comparator = KeyComparator.comparingInt(ShopDeliveryDistanceData::getDistance);
        // Sorted nearest first; collectDeliveryStores depends on this order, and finishWithResult
        // passes the sorted list on.
        deliveryDistances = ListStream.of(deliveryDist).sorted(comparator).toList();

        ListStream.of(storePacksWithinRange).forEach(storePackBean -> {
            collectDeliveryStores(storePackBean);
        });

        // If every in-range store is unavailable, nothing gets selected and control falls through
        // to the no-store dialog.
        if (!deliveryStorePacks.isEmpty()) {
            selectedStore = new AtomicReference<>();
            selectedDate = new AtomicReference<>();
            ListStream.of(deliveryStorePacks).forEach(dateWithStores -> {
                selectFirstAvailableStore(dateWithStores);
            });

            // 選到配送範圍內的店
            if (selectedStore.get() != null) {
                // 新增不會有地址資料，直接呼叫歷史新增 API，再於 success 後回傳結果
                if (myAddresses.isEmpty()) {
                    // Saved addresses were empty, so this address came from the input form; it is
                    // saved first, and the save callback then finishes the page.
                    submitNewAddress();
                } else {
                    finishWithResult();
                }

                return;
            }
        }

        showNoStoreDialog();
    }

    /**
     * Rebuilds the city and district lists from AreaHelper each time and hides the soft keyboard
     * before the picker opens.
     */
    private void showCityPicker() {
        List<String> cities = new ArrayList<>();
        List<List<String>> districts = new ArrayList<>();
        ListStream.of(areaHelper.getCityBeanList())
                .forEach(city -> addCityAndDistricts(cities, districts, city));

        StatusBarHelper.hideKeyboard((Activity) mContext);
        cityPicker.showPicker(cityPicker.getTitleText(),
                mContext.getString(AppSettings.getInstance().getStringId("g_ok")),
                mContext.getString(AppSettings.getInstance().getStringId("g_cancel")), cities, districts,
                (pos1, pos2, pos3, v) -> onCityPicked(cities, districts, pos1, pos2, pos3, v));
    }

    /**
     * Does nothing without a location; otherwise it sends a latitude,longitude pair for reverse
     * geocoding and fills the delivery fields from the first result.
     */
    private void reverseGeocodeLocation() {
        if (currentLocation != null) {
            String latlng = String.format("%s,%s", currentLocation.getLatitude(),
                    currentLocation.getLongitude());

            GeocodeBody.Params params = new GeocodeBody.Params();
            params.setLatlng(latlng);
            params.setLanguage("zh_TW");

            GeocodeApi.getInstance().geocode(new GeocodeBody(params), new ApiRequest<>(
                    this, new ApiCallback<GeocodeResponse>() {
                @Override
                public void onRequestSuccess(GeocodeResponse result) {
                    GeocodeInformationBean geocodeInfo = result.getResults().getGeocoding_information().get(0);

                    // level 1 administrative area
                    final AtomicReference<String> province = new AtomicReference<>("");
                    // level 2 administrative area
                    final AtomicReference<String> city = new AtomicReference<>("");
                    // level 3 administrative area
                    final AtomicReference<String> district = new AtomicReference<>("");

                    // A component can carry several types, and each level keeps the long name of
                    // the last component that matches it.
                    ListStream.of(geocodeInfo.getAddress_components()).forEach(addressComponent -> {
                        ListStream.of(addressComponent.getTypes()).forEach(type -> {
                            // setting address component
                            if (TextUtils.equals(type, "administrative_area_level_1")) {
                                province.set(addressComponent.getLong_name());
                            } else if (TextUtils.equals(type, "administrative_area_level_2")) {
                                city.set(addressComponent.getLong_name());
                            } else if (TextUtils.equals(type, "administrative_area_level_3")) {
                                district.set(addressComponent.getLong_name());
                            }
                        });
                    });

                    // 如果有明確的省/市 (province/city)，將 city 設為 province，district 為 city
                    if (!TextUtils.isEmpty(province.get()) && !TextUtils.isEmpty(city.get())
                            && !TextUtils.equals(province.get(), city.get())) {
                        // When both level 1 and level 2 exist and differ, level 1 becomes the city
                        // and level 2 the district; otherwise the city is level 1 (or level 2 if
                        // level 1 is empty) and the district is level 3.
                        deliveryCity = province.get();
                        deliveryDistrict = city.get();
                        // 沒有明確的 province, 或 province 與 city 相等
                    } else {
                        deliveryCity = !TextUtils.isEmpty(province.get())
                                ? province.get() : city.get();
                        deliveryDistrict = district.get();
                    }
                    // 如果 district 存在且是 formatted address 的一部分，
                    // 取出 district ~ 結尾字串作為使用者可修改的地址字串
                    if (!TextUtils.isEmpty(district.get()) && geocodeInfo.getFormatted_address()
                            .contains(district.get())) {
                        // The split limit of -1 keeps a trailing empty piece, and element 1 is the
                        // text after the first match. For example, formatted "XCityYDistZRoad5"
                        // split on "YDist" gives ["XCity", "ZRoad5"], so the editable address
                        // becomes "ZRoad5".
                        deliveryAddress = geocodeInfo.getFormatted_address().split(district.get(), -1)[1];
                    // 如果 city 存在且是 formatted address 的一部分，
                    // 取出 city ~ 結尾字串作為使用者可修改的地址字串
                    } else if (!TextUtils.isEmpty(city.get()) && geocodeInfo.getFormatted_address()
                            .contains(city.get())) {
                        deliveryAddress = geocodeInfo.getFormatted_address().split(city.get(), -1)[1];
                    } else if (!TextUtils.isEmpty(province.get()) && geocodeInfo.getFormatted_address()
                            .contains(province.get())) {
                        deliveryAddress = geocodeInfo.getFormatted_address().split(province.get(), -1)[1];
                    // 其餘直接以 formatted address 作為地址字串
                    } else {
                        deliveryAddress = geocodeInfo.getFormatted_address();
                    }

                    // Rebuilds the input form so the picker and address field show the values just
                    // derived, replacing the form built by refreshView.
                    buildInputForm();
                }

                @Override
                public void onRequestDone(String brandId) {
                    dismissProgressDialog();
                }

                // A failed reverse geocode leaves the form built by refreshView as it was.
                @Override
                public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                }
            }));
        }
    }

    private void startLocationCheck() {
        locationHelper.startCheck();
    }

    @Override
    protected void onPause() {
        // Clearing the flag means the next onResume, such as after returning from address
        // maintenance, refetches saved addresses.
        super.onPause();
        locationChecked = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 尚未完成定位檢查時，重新取得歷史地址
        if (!locationChecked) {
            fetchMyAddresses();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViews must run before setupNav, which uses submitButton, and initData must run
        // before loadStoreInfo, which reads storePackBeans.
        findViews();
        initData();
        setupNav();
        loadStoreInfo();
    }

    private void findViews() {
        formView = findViewById(R.id.form_view);
        historyFormView = findViewById(R.id.form_view_history);
        submitButton = findViewById(R.id.btn_shopreceipt_pay);
    }

    /**
     * Returns the selected store, date and delivery fields as result extras and stores the matched
     * packs and distances in ShopServiceDataTempHelper for the caller. If the selected store has
     * no loaded details, the page stays open and nothing is returned.
     */
    private void finishWithResult() {
        ShopStoreInformationBean store = selectedStore.get();
        StoreInformationBean storeInfo = storeInfoMap.get(store.getStore_id());

        if (storeInfo != null) {
            Intent intent = new Intent();

            intent.putExtra("shop_store_id", storeInfo.getStore_id());
            intent.putExtra("shop_store_name", storeInfo.getTitle());
            intent.putExtra("shop_delivery_city", deliveryCity);
            intent.putExtra("shop_delivery_district", deliveryDistrict);
            intent.putExtra("shop_delivery_address", deliveryAddress);
            intent.putExtra("shop_store_date", selectedDate.get());

            ShopServiceDataTempHelper.getInstance()
                    .setTempShopDateStorePackBeanList(deliveryStorePacks);

            ShopServiceDataTempHelper.getInstance()
                    .setTempShopDeliveryDistanceDataList(deliveryDistances);

            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Returns the address of the last checked history item, or null when none is checked;
     * submitAddress calls it only after hasSelectedHistory.
     */
    private MyCustomAddressBean getSelectedAddress() {
        final AtomicReference<MyCustomAddressBean> result = new AtomicReference<>();
        IntRangeStream.range(0, historyAdapter.getItemCount()).forEachIndexed((index, value) -> {
            if (historyAdapter.getItem(index) instanceof CustomAddressFormItem) {
                CustomAddressFormItem historyItem = (CustomAddressFormItem) historyAdapter.getItem(index);
                if (historyItem.isChecked()) {
                    result.set(historyItem.getAddress());
                }
            }
        });
        return result.get();
    }

    /**
     * Loads store details once for every distinct store id across all dates, at "summary" level.
     * On failure the map stays empty, so later matching finds no stores and submitting shows the
     * no-store dialog.
     */
    private void loadStoreInfo() {
        if (storeInfoMap.isEmpty()) {
            showProgressDialog();

            List<Integer> storeIds = new ArrayList<>();
            ListStream.of(storePackBeans).forEach(storePackBean -> {
                ListStream.of(storePackBean.getStore()).forEach(store ->
                        storeIds.add(store.getStore_id()));
            });

            List<Integer> storeIdList = ListStream.of(storeIds).distinct().toList();
            BrandStoreProvider.getInstance().getStoreInformation(mContext, storeIdList,
                    "summary", storeInfoMap -> {
                        // The lambda parameter shadows the field, so this. is required for the
                        // assignment to reach the field.
                        this.storeInfoMap = storeInfoMap;

                        dismissProgressDialog();
                    }, (isNetworkError, errorCode, errorMsg) -> {
                        dismissProgressDialog();
                    });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Builds the new-address form: a header, the required city picker, a separator, the address
     * field, a spacer, the remark field, a footer spacer and a hint. The picker and address field
     * are prefilled from the current delivery fields, and emptyIfNull stops the picker text from
     * reading "null".
     */
    private void buildInputForm() {
        //region City
        cityPicker = formKitHelper.getDefaultSettingPickerItem(
                AppConfig.getInstance().getPickerItemSetting())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_city")))
                .setValueText(String.format("%s%s", emptyIfNull(deliveryCity), emptyIfNull(deliveryDistrict)))
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_city")))
                .setRequired(true)
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                        getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_city"))));
        // The whole row opens the city and district picker, and only that picker writes
        // deliveryCity and deliveryDistrict.
        cityPicker.getWholeLayout().setOnClickListener(this::onCityClick);
        //endregion

        //region Address
        addressInput = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getEditTextItemSetting())
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_address")))
                .setInputString(deliveryAddress)
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                        getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_address"))));
        // setAutofillHints exists only from API 26 (Android O), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addressInput.getEditText().setAutofillHints("streetAddress");
        }
        //endregion

        //region RemarkInfo
        remarkInput = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getEditTextItemSetting())
                .setTitleText(AppSettings.getInstance().getStringId("shopdeliveryaddr_remark"))
                .setHint(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_p_remark")));
        //endregion

        int header_height = mContext.getResources().getDimensionPixelSize(R.dimen.form_section_space);
        //region 間距
        DiscountHeaderItem empty_content = new DiscountHeaderItem(mContext);
        empty_content.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_list_background")))
                .setLineColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_form_input_separate_line")))
                .setLineVisible(true)
                .setLineMargin(header_height, 0, 0, 0);
        //endregion

        //預設
        formAdapter = new FormAdapter();
        formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance()
                .getStringId("shopdeliveryaddr_h_fillin"))));
        formAdapter.addItem(cityPicker);
        formAdapter.addItem(empty_content);
        formAdapter.addItem(addressInput);
        empty_content = new DiscountHeaderItem(mContext);
        formAdapter.addItem(empty_content.setHeight(getResources().getDimensionPixelSize(R.dimen.form_item_space)));
        formAdapter.addItem(remarkInput);
        //footer
        empty_content = new DiscountHeaderItem(mContext);
        int space = mContext.getResources().getDimensionPixelSize(R.dimen.form_section_space);
        empty_content.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_main")))
                .setHeight(space);
        formAdapter.addItem(empty_content);
        formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_hint"))));

        formView.setAdapter(formAdapter);
    }

    private void initData() {
        // The helper's abstract hooks are left as no-ops; here it only builds picker, text and
        // header items.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {
            @Override
            public void setData(Object data) {

            }

            @Override
            public void checkItemEditType(FormItem item, FormSettingDataItem fd) {

            }

            @Override
            public void itemClick(FormItem item, FormSettingDataItem fd, boolean status) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };

        if (getIntent() != null && getIntent().getExtras() != null) {
            storePackBeans = AppUtils.parseList(getIntent().getExtras()
                    .getString("shop_storelist_shop_date_store_pack_bean_list"), ShopDateStorePackBean.class);
            brandId = getIntent().getExtras().getInt("shop_store_brand_id");
            deliveryCity = getIntent().getExtras().getString("shop_delivery_city");
            deliveryDistrict = getIntent().getExtras().getString("shop_delivery_district");
            deliveryAddress = getIntent().getExtras().getString("shop_delivery_address");
        }

        areaHelper = new AreaHelper(mContext);
        // Uses the delivery limit of the available brand with a matching id, and falls back to a
        // blank ShopBrandSettingBean when no brand matches.
        maxDeliveryDistance = ListStream.of(CartHelper.getInstance().getAvailableBrands())
                .filter(brand -> brand.getBrand_id() == brandId).findFirst()
                .orElse(new ShopBrandSettingBean()).getService().getDelivery().getDelivery_longest_distance();

        // 使用者是否使用定位
        locationHelper = LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            // Rejection, failure and success all mark the check done, but only success goes on to
            // reverse geocoding.
            @Override
            public void onPermissionReject() {
                locationChecked = true;
            }

            @Override
            public void onRequestLocationFailure() {
                locationChecked = true;
            }

            @Override
            public void onRequestLocationSuccess(Location location) {
                locationChecked = true;
                currentLocation = location;
                reverseGeocodeLocation();
            }
        });
    }

    /**
     * Rebuilds both adapters and the right nav buttons on every fetch; clearing the buttons first
     * keeps the maintain button from being added again on each resume.
     */
    private void refreshView() {
        formAdapter = new FormAdapter();
        historyAdapter = new FormAdapter();

        getNavRightContainer().removeAllViews();
        getNavRightButtonList().clear();

        formView.setAdapter(formAdapter);
        historyFormView.setAdapter(historyAdapter);

        // getMyAddress is empty just add page for filling addresses
        if (!myAddresses.isEmpty()) {
            addNavRightButton(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_b_maintain")),
                    this::onMaintainClick);
            buildHistoryList();
        } else {
            buildInputForm();
            if (!locationChecked) {
                startLocationCheck();
            }
        }
    }

    /**
     * Adds one selectable item plus a spacer for each saved address, under a section header.
     */
    private void buildHistoryList() {
        historyAdapter = new FormAdapter();

        int space = mContext.getResources().getDimensionPixelSize(R.dimen.form_section_space);
        //region 歷史地址
        historyAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_h_history"))));
        for (int i = 0; i < myAddresses.size(); i++) {
            MyCustomAddressBean address = myAddresses.get(i);
            CustomAddressFormItem item = new CustomAddressFormItem(mContext, address, isSelect ->
                    onHistoryItemChecked(address, isSelect));
            // If the full address is empty (city, district and address all null or empty), the
            // first item is checked; otherwise the item whose full text equals the current address
            // is checked.
            String deliveryFullAddress = String.format("%s%s%s", emptyIfNull(deliveryCity),
                    emptyIfNull(deliveryDistrict), emptyIfNull(deliveryAddress));
            // 地址為空時預設選取第一筆，否則選取與目前配送地址相同者
            if (TextUtils.isEmpty(deliveryFullAddress) ? i == 0 :
                    TextUtils.equals(deliveryFullAddress, item.getFullAddress()) && !item.isChecked()) {
                item.toggle();
            }
            historyAdapter.addItem(item);
            // 間距
            DiscountHeaderItem empty_content = new DiscountHeaderItem(mContext);
            empty_content.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_main")))
                    .setHeight(space);
            //填充間距
            historyAdapter.addItem(empty_content);
        }
        //endregion
        historyFormView.setAdapter(historyAdapter);
    }

    /**
     * Wires the close button, the error-retry refetch and the submit button; submitButton must
     * already be found.
     */
    private void setupNav() {
        setNavTitleText(getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_title")));
        addNavLeftButtonImage(AppSettings.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClick);
        setOnErrorViewClickListener(this::onErrorRetryClick, false);
        FontApplier.apply(submitButton);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * True if any history item is checked; submitAddress uses it to return silently when nothing
     * is chosen.
     */
    private boolean hasSelectedHistory() {
        AtomicBoolean hasSelected = new AtomicBoolean(false);

        IntRangeStream.range(0, historyAdapter.getItemCount())
                .forEachIndexed((index, value) -> {
                    if (historyAdapter.getItem(index) instanceof CustomAddressFormItem
                            && ((CustomAddressFormItem) historyAdapter.getItem(index)).isChecked()) {
                        hasSelected.set(true);
                    }
                });

        return hasSelected.get();
    }

    /**
     * In history mode the checked saved address is copied into the delivery fields. In form mode
     * the required items are validated and the typed address is taken, while city and district
     * come from the picker or reverse geocoding. Both modes then geocode the concatenated text.
     */
    public void submitAddress() {
        String fullAddress;

        if (!myAddresses.isEmpty()) {
            if (!hasSelectedHistory()) {
                return;
            } else {
                MyCustomAddressBean selectedAddress = getSelectedAddress();

                deliveryCity = selectedAddress.getCity();
                deliveryDistrict = selectedAddress.getDistrict();
                deliveryAddress = selectedAddress.getAddress();

                fullAddress = String.format("%s%s%s", deliveryCity, deliveryDistrict, deliveryAddress);
            }
        } else {
            // On incomplete input, a dialog names the empty items and no request is sent.
            if (!formAdapter.isInputComplete()) {
                String errorMessage = Utility.getFormEmptyErrorMessage(formAdapter);
                Utility.showCommonDialog(mContext, errorMessage, null);
                return;
            } else {
                deliveryAddress = addressInput.getInputString();
                fullAddress = String.format("%s%s%s", deliveryCity, deliveryDistrict, deliveryAddress);
            }
        }

        geocodeAddress(fullAddress);
    }

    private static boolean isSameStore(StoreInformationBean storeInfo, ShopDeliveryDistanceData storeDist) {
        return storeDist.getStore_id() == storeInfo.getStore_id();
    }

    /**
     * Returns true when the store has loaded details and lies within maxDeliveryDistance,
     * recording its distance once per store id. Truncation happens before the comparison: with a
     * 3000 m limit, 3000.9 m becomes 3000 and is kept, while 3001.2 m becomes 3001 and is dropped.
     */
    private boolean computeStoreDistances(List<ShopDeliveryDistanceData> deliveryDist,
                                          ShopStoreInformationBean store) {
        StoreInformationBean storeInfo = storeInfoMap.get(store.getStore_id());
        //如果地址有座標資訊
        if (storeInfo != null) {
            float[] dist = new float[1];
            Location.distanceBetween(latitude, longitude,
                    storeInfo.getLocation().getLatitude(),
                    storeInfo.getLocation().getLongitude(),
                    dist);

            int distance = (int) dist[0];
            if (distance <= maxDeliveryDistance) {
                if (!ListStream.of(deliveryDist).anyMatch(storeDist -> isSameStore(storeInfo, storeDist))) {
                    ShopDeliveryDistanceData dist_info = new ShopDeliveryDistanceData();
                    dist_info.setStore_id(storeInfo.getStore_id());
                    dist_info.setDistance(distance);

                    deliveryDist.add(dist_info);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Adds a pack for every date, even when no store for that date is in range, in which case the
     * pack's store list is empty.
     */
    private void filterStoreDate(List<ShopDeliveryDistanceData> deliveryDist,
                                 List<ShopDateStorePackBean> withinRangeDates,
                                 ShopDateStorePackBean dateWithAllStores) {
        List<ShopStoreInformationBean> withinRangeStores = ListStream.of(dateWithAllStores.getStore())
                .filter(store -> computeStoreDistances(deliveryDist, store)).toList();
        ShopDateStorePackBean withinRangeDate = new ShopDateStorePackBean();
        withinRangeDate.setDate(dateWithAllStores.getDate());
        withinRangeDate.setStore(withinRangeStores);

        withinRangeDates.add(withinRangeDate);
    }

    private static boolean isSameStoreId(ShopDeliveryDistanceData storeDist,
                                         ShopStoreInformationBean storeBean) {
        return storeBean.getStore_id() == storeDist.getStore_id();
    }

    /**
     * String.format prints a null argument as "null", so delivery fields pass through this before
     * being joined.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onErrorRetryClick(View view) {
        fetchMyAddresses();
    }

    private void onSubmitClick(View view) {
        submitAddress();
    }

    /**
     * Enforces single selection: the item whose full text matches the clicked address is turned on
     * and every other checked item is turned off. Items are compared by full address text, and
     * isSelect is not used.
     */
    private void onHistoryItemChecked(MyCustomAddressBean clickedAddress, boolean isSelect) {
        IntRangeStream.range(0, historyAdapter.getItemCount())
                .forEachIndexed((index, value) -> {
                    if (historyAdapter.getItem(index) instanceof CustomAddressFormItem) {
                        CustomAddressFormItem historyItem = (CustomAddressFormItem) historyAdapter.getItem(index);
                        String clickedFullAddress = String.format("%s%s%s", clickedAddress.getCity(),
                                clickedAddress.getDistrict(), clickedAddress.getAddress());
                        // 點的為 checked，其餘者 checkedItem -> false; unCheckedItem -> true
                        if ((TextUtils.equals(clickedFullAddress, historyItem.getFullAddress()) && !historyItem.isChecked())
                                || (!TextUtils.equals(clickedFullAddress, historyItem.getFullAddress()) && historyItem.isChecked())) {
                            historyItem.toggle();
                        }
                    }
                });
    }

    /**
     * Opens the address maintenance page; on return, onPause and onResume refetch the list so
     * edits show up.
     */
    private void onMaintainClick(View view) {
        ARouter.getInstance().build(getString(R.string.route_address_maintain)).navigation();
    }

    private void onCityClick(View view) {
        showCityPicker();
    }

    /**
     * Shown when forward geocoding fails or when no available store lies within the delivery
     * distance.
     */
    protected void showNoStoreDialog() {
        Utility.showCommonDialog(this, getString(AppSettings.getInstance().getStringId("shopdeliveryaddr_a_nostore_msg")), null);
    }

}
