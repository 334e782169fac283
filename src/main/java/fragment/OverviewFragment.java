/*
 * Renders the overview tab by passing the call and this fragment's context to the view model's
 * overview formatter.
 */
package fragment;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import viewmodel.HttpTransactionViewModel;

/**
 * The call's URL, method, status, time and duration.
 */
public class OverviewFragment extends DetailFragment {

    @Override
    protected String getText(WMAHttpTransactionOverviewEntity transaction) {
        return HttpTransactionViewModel.overviewText(requireContext(), transaction);
    }
}
