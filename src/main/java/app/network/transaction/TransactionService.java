package app.network.transaction;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionDetailResponse;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths are relative to the configured server URL; each call posts an encrypted, signed body and
 * returns an Observable of the typed response.
 */
public interface TransactionService {

    @POST("transaction/transaction_history")
    Observable<TransactionHistoryResponse> fetchTransactionHistory(@Body GeneralSignBody body);

    @POST("transaction/transaction_detail")
    Observable<TransactionDetailResponse> fetchTransactionDetail(@Body GeneralSignBody body);

}
