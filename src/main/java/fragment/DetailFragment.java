/*
 * Base of one tab showing a captured HTTP call; it inflates a single text view and fills it from
 * the call held by the activity's view model. Subclasses supply only the text for the call, and
 * the tab re-renders whenever that call changes.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import res.Ids;
import res.Layouts;
import viewmodel.HttpTransactionViewModel;

/**
 * One tab of a captured HTTP call: the text it shows of the call its activity selected.
 */
public abstract class DetailFragment extends Fragment {

    /**
     * The tab's text for the call.
     */
    protected abstract String getText(WMAHttpTransactionOverviewEntity transaction);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragmentHttpTransactionDetail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView detailText = view.findViewById(Ids.detailText);
        // The view model comes from the activity's store, so every tab of the same activity gets
        // the same instance and shows the same selected call.
        HttpTransactionViewModel viewModel = new ViewModelProvider(requireActivity().getViewModelStore(),
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(HttpTransactionViewModel.class);
        viewModel.getTransaction().observe(getViewLifecycleOwner(), transaction -> {
            // A null call leaves the text as it was instead of clearing it.
            if (transaction != null) {
                detailText.setText(getText(transaction));
            }
        });
    }
}
