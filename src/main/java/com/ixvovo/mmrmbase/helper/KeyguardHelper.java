package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms the member with the device's screen lock (PIN, pattern, fingerprint...). start() opens
 * the system confirmation for request code 2048; BaseActivity hands the result to result(), which
 * tells the registered listeners.
 */
public class KeyguardHelper {

    /**
     * The request code of the confirmation screen.
     */
    public static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL = 2048;

    private static volatile KeyguardHelper sInstance;

    private final List<KeyguardConfirmListener> mListeners = new ArrayList<>();

    public static KeyguardHelper getInstance() {
        if (sInstance == null) {
            synchronized (KeyguardHelper.class) {
                if (sInstance == null) {
                    sInstance = new KeyguardHelper();
                }
            }
        }
        return sInstance;
    }

    private KeyguardHelper() {
    }

    /**
     * @return true when the device has a secure screen lock to confirm with
     */
    public boolean checkKeyguardAvailable(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public void register(KeyguardConfirmListener listener) {
        mListeners.add(listener);
    }

    public void unregister(KeyguardConfirmListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Opens the system screen-lock confirmation. Without a secure lock the listeners are told the
     * confirmation was cancelled.
     *
     * @param context the activity that receives the result
     */
    public void start(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguardManager != null ? keyguardManager.createConfirmDeviceCredentialIntent(null, null) : null;
        if (intent != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL);
        } else {
            notifyResult(false);
        }
    }

    /**
     * Result of the confirmation screen, from the activity's onActivityResult.
     */
    public void result(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIAL) {
            notifyResult(resultCode == Activity.RESULT_OK);
        }
    }

    private void notifyResult(boolean success) {
        // Listeners unregister themselves while being told, so a copy is walked.
        for (KeyguardConfirmListener listener : new ArrayList<>(mListeners)) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onCancel();
            }
        }
    }

    /**
     * Outcome of a screen-lock confirmation.
     */
    public interface KeyguardConfirmListener {
        void onSuccess();

        void onCancel();
    }
}
