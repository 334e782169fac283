/*
 * Shows one captured HTTP transaction across three tabs (overview, request and response), backed
 * by HttpTransactionViewModel. launch puts the entity id in the intent; onCreate reads it, hands
 * it to the view model, then builds the tabs and shows the overview fragment. Tab switches replace
 * the fragment in the container and update the view model's selected tab. The share and menu
 * buttons forward export and menu choices to the view model.
 */
package com.ixvovo.wmadebugtoolkit.view;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.tabs.TabLayout;

import fragment.DetailFragment;
import fragment.OverviewFragment;
import fragment.RequestFragment;
import fragment.ResponseFragment;

import res.Ids;
import res.Layouts;
import res.StringArrays;
import res.Strings;
import viewmodel.HttpTransactionViewModel;

/**
 * This activity is used to show detail of HTTP transaction
 */
public class WMAHttpTransactionDetailActivity extends AppCompatActivity {

    private TextView menuButton;
    private TextView shareButton;
    private TabLayout tabLayout;
    private FrameLayout fragmentContainer;
    private HttpTransactionViewModel viewModel;

    private OverviewFragment overviewFragment;
    private RequestFragment requestFragment;
    private ResponseFragment responseFragment;

    private int entityId;
    /**
     * Tab index written only by showTabFragment.
     */
    private int selectedTab;

    //================================================================================
    // Private methods
    //================================================================================

    /**
     * Read entity id from intent
     */
    private void readEntityIdFromIntent() {
        // getInt returns 0 when the key is absent, so entityId stays 0 unless the launch intent
        // supplied it under this key.
        if (getIntent().getExtras() != null) {
            entityId = getIntent().getExtras().getInt("selected_entity_id");
        }
    }

    /**
     * Init views
     */
    private void setupViews() {

        tabLayout = findViewById(Ids.tabLayout);
        fragmentContainer = findViewById(Ids.fragmentContainer);
        menuButton = findViewById(Ids.menuButton);
        shareButton = findViewById(Ids.shareButton);

        menuButton.setOnClickListener(this::showOptionsDialog);
        shareButton.setOnClickListener(this::onExportClicked);

        // The tags 0, 1 and 2 are the indices showTabFragment matches on. addTab with true marks
        // the overview as selected before the listener below exists, so that selection fires no
        // callback, and the overview fragment is placed by hand at the end of this method.
        final TabLayout.Tab tabOverview = tabLayout.newTab().setText(Strings.tabOverview).setTag(0);
        tabLayout.addTab(tabOverview, true);

        final TabLayout.Tab tabRequest = tabLayout.newTab().setText(Strings.tabRequest).setTag(1);
        tabLayout.addTab(tabRequest);

        final TabLayout.Tab tabResponse = tabLayout.newTab().setText(Strings.tabResponse).setTag(2);
        tabLayout.addTab(tabResponse);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    // This local shadows the field; showTabFragment stores the value into the
                    // field.
                    int selectedTab = (int) tab.getTag();
                    showTabFragment(selectedTab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Each fragment is created once and reused, so switching tabs puts an existing instance
        // into the container rather than a new one.
        overviewFragment = new OverviewFragment();
        requestFragment = new RequestFragment();
        responseFragment = new ResponseFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(fragmentContainer.getId(), overviewFragment);
        fragmentTransaction.commit();
    }

    /**
     * Setup view model
     */
    private void setupViewModel() {
        // The view model comes from this activity's own ViewModelStore, so it outlives
        // configuration changes of this activity but is a different instance from the one the list
        // activity holds.
        ViewModelStore viewModelStore = getViewModelStore();
        Application application = getApplication();
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(application);
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory);
        viewModel = provider.get(HttpTransactionViewModel.class);
        viewModel.setEntityId(entityId);
        // Starts at 0 to match the overview tab that setupViews selects.
        viewModel.setSelectedTab(0);
    }

    /**
     * On menu option selected
     *
     * @param dialogInterface interface
     * @param option          selected option
     */
    private void onMenuOptionSelected(DialogInterface dialogInterface, int option) {
        // option is the index of the tapped entry in StringArrays.menuOptions.
        viewModel.handleMenuOption(this, option);
    }

    /**
     * Show options dialog
     */
    private void showOptionsDialog(View view) {
        new AlertDialog.Builder(this)
                .setItems(StringArrays.menuOptions, this::onMenuOptionSelected)
                .show();
    }

    /**
     * On export icon clicked
     */
    private void onExportClicked(View view) {
        viewModel.exportTransaction(this);
    }

    /**
     * Launch this activity
     *
     * @param context context
     * @param entityId entity id of transaction
     */
    public static void launch(Context context, int entityId) {
        // The extra key must match the one readEntityIdFromIntent reads, or the detail screen
        // works with entity id 0.
        Intent intent = new Intent(context, WMAHttpTransactionDetailActivity.class);
        intent.putExtra("selected_entity_id", entityId);
        context.startActivity(intent);
    }

    /**
     * Show tab fragment based on selected tab
     *
     * @param tab the selected position
     */
    private void showTabFragment(int tab) {
        selectedTab = tab;
        viewModel.setSelectedTab(selectedTab);
        DetailFragment targetFragment = null;

        // For example, tab 1 hides the share button, shows the menu button and targets
        // requestFragment, while tab 0 does the reverse. An index outside 0 to 2 leaves
        // targetFragment null, so only selectedTab and the view model change.
        if (selectedTab == 0) {
            shareButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            targetFragment = overviewFragment;
        }

        if (selectedTab == 1) {
            shareButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            targetFragment = requestFragment;
        }

        if (selectedTab == 2) {
            shareButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            targetFragment = responseFragment;
        }

        if (targetFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(fragmentContainer.getId(), targetFragment);
            fragmentTransaction.commit();
        }
    }

    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityHttpTransactionDetail);
        // The order matters: the id must be read before setupViewModel passes it on, and the view
        // model must exist before setupViews wires buttons and tabs whose handlers call it.
        readEntityIdFromIntent();
        setupViewModel();
        setupViews();
    }
}
