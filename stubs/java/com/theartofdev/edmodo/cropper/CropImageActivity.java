/*
 * Stand-in for the Android Image Cropper library's crop screen (not served on Maven Central). The
 * library lets the user move a crop frame of the asked aspect ratio over the image; this stand-in
 * has no such screen and returns the image as it came, as if the whole image had been accepted.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, source));
        finish();
    }
}
