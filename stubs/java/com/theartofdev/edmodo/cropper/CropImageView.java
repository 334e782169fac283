/*
 * Stand-in for the Android Image Cropper library's CropImageView (not served on Maven Central):
 * only its result type, which the app reads the cropped image from.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * Where the cropped image is.
         */
        public Uri getUri() {
            return uri;
        }
    }
}
