/*
 * Renders one code image in a form row with an optional text above and below it. The three linear
 * setters share setLinearBarcode, which sizes the bitmap to the screen width minus the side
 * padding and a fixed height. The QR setter draws a square bitmap and also resizes the image view
 * to match. Both hand the drawing to FullBarcode.createBarcode. The text setters hide a text whose
 * content is null or empty, so the row shrinks to just the code, and every setter returns the view
 * for chaining.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ixvovo.mmrmbase.widget.FullBarcode;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * One code drawn as a form row: a linear barcode (Code 39, 93 or 128) between its top and bottom
 * texts, or a QR code.
 */
public class BarcodeView extends FormItem {

    /**
     * Kept so setters can read dimension resources and display metrics whenever they are called.
     */
    private final Context context;
    private final TextView topText;
    private final ImageView codeImage;
    private final TextView bottomText;

    public BarcodeView(Context context) {
        super(context);
        this.context = context;
        // The three children are looked up once in the view from getView() and reused by every
        // setter.
        topText = getView().findViewById(R.id.barcode_view_top_text);
        codeImage = getView().findViewById(R.id.barcode_view_image);
        bottomText = getView().findViewById(R.id.barcode_view_bottom_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_barcode_view;
    }

    /**
     * Shown data only, so there is never an error.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public BarcodeView setTopText(String text) {
        topText.setText(text);
        // GONE rather than INVISIBLE, so an absent text takes no space; for example,
        // setTopText("") collapses the top line entirely.
        topText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public BarcodeView setTopTextColor(int color) {
        topText.setTextColor(color);
        return this;
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public BarcodeView setTopTextSize(int dimenResId) {
        // getDimension already returns pixels scaled for the screen, so the size is set in PX
        // units; the default SP unit would scale it a second time.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResId));
        return this;
    }

    public BarcodeView setBottomText(String text) {
        bottomText.setText(text);
        bottomText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public BarcodeView setBottomTextColor(int color) {
        bottomText.setTextColor(color);
        return this;
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public BarcodeView setBottomTextSize(int dimenResId) {
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResId));
        return this;
    }

    public BarcodeView setBarcode39ImageContent(String code) {
        return setLinearBarcode(code, BarcodeFormat.CODE_39);
    }

    public BarcodeView setBarcode93ImageContent(String code) {
        return setLinearBarcode(code, BarcodeFormat.CODE_93);
    }

    public BarcodeView setBarcode128ImageContent(String code) {
        return setLinearBarcode(code, BarcodeFormat.CODE_128);
    }

    /**
     * A square QR code of the content, without texts.
     */
    public BarcodeView setQRCodeImageContent(String content) {
        // The image view gets the same square size as the bitmap so the code isn't stretched; its
        // layout params are changed in place.
        int size = context.getResources().getDimensionPixelSize(R.dimen.barcode_view_qr_code_size);
        codeImage.getLayoutParams().width = size;
        codeImage.getLayoutParams().height = size;
        codeImage.setImageBitmap(FullBarcode.createBarcode(content, BarcodeFormat.QR_CODE, size, size));
        return this;
    }

    /**
     * Taps anywhere on the row.
     */
    public BarcodeView setOnClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
        return this;
    }

    private BarcodeView setLinearBarcode(String code, BarcodeFormat format) {
        // The width spans the screen less the padding on both sides; with a 1080 px screen and a
        // 40 px padding the bitmap is 1080 - 2 * 40 = 1000 px wide.
        int width = context.getResources().getDisplayMetrics().widthPixels
                - 2 * context.getResources().getDimensionPixelSize(R.dimen.barcode_view_horizontal_padding);
        int height = context.getResources().getDimensionPixelSize(R.dimen.barcode_view_barcode_height);
        // Unlike the QR path, this does not touch the image view's layout params, so the view
        // keeps whatever size it already had.
        codeImage.setImageBitmap(FullBarcode.createBarcode(code, format, width, height));
        return this;
    }
}
