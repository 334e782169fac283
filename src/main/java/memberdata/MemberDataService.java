package memberdata;

import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSResponse;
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

    @POST("member_data/member_summary")
    Observable<MemberSummaryResponse> getMemberSummary(@Body GeneralSignBody body);
}
