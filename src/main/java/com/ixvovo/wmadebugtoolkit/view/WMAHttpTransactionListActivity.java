/*
 * Lists all captured HTTP transactions using HttpTransactionViewModel. Its loading state drives
 * the progress bar, and each emitted list is passed to the adapter; the list stays hidden until
 * the first list arrives. Tapping a row opens the detail activity for that transaction's id.
 */
package com.ixvovo.wmadebugtoolkit.view;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.TransactionListAdapter;
import model.HttpTransactionItem;
import res.Drawables;
import res.Ids;
import res.Layouts;
import viewmodel.HttpTransactionViewModel;

/**
 * This activity is used to show all captured HTTP transactions
 */
public class WMAHttpTransactionListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TransactionListAdapter adapter;
    private HttpTransactionViewModel viewModel;

    //================================================================================
    // Private methods
    //================================================================================

    /**
     * Setup recycler view with adapter and layout manager, then config separator between items
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(Ids.transactionRecyclerView);
        progressBar = findViewById(Ids.progressBar);
        //------------- [START] Setup RecyclerView -------------//
        adapter = new TransactionListAdapter(this);
        adapter.setOnItemClickListener(this::onTransactionClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, Drawables.divider));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        //------------- [END] Setup RecyclerView -------------//
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Setup view model and register observers
     */
    private void setupViewModel() {
        ViewModelStore viewModelStore = getViewModelStore();
        Application application = getApplication();
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(application);
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory);
        viewModel = provider.get(HttpTransactionViewModel.class);
        // Both observers are bound to this activity's lifecycle, so they deliver only while it is
        // at least started and are removed when it is destroyed.
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        viewModel.getTransactions().observe(this, this::showTransactions);
    }

    /**
     * Launch details page
     *
     * @param httpTransactionItem the selected http transaction item.
     */
    private void onTransactionClicked(HttpTransactionItem httpTransactionItem) {
        // viewModel is null only before setupViewModel runs. setEntityId affects this activity's
        // view model, but the detail activity builds its own instance, so the id also travels in
        // the launch intent.
        if (viewModel != null) {
            viewModel.setEntityId(httpTransactionItem.getId());
            WMAHttpTransactionDetailActivity.launch(this, httpTransactionItem.getId());
        }
    }

    /**
     * On loading changed, show or hide progress bar
     *
     * @param loading true if showing progress bar
     */
    private void onLoadingChanged(Boolean loading) {
        // Only an explicit false hides the bar; true and null both show it.
        if (loading != null && ! loading) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show transaction list when data loaded
     */
    private void showTransactions(List transactionList) {
        recyclerView.setVisibility(View.VISIBLE);
        // Runs on every emission of the transactions LiveData, passing the whole list to the
        // adapter each time.
        adapter.addAll(transactionList);
    }

    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityHttpTransactionList);

        // The views and adapter are created before the observers are registered, because the
        // observers use progressBar, recyclerView and adapter when they deliver.
        setupRecyclerView();
        setupViewModel();
    }
}
