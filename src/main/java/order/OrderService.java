/*
 * Retrofit interface for fetching an order list: the customer id fills the path as already-encoded
 * text, with size and offset as query parameters.
 */
package order;

import com.ixvovo.miacucina.model.backend.OrderListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderService {
    /**
     * 訂單列表
     */
    @GET("/backend/mobileOrder/customerId/{url}")
    Observable<OrderListResponse> getOrderList(@Path(value = "url",encoded = true) String customerId, @Query("size") String size, @Query("offset") String offset);

}
