package termapi;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.ReadTermBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the term APIs: the latest terms by type, the terms a member has read, and
 * marking terms as read.
 */
public class TermApiService extends MMRMBase_API {
    private static volatile TermApiService instance;
    private TermService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private TermApiService() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(TermService.class);
        }
    }

    public static TermApiService getInstance() {
        if (instance == null) {
            synchronized (TermApiService.class) {
                if (instance == null) {
                    instance = new TermApiService();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current server URL.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * Brief Term: the latest terms of the body's types.
     */
    public void getBriefTerm(BriefTermBody body, ApiRequest request) {
        if (service != null) {
            Observable<BriefTermResponse> observable = service.briefTerm(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Same as {@link #getBriefTerm}.
     */
    public void getBriefTerms(BriefTermBody body, ApiRequest request) {
        getBriefTerm(body, request);
    }

    /**
     * Same as {@link #getBriefTerm}.
     */
    public void requestBriefTerm(BriefTermBody body, ApiRequest request) {
        getBriefTerm(body, request);
    }

    /**
     * Same as {@link #getBriefTerm}.
     */
    public void requestBriefTerms(BriefTermBody body, ApiRequest request) {
        getBriefTerm(body, request);
    }

    /**
     * Same as {@link #getBriefTerm}.
     */
    public void searchBriefTerm(BriefTermBody body, ApiRequest request) {
        getBriefTerm(body, request);
    }

    /**
     * My Read Term: the terms of the body's types the member has read, in the versions read.
     */
    public void getMyReadTerm(MyReadTermBody body, ApiRequest request) {
        if (service != null) {
            Observable<MyReadTermResponse> observable = service.myReadTerm(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * Same as {@link #getMyReadTerm}.
     */
    public void getMyReadTerms(MyReadTermBody body, ApiRequest request) {
        getMyReadTerm(body, request);
    }

    /**
     * Same as {@link #getMyReadTerm}.
     */
    public void requestMyReadTerm(MyReadTermBody body, ApiRequest request) {
        getMyReadTerm(body, request);
    }

    /**
     * Read Term: records the body's terms, in their current versions, as read by the member.
     */
    public void readTerm(ReadTermBody body, ApiRequest request) {
        if (service != null) {
            Observable<EmptyResultResponse> observable = service.readTerm(encrypt(body));
            toSubscribe(observable, request);
        }
    }
}
