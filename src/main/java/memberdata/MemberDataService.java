/*
 * Declares the member data module's six POST endpoints for Retrofit. Each takes a GeneralSignBody,
 * which MemberDataApi builds by encrypting the typed request body, and emits the parsed response
 * as an RxJava Observable. Paths are relative and resolve against the server URL of the Retrofit
 * builder that creates the service.
 */
package memberdata;

import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the member data module.
 */
public interface MemberDataService {

    @POST("member_data/forget_password_sms")
    Observable<ForgetPasswordSMSResponse> forgetPasswordSMS(@Body GeneralSignBody body);

    @POST("member_data/get_my_custom_address")
    Observable<GetMyCustomAddressResponse> getMyCustomAddress(@Body GeneralSignBody body);

    /**
     * The add, update and delete address calls all answer with EmptyResultResponse.
     */
    @POST("member_data/add_custom_address")
    Observable<EmptyResultResponse> addCustomAddress(@Body GeneralSignBody body);

    @POST("member_data/update_custom_address")
    Observable<EmptyResultResponse> updateCustomAddress(@Body GeneralSignBody body);

    @POST("member_data/delete_custom_address")
    Observable<EmptyResultResponse> deleteCustomAddress(@Body GeneralSignBody body);

    @POST("member_data/member_summary")
    Observable<MemberSummaryResponse> getMemberSummary(@Body GeneralSignBody body);
}
