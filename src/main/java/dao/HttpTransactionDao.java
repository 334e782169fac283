package dao;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import java.util.List;

import model.HttpTransactionItem;

/**
 * Access to the captured HTTP calls.
 */
public interface HttpTransactionDao {

    /**
     * Stores the call and returns its new id.
     */
    long insert(WMAHttpTransactionOverviewEntity transaction);

    /**
     * Every captured call, newest first.
     */
    List<HttpTransactionItem> getTransactionItems();

    /**
     * The call of that id, null when there is none.
     */
    WMAHttpTransactionOverviewEntity getTransaction(int id);
}
