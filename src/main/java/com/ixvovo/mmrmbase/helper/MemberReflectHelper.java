/*
 * Routes member requests from the base module to a member-module implementation chosen at runtime,
 * and keeps the base module's stored session in step with it. The single instance is created
 * lazily and loads the implementation once, in its constructor. Each delegating method then checks
 * that implementation for null and forwards its arguments unchanged. Profile loads are the
 * exception: their listener is wrapped so MemberHelper learns the member number before the caller
 * hears of the profile. checkKeyguardSetting needs no implementation, since it works only on
 * MemberHelper's stored keyguard status and payment password.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the base module to the member module: loads the BaseMemberReflectHelper named in
 * R.string.g_member_reflect_handle_class_name and delegates to it. Without an implementation every
 * request is dropped and the option lists are empty.
 */
public class MemberReflectHelper {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed instance,
     * not a partly written one.
     */
    private static volatile MemberReflectHelper sInstance;

    /**
     * Null when the implementation could not be loaded. It is set only in the constructor of the
     * single instance, so a failed load is never retried.
     */
    private BaseMemberReflectHelper mBaseMemberReflectHelper;

    public static MemberReflectHelper getInstance() {
        // Double-checked locking: the outer test avoids the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (MemberReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new MemberReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private MemberReflectHelper() {
        try {
            // Any exception here is swallowed and leaves the field null. This covers a missing
            // class, a class that is not a BaseMemberReflectHelper (the cast fails), or one
            // without an accessible no-argument constructor.
            mBaseMemberReflectHelper = (BaseMemberReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_member_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    /**
     * Wraps a profile listener so the member number of every loaded profile is remembered in
     * MemberHelper.
     */
    private BaseMemberReflectHelper.GetMemberProfileListener rememberMemberNo(Context context, BaseMemberReflectHelper.GetMemberProfileListener listener) {
        // The listener must not be null, because each callback is forwarded to it without a check.
        return new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                // The number is stored before the caller's onSuccess runs, so code there can
                // already read it through MemberHelper.getMemberNo.
                MemberHelper.setMemberNo(context, memberProfileDataBean.getMember_no());
                listener.onSuccess(memberProfileDataBean);
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone() {
                listener.onRequestDone();
            }
        };
    }

    public void getMemberProfile(Context context, BaseMemberReflectHelper.GetMemberProfileListener listener) {
        // Without an implementation nothing happens and the listener gets no callback at all, not
        // even onStart or onRequestDone. Callers should not wait on them in that case.
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.getMemberProfile(context, rememberMemberNo(context, listener));
        }
    }

    /**
     * Loads the profile, from the member module's cache when it has one.
     */
    public void getMemberProfileCache(Context context, BaseMemberReflectHelper.GetMemberProfileListener listener) {
        getMemberProfileCache(context, listener, false);
    }

    /**
     * @param forceUpdate true to load from the backend even when a cached profile exists
     */
    public void getMemberProfileCache(Context context, BaseMemberReflectHelper.GetMemberProfileListener listener, boolean forceUpdate) {
        if (mBaseMemberReflectHelper != null) {
            // The cached path is wrapped too, so a profile served from cache also rewrites the
            // stored member number.
            mBaseMemberReflectHelper.getMemberProfileCache(context, rememberMemberNo(context, listener), forceUpdate);
        }
    }

    public void getMemberSummary(Context context, BaseMemberReflectHelper.GetMemberSummaryListener listener) {
        if (mBaseMemberReflectHelper != null) {
            // Passed through unwrapped; only the profile loads above update the member number.
            mBaseMemberReflectHelper.getMemberSummary(context, listener);
        }
    }

    public void login(Context context, String account, String password, BaseMemberReflectHelper.MemberLoginListener listener) {
        if (mBaseMemberReflectHelper != null) {
            // The listener is handed over as is; nothing in this class stores a token or member
            // number after a login.
            mBaseMemberReflectHelper.login(context, account, password, listener);
        }
    }

    public void logout(Context context) {
        if (mBaseMemberReflectHelper != null) {
            // Only the member module is told. This method does not clear MemberHelper's stored
            // session itself.
            mBaseMemberReflectHelper.logout(context);
        }
    }

    public void registerCheck(Context context, MemberProfileDataBean data, BaseMemberReflectHelper.MemberRegisterCheckListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.registerCheck(context, data, listener);
        }
    }

    public void register(Context context, MemberProfileDataBean data, String thirdPartySource, BaseMemberReflectHelper.MemberRegisterListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.register(context, data, thirdPartySource, listener);
        }
    }

    public void resetPassword(Context context, String tempToken, String password, BaseMemberReflectHelper.MemberResetPasswordListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.resetPassword(context, tempToken, password, listener);
        }
    }

    public void updateMemberMobile(Context context, String mobile, String password, BaseMemberReflectHelper.MemberUpdateMobileListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.updateMemberMobile(context, mobile, password, listener);
        }
    }

    public void updateMemberPassword(Context context, String oldPassword, String newPassword, BaseMemberReflectHelper.MemberUpdatePasswordListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.updateMemberPassword(context, oldPassword, newPassword, listener);
        }
    }

    public void startVerify(Context context, BaseMemberReflectHelper.MemberVerifyListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.startVerify(context, listener);
        }
    }

    public void memberVoid(Context context, BaseMemberReflectHelper.MemberVoidResultListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.memberVoid(context, listener);
        }
    }

    public void verifyMemberBarcode(Context context, String barcode, BaseMemberReflectHelper.VerifyMobileBarcodeListener listener) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.verifyMemberBarcode(context, barcode, listener);
        }
    }

    public void verifyPaymentPassword(Context context, String paymentPassword, BaseMemberReflectHelper.VerifyPaymentPasswordListener listener, boolean showRetry) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.verifyPaymentPassword(context, paymentPassword, listener, showRetry);
        }
    }

    public void checkPaymentPassword(Context context, BaseMemberReflectHelper.CheckPaymentPasswordCallback callback) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.checkPaymentPassword(context, callback);
        }
    }

    public void initPaymentPassword(Context context, String paymentPassword, BaseMemberReflectHelper.InitPaymentPasswordCallback callback) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.initPaymentPassword(context, paymentPassword, callback);
        }
    }

    public void resetPaymentPassword(Context context, String loginPassword, String paymentPassword, BaseMemberReflectHelper.ResetPaymentPasswordCallback callback) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.resetPaymentPassword(context, loginPassword, paymentPassword, callback);
        }
    }

    public void updatePaymentPassword(Context context, String oldPaymentPassword, String newPaymentPassword, BaseMemberReflectHelper.UpdatePaymentPasswordCallback callback) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.updatePaymentPassword(context, oldPaymentPassword, newPaymentPassword, callback);
        }
    }

    /**
     * After the payment password was set or changed: when quick authentication is on, the stored
     * password is replaced by the new one so the keyguard keeps unlocking the right password.
     *
     * @param context         Context
     * @param paymentPassword the new payment password
     * @param callback        called when done
     */
    public void checkKeyguardSetting(Context context, String paymentPassword, CheckKeyguardSettingCallback callback) {
        // Status 1 means quick authentication is on. With status 0 nothing is written, since
        // turning it off already removed the stored password. With status 1 the new password
        // replaces the old one, encrypted by setMemberPaymentPassword.
        if (MemberHelper.getMemberPaymentKeyguardStatus(context) == 1) {
            MemberHelper.setMemberPaymentPassword(context, paymentPassword);
        }
        // Runs on the calling thread before this method returns, whether or not a password was
        // written and even without a member module. The callback must not be null.
        callback.onComplete();
    }

    public void showMemberCard(Context context) {
        if (mBaseMemberReflectHelper != null) {
            mBaseMemberReflectHelper.showMemberCard(context);
        }
    }

    /**
     * @return the gender names offered in forms; empty without a member module
     */
    public List<String> getMemberGenderOption() {
        if (mBaseMemberReflectHelper != null) {
            return mBaseMemberReflectHelper.getMemberGenderOption();
        }
        // A new list is made on each call, so a caller may add to it without affecting later
        // calls.
        return new ArrayList<>();
    }

    /**
     * @return the security questions offered in forms; empty without a member module
     */
    public List<String> getMemberSecurityQuestionOptions() {
        if (mBaseMemberReflectHelper != null) {
            return mBaseMemberReflectHelper.getMemberSecurityQuestionOptions();
        }
        // Same as the gender options: an empty list is made fresh for each call when there is no
        // implementation.
        return new ArrayList<>();
    }

    /**
     * Called when checkKeyguardSetting has finished.
     */
    public interface CheckKeyguardSettingCallback {
        void onComplete();
    }
}
