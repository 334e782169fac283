/*
 * Shows one shop item's image, title and description above a form of spec pickers, lets the user
 * choose options, and returns the choice to the calling screen. onCreate reads the item JSON,
 * earlier selections, a combination block id and an item index from the intent, binds the views,
 * then builds one picker row plus one spacer row per spec. Selection changes recompute the summed
 * add-on price shown on the save button. Saving first checks each spec's minimum selection count;
 * if all pass, the selections go back as JSON in the result intent and the activity finishes with
 * RESULT_OK.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshop.model.local.ShopSpecData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import settings.AppSettings;

import font.FontApplier;

import form.FormAdapter;

import formitem.DiscountHeaderItem;

import utils.AppUtils;

import stream.IndexRange;
import stream.ListStream;
import stream.StringCollectors;

import java.util.ArrayList;
import java.util.List;

import spec.SpecItemView;

/**
 * Registered under this ARouter path so it can be opened by route.
 */
@Route(path = "/shop/ShopMerchandiseItemSpecDetailActivity")
public class ShopMerchandiseItemSpecDetailActivity extends BaseActivity {

    private ImageView featureImage, backButton;
    private TextView titleText, descriptionText, saveButton;
    private FormView specFormView;
    private ImageScrollView scrollView;
    private ConstraintLayout toolbarLayout;
    private RelativeLayout navLayout, contentLayout;
    private ShopItemBean itemBean;
    private FormAdapter specAdapter;
    /**
     * addPrice is the running sum rebuilt by updateSaveButton. imageHeight stays 0 until the
     * feature image is laid out, which keeps the scroll fade inactive until then.
     * combinationBlockId and itemIndex default to 0 when the intent lacks them and are passed back
     * unchanged in the result.
     */
    private int combinationBlockId,addPrice,imageHeight,itemIndex;
    /**
     * Earlier selections keyed by spec id; it starts empty, so restoring does nothing unless
     * readIntentExtras replaces it.
     */
    private List<ShopSpecData> specDataList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_merchandise_item_spec_detail;
    }

    /**
     * Builds one cart spec bean per picker row, in adapter order, with its id and selected
     * options; spacer rows are skipped, so a form with three specs yields three beans.
     */
    private List<ShopCartMerchandiseSpecBean> collectSelectedSpecs(){
        List<ShopCartMerchandiseSpecBean> list = new ArrayList<>();
        if(specAdapter.getItemCount() > 0){
            IndexRange.range(0,specAdapter.getItemCount()).forEachIndexed(
                    (startIndex, index) -> collectSelectedSpec(list,startIndex,index)
            );
        }
        return list;
    }
    /**
     * Every value comes from the launching intent; itemBean is parsed with Gson and setupUi
     * dereferences it in bindItemInfo and updateButtonState.
     */
    private void readIntentExtras(){
        if(getIntent() != null && getIntent().getExtras() != null){
            itemBean = new Gson().fromJson(getIntent().getExtras().getString("item_spec_bean"),ShopItemBean.class);
            specDataList = AppUtils.fromJsonList(getIntent().getExtras().getString("item_spec_data_list"),ShopSpecData.class);
            combinationBlockId = getIntent().getIntExtra("item_combination_block_id",0);
            itemIndex = getIntent().getIntExtra("item_index",0);
        }
    }

    /**
     * Must run after findViews, since every step touches the bound views. The closing order
     * matters: the adapter has to exist before updateButtonState sums prices over it and before
     * restoreAllSelections walks its rows.
     */
    private void setupUi(){
        setTransparentNavigationAndStatusTextColor(navLayout, toolbarLayout);
        ShopImagesHelper shopImagesHelper = new ShopImagesHelper(mContext);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) featureImage.getLayoutParams();
        // The image's layout ratio is overridden only when the shop image config supplies a
        // non-empty ratio string; otherwise the ratio from the layout stays.
        if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        }
        contentLayout.setBackgroundColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main"));
        titleText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));
        descriptionText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_second_text"));
        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));
        FontApplier.apply(saveButton);
        saveButton.setOnClickListener(view -> onSaveClick(view));
        // Height is read in a posted runnable because getHeight returns 0 before the first layout
        // pass.
        featureImage.post(() -> measureImageHeight());
        // Fades the toolbar (and status bar color) in while scrolling over the feature image
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Fading is skipped until the image height is known, which also keeps the division
                // below from dividing by zero.
                if (imageHeight != 0) {
                    // Checking oldY as well lets one last update run when a fast fling jumps past
                    // the image, so the alpha lands on 1 instead of staying partial. Example:
                    // imageHeight 600 and y 300 give alpha 0.5; y 900 with oldY 500 gives min(1,
                    // 1.5) = 1.
                    if (y <= imageHeight || oldY <= imageHeight) {
                        float alpha = Math.min(1f, (float) y / imageHeight);
                        toolbarLayout.setAlpha(alpha);
                        // The status bar is tinted with the same alpha only when the parallax
                        // status-bar padding option is off, and only on API 23 (M) or later.
                        if (!AppSettings.getInstance().getAppConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                                ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(color, alpha));
                            }
                        }
                    }
                }
            }
        });
        bindItemInfo();
        setupSpecAdapter();
        updateButtonState();
        restoreAllSelections();
    }

    // Marks specs with too few selected options and collects their titles
    private void collectSpecErrors(List<String> errorList,int startIndex,int index){
        // Spacer rows are DiscountHeaderItem instances and every other row is cast to
        // SpecItemView, here and in the other per-row helpers, so any other row type in the
        // adapter would throw ClassCastException.
        if(!(specAdapter.getItem(startIndex) instanceof DiscountHeaderItem)) {
            SpecItemView specItem = (SpecItemView) specAdapter.getItem(startIndex);

            // A minimum of 0 marks an optional spec, which is neither flagged nor cleared.
            // Example: minimum 2 with 1 selected adds the title and shows the error; with a second
            // option selected, the next check clears it.
            if (specItem.getMinSelectCount() > 0) {
                if (specItem.getSelectedCount()< specItem.getMinSelectCount()) {
                    errorList.add(specItem.getTitle());
                    specItem.showError();
                } else {
                    specItem.clearError();
                }
            }
        }
    }
    /**
     * Same row filter as collectSpecErrors; the bean's option list is whatever the picker reports
     * as selected, including an empty selection.
     */
    private void collectSelectedSpec(List<ShopCartMerchandiseSpecBean> list,int startIndex,int index){
        if(!(specAdapter.getItem(startIndex) instanceof DiscountHeaderItem)) {
            SpecItemView specItem = (SpecItemView) specAdapter.getItem(startIndex);
            ShopCartMerchandiseSpecBean shopCartMerchandiseSpecBean = new ShopCartMerchandiseSpecBean();
            shopCartMerchandiseSpecBean.setId(specItem.getId());
            shopCartMerchandiseSpecBean.setOption(specItem.getSelectedOptions());
            list.add(shopCartMerchandiseSpecBean);
        }
    }
    private void onSaveClick(View view) {
        onSaveClickResult();
    }

    private void measureImageHeight(){
        // Stored once; later size changes of the image are not picked up by the scroll fade.
        imageHeight = featureImage.getHeight();
    }


    /**
     * Adds this row's extra price into the addPrice field, so callers must zero addPrice first, as
     * updateSaveButton does.
     */
    private void sumAddPrice(int startIndex,int index){
        if(!(specAdapter.getItem(startIndex) instanceof DiscountHeaderItem)) {
            SpecItemView specItem = (SpecItemView) specAdapter.getItem(startIndex);
            addPrice += specItem.getAddPrice();
        }
    }
    /**
     * Each spec adds two rows, the picker and a spacer of the given pixel height, so picker rows
     * sit at even positions. The picker is handed updateSaveButton as its callback, which is how
     * the button text follows selection changes.
     */
    private void addSpecItem(int dimensionPixelSize, ShopSpecBean specBean) {
        specAdapter.addItem(new SpecItemView(this, specBean, () -> updateSaveButton()));
        specAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(dimensionPixelSize));
    }
    /**
     * Pairs a saved selection with a picker by id alone.
     */
    private static boolean isSameSpec(SpecItemView specItem, ShopSpecData specData) {
        return specData.getId() == specItem.getId();
    }
    private static void applySpecOption(SpecItemView specItem, ShopSpecData specData) {
        specItem.setSelectedOptions(specData.getOption());
    }
    /**
     * Only the first saved entry with the picker's id is applied; pickers with no saved entry are
     * left untouched.
     */
    private void restoreSpecSelection(int startIndex,int index){
        if (!(specAdapter.getItem(startIndex) instanceof DiscountHeaderItem)) {
            SpecItemView specItem = (SpecItemView) specAdapter.getItem(startIndex);
            ListStream.of(specDataList).filter(specData ->
                    isSameSpec(specItem,specData)).findFirst().ifPresent(specData ->
                            applySpecOption(specItem,specData));
        }
    }
    /**
     * Recomputes the total from scratch on each call, so repeated callbacks never double count. A
     * positive total uses the add template and a negative one the minus template, each wrapping
     * the thousand-formatted price; a zero total shows the plain save label. Example: specs adding
     * 30 and -10 give 20 and the add text.
     */
    private void updateSaveButton() {
        addPrice = 0;
        if(specAdapter.getItemCount() > 0){
            IndexRange.range(0,specAdapter.getItemCount()).forEachIndexed(
                    (startIndex, index) -> sumAddPrice(startIndex,index)
            );
        }
        if (addPrice != 0) {
            String addPriceText = (addPrice > 0)
                    ? getString(AppSettings.getInstance().getStringResId("g_shop_addprice_add"),
                    getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(addPrice)))
                    : getString(AppSettings.getInstance().getStringResId("g_shop_addprice_minus"),
                    getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(addPrice)));
            saveButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("shopitemdetail_b_savewithaddprice"), addPriceText));
        } else {
            saveButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("shopitemdetail_b_save")));
        }
    }
    /**
     * Out of stock takes priority: the button is disabled with an out-of-stock label and no price
     * is computed. An item with no specs hides the button, leaving nothing to save.
     */
    private void updateButtonState() {
        if (itemBean.isOut_of_stock()) {
            saveButton.setEnabled(false);
            saveButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("shopitemdetail_b_outofstock")));
        } else if (itemBean.getSpec().isEmpty()) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setEnabled(true);
            updateSaveButton();
        }
    }
    /**
     * Rows are added in the order of itemBean's spec list, which fixes the order of the beans
     * later collected by collectSelectedSpecs.
     */
    private void setupSpecAdapter() {
        specAdapter = new FormAdapter();
        // Spacing is resolved once and shared by every spacer row.
        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.spec_item_spacing);
        ListStream.of(itemBean.getSpec()).forEach(specBean -> addSpecItem(dimensionPixelSize,specBean));
        specFormView.setAdapter(specAdapter);
    }
    /**
     * Walks every adapter row and reapplies saved options to the matching pickers.
     */
    private void restoreAllSelections(){
        if(specAdapter.getItemCount() > 0){
            IndexRange.range(0,specAdapter.getItemCount()).forEachIndexed(
                    (startIndex, index) -> restoreSpecSelection(startIndex,index)
            );
        }
    }
    private void bindItemInfo() {
        ImageHelper.loadImage(mContext, featureImage, itemBean.getFeature_image().getUrl());
        titleText.setText(itemBean.getTitle());
        descriptionText.setText(itemBean.getDescription());
    }
    private void findViews(){
        featureImage = (ImageView) findViewById(R.id.feature_image);
        titleText = (TextView) findViewById(R.id.title_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        specFormView = (FormView) findViewById(R.id.spec_form_view);
        scrollView = (ImageScrollView) findViewById(R.id.scroll_view);
        navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
        toolbarLayout = (ConstraintLayout) findViewById(R.id.toolbar_layout);
        saveButton = (TextView) findViewById(R.id.save_button);
        contentLayout  = (RelativeLayout) findViewById(R.id.content_layout);
        backButton = (ImageView) findViewById(R.id.back_button);
    }

    /**
     * Returns an empty string when every spec meets its minimum, which onSaveClickResult treats as
     * valid. Otherwise the failing titles are joined with the configured separator, placed into
     * the title format, and that text into the required message. As a side effect each checked
     * picker shows or clears its error.
     */
    private String getRequiredSpecMessage(){
        List<String> errorList = new ArrayList<>();
        if(specAdapter.getItemCount() > 0){
            IndexRange.range(0,specAdapter.getItemCount()).forEachIndexed(
                    (startIndex, index) -> collectSpecErrors(errorList,startIndex,index)
            );
        }
        return (!errorList.isEmpty())
                ? getString(AppSettings.getInstance().getStringResId("g_shop_e_required_msg"),
                getString(AppSettings.getInstance().getStringResId("g_shop_e_required_titleformat"),
                        ListStream.of(errorList).collect(StringCollectors.joining(getString(AppSettings.getInstance().getStringResId("g_shop_e_required_separator"))))))
                : "";
    }

    /**
     * The result holds exactly one combination entry with exactly one item, carrying this item's
     * id, the collected spec beans and the combination block id received at launch.
     */
    private List<ShopSelectedCombinationData> buildSelectedCombinations() {

        List<ShopSelectedCombinationData> dataList = new ArrayList<>();
        ShopSelectedCombinationData data = new ShopSelectedCombinationData();
        List<ShopCartMerchandiseItemBean> items = new ArrayList<>();
        ShopCartMerchandiseItemBean selectedItems = new ShopCartMerchandiseItemBean();
        selectedItems.setId(itemBean.getId());
        selectedItems.setSpec(collectSelectedSpecs());
        items.add(selectedItems);
        data.setItemBeans(items);
        data.setCombinationId(combinationBlockId);
        dataList.add(data);
        return dataList;
    }

    protected void onSaveClickResult() {
        // When validation fails the message is built a second time for the dialog, which reruns
        // the error marking, and the activity stays open.
        if(TextUtils.isEmpty(getRequiredSpecMessage())){
            Intent intent = new Intent();
            // The combinations travel as a JSON string under item_selected_combination_data, and
            // item_index returns the index received at launch unchanged.
            intent.putExtra("item_selected_combination_data",new Gson().toJson(buildSelectedCombinations()));
            intent.putExtra("item_index",itemIndex);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            Utility.showCommonDialog(this, getRequiredSpecMessage(),null);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before views are bound, and both before setupUi, which needs itemBean
        // and the views together.
        readIntentExtras();
        findViews();
        setupUi();
    }



}
