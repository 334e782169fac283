package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.LoginCheckData;
import com.ixvovo.mmrmbase.model.local.LoginCheckWithMMRMLoginRetryData;
import com.ixvovo.mmrmbase.model.local.MMRMVMViewStatusEnum;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmbase.model.local.SingleEvent;
import com.ixvovo.mmrmbase.model.local.ViewStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view model holding the LiveData every screen observes (see
 * {@link com.ixvovo.mmrmbase.LiveDataObserver}). It also tracks running requests by tag: the
 * progress state is LOADING while any is open, and {@link #onRequestsFinished()} runs when the
 * last one closes.
 */
public class DefaultLiveData extends AndroidViewModel {

    private final MutableLiveData<SingleEvent<AlertMessage>> alertMessageLiveData = new MutableLiveData<>();
    private final MutableLiveData<SingleEvent<AlertMessage>> toastMessageLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> viewStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> viewStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<SingleEvent<LoginCheckWithMMRMLoginRetryData>> loginRetryLiveData = new MutableLiveData<>();
    private final MutableLiveData<SingleEvent<LoginCheckData>> loginCheckLiveData = new MutableLiveData<>();

    private final List<String> runningRequests = new ArrayList<>();

    public DefaultLiveData(@NonNull Application application) {
        super(application);
    }

    public Context getAppContext() {
        return getApplication();
    }

    public LiveData<SingleEvent<AlertMessage>> getAlertMessageLiveData() {
        return alertMessageLiveData;
    }

    public LiveData<SingleEvent<AlertMessage>> getToastMessageLiveData() {
        return toastMessageLiveData;
    }

    public LiveData<Integer> getViewStateLiveData() {
        return viewStateLiveData;
    }

    public LiveData<Integer> getViewStatusLiveData() {
        return viewStatusLiveData;
    }

    public LiveData<SingleEvent<LoginCheckWithMMRMLoginRetryData>> getLoginRetryLiveData() {
        return loginRetryLiveData;
    }

    public LiveData<SingleEvent<LoginCheckData>> getLoginCheckLiveData() {
        return loginCheckLiveData;
    }

    /**
     * Opens a tracked request. The first open request switches the progress state to LOADING. A tag
     * opened twice must be finished twice.
     */
    protected void startRequest(String tag) {
        synchronized (runningRequests) {
            if (runningRequests.isEmpty()) {
                viewStateLiveData.postValue(ViewStateEnum.LOADING);
            }
            runningRequests.add(tag);
        }
    }

    /**
     * Closes a tracked request. When none is left open, the progress state goes back to IDLE and
     * {@link #onRequestsFinished()} runs. A tag that is not open is ignored.
     */
    protected void finishRequest(String tag) {
        boolean allFinished;
        synchronized (runningRequests) {
            allFinished = runningRequests.remove(tag) && runningRequests.isEmpty();
        }
        if (allFinished) {
            viewStateLiveData.postValue(ViewStateEnum.IDLE);
            onRequestsFinished();
        }
    }

    /**
     * Called once all tracked requests have finished. Subclasses publish their results here.
     */
    protected void onRequestsFinished() {
    }

    /**
     * Names the screen the analytics report as current, e.g. a dialog shown over the screen.
     */
    public void trackScreen(Context context, String screenName) {
        ((BaseActivity) context).setGACurrentScreen(screenName);
    }

    /**
     * Shows the request failure as an alert.
     */
    protected void postErrorMessage(RequestErrorMessage errorMessage) {
        alertMessageLiveData.postValue(new SingleEvent<>(errorMessage));
    }

    /**
     * Posts the page status, one of {@link MMRMVMViewStatusEnum}: 0 normal, 1 empty, 2 error.
     */
    protected void postAction(@MMRMVMViewStatusEnum.MMRMVMViewStatusEnumDef int status) {
        viewStatusLiveData.postValue(status);
    }

    /**
     * Asks the screen to run a login check with the given retry listener.
     */
    protected void checkLogin(LoginCheckWithMMRMLoginRetryData data) {
        loginRetryLiveData.postValue(new SingleEvent<>(data));
    }
}
