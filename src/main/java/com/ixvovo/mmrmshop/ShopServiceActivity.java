/*
 * Runs the takeaway/delivery setup screen. The user picks a brand, a service type, a store or
 * delivery address, a date and a time, and the screen then starts a cart and opens the shop. On
 * the first resume, initData and initViews build the form once. checkServiceAvailability then
 * starts step 1, the service check. Its success loads brand info and, if enabled, promotions. Each
 * request adds a name to pendingRequests and removes it when done. When the list becomes empty,
 * onRequestsIdle hides the progress dialog and, after step 1, preselects a brand. Choosing a
 * service type resets the form and runs step 2, which loads store settings into dateStorePacks and
 * storePacks. Store and address screens report back through onActivityResult. The date and time
 * pickers are built from those packs, and submit runs step 3, the cart initialization, which may
 * be followed by re-adding a past order.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import banner.PromotionalBannerAdapter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.CommonSettingButton;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.widget.CommonPopupMenu;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.helper.ShopServiceDataTempHelper;
import com.ixvovo.mmrmshop.helper.TimePickerHelper;
import com.ixvovo.mmrmshop.helper.TimeZoneHelper;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckBody;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopDeliveryTimeBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopSystemSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopTimePeriod;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import config.AppConfig;

import font.FontApplier;

import form.FormAdapter;

import formitem.DiscountHeaderItem;
import formitem.FormItem;
import formitem.HeaderFooterItem;
import formitem.PickerFormItem;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import settings.AppSettings;

import shopapi.ShopApiClient;

import pickerlistener.PaymentPickerListener;

import pickerview.PaymentPickerView;

import storehistory.StoreHistoryHelper;

import store.BrandStoreProvider;

import collection.CollectionUtils;

/**
 *
 * 購物流程-外送/自取-服務
 */
@Route(path = "/shop/ShopServiceActivity")
public class ShopServiceActivity extends BaseActivity {

    /**
     * Form holding the store or address, date and time rows. resetFields creates a new one on each
     * call and re-attaches it to mainFormView.
     */
    private FormAdapter mainAdapter;
    private BaseFormKitHelper formKitHelper;
    /**
     * Picker rows created in initViews. The setXItem methods always update the shown value, and
     * their flag decides whether a click listener is attached or removed.
     */
    private PickerFormItem brandItem, typeItem, storeItem, dateItem, timeItem, addressItem, deliveryStoreItem;
    /**
     * Footer notice, added to the form only in the delivery layout.
     */
    private HeaderFooterItem deliveryNoticeItem;
    /**
     * Keys of requests still in flight, usually a callback or helper class name. Each start adds a
     * key and each done removes one matching entry. onRequestsIdle acts only when the list is
     * empty, so a key that is added but never removed keeps the dialog up.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Brand currently chosen. It is compared against brand settings and against the brand of a
     * loaded store.
     */
    private int brandId;
    /**
     * Holds "takeaway" or "delivery". Several checks treat any value other than "takeaway" as
     * delivery.
     */
    private String serviceType;
    /**
     * Selected store. resetFields sets it to 0 and clears the date and time strings below.
     */
    private int storeId;
    private String storeDate;
    private String storeTime;
    /**
     * initState stays 0 until the first onResume has run initialization. requestType records the
     * last step passed to setStep so that onRequestsIdle knows which step has just finished.
     */
    private int initState,
            requestType;
    /**
     * Brand id to brand info, merged in from the brand info provider. Brands with no entry are
     * left out of the brand picker.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    private FormAdapter optionsAdapter;
    private PromotionalBannerAdapter bannerAdapter;
    /**
     * Past order parsed from the "shop_order_detail" extra. When it is non-null, a successful cart
     * init is followed by adding that order's items.
     */
    private MyPrivaRenData historyOrder;
    private List<ShopBrandSettingBean> availableBrands = new ArrayList<>();
    /**
     * Brand requested by the launching intent, or -1 when the extra is absent.
     */
    private int intentBrandId;
    /**
     * Stays null until the service check succeeds. The brand and type pickers do nothing while it
     * is null, and checkServiceAvailability starts step 1 only in that state.
     */
    private ShopSystemSettingBean systemSetting;
    /**
     * Date packs offered in the date picker and the store lists. Each pack is a date with its
     * stores. The store settings result replaces this list, and so does the delivery address
     * screen's result.
     */
    private List<ShopDateStorePackBean> dateStorePacks = new ArrayList<>();
    /**
     * Type labels from a string array. onTypeSelected treats the label equal to the takeaway
     * string as takeaway and every other label as delivery.
     */
    private List<String> serviceTypes;
    /**
     * Store distances returned by the delivery address screen. They are used to choose a delivery
     * time bracket and to send a distance with the cart.
     */
    private List<ShopDeliveryDistanceData> distanceDataList = new ArrayList<>();
    private String deliveryCity, deliveryDistrict, deliveryAddress;
    /**
     * Parallel lists for the two-level time picker: minuteOptions.get(i) holds the minutes offered
     * under hourOptions.get(i). Both are rebuilt by hasAvailableTime.
     */
    private List<String> hourOptions;
    private List<List<String>> minuteOptions;
    //api
    private ApiCallback serviceCheckCallback = new ApiCallback<ServiceCheckResponse>() {
        @Override
        public void onRequestSuccess(ServiceCheckResponse result) {
            systemSetting = result.getData().getSystem_setting();
            availableBrands = result.getData().getAvailable_brands();
            CartHelper.getInstance().setAvailableBrands(availableBrands);
            List<Integer> brandIds = Stream.of(availableBrands)
                    .map(ShopBrandSettingBean::getBrand_id)
                    .toList();
            loadBrandInfo(brandIds);
            // Promotion banners are fetched only when the service is enabled. If it is disabled,
            // the banner list keeps its current visibility.
            if (result.getData().getSystem_setting().isIs_enabled()) {
                loadPromotions(brandIds);
            }
            // Hook for subclasses. It does nothing here.
            onBrandsReady(availableBrands);
        }

        @Override
        public void onRequestDone(String requestName) {
            // Removes the name the request layer reports, then lets onRequestsIdle check whether
            // every tracked request has finished.
            pendingRequests.remove(requestName);
            onRequestsIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
            // Shows the error view. Its click handler, onErrorRetry, runs checkServiceAvailability
            // again, which repeats step 1 while systemSetting is still null.
            setErrorStatus(true);
        }
    };

    /**
     * Handles step 2. The response passes through transformStorePacks, and then both pack lists
     * are refilled with the same bean objects. Afterwards a takeaway store may be loaded
     * automatically.
     */
    private ApiCallback storeSettingCallback = new ApiCallback<GetShopStoreSettingResponse>() {
        @Override
        public void onRequestSuccess(GetShopStoreSettingResponse result) {
            List<ShopDateStorePackBean> packList = transformStorePacks(result.getData());
            dateStorePacks.clear();
            storePacks.clear();
            dateStorePacks.addAll(packList);
            storePacks.addAll(packList);
            // With no packs, nothing is preselected and both lists stay empty, so the date picker
            // will have no options.
            if (!packList.isEmpty()) {
                Integer visitedStoreId = StoreHistoryHelper.getLastStoreId(mContext);
                int targetStoreId;
                // A remembered store is auto-loaded only for takeaway, and only if it appears with
                // status "available" on some date. Otherwise a takeaway store is auto-loaded only
                // when the first date offers exactly one store. In every other case the method
                // returns and the user picks a store or address.
                if (TextUtils.equals(serviceType, "takeaway")
                        && visitedStoreId != null
                        && Stream.of(packList)
                        .flatMap(pack -> Stream.of(pack.getStore()))
                        .anyMatch(store -> store.getStore_id() == visitedStoreId && "available".equals(store.getCurrent_status()))) {
                    targetStoreId = visitedStoreId;
                } else if (TextUtils.equals(serviceType, "takeaway")
                        && packList.get(0).getStore().size() == 1) {
                    targetStoreId = packList.get(0).getStore().get(0).getStore_id();
                } else {
                    return;
                }
                // Fetches store details. onStoreInfoLoaded applies them only if the store's brand
                // matches brandId.
                loadStoreInfo(targetStoreId);
            }
        }

        @Override
        public void onRequestDone(String requestName) {
            pendingRequests.remove(requestName);
            onRequestsIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
            setErrorStatus(true);
        }
    };

    /**
     * Result of re-adding a past order. The returned cart always replaces CartHelper's cart first.
     * The message shown is a fixed localized string, not the server message.
     */
    private ApiCallback addToCartCallback = new ApiCallback<ShopAddToCartFromHistoricalOrderResponse>() {
        @Override
        public void onRequestSuccess(ShopAddToCartFromHistoricalOrderResponse result) {
            String msg = getString(AppSettings.getInstance().getStringId("shopservice_a_reorder_msg"));
            CartHelper.getInstance().setShopCartBean(result.getData().getShop_cart());
            switch (result.getRc()) {
                // For these two result codes, the user chooses between opening the cart and
                // continuing to shop. Any other code goes straight to the shop.
                case "0x0023003E":
                case "0x0023005F":
                    Utility.showTwoButtonCommonDialog(mContext,
                            getString(AppSettings.getInstance().getStringId("g_hint")),
                            msg,
                            getString(AppSettings.getInstance().getStringId("shopservice_a_reorder_checkcart")),
                            ShopServiceActivity.this::openCart,
                            getString(AppSettings.getInstance().getStringId("shopservice_a_reorder_shopping")),
                            ShopServiceActivity.this::openShop);
                    break;
                default:
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(ShopServiceActivity.this.getString(R.string.route_shop))
                            .navigation(mContext);
                    break;
            }
        }

        @Override
        public void onRequestDone(String requestName) {
            pendingRequests.remove(requestName);
            onRequestsIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
            setErrorStatus(true);
        }
    };

    /**
     * Opens the shop route with "shop_route_to" set to "route_to_shop_cart", so that route can go
     * on to the cart.
     */
    private void openCart(View view) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(mContext.getString(R.string.route_shop))
                .withString("shop_route_to", "route_to_shop_cart")
                .navigation(mContext);
    }

    private void openShop(View view) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.route_shop))
                .navigation(mContext);
    }

    /**
     * Enabled, a click opens the brand picker. Disabled, the row shows the value but ignores taps.
     */
    private void setBrandItem(boolean enable, String value) {
        if (enable) {
            brandItem.setValue(value);
            brandItem.getWholeLayout().setOnClickListener(this::onBrandItemClick);
        } else {
            brandItem.setValue(value);
            brandItem.getWholeLayout().setOnClickListener(null);
        }
    }

    protected void setTypeItem(boolean enable, String value) {
        if (enable) {
            typeItem.setValue(value);
            typeItem.getWholeLayout().setOnClickListener(this::onTypeItemClick);
        } else {
            typeItem.setValue(value);
            typeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    protected void setDateItem(boolean enable, String value) {
        if (enable) {
            dateItem.setValue(value);
            dateItem.getWholeLayout().setOnClickListener(this::onDateItemClick);
        } else {
            dateItem.setValue(value);
            dateItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, a click opens the popup that offers a choice between all stores and stores from
     * history.
     */
    protected void setStoreItem(boolean enable, String value) {
        storeItem.setValue(value);
        if (enable) {
            storeItem.getWholeLayout().setOnClickListener(this::showSelfOrHistoryMenu);
        } else {
            storeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    protected void setTimeItem(boolean enable, String value) {
        if (enable) {
            timeItem.setValue(value);
            timeItem.getWholeLayout().setOnClickListener(this::onTimeItemClick);
        } else {
            timeItem.setValue(value);
            timeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, a click runs openDeliveryStoreList, which opens the delivery address screen with
     * request code 4.
     */
    private void setAddressItem(boolean enable, String value) {
        addressItem.setValue(value);
        if (enable) {
            addressItem.getWholeLayout().setOnClickListener(this::openDeliveryStoreList);
        } else {
            addressItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, a click opens the delivery store list with request code 3.
     */
    private void setDeliveryStoreItem(boolean enable, String value) {
        deliveryStoreItem.setValue(value);
        if (enable) {
            deliveryStoreItem.getWholeLayout().setOnClickListener(this::openStoreList);
        } else {
            deliveryStoreItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Appends to both lists together so that picker index i maps to brandIds.get(i). A brand with
     * no loaded info is skipped in both lists, which keeps the indexes aligned.
     */
    private void collectBrandOption(List<Integer> brandIds, List<String> titles, ShopBrandSettingBean brand) {
        BrandInformationBean info = brandInfoMap.get(brand.getBrand_id());
        if (info != null) {
            titles.add(info.getTitle());
            brandIds.add(info.getBrand_id());
        }
    }

    /**
     * Only the first picker index is used. The other indexes and the view are ignored.
     */
    private void onBrandPicked(List<Integer> brandIds, List<String> titles, int i, int i1, int i2, View view) {
        this.brandId = brandIds.get(i);
        selectBrand(titles.get(i));
    }

    /**
     * Picking a brand always switches back to takeaway, hides the delivery prompt link, and
     * rebuilds the form. The type row is re-enabled with the "choose" text.
     */
    private void selectBrand(String title) {
        brandItem.setValue(title);
        setServiceTitle();
        showBrandSelected();
        serviceType = "takeaway";
        promptText.setVisibility(View.GONE);
        resetFields();
    }

    /**
     * The picker opens only after the service check has stored systemSetting. Options follow
     * availableBrands order, minus brands without info.
     */
    private void showBrandPicker() {
        List<Integer> brandIds = new ArrayList<>();
        List<String> titlesName = new ArrayList<>();
        if (systemSetting != null) {
            Stream.of(availableBrands)
                    .forEach(brand -> collectBrandOption(brandIds, titlesName, brand));
            PaymentPickerListener listener = (i, i1, i2, view) ->
                    onBrandPicked(brandIds, titlesName, i, i1, i2, view);
            PaymentPickerView<String> pickerView = Utility.getBasePickerView(mContext,
                    getString(AppSettings.getInstance().getStringId("shopservice_brandpickertitle")),
                    listener);
            pickerView.setPicker(titlesName);
            pickerView.show();
        }
    }

    private boolean isSelectedStore(ShopStoreInformationBean store) {
        return store.getStore_id() == storeId;
    }

    /**
     * Adds one label and one flag per store entry. The label is the pack date, plus a localized
     * suffix for holiday, unavailable or suspend. The flag is true only for "available", and any
     * other status gets a bare date with false. For example, if the store is on holiday on date D,
     * the label is "D " followed by the holiday text, and the flag is false.
     */
    private void addStoreStatusOption(ShopDateStorePackBean datePack,
                                      List<String> options,
                                      List<Boolean> available,
                                      ShopStoreInformationBean store) {
        String name = datePack.getDate();
        String status = "";
        boolean disable = false;
        switch (store.getCurrent_status()) {
            case "available":
                disable = true;
                break;
            case "holiday":
                status = getString(AppSettings.getInstance().getStringId("g_shop_storestatus_holiday"));
                break;
            case "unavailable":
                status = getString(AppSettings.getInstance().getStringId("g_shop_storestatus_unavailable"));
                break;
            case "suspend":
                status = getString(AppSettings.getInstance().getStringId("g_shop_storestatus_suspend"));
                break;
        }
        if (!TextUtils.isEmpty(status)) {
            name = String.format("%s %s", name, status);
        }
        options.add(name);
        available.add(disable);
    }

    /**
     * Only entries for the selected store count, so a date where that store is absent produces no
     * option. Options and flags stay index-aligned.
     */
    private void collectDateOptions(List<String> options, List<Boolean> available, ShopDateStorePackBean datePack) {
        Stream.of(datePack.getStore())
                .filter(this::isSelectedStore)
                .forEach(store -> addStoreStatusOption(datePack, options, available, store));
    }

    /**
     * Only an available date is accepted. Its label has no status suffix, so it equals the pack
     * date that matchesDate compares against later. Picking an unavailable date shows a dialog and
     * keeps the previous selection.
     */
    private void onDatePicked(List<Boolean> dateAvailables, List<String> dates, int i, int i1, int i2, View view) {
        if (dateAvailables.get(i)) {
            storeDate = dates.get(i);
            onDateSelected(dates.get(i));
        } else {
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopservice_a_date")), null);
        }
    }

    /**
     * A new date invalidates the chosen time. The time row asks for a choice again, and submit
     * stays disabled until a time is picked.
     */
    protected void onDateSelected(String date) {
        dateItem.setValue(date);
        setTimeItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        setSubmitEnabled(false);
    }

    private void onDateItemClick(View view) {
        showDatePicker();
    }

    /**
     * The title differs between takeaway and delivery. The options come from dateStorePacks,
     * filtered to the selected store.
     */
    private void showDatePicker() {
        List<String> dates = new ArrayList<>();
        List<Boolean> dateAvailables = new ArrayList<>();
        Stream.of(dateStorePacks)
                .forEach(pack -> collectDateOptions(dates, dateAvailables, pack));
        PaymentPickerListener listener = (i, i1, i2, view) ->
                onDatePicked(dateAvailables, dates, i, i1, i2, view);
        String title = TextUtils.equals(serviceType, "takeaway")
                ? getString(AppSettings.getInstance().getStringId("shopservice_datepickertitle"))
                : getString(AppSettings.getInstance().getStringId("shopservice_deliverydatepickertitle"));
        PaymentPickerView<String> pickerView = Utility.getBasePickerView(mContext, title, listener);
        pickerView.setPicker(dates);
        pickerView.show();

    }

    private boolean isDeliveryStoreSelected(ShopDeliveryDistanceData data) {
        return data.getStore_id() == storeId;
    }

    /**
     * Relies on hourOptions and minuteOptions having just been rebuilt. onTimeItemClick calls
     * hasAvailableTime before opening this picker.
     */
    private void showTimePicker() {
        PaymentPickerListener listener = (i, i1, i2, view) ->
                onTimePicked(i, i1, i2, view);

        String title = TextUtils.equals(serviceType, "takeaway")
                ? getString(AppSettings.getInstance().getStringId("shopservice_timepickertitle"))
                : getString(AppSettings.getInstance().getStringId("shopservice_deliverytimepickertitle"));
        PaymentPickerView<String> pickerView = Utility.getBasePickerView(mContext, title, listener);
        pickerView.setPicker(hourOptions, minuteOptions);
        pickerView.show();
    }

    private static void recordDistance(AtomicInteger distance, ShopDeliveryDistanceData data) {
        distance.set(data.getDistance());
    }

    /**
     * i indexes an hour and i1 a minute within that hour. Both labels must be non-empty. They are
     * put into a localized format string, stored in storeTime, and then shown, which enables
     * submit.
     */
    protected void onTimeSelected(int i, int i1) {
        if (!TextUtils.isEmpty(hourOptions.get(i))
                && !TextUtils.isEmpty(minuteOptions.get(i).get(i1))) {
            storeTime = String.format(getString(AppSettings.getInstance().getStringId("shopservice_timeformat")),
                    hourOptions.get(i),
                    minuteOptions.get(i).get(i1));
            onTimeChosen(storeTime);
        }
    }

    private void onTimeChosen(String time) {
        timeItem.setValue(time);
        setSubmitEnabled(true);
    }

    private void showTypePicker() {
        if (systemSetting != null) {
            PaymentPickerListener listener = (i, i1, i2, view) ->
                    onTypePicked(i, i1, i2, view);
            PaymentPickerView<String> pickerView = Utility.getBasePickerView(mContext,
                    getString(AppSettings.getInstance().getStringId("shopservice_typepickertitle")),
                    listener);
            pickerView.setPicker(serviceTypes);
            pickerView.show();
        }
    }

    /**
     * Finds the selected brand, or falls back to a fresh bean. It sets serviceType and rebuilds
     * the form before checking whether the service is enabled, so a disabled choice still clears
     * the form. An enabled service shows its note and moves on to step 2 through
     * setServiceSummary. Delivery also shows the prompt link, which opens the service's prompt
     * message.
     */
    protected void onTypeSelected(int i) {
        promptText.setVisibility(View.GONE);
        ShopBrandSettingBean brand = Stream.of(availableBrands)
                .filter(this::isSelectedBrand)
                .findFirst()
                .orElse(new ShopBrandSettingBean());
        ShopBrandServiceSettingBean service;
        if (TextUtils.equals(serviceTypes.get(i),
                getString(AppSettings.getInstance().getStringId("shopservice_takeaway")))) {
            serviceType = "takeaway";
            resetFields();
            service = brand.getService().getTakeaway();
            if (service.isIs_enabled()) {
                setServiceSummary(service.getEnable_note(), serviceTypes.get(i));
                return;
            }
        } else {
            serviceType = "delivery";
            resetFields();
            service = brand.getService().getDelivery();
            if (service.isIs_enabled()) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setOnClickListener(view -> showDeliveryPrompt(service, view));
                setServiceSummary(service.getEnable_note(), serviceTypes.get(i));
                return;
            }
        }
        // Reached only when the chosen service is disabled, so its disable note is shown.
        Utility.showCommonDialog(ShopServiceActivity.this, service.getDisable_note(), null);
    }

    private void onTypePicked(int i, int i1, int i2, View view) {
        onTypeSelected(i);
    }

    private void onBrandItemClick(View view) {
        showBrandPicker();
    }

    private void onTypeItemClick(View view) {
        showTypePicker();
    }

    /**
     * When there are no slots, hasAvailableTime has already shown a dialog and the picker stays
     * closed.
     */
    private void onTimeItemClick(View view) {
        if (hasAvailableTime()) {
            showTimePicker();
        }
    }

    /**
     * Called after a delivery store is chosen. If the store list returned a date, that date is
     * shown and the time row is enabled. Otherwise the date row asks for a choice and the time row
     * stays disabled.
     */
    protected void setDeliveryStoreSelected(String name) {
        deliveryStoreItem.setValue(name);
        String defaultOption = getString(AppSettings.getInstance().getStringId("g_shop_choose"));
        if (!TextUtils.isEmpty(storeDate)) {
            setDateItem(true, storeDate);
            setTimeItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        } else {
            setDateItem(true, defaultOption);
            setTimeItem(false, getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        }
        setSubmitEnabled(false);
    }

    // 1: service check, 2: store settings, 3: cart initialization
    private void setStep(int requestType) {
        // Records the step before starting it so that onRequestsIdle can respond to it. Any other
        // value only updates requestType.
        this.requestType = requestType;
        switch (requestType) {
            case 1:
                loadServiceCheck();
                break;
            case 2:
                loadStoreSettings();
                break;
            case 3:
                initCart();
                break;
        }
    }

    protected void reselectService() {
        resetFromService();
    }

    /**
     * Rebuilds the time options from every pack dated storeDate, using only the selected store and
     * each of its available periods. Returns false and shows a message for the current service
     * type when both lists end up empty.
     */
    protected boolean hasAvailableTime() {
        hourOptions = new ArrayList<>();
        minuteOptions = new ArrayList<>();
        Stream.of(dateStorePacks)
                .filter(this::matchesDate)
                .forEach(this::addDateTimeSlots);
        if (hourOptions.isEmpty() && minuteOptions.isEmpty()) {
            Utility.showCommonDialog(mContext, TextUtils.equals(serviceType, "takeaway")
                    ? getString(AppSettings.getInstance().getStringId("shopservice_a_notimefortakeawaymsg"))
                    : getString(AppSettings.getInstance().getStringId("shopservice_a_notimefordeliverymsg")), null);
            return false;
        }
        return true;
    }

    private static boolean matchesDateStoreId(int targetStoreId, ShopStoreInformationBean store) {
        return TextUtils.equals(store.getCurrent_status(), "available")
                && store.getStore_id() == targetStoreId;
    }

    /**
     * Keeps the first date found. The empty check covers the initial null, and later packs never
     * overwrite a date that is already set.
     */
    private static void pickFirstDate(AtomicReference dateRef, ShopDateStorePackBean pack, ShopStoreInformationBean store) {
        if (TextUtils.isEmpty((String) dateRef.get())) {
            dateRef.set(pack.getDate());
        }
    }

    private static void findDateForStoreId(int targetStoreId, AtomicReference dateRef, ShopDateStorePackBean pack) {
        Stream.of(pack.getStore())
                .filter(s -> matchesDateStoreId(targetStoreId, s))
                .findFirst()
                .ifPresent(s -> pickFirstDate(dateRef, pack, s));
    }

    /**
     * Returns the earliest date in storePacks order on which the store is "available". For
     * example, with packs D1 (store 5 on holiday), D2 (available) and D3 (available), store 5 gets
     * D2. Returns null when no pack qualifies.
     */
    private String findDateForStore(int targetStoreId) {
        AtomicReference dateRef = new AtomicReference<String>();
        Stream.of(storePacks)
                .forEach(pack -> findDateForStoreId(targetStoreId, dateRef, pack));
        return (String) dateRef.get();
    }

    /**
     * A null store leaves the store row asking for a manual choice. Otherwise the store's first
     * available date is prefilled.
     */
    protected void applyStore(StoreInformationBean store) {
        if (store != null) {
            storeId = store.getStore_id();
            storeDate = findDateForStore(store.getStore_id());
            showStoreName(store.getTitle());
        } else {
            setStoreItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        }
    }

    protected void onBrandsReady(List<ShopBrandSettingBean> brands) {}

    private boolean isSelectedBrand(ShopBrandSettingBean brand) {
        return brand.getBrand_id() == brandId;
    }

    /**
     * Step 3, started by submit. Takeaway sends the brand, type, store, date and time. Delivery
     * also sends the entered address and the selected store's distance. Both listeners track a
     * CartHelper key, and on success they either re-add the past order or open the shop.
     */
    private void initCart() {
        if (TextUtils.equals(serviceType, "takeaway")) {
            CartHelper.getInstance().performTakeAwayInitCartRequest(this,
                    brandId,
                    serviceType,
                    storeId,
                    storeDate,
                    storeTime,
                    new CartHelper.CartLoadingListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                            pendingRequests.add(CartHelper.class.getName());
                        }

                        @Override
                        public void onSuccess() {
                            if (historyOrder != null) {
                                addHistoricalOrderToCart();
                            } else {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(ShopServiceActivity.this.getString(R.string.route_shop))
                                        .navigation(mContext);
                            }
                        }

                        @Override
                        public void onFailure(boolean isNetworkError, String rc, String msg) {
                            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
                            setErrorStatus(true);
                        }

                        @Override
                        public void onRequestDone() {
                            pendingRequests.remove(CartHelper.class.getName());
                            onRequestsIdle();
                        }
                    });
        } else {
            ShopDeliverySettingBean setting = new ShopDeliverySettingBean();
            setting.setCity(deliveryCity);
            setting.setDistrict(deliveryDistrict);
            setting.setAddress(deliveryAddress);
            // Holds the distance found by the stream. It stays 0 when distanceDataList has no
            // entry for storeId.
            AtomicInteger distance = new AtomicInteger();
            Stream.of(distanceDataList)
                    .filter(this::isDeliveryStoreSelected)
                    .findFirst()
                    .ifPresent(data -> recordDistance(distance, data));
            CartHelper.getInstance().performDeliveryInitCartRequest(this,
                    brandId,
                    serviceType,
                    storeId,
                    storeDate,
                    storeTime,
                    setting,
                    distance.get(),
                    new CartHelper.CartLoadingListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                            pendingRequests.add(CartHelper.class.getName());
                        }

                        @Override
                        public void onSuccess() {
                            // Stores the same distance that was sent with the request so that
                            // later cart screens can read it.
                            CartHelper.getInstance().setDistance(distance.get());
                            if (historyOrder != null) {
                                addHistoricalOrderToCart();
                            } else {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(ShopServiceActivity.this.getString(R.string.route_shop))
                                        .navigation(mContext);
                            }
                        }

                        @Override
                        public void onFailure(boolean isNetworkError, String rc, String msg) {
                            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
                            setErrorStatus(true);
                        }

                        @Override
                        public void onRequestDone() {
                            pendingRequests.remove(CartHelper.class.getName());
                            onRequestsIdle();
                        }
                    });
        }
    }

    /**
     * Last store settings result. Unlike dateStorePacks, the delivery address result does not
     * replace it. It feeds findDateForStore and the address screen.
     */
    private List<ShopDateStorePackBean> storePacks = new ArrayList<>();
    private TextView promptText;
    private RecyclerView bannerRecycler;
    private FormView mainFormView;
    private TextView titleText;
    private TextView submitButton;
    private FormView optionsView;

    /**
     * Runs after every tracked request finishes, but acts only once none are pending. After step
     * 1, an enabled service shows the service title and preselects a brand, and a disabled one
     * shows its disable note.
     */
    protected void onRequestsIdle() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (requestType == 1) {
                if (systemSetting != null) {
                    if (systemSetting.isIs_enabled()) {
                        setServiceTitle();
                        autoSelectBrand();
                    } else {
                        showNoService(systemSetting.getDisable_note());
                    }
                }
            }
        }
    }

    private boolean isSelectedBrand2(ShopBrandSettingBean b) {
        return b.getBrand_id() == intentBrandId;
    }

    /**
     * putAll lets newer entries replace older ones with the same id. The removed key is the
     * provider's class name, the same key loadBrandInfo added.
     */
    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        this.brandInfoMap.putAll(brandInfoMap);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsIdle();
    }

    /**
     * The brand id is always taken. The title and an enabled type row appear only when brand info
     * exists. Otherwise the brand row asks for a choice.
     */
    private void onBrandAutoSelected(ShopBrandSettingBean selected) {
        brandId = selected.getBrand_id();
        BrandInformationBean info = brandInfoMap.get(brandId);
        if (info != null) {
            setBrandItem(true, info.getTitle());
            setTypeItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        } else {
            setBrandItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        }
    }

    /**
     * With several brands, the intent's brand id is preselected if it is available, and otherwise
     * the user is asked to choose. With a single brand, the first available brand is used silently
     * and the type row is enabled. An empty list does nothing.
     */
    private void autoSelectBrand() {
        if (!AppSettings.getInstance().getConfig().isSingleBrand()) {
            if (intentBrandId != -1) {
                Stream.of(availableBrands)
                        .filter(this::isSelectedBrand2)
                        .findFirst()
                        .ifPresentOrElse(this::onBrandAutoSelected, this::showBrandChoose);
            } else {
                setBrandItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
            }
        } else if (!CollectionUtils.isEmpty(availableBrands)) {
            brandId = availableBrands.get(0).getBrand_id();
            showBrandSelected();
        }
    }

    private void showBrandChoose() {
        setBrandItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
    }

    /**
     * Enables the store or address row for the current type, starts step 2, and disables the date
     * and time rows until a store or address is chosen.
     */
    protected void resetFromService() {
        if (TextUtils.equals(serviceType, "takeaway")) {
            setStoreItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        } else {
            setAddressItem(true, getString(AppSettings.getInstance().getStringId("g_shop_fillin")));
        }
        setStep(2);
        setDateItem(false, getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        setTimeItem(false, getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        setSubmitEnabled(false);
    }

    /**
     * Clears every selection and the entered address. Takeaway lays out store, spacer, date,
     * spacer, time. Delivery lays out address, an optional spacer and delivery store (unless local
     * config hides it), spacer, date, spacer, time, spacer, notice. Row titles switch between
     * pickup and delivery wording.
     */
    protected void resetFields() {
        mainAdapter = new FormAdapter();
        storeItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        addressItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        deliveryStoreItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        dateItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        timeItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        deliveryCity = "";
        deliveryDistrict = "";
        deliveryAddress = "";
        distanceDataList.clear();
        storeId = 0;
        storeDate = "";
        storeTime = "";
        if (TextUtils.equals(serviceType, "takeaway")) {
            mainAdapter.addItem(storeItem);
            dateItem.setTitle(getString(AppSettings.getInstance().getStringId("shopservice_date")));
            timeItem.setTitle(getString(AppSettings.getInstance().getStringId("shopservice_time")));
        } else {
            mainAdapter.addItem(addressItem);
            if (!ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
                mainAdapter.addItem(new DiscountHeaderItem(mContext)
                        .setHeight(getResources()
                                .getDimensionPixelOffset(R.dimen.form_spacing)));
                mainAdapter.addItem(deliveryStoreItem);
            }
            dateItem.setTitle(getString(AppSettings.getInstance().getStringId("shopservice_deliverydate")));
            timeItem.setTitle(getString(AppSettings.getInstance().getStringId("shopservice_deliverytime")));
        }
        mainAdapter.addItem(new DiscountHeaderItem(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(R.dimen.form_spacing)));
        mainAdapter.addItem(dateItem);
        mainAdapter.addItem(new DiscountHeaderItem(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(R.dimen.form_spacing)));
        mainAdapter.addItem(timeItem);
        if (TextUtils.equals(serviceType, "delivery")) {
            mainAdapter.addItem(new DiscountHeaderItem(mContext)
                    .setHeight(getResources()
                            .getDimensionPixelOffset(R.dimen.form_spacing)));
            mainAdapter.addItem(deliveryNoticeItem);
        }
        mainFormView.setAdapter(mainAdapter);
        setSubmitEnabled(false);
    }

    /**
     * Runs only when a provider exists. The key is the provider's class name, which
     * onBrandInfoLoaded later removes.
     */
    private void loadBrandInfo(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds,
                    this::onBrandInfoLoaded);
        }
    }

    /**
     * Runs on every resume and on error retry. Service is refused unless the device uses an
     * automatic time zone that equals "Asia/Taipei". Step 1 starts only while systemSetting is
     * null, so returning to this screen does not reload it.
     */
    private void checkServiceAvailability() {
        if (!TimeZoneHelper.isTimeZoneAuto(mContext)
                || !TextUtils.equals(TimeZoneHelper.getCurrentTimeZone(), "Asia/Taipei")) {
            showNoService(getString(AppSettings.getInstance().getStringId("shopservice_noservicetimezone")));
        } else if (systemSetting == null) {
            setStep(1);
        }
    }

    /**
     * Needs the cart that the preceding cart init stored in CartHelper, for its id and setting
     * type. Also sends the past order number and the member access token.
     */
    private void addHistoricalOrderToCart() {
        showProgressDialog();
        pendingRequests.add(addToCartCallback.getClass().getName());
        ShopAddToCartFromHistoricalOrderBody.Params params = new ShopAddToCartFromHistoricalOrderBody.Params(
                CartHelper.getInstance().getShopCartBean().getCart_id(),
                historyOrder.getOrderNo()
        );
        params.setType(CartHelper.getInstance().getShopCartBean().getSetting().getType());
        ShopApiClient.getInstance().addToCartFromHistoricalOrder(
                new ShopAddToCartFromHistoricalOrderBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(this, addToCartCallback));
    }

    /**
     * Builds the top form: a spacer, then the brand row and a spacer (left out for a single
     * brand), then the type row and a spacer. Both values start as "unchoose".
     */
    protected void initOptionsList() {
        optionsAdapter = new FormAdapter();
        brandItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        typeItem.setValue(getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        optionsAdapter.addItem(new DiscountHeaderItem(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(R.dimen.form_spacing)));
        if (!AppSettings.getInstance().getConfig().isSingleBrand()) {
            optionsAdapter.addItem(brandItem);
            optionsAdapter.addItem(new DiscountHeaderItem(mContext)
                    .setHeight(getResources()
                            .getDimensionPixelOffset(R.dimen.form_spacing)));
        }
        optionsAdapter.addItem(typeItem);
        optionsAdapter.addItem(new DiscountHeaderItem(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(R.dimen.form_spacing)));
        optionsView.setAdapter(optionsAdapter);
    }

    /**
     * Must run after initData, because the picker rows are built from formKitHelper.
     * initOptionsList and resetFields add those rows, so they run last. Setting serviceType to
     * takeaway first makes the initial layout the takeaway one.
     */
    protected void initViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopservice_title"));
        setOnErrorViewClickListener(this::onErrorRetry);
        addNavRightButton(AppSettings.getInstance().getDrawableId("btn_shop_nav_history_n"), this::openOrderHistory);
        promptText.setPaintFlags(promptText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        DividerItemDecoration bannerDecoration = new DividerItemDecoration(mContext, bannerLayoutManager.getOrientation());
        bannerDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        bannerAdapter = new PromotionalBannerAdapter(mContext);
        // A banner click opens that promotion with its brand. "More" opens the full list. In both
        // cases the brand label is shown only for multi-brand configurations.
        bannerAdapter.setOnBannerClickListener(new PromotionalBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(ShopPromotionalActivityBannerData data) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.route_shop_promotional_activity))
                        .withInt("shop_promotional_activity_id", data.getPromotionalActivityId())
                        .withInt("shop_promotional_activity_brand_id", data.getBrandId())
                        .withBoolean("shop_promotional_activity_brand_label_visible", !AppSettings.getInstance().getConfig().isSingleBrand())
                        .withBoolean("shop_promotional_activity_buy_now_visible", true)
                        .navigation(mContext);
            }

            @Override
            public void onMoreClick() {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.route_shop_promotional_activity_list))
                        .withBoolean("shop_promotional_activity_brand_label_visible", !AppSettings.getInstance().getConfig().isSingleBrand())
                        .withBoolean("shop_promotional_activity_buy_now_visible", true)
                        .navigation(mContext);
            }
        });
        bannerRecycler.setLayoutManager(bannerLayoutManager);
        bannerRecycler.addItemDecoration(bannerDecoration);
        bannerRecycler.setAdapter(bannerAdapter);

        serviceType = "takeaway";
        brandItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_brand")))
                .setRequired(false);
        typeItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_type")))
                .setRequired(false);
        storeItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_store")))
                .setRequired(false);
        dateItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_date")))
                .setRequired(false);
        timeItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_time")))
                .setRequired(false);
        addressItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_deliveryaddress")))
                .setRequired(false);
        deliveryStoreItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getPickerIcon())
                .setTitle(getString(AppSettings.getInstance().getStringId("shopservice_deliverystore")))
                .setRequired(false);
        deliveryNoticeItem = formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopservice_deliverynotice")));
        initOptionsList();
        resetFields();
    }

    private void openOrderHistory(View view) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.route_shop_order_history))
                .withInt("my_shop_order_history_type", 20)
                .navigation(mContext);
    }

    /**
     * Shows the service's enable note as the title, writes the chosen type into its row, and then
     * goes through reselectService to step 2.
     */
    private void setServiceSummary(String summary, String option) {
        titleText.setText(summary);
        typeItem.setValue(option);
        reselectService();
    }

    /**
     * Step 2 request for the current brand and service type. The key is the callback's class name.
     */
    private void loadStoreSettings() {
        showProgressDialog();
        GetShopStoreSettingBody.Params params = new GetShopStoreSettingBody.Params();
        params.setBrand_id(brandId);
        params.setType(serviceType);
        pendingRequests.add(storeSettingCallback.getClass().getName());
        ShopApiClient.getInstance().getShopStoreSetting(
                new GetShopStoreSettingBody(params),
                new ApiRequest<>(this, storeSettingCallback));
    }

    private void setServiceTitle() {
        titleText.setText(getString(AppSettings.getInstance().getStringId("shopservice_service")));
    }

    protected void showBrandSelected() {
        setTypeItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
    }

    private static boolean matchesStore(Integer storeId, ShopStoreInformationBean s) {
        return s.getStore_id() == storeId;
    }

    /**
     * Copies the pack's date and only the entries for storeId. Dates where the store is absent are
     * dropped. For example, store 7 in packs D1 [3,7] and D2 [3] gives a single pack D1 [7].
     */
    private static void copyPackWithStore(Integer storeId, List<ShopDateStorePackBean> output, ShopDateStorePackBean pack) {
        ShopDateStorePackBean newPack = new ShopDateStorePackBean();
        newPack.setDate(pack.getDate());
        List<ShopStoreInformationBean> matched = new ArrayList<>();
        Stream.of(pack.getStore())
                .filter(s -> matchesStore(storeId, s))
                .forEach(matched::add);
        if (!matched.isEmpty()) {
            newPack.setStore(matched);
            output.add(newPack);
        }
    }

    /**
     * Output is grouped by history store id first and by date second. History [7, 3] gives all of
     * store 7's dates and then all of store 3's, so a date can appear more than once.
     */
    private void collectStorePacks(List<ShopDateStorePackBean> output, Integer storeId) {
        Stream.of(dateStorePacks)
                .forEach(pack -> copyPackWithStore(storeId, output, pack));
    }

    /**
     * Offers two choices, with button ids 0 and 1. The popup returns an index into btnList.
     */
    private void showSelfOrHistoryMenu(View view) {
        List<CommonSettingButton> btnList = new ArrayList<>();
        CommonSettingButton btn1 = new CommonSettingButton(
                0,
                getString(AppSettings.getInstance().getStringId("shopservice_a_self")),
                AppSettings.getInstance().getDrawableId("btn_shop_pop_selfchoose_n")
        );
        CommonSettingButton btn2 = new CommonSettingButton(
                1,
                getString(AppSettings.getInstance().getStringId("shopservice_a_history")),
                AppSettings.getInstance().getDrawableId("btn_shop_pop_historychoose_n")
        );
        btnList.add(btn1);
        btnList.add(btn2);
        new CommonPopupMenu(this)
                .setCommonSettingButtonList(btnList)
                .setOnPopMenuClickListener(i -> onSelfOrHistoryChosen(btnList, i))
                .build()
                .show();
    }

    /**
     * Id 0 passes every pack to the store list. Any other id passes packs limited to stores from
     * history, and an empty history shows a dialog offering the full list instead. Both routes
     * send the packs as JSON and use request code 1.
     */
    private void onSelfOrHistoryChosen(List<CommonSettingButton> btnList, int i) {
        Postcard route;
        Gson gson = new Gson();
        String json;
        if (btnList.get(i).getId() == 0) {
            route = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build(getString(R.string.route_shop_store_list));
            json = gson.toJson(dateStorePacks);
        } else {
            List<Integer> history = StoreHistoryHelper.getHistoryStoreIds(this);
            if (history.isEmpty()) {
                Utility.showTwoButtonCommonDialog(this,
                        getString(AppSettings.getInstance().getStringId("shopservice_a_history_msg")),
                        getString(AppSettings.getInstance().getStringId("shopservice_a_history_self")),
                        this::openAllStores,
                        getString(AppSettings.getInstance().getStringId("shopservice_a_history_cancel")));
                return;
            }
            List<ShopDateStorePackBean> list = new ArrayList<>();
            Stream.of(history)
                    .forEach(storeId -> collectStorePacks(list, storeId));
            route = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build(getString(R.string.route_shop_history_store_list));
            json = gson.toJson(list);
        }
        route.withString("shop_storelist_shop_date_store_pack_bean_list", json)
                .navigation((Activity) mContext, 1);
    }

    /**
     * Sends every current pack as JSON and expects a result under request code 3.
     */
    private void openStoreList(View view) {
        Gson gson = new Gson();
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build(getString(R.string.route_shop_delivery_store_list))
                .withString("shop_storelist_shop_date_store_pack_bean_list", gson.toJson(dateStorePacks))
                .navigation((Activity) mContext, 3);
    }

    /**
     * Sends storePacks, the brand and the address typed so far. The result comes back under
     * request code 4, and its lists arrive through ShopServiceDataTempHelper rather than the
     * intent.
     */
    private void openDeliveryStoreList(View view) {
        Gson gson = new Gson();
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build(getString(R.string.route_shop_delivery_address))
                .withString("shop_storelist_shop_date_store_pack_bean_list", gson.toJson(storePacks))
                .withInt("shop_store_brand_id", brandId)
                .withString("shop_delivery_city", deliveryCity)
                .withString("shop_delivery_district", deliveryDistrict)
                .withString("shop_delivery_address", deliveryAddress)
                .navigation((Activity) mContext, 4);
    }

    /**
     * Exact string match against the picked date, which is the bare pack date.
     */
    private boolean matchesDate(ShopDateStorePackBean pack) {
        return TextUtils.equals(pack.getDate(), storeDate);
    }

    private boolean matchesBrand(ShopBrandSettingBean b) {
        return b.getBrand_id() == brandId;
    }

    private boolean matchesDeliveryStore(ShopDeliveryDistanceData data) {
        return data.getStore_id() == storeId;
    }

    private static void setDistance2(AtomicInteger distance, ShopDeliveryDistanceData data) {
        distance.set(data.getDistance());
    }

    /**
     * The lower limit is exclusive and the upper inclusive. With limits 0 to 3, a distance of 3
     * matches and a distance of 0 does not. When no bracket matches, the caller falls back to a
     * new ShopDeliveryTimeBean.
     */
    private static boolean inDeliveryTimeRange(AtomicInteger distance, ShopDeliveryTimeBean t) {
        return distance.get() > t.getDelivery_lower_limit()
                && distance.get() <= t.getDelivery_upper_limit();
    }

    /**
     * The earliest slot is now plus the brand's preparing time, plus the delivery time of the
     * distance bracket for delivery, plus the store's busy extra time. For example, 20 + 30 + 10
     * gives now plus 60 minutes. TimePickerHelper then appends this period's slots to the shared
     * hour and minute lists.
     */
    private void addTimeSlots(ShopStoreInformationBean store, int serveTime, ShopTimePeriod period) {
        Calendar time = Calendar.getInstance();
        ShopBrandSettingBean brand = Stream.of(availableBrands)
                .filter(this::matchesBrand)
                .findFirst()
                .orElse(new ShopBrandSettingBean());
        time.add(Calendar.MINUTE, brand.getBrand_preparing_time());
        if (TextUtils.equals(serviceType, "delivery")) {
            AtomicInteger distance = new AtomicInteger();
            Stream.of(distanceDataList)
                    .filter(this::matchesDeliveryStore)
                    .findFirst()
                    .ifPresent(data -> setDistance2(distance, data));
            ShopDeliveryTimeBean timeBean = Stream.of(brand.getService().getDelivery().getDelivery_times())
                    .filter(t -> inDeliveryTimeRange(distance, t))
                    .findFirst()
                    .orElse(new ShopDeliveryTimeBean());
            time.add(Calendar.MINUTE, timeBean.getDelivery_time());
        }
        time.add(Calendar.MINUTE, store.getBusy_extra_time());
        TimePickerHelper.setTimePicker(
                storeDate,
                hourOptions,
                minuteOptions,
                time,
                period.getBegin_time(),
                period.getEnd_time(),
                serveTime);
    }

    /**
     * Every period uses the slot interval from local config. Slots from several periods build up
     * in the same lists.
     */
    private void addStoreTimeSlots(ShopStoreInformationBean store) {
        List<ShopTimePeriod> periods = store.getAvailable_time_period();
        int interval = ShopLocalConfigHelper.getInstance().getShopSettingTimeInterval();
        Stream.of(periods)
                .forEach(period -> addTimeSlots(store, interval, period));
    }

    private boolean matchesSelectedStore(ShopStoreInformationBean store) {
        return store.getStore_id() == storeId;
    }

    private void addDateTimeSlots(ShopDateStorePackBean pack) {
        Stream.of(pack.getStore())
                .filter(this::matchesSelectedStore)
                .forEach(this::addStoreTimeSlots);
    }

    /**
     * Shows the reason as the title, disables the brand and type rows, and resets the form to the
     * takeaway layout.
     */
    private void showNoService(String message) {
        titleText.setText(message);
        setBrandItem(false, getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        setTypeItem(false, getString(AppSettings.getInstance().getStringId("g_shop_unchoose")));
        serviceType = "takeaway";
        resetFields();
    }

    /**
     * The date row shows the store's known date or asks for one. The time row is enabled either
     * way, and submit waits for a time.
     */
    protected void showStoreName(String name) {
        storeItem.setValue(name);
        String defaultOption = getString(AppSettings.getInstance().getStringId("g_shop_choose"));
        setDateItem(true, !TextUtils.isEmpty(storeDate) ? storeDate : defaultOption);
        setTimeItem(true, getString(AppSettings.getInstance().getStringId("g_shop_choose")));
        setSubmitEnabled(false);
    }

    /**
     * The key is added before the call so that a quick response cannot empty pendingRequests
     * early.
     */
    private void loadPromotions(List<Integer> brandIds) {
        pendingRequests.add(promotionCallback.getClass().getName());
        SearchPromotionalActivitiesBody.Params params = new SearchPromotionalActivitiesBody.Params();
        params.setBrand_ids(brandIds);
        ShopApiClient.getInstance().searchPromotionalActivities(
                new SearchPromotionalActivitiesBody(params),
                new ApiRequest<>(mContext, promotionCallback));
    }

    /**
     * Keeps promotions whose display list includes "setting_page_display", up to five banners. The
     * "more" footer is based on the unfiltered total. For example, 8 promotions with 3 flagged
     * show 3 banners with the footer on. A failure hides the list without a dialog.
     */
    private ApiCallback<SearchPromotionalActivitiesResponse> promotionCallback = new ApiCallback<SearchPromotionalActivitiesResponse>() {
        @Override
        public void onRequestSuccess(SearchPromotionalActivitiesResponse result) {
            List<ShopPromotionalActivityBannerData> bannerDataList = Stream.of(result.getData())
                    .filter(p -> p.getDisplay().contains("setting_page_display"))
                    .map(ShopPromotionalActivityBannerData::new)
                    .limit(5L)
                    .toList();
            if (bannerDataList.isEmpty()) {
                bannerRecycler.setVisibility(View.GONE);
            } else {
                bannerRecycler.setVisibility(View.VISIBLE);
                bannerAdapter.clear();
                bannerAdapter.addAll(bannerDataList);
                bannerAdapter.setFooterState(result.getData().size() > 5);
            }
        }

        @Override
        public void onRequestDone(String requestName) {
            pendingRequests.remove(requestName);
            onRequestsIdle();
        }

        @Override
        public void onRequestFailure(boolean isShow, String rc, String msg) {
            bannerRecycler.setVisibility(View.GONE);
        }
    };

    /**
     * Opens the web route with a localized title and the delivery service's prompt message as
     * content.
     */
    private void showDeliveryPrompt(ShopBrandServiceSettingBean setting, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_activity_title", getString(AppSettings.getInstance().getStringId("shopdeliveryprompt_title")));
        bundle.putString("web_activity_content", setting.getPrompt_message());
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build(getString(R.string.route_web))
                .with(bundle)
                .navigation(mContext);
    }

    /**
     * No dialog is shown. The key is removed so that idle handling can still finish.
     */
    private void onStoreInfoFailed(boolean isShow, String rc, String msg) {
        pendingRequests.remove(BrandStoreProvider.class.getName());
        onRequestsIdle();
    }

    /**
     * A store whose brand differs from the selected brand is ignored, but the request key is still
     * cleared.
     */
    private void onStoreInfoLoaded(StoreInformationBean store) {
        if (store != null && store.getBrand_id() == brandId) {
            applyStore(store);
        }
        pendingRequests.remove(BrandStoreProvider.class.getName());
        onRequestsIdle();
    }

    private void loadStoreInfo(int storeId) {
        showProgressDialog();
        pendingRequests.add(BrandStoreProvider.class.getName());
        BrandStoreProvider.getInstance().getStoreInformation(mContext,
                storeId,
                "summary",
                this::onStoreInfoLoaded,
                this::onStoreInfoFailed);
    }

    /**
     * Disabling only disables the view. The listener stays attached, and a disabled view does not
     * receive clicks.
     */
    protected void setSubmitEnabled(boolean enable) {
        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setOnClickListener(this::onSubmitClick);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void onSubmitClick(View view) {
        setStep(3);
    }

    private void onErrorRetry(View view) {
        checkServiceAvailability();
    }

    private void openAllStores(View view) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(R.string.route_shop_store_list))
                .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(dateStorePacks))
                .navigation((Activity) mContext, 1);
    }

    /**
     * Protected hook for adjusting store settings before use. Here it returns the list unchanged.
     */
    protected List<ShopDateStorePackBean> transformStorePacks(List<ShopDateStorePackBean> packs) {
        return packs;
    }

    private void onTimePicked(int i, int i1, int i2, View view) {
        onTimeSelected(i, i1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_service;
    }

    // 1: store list, 3: delivery store list, 4: delivery address
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Store list result: the store id defaults to 0 when missing, and the returned date
        // (possibly null) becomes storeDate.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                showStoreName(data.getStringExtra("shop_store_name"));
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                setDeliveryStoreSelected(data.getStringExtra("shop_store_name"));
            }
        } else if (requestCode == 4) {
            // Replaces dateStorePacks and the distances with the temp holder's lists and then
            // clears the holder, so those lists are read only once. storePacks is not changed.
            if (resultCode == Activity.RESULT_OK && data != null) {
                dateStorePacks.clear();
                distanceDataList.clear();
                dateStorePacks.addAll(ShopServiceDataTempHelper.getInstance().getTempShopDateStorePackBeanList());
                distanceDataList.addAll(ShopServiceDataTempHelper.getInstance().getTempShopDeliveryDistanceDataList());
                ShopServiceDataTempHelper.getInstance().clear();
                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                deliveryCity = data.getStringExtra("shop_delivery_city");
                deliveryDistrict = data.getStringExtra("shop_delivery_district");
                deliveryAddress = data.getStringExtra("shop_delivery_address");
                onDeliveryAddressChosen(data.getStringExtra("shop_store_name"));
            }
        }
    }

    /**
     * City, district and address are joined with no separator. The delivery store row becomes
     * clickable and shows the returned store.
     */
    private void onDeliveryAddressChosen(String storeName) {
        addressItem.setValue(String.format("%s%s%s",
                deliveryCity,
                deliveryDistrict,
                deliveryAddress));
        setDeliveryStoreItem(true, storeName);
        setDeliveryStoreSelected(storeName);
    }

    /**
     * Only binds views here. The remaining setup waits for the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.shop_service_title);
        optionsView = (FormView) findViewById(R.id.shop_service_options);
        mainFormView = (FormView) findViewById(R.id.shop_service_form);
        submitButton = (TextView) findViewById(R.id.shop_service_submit);
        bannerRecycler = (RecyclerView) findViewById(R.id.shop_service_banner);
        promptText = (TextView) findViewById(R.id.shop_service_delivery_prompt);

        // Colors and texts come from AppSettings rather than the layout.
        titleText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        FontApplier.apply(submitButton);
        submitButton.setText(AppSettings.getInstance().getStringId("shopservice_b_shop"));
        promptText.setTextColor(AppSettings.getInstance().getColor("text_system_tint"));
        promptText.setText(AppSettings.getInstance().getStringId("shopservice_b_deliveryprompt"));
    }

    /**
     * Any "shop_route_to" extra finishes this screen, after first opening order history when the
     * value asks for it. A "shop_brand_id" extra sets brandId directly, with -1 as the default.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("shop_route_to")) {
                switch (intent.getExtras().getString("shop_route_to")) {
                    case "route_to_shop_order_history":
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build(getString(R.string.route_shop_order_history))
                                .navigation(mContext);
                        break;
                }
                finish();
            }
            if (intent.getExtras().containsKey("shop_brand_id")) {
                brandId = intent.getExtras().getInt("shop_brand_id", -1);
            }
        }
    }

    /**
     * The anonymous helper's overrides do nothing. It is used only to create picker rows in
     * initViews. Without extras, intentBrandId stays at its field default of 0, and the cart is
     * reset on each first initialization.
     */
    private void initData() {
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object item) {

            }

            @Override
            public void itemClick(FormItem item, FormSettingDataItem data, boolean isRequirePW) {

            }

            @Override
            public void checkItemEditType(FormItem item, FormSettingDataItem data) {

            }
        };
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentBrandId = getIntent().getExtras().getInt("shop_brand_id", -1);
            historyOrder = new Gson().fromJson(getIntent().getExtras().getString("shop_order_detail"), MyPrivaRenData.class);
        }
        CartHelper.getInstance().resetCart();
        serviceTypes = Arrays.asList(getResources().getStringArray(R.array.shop_service_types));
    }

    /**
     * initState keeps initialization to one run per instance. The availability check runs on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (initState == 0) {
            initData();
            initViews();
            initState = 1;
        }
        checkServiceAvailability();
    }

    /**
     * Step 1 request. The progress dialog stays until pendingRequests becomes empty.
     */
    private void loadServiceCheck() {
        showProgressDialog();
        pendingRequests.add(serviceCheckCallback.getClass().getName());
        ShopApiClient.getInstance().serviceCheck(
                new ServiceCheckBody(),
                new ApiRequest<>(this, serviceCheckCallback));
    }
}
