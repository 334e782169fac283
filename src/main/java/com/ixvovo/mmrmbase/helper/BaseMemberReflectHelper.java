package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

import java.util.List;

/**
 * Implemented by the member module and loaded by MemberReflectHelper: the member's account
 * operations (login, registration, profile, passwords, payment password, member card).
 */
public abstract class BaseMemberReflectHelper {

    /**
     * Loads the member profile from the backend.
     */
    public abstract void getMemberProfile(Context context, GetMemberProfileListener listener);

    /**
     * Loads the member profile, from the cache when one is kept and forceUpdate is false.
     */
    public abstract void getMemberProfileCache(Context context, GetMemberProfileListener listener, boolean forceUpdate);

    /**
     * Loads the member summary (level, points, coupons).
     */
    public abstract void getMemberSummary(Context context, GetMemberSummaryListener listener);

    /**
     * Logs in with account and password.
     */
    public abstract void login(Context context, String account, String password, MemberLoginListener listener);

    /**
     * Clears what the member module keeps for the logged-in member.
     */
    public abstract void logout(Context context);

    /**
     * Checks the registration data before the member registers.
     */
    public abstract void registerCheck(Context context, MemberProfileDataBean data, MemberRegisterCheckListener listener);

    /**
     * Registers a member; thirdPartySource names the third-party account to bind, or is empty.
     */
    public abstract void register(Context context, MemberProfileDataBean data, String thirdPartySource, MemberRegisterListener listener);

    /**
     * Sets a new login password with the temporary token of the forgot-password flow.
     */
    public abstract void resetPassword(Context context, String tempToken, String password, MemberResetPasswordListener listener);

    /**
     * Asks to change the member's mobile number (a verification follows).
     */
    public abstract void updateMemberMobile(Context context, String mobile, String password, MemberUpdateMobileListener listener);

    /**
     * Changes the login password.
     */
    public abstract void updateMemberPassword(Context context, String oldPassword, String newPassword, MemberUpdatePasswordListener listener);

    /**
     * Asks the member for the login password and verifies it.
     */
    public abstract void startVerify(Context context, MemberVerifyListener listener);

    /**
     * Cancels (voids) the membership.
     */
    public abstract void memberVoid(Context context, MemberVoidResultListener listener);

    /**
     * Checks whether an e-invoice mobile barcode exists.
     */
    public abstract void verifyMemberBarcode(Context context, String barcode, VerifyMobileBarcodeListener listener);

    /**
     * Verifies the payment password.
     *
     * @param showRetry whether a wrong password is reported as a used-up try (onFailure with
     *                  isRetryTimesError true)
     */
    public abstract void verifyPaymentPassword(Context context, String paymentPassword, VerifyPaymentPasswordListener listener, boolean showRetry);

    /**
     * Checks whether the member has set a payment password.
     */
    public abstract void checkPaymentPassword(Context context, CheckPaymentPasswordCallback callback);

    /**
     * Sets the member's first payment password.
     */
    public abstract void initPaymentPassword(Context context, String paymentPassword, InitPaymentPasswordCallback callback);

    /**
     * Sets a new payment password, authorised by the login password.
     */
    public abstract void resetPaymentPassword(Context context, String loginPassword, String paymentPassword, ResetPaymentPasswordCallback callback);

    /**
     * Changes the payment password.
     */
    public abstract void updatePaymentPassword(Context context, String oldPaymentPassword, String newPaymentPassword, UpdatePaymentPasswordCallback callback);

    /**
     * Shows the member card.
     */
    public abstract void showMemberCard(Context context);

    /**
     * @return the gender names offered in forms
     */
    public abstract List<String> getMemberGenderOption();

    /**
     * @return the security questions offered in forms
     */
    public abstract List<String> getMemberSecurityQuestionOptions();

    public interface GetMemberProfileListener {
        void onStart();

        void onSuccess(MemberProfileDataBean memberProfileDataBean);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface GetMemberSummaryListener {
        void onStart();

        void onSuccess(MemberSummaryResponse response);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberLoginListener {
        void onStart();

        /**
         * @param token              the member access token
         * @param isNeedVerifyMobile true when the mobile must be verified before the login counts
         * @param tempAccessToken    the temporary token for that verification
         */
        void onLoginSuccess(String token, boolean isNeedVerifyMobile, String tempAccessToken);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberRegisterCheckListener {
        void onStart();

        void onSuccess();

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberRegisterListener {
        void onStart();

        /**
         * @param tempToken the temporary token for the registration's verification step
         */
        void onSuccess(String tempToken);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberResetPasswordListener {
        void onStart();

        void onSuccess(EmptyResultResponse response);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberUpdateMobileListener {
        void onStart();

        void onSuccess(EmptyResultResponse response);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberUpdatePasswordListener {
        void onStart();

        /**
         * @param message the backend's confirmation text
         */
        void onSuccess(String message);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);

        void onRequestDone();
    }

    public interface MemberVerifyListener {
        void onVerificationStart();

        /**
         * @param password the verified login password
         */
        void onVerificationSuccess(String password);

        void onVerificationFailure(boolean isNetworkError, String errorCode, String errorMessage);

        /**
         * The member closed the password prompt.
         */
        void onCancelClick();
    }

    public interface MemberVoidResultListener {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }

    public interface VerifyMobileBarcodeListener {
        void onStartLoad();

        void onFinishLoad();

        /**
         * @param isValid true when the barcode exists
         */
        void onSuccess(boolean isValid);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }

    public interface VerifyPaymentPasswordListener {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();

        /**
         * @param isRetryTimesError true when the password was wrong (a try is used up)
         * @param errorTitle        the error's title or code
         * @param errorMessage      the error text
         */
        void onFailure(boolean isRetryTimesError, String errorTitle, String errorMessage);
    }

    public interface CheckPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        /**
         * The member has a payment password.
         */
        void onSuccess();

        /**
         * The member has no payment password yet.
         */
        void onFailure();
    }

    public interface InitPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }

    public interface ResetPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }

    public interface UpdatePaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }
}
