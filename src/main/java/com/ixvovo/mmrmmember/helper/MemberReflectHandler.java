/*
 * Carries out the member operations that the base helper declares. Each call's arguments become a
 * request body, sent through the member, member data, payment password or e-invoice relay API.
 * Each network method signals its listener's start hook before sending. It then maps the
 * ApiCallback's success, failure and done callbacks onto that listener's methods. Every payment
 * password call takes the member access token from MemberHelper and builds its body in one shared
 * helper. Set, reset and change also share one request builder, which shows failures in a dialog.
 * A profile load writes into ProfileCacheHelper, and getMemberProfileCache reads that cache back
 * to skip the network.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrm3rdlogin.ThirdPartyLogin;
import com.ixvovo.mmrm3rdlogin.model.backend.ThirdPartySourceEnum;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmember.MemberCard;
import com.ixvovo.mmrmmember.model.backend.VerifyMobileBarcodeBody;
import com.ixvovo.mmrmmember.model.backend.VerifyMobileBarcodeResponse;
import com.ixvovo.mmrmmember.model.backend.auth.BindThirdPartyBean;
import com.ixvovo.mmrmmember.model.backend.auth.CheckPaymentPasswordResponse;
import com.ixvovo.mmrmmember.model.backend.auth.LoginBody;
import com.ixvovo.mmrmmember.model.backend.auth.LoginResponse;
import com.ixvovo.mmrmmember.model.backend.auth.PaymentPasswordBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterResponse;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataBody;
import com.ixvovo.mmrmmember.model.backend.auth.ResetPasswordBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberProfileBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberProfileResponse;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberMobileBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPasswordBody;
import com.ixvovo.mmrmmember.model.backend.data.VerifyPasswordBody;
import com.ixvovo.mmrmmember.model.local.FacebookVerifyData;
import com.ixvovo.mmrmmember.network.EinvoiceCarrierAPI;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmmember.network.PaymentPasswordAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui.dialog.PasswordVerifyDialog;
import memberdata.MemberDataApi;
import profilecache.ProfileCacheHelper;
import settings.AppSettings;

/**
 * The member module's side of MemberReflectHelper: login, registration and password recovery
 * against the member APIs, voiding a membership, the payment password (check, set, change, reset,
 * verify) against its APIs, the gender and security question options of the forms, and the member
 * centre (profile, summary, mobile and password changes, the password check, the e-invoice
 * carrier check, the member card).
 */
public class MemberReflectHandler extends BaseMemberReflectHelper {

    /**
     * The backend's code for a wrong payment password.
     */
    private static final String PAYMENT_PASSWORD_INCORRECT = "PAYMENT_PASSWORD_INCORRECT";

    /**
     * Security question keys in display order; getMemberSecurityQuestionOptions maps each one to
     * its text, so the options list has seven entries in this order.
     */
    private static final List<String> SECURITY_QUESTIONS = Arrays.asList("sq01", "sq02", "sq03", "sq04", "sq05", "sq06", "sq07");

    /**
     * LoginResponse turns a missing result into an empty Result and missing tokens into empty
     * strings, so the listener gets non-null tokens. When the mobile must be verified, the
     * temporary token is the one the verification step sends.
     */
    @Override
    public void login(Context context, String account, String password, MemberLoginListener listener) {
        // Start is signalled before the request is queued; onRequestDone is forwarded as the
        // matching end signal.
        listener.onStart();
        // Account and password go into LoginBody as given, with no trimming or checks here.
        MemberAPI.getInstance().login(new LoginBody(new LoginBody.Params(account, password)), new ApiRequest<>(context, new ApiCallback<LoginResponse>() {
            @Override
            public void onRequestSuccess(LoginResponse response) {
                LoginResponse.Result result = response.getData();
                listener.onLoginSuccess(result.getMemberAccessToken(), result.isNeedVerifyMobile(), result.getTempAccessToken());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Ends the third-party session kept for the member.
     */
    @Override
    public void logout(Context context) {
        ThirdPartyLogin.logout();
    }

    /**
     * Sends the same RegisterBody that plain registration uses, but to the check endpoint; success
     * carries no data, so the listener only learns that the data passed.
     */
    @Override
    public void registerCheck(Context context, MemberProfileDataBean data, MemberRegisterCheckListener listener) {
        listener.onStart();
        MemberAPI.getInstance().registerCheck(new RegisterBody(data), new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                listener.onSuccess();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(!isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Registers the member; with a third-party source (Facebook) the member is bound to the
     * account the app is signed in to there.
     */
    @Override
    public void register(Context context, MemberProfileDataBean data, String thirdPartySource, MemberRegisterListener listener) {
        // One request object serves both endpoints below, so plain and third-party registration
        // report to the listener in exactly the same way.
        ApiRequest<RegisterResponse> request = new ApiRequest<>(context, new ApiCallback<RegisterResponse>() {
            @Override
            public void onRequestSuccess(RegisterResponse response) {
                listener.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        });
        // Start is signalled once, after the callback is built and before either branch sends.
        listener.onStart();
        // A null or empty source means a plain registration with the profile alone.
        if (TextUtils.isEmpty(thirdPartySource)) {
            MemberAPI.getInstance().register(new RegisterBody(data), request);
            return;
        }
        // Any other source uses the third-party endpoint. Only Facebook fills in binding data, so
        // a different non-empty source sends just the profile, with no binding fields set.
        RegisterWithThirdPartyCrmDataBody.Params params = new RegisterWithThirdPartyCrmDataBody.Params();
        params.setRegister(data);
        if (TextUtils.equals(thirdPartySource, ThirdPartySourceEnum.FACEBOOK)) {
            // The current Facebook token is sent on its own and is also wrapped into the verify
            // data map. That one map then serves both as the binding's proof and as the
            // third-party CRM data.
            String facebookToken = FacebookLoginHelper.getCurrentToken();
            FacebookVerifyData facebookVerifyData = new FacebookVerifyData();
            facebookVerifyData.setFacebookToken(facebookToken);
            Map<String, Object> verifyData = facebookVerifyData.getVerifyDataMap();
            params.setFb_token(facebookToken);
            params.setBind_third_party(new BindThirdPartyBean(thirdPartySource, verifyData));
            params.setThirdPartyCrmData(verifyData);
        }
        MemberAPI.getInstance().registerWithThirdPartyCrmData(new RegisterWithThirdPartyCrmDataBody(params), request);
    }

    /**
     * The caller supplies the temporary token of the recovery flow; no member access token is read
     * here.
     */
    @Override
    public void resetPassword(Context context, String tempToken, String password, MemberResetPasswordListener listener) {
        listener.onStart();
        MemberAPI.getInstance().resetPassword(new ResetPasswordBody(new ResetPasswordBody.Params(password), tempToken), new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Male, female and "rather not say", as GenderHelper names them.
     */
    @Override
    public List<String> getMemberGenderOption() {
        // The application context is used because this method has no context parameter; the loop
        // yields three names in the order M, F, S.
        Context context = AppSettings.getInstance().getContext();
        List<String> options = new ArrayList<>();
        for (String abbr : Arrays.asList("M", "F", "S")) {
            options.add(GenderHelper.getGenderFromAbbr(context, abbr));
        }
        return options;
    }

    /**
     * The texts of the security questions sq01 to sq07.
     */
    @Override
    public List<String> getMemberSecurityQuestionOptions() {
        Context context = AppSettings.getInstance().getContext();
        List<String> options = new ArrayList<>();
        for (String question : SECURITY_QUESTIONS) {
            options.add(MemberSecurityQuestionHelper.getSecurityQuestionDisplayText(context, question));
        }
        return options;
    }

    /**
     * Loads the profile from the backend and keeps it as the cached profile.
     */
    @Override
    public void getMemberProfile(Context context, GetMemberProfileListener listener) {
        listener.onStart();
        MemberAPI.getInstance().getMemberProfile(new GetMemberProfileBody(), new ApiRequest<>(context, new ApiCallback<GetMemberProfileResponse>() {
            @Override
            public void onRequestSuccess(GetMemberProfileResponse response) {
                // The cache is written before the listener is told, so a getMemberProfileCache
                // call made from onSuccess already finds the new profile.
                ProfileCacheHelper.save(context, response.getData());
                listener.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Answers from the cache without a request unless forceUpdate is set or nothing is cached.
     * Either way the listener sees start, success, done.
     */
    @Override
    public void getMemberProfileCache(Context context, GetMemberProfileListener listener, boolean forceUpdate) {
        // forceUpdate skips the cache read entirely. For example, forceUpdate true with a profile
        // cached still goes to the backend, and getMemberProfile then rewrites the cache.
        MemberProfileDataBean cached = forceUpdate ? null : ProfileCacheHelper.load(context);
        if (cached == null) {
            getMemberProfile(context, listener);
            return;
        }
        // The cached path calls start, success and done synchronously in that order, mirroring the
        // network path.
        listener.onStart();
        listener.onSuccess(cached);
        listener.onRequestDone();
    }

    @Override
    public void getMemberSummary(Context context, GetMemberSummaryListener listener) {
        listener.onStart();
        // The access token is read at call time, so the summary is for whoever is logged in when
        // the request is made.
        MemberDataApi.getInstance().getMemberSummary(new MemberSummaryBody(MemberHelper.getMemberAccessToken(context)), new ApiRequest<>(context, new ApiCallback<MemberSummaryResponse>() {
            @Override
            public void onRequestSuccess(MemberSummaryResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Asks for the move to the new mobile; the backend sends a code to it, which
     * MemberProfileUpdatingMobileVerifyActivity confirms.
     */
    @Override
    public void updateMemberMobile(Context context, String mobile, String password, MemberUpdateMobileListener listener) {
        listener.onStart();
        // The login password travels with the new mobile; success carries no data and is passed on
        // as the empty response.
        MemberAPI.getInstance().updateMemberMobile(new UpdateMemberMobileBody(new UpdateMemberMobileBody.Params(mobile, password)), new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void updateMemberPassword(Context context, String oldPassword, String newPassword, MemberUpdatePasswordListener listener) {
        listener.onStart();
        MemberAPI.getInstance().updateMemberPassword(new UpdateMemberPasswordBody(new UpdateMemberPasswordBody.Params(oldPassword, newPassword)), new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                // Only the value of getRm reaches the listener, not the whole response.
                listener.onSuccess(response.getRm());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onRequestDone();
            }
        }));
    }

    /**
     * Asks for the login password in PasswordVerifyDialog and checks it with the backend.
     */
    @Override
    public void startVerify(Context context, MemberVerifyListener listener) {
        // Nothing is sent until the dialog is confirmed; cancelling only forwards onCancelClick,
        // and no verification callback follows.
        PasswordVerifyDialog.create(context, new PasswordVerifyDialog.PasswordVerifyListener() {
            @Override
            public void onCancelClick() {
                listener.onCancelClick();
            }

            @Override
            public void onConfirmClick(String password) {
                listener.onVerificationStart();
                MemberAPI.getInstance().verifyPassword(new VerifyPasswordBody(new VerifyPasswordBody.Params(password)), new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
                    @Override
                    public void onRequestSuccess(EmptyResultResponse response) {
                        // The password the backend accepted is handed to the listener, which
                        // otherwise never sees what was typed in the dialog.
                        listener.onVerificationSuccess(password);
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                        listener.onVerificationFailure(isNetworkError, errorCode, errorMessage);
                    }

                    // No end signal is forwarded here; onVerificationSuccess or
                    // onVerificationFailure is the last call the listener gets.
                    @Override
                    public void onRequestDone(String tag) {
                    }
                }));
            }
        }).show();
    }

    /**
     * Voids the logged-in member's membership; once the backend has done so, the member's session
     * here ends too.
     */
    @Override
    public void memberVoid(Context context, MemberVoidResultListener listener) {
        // The body carries only the member access token; no request parameter is set.
        BaseParameterBody<Object> body = new BaseParameterBody<>();
        body.setMemberAccessToken(MemberHelper.getMemberAccessToken(context));
        listener.onStartLoad();
        MemberAPI.getInstance().memberVoid(body, new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                // Local logout runs before onSuccess, so by the time the listener reacts the
                // member is already logged out in the app.
                LoginChecker.logout(context);
                listener.onSuccess();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onFinishLoad();
            }
        }));
    }

    /**
     * Asks the e-invoice platform, through the relay, whether the mobile barcode is a carrier.
     */
    @Override
    public void verifyMemberBarcode(Context context, String barcode, VerifyMobileBarcodeListener listener) {
        listener.onStartLoad();
        // Goes through the e-invoice relay API rather than MemberAPI; its start and end signals
        // are onStartLoad and onFinishLoad.
        EinvoiceCarrierAPI.getInstance().verifyMobileBarcode(new VerifyMobileBarcodeBody(new VerifyMobileBarcodeBody.RequestData(barcode)), new ApiRequest<>(context, new ApiCallback<VerifyMobileBarcodeResponse>() {
            @Override
            public void onRequestSuccess(VerifyMobileBarcodeResponse response) {
                // A barcode the platform does not know is a success with false, not a failure.
                listener.onSuccess(response.getPayload().getMobile_barcode().isExist());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                listener.onFinishLoad();
            }
        }));
    }

    /**
     * A wrong password is reported to the listener as a used-up try when showRetry is set;
     * otherwise, as any other failure, it is shown here.
     */
    @Override
    public void verifyPaymentPassword(Context context, String paymentPassword, VerifyPaymentPasswordListener listener, boolean showRetry) {
        listener.onStartLoad();
        PaymentPasswordAPI.getInstance().verifyPaymentPassword(paymentPasswordBody(context, new PaymentPasswordBody.Params().setPaymentPassword(paymentPassword)),
                new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
                    @Override
                    public void onRequestSuccess(EmptyResultResponse response) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                        // With showRetry true and code PAYMENT_PASSWORD_INCORRECT this is true, so
                        // no dialog is shown. With showRetry false, or any other code, it is false
                        // and the dialog appears.
                        boolean isRetryTimesError = showRetry && PAYMENT_PASSWORD_INCORRECT.equals(errorCode);
                        if (!isRetryTimesError) {
                            Utility.showRequestFailureDialog(context, isNetworkError, errorMessage);
                        }
                        // The listener hears every failure; the flag tells it whether the dialog
                        // was skipped.
                        listener.onFailure(isRetryTimesError, errorCode, errorMessage);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        listener.onFinishLoad();
                    }
                }));
    }

    /**
     * A failed check is shown; the callback then hears neither answer.
     */
    @Override
    public void checkPaymentPassword(Context context, CheckPaymentPasswordCallback callback) {
        callback.onStartLoad();
        // Empty Params are sent, so only the access token identifies whose payment password is
        // checked.
        PaymentPasswordAPI.getInstance().checkPaymentPassword(paymentPasswordBody(context, new PaymentPasswordBody.Params()),
                new ApiRequest<>(context, new ApiCallback<CheckPaymentPasswordResponse>() {
                    @Override
                    public void onRequestSuccess(CheckPaymentPasswordResponse response) {
                        // getData is false when the backend returns no result, so a missing answer
                        // counts as not set and goes to onFailure.
                        if (response.getData()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                        Utility.showRequestFailureDialog(context, isNetworkError, errorMessage);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        // onFinishLoad is the only callback that a failed check reaches.
                        callback.onFinishLoad();
                    }
                }));
    }

    /**
     * The first payment password goes in payment_password. Set, reset and change share
     * paymentPasswordRequest, so their callbacks need only success and finish.
     */
    @Override
    public void initPaymentPassword(Context context, String paymentPassword, InitPaymentPasswordCallback callback) {
        callback.onStartLoad();
        PaymentPasswordAPI.getInstance().initPaymentPassword(paymentPasswordBody(context, new PaymentPasswordBody.Params().setPaymentPassword(paymentPassword)),
                paymentPasswordRequest(context, callback::onSuccess, callback::onFinishLoad));
    }

    /**
     * The member is proved by the login password, sent in password, rather than by the old payment
     * password; the replacement goes in new_payment_password.
     */
    @Override
    public void resetPaymentPassword(Context context, String loginPassword, String paymentPassword, ResetPaymentPasswordCallback callback) {
        callback.onStartLoad();
        PaymentPasswordAPI.getInstance().resetPaymentPassword(paymentPasswordBody(context, new PaymentPasswordBody.Params().setPassword(loginPassword).setNewPaymentPassword(paymentPassword)),
                paymentPasswordRequest(context, callback::onSuccess, callback::onFinishLoad));
    }

    /**
     * Sends the current payment password with its replacement; no login password is sent.
     */
    @Override
    public void updatePaymentPassword(Context context, String oldPaymentPassword, String newPaymentPassword, UpdatePaymentPasswordCallback callback) {
        callback.onStartLoad();
        PaymentPasswordAPI.getInstance().updatePaymentPassword(paymentPasswordBody(context, new PaymentPasswordBody.Params().setPaymentPassword(oldPaymentPassword).setNewPaymentPassword(newPaymentPassword)),
                paymentPasswordRequest(context, callback::onSuccess, callback::onFinishLoad));
    }

    /**
     * Every payment password call builds its body here, with the access token read from
     * MemberHelper at that moment.
     */
    private static PaymentPasswordBody paymentPasswordBody(Context context, PaymentPasswordBody.Params params) {
        return new PaymentPasswordBody(params, MemberHelper.getMemberAccessToken(context));
    }

    /**
     * A request that sets or changes the payment password: success runs onSuccess, a failure is
     * shown, and onDone runs either way.
     */
    private static ApiRequest<EmptyResultResponse> paymentPasswordRequest(Context context, Runnable onSuccess, Runnable onDone) {
        return new ApiRequest<>(context, new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                onSuccess.run();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                // The failure is only shown in a dialog; the caller gets no failure call, only
                // onDone below.
                Utility.showRequestFailureDialog(context, isNetworkError, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
                onDone.run();
            }
        });
    }

    /**
     * Loads the member card and shows it over the screen the context is.
     */
    @Override
    public void showMemberCard(Context context) {
        MemberCard.newInstance(context, null).showMemberCard();
    }
}
