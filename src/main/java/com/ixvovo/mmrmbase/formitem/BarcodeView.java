package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.miacucina.app.R;

import formitem.FormItem;

import timber.log.Timber;

/**
 * A form row showing a code as a QR code, black on white, for a scanner to read.
 */
public class BarcodeView extends FormItem {

    private final ImageView mImage;

    public BarcodeView(Context context) {
        super(context);
        mImage = getView().findViewById(R.id.barcode_view_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.barcode_view;
    }

    /**
     * Shown data only, so there is never an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Draws the content as a QR code filling the row's square image.
     */
    public BarcodeView setQRCodeImageContent(String content) {
        int size = getView().getResources().getDimensionPixelSize(R.dimen.barcode_view_size);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            mImage.setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            Timber.d(e);
        }
        return this;
    }
}
