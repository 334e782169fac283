/*
 * Declares the config server's Retrofit call, which posts a signed body and delivers the answer as
 * an RxJava Observable.
 */
package configapi;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the config module.
 */
public interface ConfigService {

    @POST("config/brief_config")
    Observable<BriefConfigResponse> briefConfig(@Body GeneralSignBody body);
}
