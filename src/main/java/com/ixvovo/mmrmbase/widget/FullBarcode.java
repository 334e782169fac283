/*
 * Builds a new full screen dialog on each showCouponCode call, adding one inflated row per barcode
 * entry with its optional top and bottom text. toFormat maps the entry's type string to a ZXing
 * format, and createBarcode turns the encoded BitMatrix into a black and white bitmap of the
 * computed size. The only state kept between calls is the context, which supplies the inflater,
 * the screen width and the dimensions.
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;

import timber.log.Timber;

/**
 * Full screen dialog showing the linear barcodes of a code, large, each with its top and bottom
 * text. A tap anywhere closes it.
 */
public class FullBarcode {

    private final Context context;

    private FullBarcode(Context context) {
        this.context = context;
    }

    public static FullBarcode newInstance(Context context) {
        return new FullBarcode(context);
    }

    /**
     * Shows every linear barcode of the data. A barcode whose type is not type_39, type_93 or
     * type_128 shows its texts only.
     */
    public void showCouponCode(BarcodeData barcodeData) {
        // The fullscreen theme without a title bar lets the barcode rows use the whole screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_full_barcode, null, false);
        LinearLayout container = root.findViewById(R.id.full_barcode_container);
        // The barcode spans the screen less the padding on both sides, e.g. 1080 px wide with 24
        // px padding gives 1080 - 48 = 1032 px.
        int barcodeWidth = context.getResources().getDisplayMetrics().widthPixels
                - 2 * context.getResources().getDimensionPixelSize(R.dimen.full_barcode_horizontal_padding);
        int barcodeHeight = context.getResources().getDimensionPixelSize(R.dimen.full_barcode_height);
        // A null data object or list still shows the empty dialog, which a tap closes.
        if (barcodeData != null && barcodeData.getBarcodeData() != null) {
            for (BarcodeDataBean bean : barcodeData.getBarcodeData()) {
                View item = LayoutInflater.from(context).inflate(R.layout.item_full_barcode, container, false);
                TextView topText = item.findViewById(R.id.full_barcode_top_text);
                ImageView barcodeImage = item.findViewById(R.id.full_barcode_image);
                TextView bottomText = item.findViewById(R.id.full_barcode_bottom_text);
                topText.setText(bean.getTopText());
                // A null or empty text is hidden rather than left as a blank line.
                topText.setVisibility(TextUtils.isEmpty(bean.getTopText()) ? View.GONE : View.VISIBLE);
                bottomText.setText(bean.getBottomText());
                bottomText.setVisibility(TextUtils.isEmpty(bean.getBottomText()) ? View.GONE : View.VISIBLE);
                BarcodeFormat format = toFormat(bean.getBarcodeType());
                // An unsupported type or an empty code leaves the image as the layout sets it.
                if (format != null && !TextUtils.isEmpty(bean.getCode())) {
                    // createBarcode returns null on failure, which leaves the row's image empty.
                    barcodeImage.setImageBitmap(createBarcode(bean.getCode(), format, barcodeWidth, barcodeHeight));
                }
                container.addView(item);
            }
        }
        // The listener sits on the root layout, so a tap on it dismisses this dialog instance.
        root.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private static BarcodeFormat toFormat(String barcodeType) {
        if (barcodeType == null) {
            return null;
        }
        switch (barcodeType) {
            case "type_39":
                return BarcodeFormat.CODE_39;
            case "type_93":
                return BarcodeFormat.CODE_93;
            case "type_128":
                return BarcodeFormat.CODE_128;
            default:
                return null;
        }
    }

    /**
     * The code drawn black on white at the given size; null when it cannot be encoded.
     */
    public static Bitmap createBarcode(String code, BarcodeFormat format, int width, int height) {
        try {
            // For linear formats ZXing may return a matrix wider than requested when the code
            // needs more modules, so the pixel array below is sized from the matrix, not from
            // width and height.
            BitMatrix matrix = new MultiFormatWriter().encode(code, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major index: in a matrix 100 wide, the module at x 3, y 2 goes to 2 *
                    // 100 + 3 = 203.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            Timber.d(e);
            return null;
        }
    }
}
