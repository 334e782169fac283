/*
 * Retrofit interface declaring the POST to function/geocoding, which takes a signed body and emits
 * a GeocodeResponse.
 */
package geocode;

import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GeocodeService {

    @POST("function/geocoding")
    Observable<GeocodeResponse> geocode(@Body GeneralSignBody body);

}
