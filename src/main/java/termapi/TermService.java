/*
 * Declares three POST calls of the term module; each sends a GeneralSignBody as the request body
 * and emits the parsed response through an RxJava Observable.
 */
package termapi;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the term module.
 */
public interface TermService {

    /**
     * The paths are relative to the base URL of the Retrofit instance that creates this service.
     */
    @POST("term/brief_term")
    Observable<BriefTermResponse> briefTerm(@Body GeneralSignBody body);

    @POST("term/my_read_term")
    Observable<MyReadTermResponse> myReadTerm(@Body GeneralSignBody body);

    @POST("term/read_term")
    Observable<EmptyResultResponse> readTerm(@Body GeneralSignBody body);
}
