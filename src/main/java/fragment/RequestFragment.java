/*
 * Renders the request tab through the view model's request formatter, which needs no context.
 */
package fragment;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import viewmodel.HttpTransactionViewModel;

/**
 * The request's headers and body.
 */
public class RequestFragment extends DetailFragment {

    @Override
    protected String getText(WMAHttpTransactionOverviewEntity transaction) {
        return HttpTransactionViewModel.requestText(transaction);
    }
}
