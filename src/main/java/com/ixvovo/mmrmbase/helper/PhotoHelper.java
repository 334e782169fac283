package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Gets a photo for the member: taken with the camera app (request code 100) into a file of the
 * app's, or picked from the gallery (request code 200), or from the system photo picker whose
 * result goes to the callback given to {@link #launchGalleryResult}.
 */
public class PhotoHelper {
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_GALLERY = 200;

    private static final PhotoHelper sInstance = new PhotoHelper();

    private ActivityResultLauncher<Intent> mPhotoPickerLauncher;
    private String mCurrentPhotoPath;

    public static PhotoHelper getInstance() {
        return sInstance;
    }

    /**
     * Registers the screen's receiver of the system photo picker's result (the picked image, or
     * null when none was picked); call it while the screen is being created.
     */
    public void launchGalleryResult(ComponentActivity activity, ActivityResultCallback<Uri> callback) {
        ActivityResultLauncher<Intent> launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> callback.onActivityResult(result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                        ? result.getData().getData() : null));
        mPhotoPickerLauncher = launcher;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                mPhotoPickerLauncher = launcher;
            }
        });
    }

    /**
     * Whether the device has the system photo picker (Android 13 and later), which needs no
     * storage permission.
     */
    public boolean isPhotoPickerAvailable(Context context) {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * Opens the system photo picker for one image.
     */
    public void openGalleryWithNewMethod() {
        mPhotoPickerLauncher.launch(new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*"));
    }

    /**
     * Opens the gallery app to pick one image.
     */
    public void openGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_GALLERY);
    }

    /**
     * Opens the camera app to take a photo into a new file of the app's (see
     * {@link #getCurrentPhotoPath()}).
     */
    public void dispatchTakePictureIntent(Activity activity) {
        try {
            File photo = File.createTempFile("photo_", ".jpg", activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES));
            mCurrentPhotoPath = photo.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            Timber.d(e);
        }
    }

    /**
     * The file the last photo taken with the camera is written to.
     */
    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
