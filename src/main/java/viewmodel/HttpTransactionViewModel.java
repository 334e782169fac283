package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.wmadebugtoolkit.db.HttpTransactionDebugToolDB;
import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.HttpTransactionDao;
import model.HttpTransactionItem;
import res.Strings;

/**
 * The captured HTTP calls for the debug screens: the list, the selected call and its tab, and the
 * copy/share actions on it.
 */
public class HttpTransactionViewModel extends AndroidViewModel {
    /** Menu options of the request and response tabs (res StringArrays.menuOptions). */
    private static final int OPTION_COPY_BODY = 0;
    private static final int OPTION_SHARE_BODY = 1;

    private final HttpTransactionDao dao;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(true);
    private MutableLiveData<List<HttpTransactionItem>> transactions;
    private final MutableLiveData<WMAHttpTransactionOverviewEntity> transaction = new MutableLiveData<>();
    private int selectedTab;

    public HttpTransactionViewModel(Application application) {
        super(application);
        dao = HttpTransactionDebugToolDB.getDatabase(application).getHttpTransactionDao();
    }

    @Override
    protected void onCleared() {
        ((ExecutorService) executor).shutdown();
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Every captured call, newest first; read from the database on first use.
     */
    public LiveData<List<HttpTransactionItem>> getTransactions() {
        if (transactions == null) {
            transactions = new MutableLiveData<>();
            executor.execute(() -> {
                transactions.postValue(dao.getTransactionItems());
                loading.postValue(false);
            });
        }
        return transactions;
    }

    /**
     * The selected call, once read from the database.
     */
    public LiveData<WMAHttpTransactionOverviewEntity> getTransaction() {
        return transaction;
    }

    /**
     * Selects the call of that id and reads it.
     */
    public void setEntityId(int entityId) {
        executor.execute(() -> transaction.postValue(dao.getTransaction(entityId)));
    }

    /**
     * 0 overview, 1 request, 2 response.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Copies or shares the body of the selected tab (request or response).
     */
    public void handleMenuOption(Activity activity, int option) {
        WMAHttpTransactionOverviewEntity entity = transaction.getValue();
        if (entity == null) {
            return;
        }
        String body = selectedTab == 1 ? entity.requestBody : entity.responseBody;
        if (option == OPTION_COPY_BODY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(entity.url, body));
            Toast.makeText(activity, Strings.copiedToClipboard, Toast.LENGTH_SHORT).show();
        } else if (option == OPTION_SHARE_BODY) {
            share(activity, entity.url, body);
        }
    }

    /**
     * Shares the whole call as text: its overview, request and response.
     */
    public void exportTransaction(Activity activity) {
        WMAHttpTransactionOverviewEntity entity = transaction.getValue();
        if (entity != null) {
            share(activity, entity.url, overviewText(activity, entity) + "\n\n" + requestText(entity) + "\n\n" + responseText(entity));
        }
    }

    private static void share(Activity activity, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, subject));
    }

    /**
     * URL, method, status (the response code, or the failure), time and duration.
     */
    public static String overviewText(Context context, WMAHttpTransactionOverviewEntity entity) {
        String status = TextUtils.isEmpty(entity.error) ? entity.responseCode : entity.error;
        String requestedAt = entity.requestTimeAt == null ? "" : DateFormat.getDateTimeInstance().format(new Date(entity.requestTimeAt));
        return context.getString(Strings.transactionOverview, entity.url, entity.method, status, requestedAt,
                entity.duration == null ? 0 : entity.duration);
    }

    /**
     * The request's headers, then its body.
     */
    public static String requestText(WMAHttpTransactionOverviewEntity entity) {
        return entity.requestHeaders + "\n" + (entity.requestBody == null ? "" : entity.requestBody);
    }

    /**
     * The response's headers, then its body; empty when the call failed.
     */
    public static String responseText(WMAHttpTransactionOverviewEntity entity) {
        return (entity.responseHeaders == null ? "" : entity.responseHeaders + "\n") + (entity.responseBody == null ? "" : entity.responseBody);
    }
}
