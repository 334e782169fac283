/*
 * Asks for camera or gallery permissions through a process-wide singleton, showing a tips dialog
 * before the system prompt. It remembers in SharedPreferences whether each permission set has been
 * asked before. Each checkX call stores its listener in a field and runs checkMultiplePermission,
 * which either reports at once or shows the dialog and launches a multiple-permission request. The
 * launcher comes from registerPermissionResult, whose callback routes the result map to the stored
 * listener whose permission keys it contains.
 */
package com.ixvovo.mmrmmember.helper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ixvovo.mmrmbase.common.Utility;

import java.util.HashMap;
import java.util.Map;

public class MemberPermissionHelper {

    /**
     * Name of the preference file; each key is one permission name or several joined with "_", and
     * true (the default) means the set has not been asked yet.
     */
    private static final String PERMISSION_PREFS = "permissions_prefs";

    public static volatile MemberPermissionHelper instance;
    private static final String[] cameraPermission = new String[]{Manifest.permission.CAMERA};
    /**
     * Both entries must be granted for the gallery check to succeed, in the pre-check loop and in
     * the result callback alike.
     */
    private static final String[] galleryPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] galleryAboveAndroid13Permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * Launcher from the most recent registerPermissionResult call; used when the requesting
     * activity has none of its own, and null until the first registration.
     */
    private ActivityResultLauncher<String[]> multipleRequestResultLauncher;
    private final Map<ComponentActivity, ActivityResultLauncher<String[]>> activityLaunchers = new HashMap<>();
    /**
     * Only the latest listener of each kind is kept, so a second check of the same kind before the
     * first result arrives replaces the first listener.
     */
    private MemberPermissionListener cameraPermissionListener;
    private MemberPermissionListener galleryPermissionListener;
    private MemberPermissionListener galleryAboveAndroid13PermissionListener;

    public static MemberPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (MemberPermissionHelper.class) {
                if (instance == null) {
                    instance = new MemberPermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 檢查相機權限
     */
    public void checkCamera(ComponentActivity componentActivity, String tips, MemberPermissionListener memberPermissionListener) {
        cameraPermissionListener = memberPermissionListener;
        checkMultiplePermission(componentActivity, cameraPermission, tips, memberPermissionListener);
    }

    /**
     * 檢查相簿權限
     */
    public void checkGallery(ComponentActivity componentActivity, String tips, MemberPermissionListener memberPermissionListener) {
        galleryPermissionListener = memberPermissionListener;
        checkMultiplePermission(componentActivity, galleryPermission, tips, memberPermissionListener);
    }

    /**
     * 檢查相簿權限 (Android 13版本)
     */
    public void checkGalleryAboveAndroid13(ComponentActivity componentActivity, String tips, MemberPermissionListener memberPermissionListener) {
        galleryAboveAndroid13PermissionListener = memberPermissionListener;
        checkMultiplePermission(componentActivity, galleryAboveAndroid13Permission, tips, memberPermissionListener);
    }

    /**
     * 通知使用者打開權限
     */
    private void checkMultiplePermission(ComponentActivity componentActivity, String[] specificPermissionList, String tips, MemberPermissionListener memberPermissionListener) {
        boolean allPermissionsAllow = true;
        for (String specificPermission : specificPermissionList) {
            if (ContextCompat.checkSelfPermission(componentActivity, specificPermission) == PackageManager.PERMISSION_DENIED) {
                allPermissionsAllow = false;
                break;
            }
        }
        if (allPermissionsAllow) {//權限已允許
            // Marks the set as asked even though no dialog was shown, so if the permission is
            // later revoked the next check takes the already-asked branch.
            setIsFirstAskPermission(componentActivity, specificPermissionList, false);
            memberPermissionListener.onPermissionGranted();
        } else if (!isFirstAskPermission(componentActivity, specificPermissionList)) {//之前已問過權限
            boolean goSetting = false;
            for (String specificPermission : specificPermissionList) {
                // Android returns false for rationale both before any request and after the user
                // chose not to be asked again; this branch runs only after a prior ask, so false
                // here is read as a lasting refusal.
                if (ActivityCompat.shouldShowRequestPermissionRationale(componentActivity, specificPermission)) {
                    goSetting = true;
                    break;
                }
            }
            if (!goSetting) {//不再提醒後，就不再跳出
                memberPermissionListener.onPermissionDenied();
                return;
            }
            // At least one permission can still be requested, so the request is launched from the
            // dialog's click listener rather than directly.
            Utility.showCommonDialog(componentActivity, tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLauncher(componentActivity).launch(specificPermissionList);
                }
            });
        } else {//第一次問
            Utility.showCommonDialog(componentActivity, tips, v -> {
                // The flag is cleared only inside this listener, so if the listener never runs the
                // set stays marked as never asked.
                setIsFirstAskPermission(componentActivity, specificPermissionList, false);
                getLauncher(componentActivity).launch(specificPermissionList);
            });
        }
    }

    /**
     * Prefers the launcher registered for this activity; otherwise it falls back to the last
     * registered one, which may belong to another activity or be null if registerPermissionResult
     * was never called.
     */
    private ActivityResultLauncher<String[]> getLauncher(ComponentActivity componentActivity) {
        ActivityResultLauncher<String[]> launcher = activityLaunchers.get(componentActivity);
        return launcher != null ? launcher : multipleRequestResultLauncher;
    }

    /**
     * 是否為第一次詢問權限
     */
    public Boolean isFirstAskPermission(Context context, String permission) {
        SharedPreferences activityPreferences = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        return activityPreferences.getBoolean(permission, true);
    }

    /**
     * The key is all names joined with "_": the camera set gives "android.permission.CAMERA"
     * alone, and the gallery set gives its two names joined. The array must not be empty.
     */
    public Boolean isFirstAskPermission(Context context, String[] permission) {
        String permissionKey = permission[0];
        for (int i = 1; i < permission.length; i++) {
            permissionKey += "_" + permission[i];
        }
        SharedPreferences activityPreferences = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        return activityPreferences.getBoolean(permissionKey, true);
    }

    /**
     * Must be called before the activity reaches STARTED, as AndroidX requires for
     * registerForActivityResult.
     */
    public void registerPermissionResult(AppCompatActivity appCompatActivity) {
        multipleRequestResultLauncher = appCompatActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // The result keys decide which listener receives it, checked in this
                        // order: camera, then Android 13 media images, then the two legacy storage
                        // permissions.
                        if (result.containsKey(cameraPermission[0])) {
                            if (cameraPermissionListener == null) {
                                return;
                            }
                            if (Boolean.TRUE.equals(result.get(cameraPermission[0]))) {
                                cameraPermissionListener.onPermissionGranted();
                            } else {
                                cameraPermissionListener.onPermissionDenied();
                            }
                        } else if (result.containsKey(galleryAboveAndroid13Permission[0])) {
                            if (galleryAboveAndroid13PermissionListener == null) {
                                return;
                            }
                            if (Boolean.TRUE.equals(result.get(galleryAboveAndroid13Permission[0]))) {
                                galleryAboveAndroid13PermissionListener.onPermissionGranted();
                            } else {
                                galleryAboveAndroid13PermissionListener.onPermissionDenied();
                            }
                        } else if (result.containsKey(galleryPermission[0]) || result.containsKey(galleryPermission[1])) {
                            if (galleryPermissionListener == null) {
                                return;
                            }
                            boolean allAllow = true;
                            // A key missing from the map counts as denied, because
                            // Boolean.TRUE.equals(null) is false.
                            if (!Boolean.TRUE.equals(result.get(galleryPermission[0])) || !Boolean.TRUE.equals(result.get(galleryPermission[1]))) {
                                allAllow = false;
                            }
                            if (allAllow) {
                                galleryPermissionListener.onPermissionGranted();
                            } else {
                                galleryPermissionListener.onPermissionDenied();
                            }
                        }
                    }
                }
        );
        // Stored per activity so that getLauncher uses this activity's own launcher rather than
        // one from a later registration.
        activityLaunchers.put(appCompatActivity, multipleRequestResultLauncher);
        appCompatActivity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Drops the map entry for the destroyed activity; the fallback field is left as it
                // is.
                activityLaunchers.remove(appCompatActivity);
            }
        });
    }

    public void setIsFirstAskPermission(Context context, String permission, Boolean b) {
        SharedPreferences activityPreferences = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPreferences.edit();
        editor.putBoolean(permission, b);
        editor.apply();
    }

    /**
     * Uses the same "_"-joined key as the array form of isFirstAskPermission; apply writes to disk
     * asynchronously, but later reads through SharedPreferences see the new value at once.
     */
    public void setIsFirstAskPermission(Context context, String[] permission, Boolean b) {
        String permissionKey = permission[0];
        for (int i = 1; i < permission.length; i++) {
            permissionKey += "_" + permission[i];
        }
        SharedPreferences activityPreferences = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityPreferences.edit();
        editor.putBoolean(permissionKey, b);
        editor.apply();
    }

    public interface MemberPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
