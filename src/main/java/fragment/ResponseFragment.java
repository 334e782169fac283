/*
 * Renders the response tab through the view model's response formatter, which needs no context.
 */
package fragment;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import viewmodel.HttpTransactionViewModel;

/**
 * The response's headers and body.
 */
public class ResponseFragment extends DetailFragment {

    @Override
    protected String getText(WMAHttpTransactionOverviewEntity transaction) {
        return HttpTransactionViewModel.responseText(transaction);
    }
}
