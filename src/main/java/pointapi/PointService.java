/*
 * Declares the point module's Retrofit endpoints: each method POSTs a GeneralSignBody as the
 * request body to a path relative to the base URL and returns an RxJava Observable of the typed
 * response. PointApi creates the service and calls one method per request; the information and the
 * external information calls share one response type.
 */
package pointapi;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.mmrmpointapi.model.backend.MyPointResponse;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the point module.
 */
public interface PointService {

    @POST("point/point_information")
    Observable<PointInformationResponse> pointInformation(@Body GeneralSignBody body);

    @POST("point/external_point_information")
    Observable<PointInformationResponse> externalPointInformation(@Body GeneralSignBody body);

    @POST("point/my_point")
    Observable<MyPointResponse> myPoint(@Body GeneralSignBody body);

    @POST("point/point_history")
    Observable<PointHistoryResponse> pointHistory(@Body GeneralSignBody body);

    @POST("point/point_due_to_expire")
    Observable<PointDueToExpireResponse> pointDueToExpire(@Body GeneralSignBody body);
}
