/*
 * Moves the activity's content into a new DrawerLayout in the constructor, then build() turns the
 * SearchModel into rows on a main page, and tapping a row opens an option page inside the same
 * panel or a date picker. Selections live partly on the SearchItemBean objects (selected_option,
 * selected_options) and partly in the two maps keyed by item; every change rebuilds all rows
 * through refreshRows. Callers set the data, then call build before opening; the search button
 * serialises the selections through buildRequestJson. Closing the drawer relocks it and returns it
 * to the main page.
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.model.local.SearchOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.text.FormatUtils;
import settings.AppSettings;

/**
 * Search side drawer of a list screen. It wraps the activity's content in a DrawerLayout and
 * slides in from the end with one row per search item of its {@link SearchModel}:
 * <ul>
 * <li>1 brand and 3 coupon redeem type: several options, picked on an option page;</li>
 * <li>5 city and district: one city, then one of its districts;</li>
 * <li>7 view mode: icon buttons, reported at once through onViewModeChange;</li>
 * <li>8 start date and 9 end date: a date picker;</li>
 * <li>4 and any item without options: a text row reported through onItemClick;</li>
 * <li>other items with options: several options, like brands.</li>
 * </ul>
 * The search button sends the selections as JSON to onOkClick: option ids (option_type 1) or
 * option keys (option_type 2) in arrays, under the option's option_request_key or, for brand and
 * redeem type options without one, under brand_ids and redeem_types; the city and district as
 * strings; the dates as query_start_datetime and query_end_datetime.
 */
public class SearchDrawer {

    /**
     * Matched against getItem_id; ids without a constant fall into the default branches as
     * multi-select or text items.
     */
    public static final int ITEM_BRAND = 1;
    public static final int ITEM_COUPON_REDEEM_TYPE = 3;
    public static final int ITEM_TEXT = 4;
    public static final int ITEM_AREA = 5;
    public static final int ITEM_VIEW_MODE = 7;
    public static final int ITEM_START_DATE = 8;
    public static final int ITEM_END_DATE = 9;

    /**
     * Fallback request keys used only when an option has no option_request_key of its own.
     */
    private static final String KEY_BRAND_IDS = "brand_ids";
    private static final String KEY_REDEEM_TYPES = "redeem_types";
    private static final String KEY_START_DATETIME = "query_start_datetime";
    private static final String KEY_END_DATETIME = "query_end_datetime";

    /**
     * Receives the drawer's actions.
     */
    public interface SearchDrawerButtonClickListener {
        /**
         * A view mode icon was picked; the value is its option id.
         */
        void onViewModeChange(int viewMode);

        /**
         * Called when the cancel button is pressed, before the drawer closes.
         */
        void onCancelClick();

        /**
         * The search button was pressed; the selections as a JSON object.
         */
        void onOkClick(String jsonData);

        /**
         * A text row was tapped.
         */
        void onItemClick(SearchItemBean item);
    }

    private final Context context;
    private final DrawerLayout drawerLayout;
    /**
     * The sliding panel; the main page and option page inside it are switched by visibility, one
     * at a time.
     */
    private final View drawerPanel;
    private final TextView titleText;
    private final TextView cancelButton;
    private final TextView okButton;
    private final View mainPage;
    private final LinearLayout itemContainer;
    private final View optionPage;
    private final TextView optionBackButton;
    private final TextView optionTitleText;
    private final LinearLayout optionContainer;

    /**
     * Null until setData and after clearData; findItem, build, refreshRows and buildRequestJson
     * each check for it.
     */
    private SearchModel searchModel;
    private SearchDrawerButtonClickListener buttonClickListener;

    /** The district picked for each city item, keyed by item. */
    private final Map<SearchItemBean, SearchOption> selectedDistricts = new HashMap<>();
    /** The start and end dates, keyed by item. */
    private final Map<SearchItemBean, Calendar> selectedDates = new HashMap<>();

    /** The item whose option page is shown, or null on the main page. */
    private SearchItemBean visibleOptionItem;
    /** True while the drawer was opened straight into an option page. */
    private boolean onlyOptionDrawer;

    /**
     * The context must be the activity; its content must already be set.
     */
    public SearchDrawer(Context context) {
        this.context = context;
        // The cast throws unless the context is an Activity.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        drawerLayout = new DrawerLayout(context);
        // The children are collected before removal so that removing them does not shift the
        // indexes being read.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            children.add(content.getChildAt(i));
        }
        content.removeAllViews();
        for (View child : children) {
            // The old content goes in before the panel because DrawerLayout treats its first child
            // as the main content; each child's original layout params are replaced by full size
            // ones.
            drawerLayout.addView(child, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT));
        }

        drawerPanel = LayoutInflater.from(context).inflate(R.layout.view_search_drawer, drawerLayout, false);
        // The panel takes 85% of the screen width, e.g. 1080 px gives 918 px.
        DrawerLayout.LayoutParams panelParams = new DrawerLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), DrawerLayout.LayoutParams.MATCH_PARENT);
        // END gravity marks the panel as the drawer that openDrawer and closeDrawer below address.
        panelParams.gravity = Gravity.END;
        drawerLayout.addView(drawerPanel, panelParams);
        content.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Locked closed so no swipe opens it; openDrawer and openOptionDrawer unlock it just
        // before opening.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        titleText = drawerPanel.findViewById(R.id.search_drawer_title);
        cancelButton = drawerPanel.findViewById(R.id.search_drawer_cancel);
        okButton = drawerPanel.findViewById(R.id.search_drawer_ok);
        mainPage = drawerPanel.findViewById(R.id.search_drawer_main_page);
        itemContainer = drawerPanel.findViewById(R.id.search_drawer_item_container);
        optionPage = drawerPanel.findViewById(R.id.search_drawer_option_page);
        optionBackButton = drawerPanel.findViewById(R.id.search_drawer_option_back);
        optionTitleText = drawerPanel.findViewById(R.id.search_drawer_option_title);
        optionContainer = drawerPanel.findViewById(R.id.search_drawer_option_container);

        cancelButton.setOnClickListener(v -> onCancelClicked());
        okButton.setOnClickListener(v -> onOkClicked());
        // showOptionPage replaces this listener each time an option page is shown.
        optionBackButton.setOnClickListener(v -> showMainPage());

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Relocking and resetting the mode here makes the next open start from the main
                // page, and isOnlySearchOptionDrawer return false.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                onlyOptionDrawer = false;
                showMainPage();
            }
        });
    }

    /**
     * Added alongside the internal close listener, which stays in place.
     */
    public SearchDrawer addDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerLayout.addDrawerListener(listener);
        return this;
    }

    public SearchDrawer setDrawerButtonClickListener(SearchDrawerButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    /**
     * Sets the search items; they are shown by {@link #build()}.
     */
    public SearchDrawer setData(SearchModel searchModel) {
        this.searchModel = searchModel;
        return this;
    }

    /**
     * Builds the rows from the data set by {@link #setData(SearchModel)}, starting from each
     * item's selected options and default date.
     */
    public SearchDrawer build() {
        // The rows, maps and page are reset before the null check, so building with no model
        // empties the drawer but keeps the earlier title texts.
        itemContainer.removeAllViews();
        selectedDistricts.clear();
        selectedDates.clear();
        showMainPage();
        if (searchModel == null) {
            return this;
        }
        titleText.setText(resolveText(searchModel.getTitle()));
        String cancelTitle = resolveText(searchModel.getCancel_button_title());
        // An empty cancel title falls back to the string resource.
        cancelButton.setText(TextUtils.isEmpty(cancelTitle) ? context.getString(R.string.search_drawer_b_cancel) : cancelTitle);
        for (SearchItemBean item : searchModel.getItems()) {
            // initSelection has to run before createItemRow, since date rows read selectedDates
            // and multi-select rows read selected_options.
            initSelection(item);
            itemContainer.addView(createItemRow(item));
        }
        return this;
    }

    /**
     * Removes the search items and their rows.
     */
    public void clearData() {
        // The title and button texts are left as they were.
        searchModel = null;
        selectedDistricts.clear();
        selectedDates.clear();
        itemContainer.removeAllViews();
        showMainPage();
    }

    public void openDrawer() {
        onlyOptionDrawer = false;
        showMainPage();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Opens the drawer straight into the option page of the item with that id. Its search button
     * then searches, and its cancel button closes the drawer.
     */
    public void openOptionDrawer(int itemId) {
        SearchItemBean item = findItem(itemId);
        if (item == null) {
            return;
        }
        // Set before showOptionPage, which reads it to decide the back, search and cancel button
        // visibility; an unknown id or missing model leaves the drawer as it is.
        onlyOptionDrawer = true;
        showOptionPage(item, null);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.openDrawer(Gravity.END);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * Whether the drawer was opened with {@link #openOptionDrawer(int)}.
     */
    public boolean isOnlySearchOptionDrawer() {
        return onlyOptionDrawer;
    }

    /**
     * The item id of the shown option page, or -1 when none is shown.
     */
    public int getVisibleSearchOptionDrawerItemId() {
        // Also -1 on the main page, since showMainPage clears visibleOptionItem.
        return visibleOptionItem != null ? visibleOptionItem.getItem_id() : -1;
    }

    /**
     * Selects the view mode icon with that option id, without reporting it.
     */
    public void setViewMode(int viewMode) {
        // An id matching no option leaves the selection unchanged; onViewModeChange is not called,
        // unlike a tap on an icon.
        SearchItemBean item = findItem(ITEM_VIEW_MODE);
        if (item == null) {
            return;
        }
        for (SearchOption option : item.getOptions()) {
            if (option.getOption_id() == viewMode) {
                item.setSelected_option(option);
            }
        }
        refreshRows();
    }

    //region selection state

    private void initSelection(SearchItemBean item) {
        // City items default to the first city when none is selected, and the district is always
        // reset to that city's first sub option, because build cleared the map; e.g. cities A (a1,
        // a2) and B with nothing selected start as A and a1.
        switch (item.getItem_id()) {
            case ITEM_AREA:
                if (item.getSelected_option() == null && !item.getOptions().isEmpty()) {
                    item.setSelected_option(item.getOptions().get(0));
                }
                SearchOption city = item.getSelected_option();
                if (city != null && !city.getSub_options().isEmpty()) {
                    selectedDistricts.put(item, city.getSub_options().get(0));
                }
                break;
            case ITEM_START_DATE:
            case ITEM_END_DATE:
                // pickDate later sets this same stored Calendar in place.
                selectedDates.put(item, item.getDate().getCalendar());
                break;
            default:
                // The item's list is replaced by a new ArrayList, so the in-place toggles in
                // onOptionClicked work on a mutable list not shared with the list the model
                // supplied.
                if (item.getSelected_options() == null) {
                    item.setSelected_options(new ArrayList<>());
                } else {
                    item.setSelected_options(new ArrayList<>(item.getSelected_options()));
                }
                break;
        }
    }

    /**
     * An item with id 4 is always a text row, even when it has options.
     */
    private boolean isMultiSelectItem(SearchItemBean item) {
        int id = item.getItem_id();
        return id != ITEM_AREA && id != ITEM_VIEW_MODE && id != ITEM_START_DATE && id != ITEM_END_DATE
                && id != ITEM_TEXT && !item.getOptions().isEmpty();
    }

    /**
     * The first item with the id wins; null when none matches or there is no model.
     */
    private SearchItemBean findItem(int itemId) {
        if (searchModel != null) {
            for (SearchItemBean item : searchModel.getItems()) {
                if (item.getItem_id() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    //endregion

    //region main page

    private void showMainPage() {
        // Search and cancel are always visible on the main page; showOptionPage hides them outside
        // option-only mode.
        visibleOptionItem = null;
        optionPage.setVisibility(View.GONE);
        mainPage.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike build, this keeps the current selections and only redraws the rows.
     */
    private void refreshRows() {
        itemContainer.removeAllViews();
        if (searchModel != null) {
            for (SearchItemBean item : searchModel.getItems()) {
                itemContainer.addView(createItemRow(item));
            }
        }
    }

    private View createItemRow(SearchItemBean item) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_search_drawer_row, itemContainer, false);
        TextView title = row.findViewById(R.id.search_drawer_row_title);
        TextView value = row.findViewById(R.id.search_drawer_row_value);
        LinearLayout iconContainer = row.findViewById(R.id.search_drawer_row_icons);
        View arrow = row.findViewById(R.id.search_drawer_row_arrow);
        title.setText(resolveText(item.getTitle()));

        switch (item.getItem_id()) {
            // View mode rows show icons instead of the value text and arrow.
            case ITEM_VIEW_MODE:
                value.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                iconContainer.setVisibility(View.VISIBLE);
                for (SearchOption option : item.getOptions()) {
                    iconContainer.addView(createViewModeIcon(item, option, iconContainer));
                }
                break;
            case ITEM_START_DATE:
            case ITEM_END_DATE:
                // The pattern comes from a string resource and uses the default locale; the map
                // entry exists because initSelection filled it.
                value.setText(new SimpleDateFormat(context.getString(R.string.search_drawer_date_format), Locale.getDefault())
                        .format(selectedDates.get(item).getTime()));
                row.setOnClickListener(v -> pickDate(item));
                break;
            case ITEM_AREA:
                value.setText(getAreaSummary(item));
                row.setOnClickListener(v -> showOptionPage(item, null));
                break;
            default:
                if (isMultiSelectItem(item)) {
                    value.setText(getMultiSelectSummary(item));
                    row.setOnClickListener(v -> showOptionPage(item, null));
                } else {
                    // Items without options show their own text and report the tap instead of
                    // opening a page.
                    value.setText(item.getText());
                    row.setOnClickListener(v -> onTextItemClicked(item));
                }
                break;
        }
        return row;
    }

    private View createViewModeIcon(SearchItemBean item, SearchOption option, ViewGroup parent) {
        ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_search_drawer_icon, parent, false);
        // Selection is matched by option id, not by object identity.
        boolean selected = item.getSelected_option() != null
                && item.getSelected_option().getOption_id() == option.getOption_id();
        int resId = selected ? option.getImage().getSelectedResId(context) : option.getImage().getNormalResId(context);
        // A selected resource id of 0 falls back to the normal image.
        icon.setImageResource(resId != 0 ? resId : option.getImage().getNormalResId(context));
        icon.setSelected(selected);
        // The selection is stored and the rows rebuilt before the listener hears the new option
        // id.
        icon.setOnClickListener(v -> {
            item.setSelected_option(option);
            refreshRows();
            if (buttonClickListener != null) {
                buttonClickListener.onViewModeChange(option.getOption_id());
            }
        });
        return icon;
    }

    private void pickDate(SearchItemBean item) {
        Calendar calendar = selectedDates.get(item);
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // DatePicker months are 0-based like Calendar's, so they are set directly; the time of
            // day is fixed later in buildRequestJson.
            calendar.set(year, month, dayOfMonth);
            refreshRows();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onTextItemClicked(SearchItemBean item) {
        if (buttonClickListener != null) {
            buttonClickListener.onItemClick(item);
        }
        // The listener is told before the drawer closes.
        closeDrawer();
    }

    private String getMultiSelectSummary(SearchItemBean item) {
        List<SearchOption> selected = item.getSelected_options();
        // None or every option picked both read as "all"; e.g. with three options and A then B
        // picked the summary is A, the separator, then B, in tap order because toggles append.
        if (selected.isEmpty() || selected.size() == item.getOptions().size()) {
            return context.getString(R.string.search_drawer_all);
        }
        List<String> titles = new ArrayList<>();
        for (SearchOption option : selected) {
            titles.add(option.getOption_title());
        }
        return TextUtils.join(context.getString(R.string.search_drawer_separator), titles);
    }

    private String getAreaSummary(SearchItemBean item) {
        SearchOption city = item.getSelected_option();
        if (city == null) {
            return "";
        }
        SearchOption district = selectedDistricts.get(item);
        // City and district are joined by a space; no district shows the city alone, and no city
        // shows nothing.
        return district != null ? city.getOption_title() + " " + district.getOption_title() : city.getOption_title();
    }

    //endregion

    //region option page

    /**
     * Shows the options of the item; for a city item with a city given, that city's districts.
     */
    private void showOptionPage(SearchItemBean item, SearchOption city) {
        visibleOptionItem = item;
        mainPage.setVisibility(View.GONE);
        optionPage.setVisibility(View.VISIBLE);
        // Back is hidden only on the top level page of option-only mode, where there is no main
        // page to return to; on a district page it leads back to the city list.
        optionBackButton.setVisibility(onlyOptionDrawer && city == null ? View.GONE : View.VISIBLE);
        // Search and cancel belong to the main page in normal mode, so they show here only in
        // option-only mode.
        okButton.setVisibility(onlyOptionDrawer ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(onlyOptionDrawer ? View.VISIBLE : View.GONE);
        optionTitleText.setText(city != null ? city.getOption_title() : resolveText(item.getTitle()));
        if (city != null) {
            // District pages go back to the city list and top level pages to the main page; this
            // replaces the listener set in the constructor.
            optionBackButton.setOnClickListener(v -> showOptionPage(item, null));
        } else {
            optionBackButton.setOnClickListener(v -> showMainPage());
        }

        optionContainer.removeAllViews();
        List<SearchOption> options = city != null ? city.getSub_options() : item.getOptions();
        for (SearchOption option : options) {
            optionContainer.addView(createOptionRow(item, city, option));
        }
    }

    private View createOptionRow(SearchItemBean item, SearchOption city, SearchOption option) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_search_drawer_option, optionContainer, false);
        ImageView icon = row.findViewById(R.id.search_drawer_option_icon);
        TextView title = row.findViewById(R.id.search_drawer_option_text);
        TextView check = row.findViewById(R.id.search_drawer_option_check);
        title.setText(option.getOption_title());

        // No image or an empty normal value hides the icon; a value starting with http is loaded
        // by ImageHelper, anything else is looked up as a resource.
        String image = option.getImage() != null ? option.getImage().getNormal() : null;
        if (TextUtils.isEmpty(image)) {
            icon.setVisibility(View.GONE);
        } else if (image.startsWith("http")) {
            icon.setVisibility(View.VISIBLE);
            ImageHelper.loadImage(context, icon, image);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(option.getImage().getNormalResId(context));
        }

        boolean checked;
        if (item.getItem_id() == ITEM_AREA) {
            // City items compare by identity with the selected city or the stored district; other
            // items use the list's contains.
            checked = city == null ? option == item.getSelected_option() : option == selectedDistricts.get(item);
        } else {
            checked = item.getSelected_options().contains(option);
        }
        // INVISIBLE keeps the check's space so the titles stay aligned.
        check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        row.setOnClickListener(v -> onOptionClicked(item, city, option));
        return row;
    }

    private void onOptionClicked(SearchItemBean item, SearchOption city, SearchOption option) {
        if (item.getItem_id() == ITEM_AREA) {
            if (city == null) {
                // A city without districts is taken at once and clears any district; a city with
                // districts only opens its district page, changing nothing until a district is
                // tapped.
                if (option.getSub_options().isEmpty()) {
                    item.setSelected_option(option);
                    selectedDistricts.remove(item);
                    afterAreaPicked(item);
                } else {
                    showOptionPage(item, option);
                }
            } else {
                // Picking a district commits the city and the district together.
                item.setSelected_option(city);
                selectedDistricts.put(item, option);
                afterAreaPicked(item);
            }
            return;
        }
        // Toggles within the list copied in initSelection.
        List<SearchOption> selected = item.getSelected_options();
        if (selected.contains(option)) {
            selected.remove(option);
        } else {
            selected.add(option);
        }
        // The page is redrawn to move the checks, and the main rows to update the summary.
        showOptionPage(item, null);
        refreshRows();
    }

    private void afterAreaPicked(SearchItemBean item) {
        refreshRows();
        // Option-only mode stays on the city list; normal mode goes back to the main page.
        if (onlyOptionDrawer) {
            showOptionPage(item, null);
        } else {
            showMainPage();
        }
    }

    //endregion

    //region buttons

    private void onCancelClicked() {
        if (buttonClickListener != null) {
            buttonClickListener.onCancelClick();
        }
        closeDrawer();
    }

    private void onOkClicked() {
        if (buttonClickListener != null) {
            buttonClickListener.onOkClick(buildRequestJson());
        }
        // The JSON is built and sent before the drawer closes, so the close listener's reset does
        // not affect it.
        closeDrawer();
    }

    /**
     * The selections as a JSON object, see the class description.
     */
    private String buildRequestJson() {
        JsonObject json = new JsonObject();
        if (searchModel == null) {
            // No model gives an empty object.
            return json.toString();
        }
        for (SearchItemBean item : searchModel.getItems()) {
            switch (item.getItem_id()) {
                case ITEM_AREA:
                    // City first, then district; if both share a request key, the district's value
                    // replaces the city's.
                    addKeyValue(json, item.getSelected_option());
                    addKeyValue(json, selectedDistricts.get(item));
                    break;
                case ITEM_START_DATE:
                    // Cloned so the stored date keeps its time; the start is set to 00:00:00 and
                    // the end below to 23:59:59 of the picked day, milliseconds unchanged.
                    Calendar start = (Calendar) selectedDates.get(item).clone();
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    json.addProperty(KEY_START_DATETIME, FormatUtils.createDateFormat(context).format(start.getTime()));
                    break;
                case ITEM_END_DATE:
                    Calendar end = (Calendar) selectedDates.get(item).clone();
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    json.addProperty(KEY_END_DATETIME, FormatUtils.createDateFormat(context).format(end.getTime()));
                    break;
                default:
                    // Text and view mode items, and items without options, add nothing.
                    if (isMultiSelectItem(item)) {
                        // Every key of the item is sent, as an empty array when nothing is picked.
                        for (SearchOption option : item.getOptions()) {
                            String key = getRequestKey(item, option);
                            if (!json.has(key)) {
                                json.add(key, new JsonArray());
                            }
                        }
                        for (SearchOption option : item.getSelected_options()) {
                            // An existing array is never reset, so items whose options share a
                            // request key fill one array.
                            JsonArray values = json.getAsJsonArray(getRequestKey(item, option));
                            // option_type 1 adds the numeric id; any other type adds the key
                            // string.
                            if (option.getOption_type() == 1) {
                                values.add(option.getOption_id());
                            } else {
                                values.add(option.getOption_key());
                            }
                        }
                    }
                    break;
            }
        }
        return new Gson().toJson(json);
    }

    /**
     * The option's own request key takes precedence over the item fallback.
     */
    private static String getRequestKey(SearchItemBean item, SearchOption option) {
        if (!TextUtils.isEmpty(option.getOption_request_key())) {
            return option.getOption_request_key();
        }
        switch (item.getItem_id()) {
            case ITEM_BRAND:
                return KEY_BRAND_IDS;
            case ITEM_COUPON_REDEEM_TYPE:
                return KEY_REDEEM_TYPES;
            default:
                // E.g. an item with id 6 and no option key sends item_6.
                return "item_" + item.getItem_id();
        }
    }

    /**
     * Adds a single option: its key under its request key, or its id for option_type 1. Options
     * without a request key or a key, such as "all cities", add nothing.
     */
    private static void addKeyValue(JsonObject json, SearchOption option) {
        if (option == null || TextUtils.isEmpty(option.getOption_request_key())) {
            return;
        }
        if (option.getOption_type() == 1) {
            json.addProperty(option.getOption_request_key(), option.getOption_id());
        } else if (!TextUtils.isEmpty(option.getOption_key())) {
            json.addProperty(option.getOption_request_key(), option.getOption_key());
        }
    }

    //endregion

    /**
     * Text given as a string resource name, or the text itself when no string has that name.
     */
    private String resolveText(String nameOrText) {
        if (TextUtils.isEmpty(nameOrText)) {
            return "";
        }
        int id = AppSettings.getInstance().getStringId(nameOrText);
        // A getStringId result of 0 means no string resource has that name, so the text is shown
        // as given.
        return id != 0 ? context.getString(id) : nameOrText;
    }
}
