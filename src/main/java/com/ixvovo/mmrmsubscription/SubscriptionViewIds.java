/*
 * Aliases view ids found in the code screen's layouts so that the screen looks its views up by
 * these names.
 */
package com.ixvovo.mmrmsubscription;

/**
 * View ids of the code screen.
 */
public final class SubscriptionViewIds {
    public static final int backgroundLayout = R.id.subscription_code_background;
    /**
     * The field names backgroundLayout and headerLayout also exist in ViewIds with different ids,
     * so importing the wrong class finds a different view.
     */
    public static final int headerLayout = R.id.subscription_code_header;
    public static final int closeButton = R.id.subscription_code_close_button;
    public static final int barcodeTypeText = R.id.subscription_code_type_button;
    public static final int overlayLayout = R.id.subscription_code_overlay;
    public static final int contentLayout = R.id.subscription_code_content;
    public static final int barcodePager = R.id.subscription_code_pager;
    public static final int pageIndicator = R.id.subscription_code_indicator;
    public static final int backgroundImage = R.id.subscription_code_background_image;
    public static final int privilegeForm = R.id.subscription_code_privilege_form;
    public static final int barcodeForm = R.id.subscription_code_barcode_form;
}
