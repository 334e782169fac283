/*
 * Aliases view ids from the base module's layouts to constants for code that looks up views in
 * them.
 */
package com.ixvovo.mmrmbase;

/**
 * View ids of the base module's layouts.
 */
public final class ViewIds {
    /**
     * FLOATING_BUTTON_LAYOUT is the only upper-case constant here; the others follow their id
     * names in camelCase or snake_case.
     */
    public static final int FLOATING_BUTTON_LAYOUT = R.id.floating_button_layout;
    public static final int background_root = R.id.background_root;
    public static final int background_root_view = R.id.background_root_view;
    /**
     * The password verify dialog's views are renamed: cancelButton, dialogTitle, formView and
     * okButton map to password_verify_cancel, password_verify_title, password_verify_form and
     * password_verify_ok.
     */
    public static final int cancelButton = R.id.password_verify_cancel;
    public static final int container = R.id.container;
    public static final int dialogTitle = R.id.password_verify_title;
    /**
     * The empty_ and error_ ids each come as four: image, layout, text and view.
     */
    public static final int empty_image = R.id.empty_image;
    public static final int empty_layout = R.id.empty_layout;
    public static final int empty_text = R.id.empty_text;
    public static final int empty_view = R.id.empty_view;
    public static final int error_image = R.id.error_image;
    public static final int error_layout = R.id.error_layout;
    public static final int error_text = R.id.error_text;
    public static final int error_view = R.id.error_view;
    public static final int formView = R.id.password_verify_form;
    /**
     * The inviteCode ids keep the ids' own camelCase names, so renaming one in a layout means
     * changing it here too.
     */
    public static final int inviteCodeEditText = R.id.inviteCodeEditText;
    public static final int inviteCodeImage = R.id.inviteCodeImage;
    public static final int inviteCodeInputContainer = R.id.inviteCodeInputContainer;
    public static final int inviteCodeNote = R.id.inviteCodeNote;
    public static final int inviteCodeRegisterAwardContainer = R.id.inviteCodeRegisterAwardContainer;
    public static final int inviteCodeRegisterAwardImage = R.id.inviteCodeRegisterAwardImage;
    public static final int inviteCodeRegisterAwardTitle = R.id.inviteCodeRegisterAwardTitle;
    public static final int inviteCodeTitle = R.id.inviteCodeTitle;
    public static final int inviteCodeTxAwardContainer = R.id.inviteCodeTxAwardContainer;
    public static final int inviteCodeTxAwardImage = R.id.inviteCodeTxAwardImage;
    public static final int inviteCodeTxAwardTitle = R.id.inviteCodeTxAwardTitle;
    public static final int key = R.id.key;
    /**
     * loading_layout, loading_text and loading_title are three separate views, not aliases of one
     * another.
     */
    public static final int loading_layout = R.id.loading_layout;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_title = R.id.loading_title;
    /**
     * The nav_ ids cover the back button, bar, image title, left and right containers and text
     * title.
     */
    public static final int nav_back_button = R.id.nav_back_button;
    public static final int nav_bar_layout = R.id.nav_bar_layout;
    public static final int nav_image_title = R.id.nav_image_title;
    public static final int nav_left_container = R.id.nav_left_container;
    public static final int nav_right_container = R.id.nav_right_container;
    public static final int nav_title = R.id.nav_title;
    public static final int okButton = R.id.password_verify_ok;
    public static final int progress_message = R.id.progress_message;
    public static final int separator = R.id.separator;
    public static final int shadow_down = R.id.shadow_down;
    public static final int shadow_up = R.id.shadow_up;
    public static final int splash_image = R.id.splash_image;
    public static final int status_bar_fill_view = R.id.status_bar_fill_view;
    /**
     * The term and terms update ids are separate sets, kept apart by their termsUpdate prefix.
     */
    public static final int termAgreeButton = R.id.termAgreeButton;
    public static final int termContentLayout = R.id.termContentLayout;
    public static final int termHeaderText = R.id.termHeaderText;
    public static final int termWebContentView = R.id.termWebContentView;
    public static final int termsUpdateDoneButton = R.id.termsUpdateDoneButton;
    public static final int termsUpdateFormView = R.id.termsUpdateFormView;
    public static final int value = R.id.value;
    /**
     * The walkthrough ids name the indicator and the view pager.
     */
    public static final int walkthroughIndicator = R.id.walkthroughIndicator;
    public static final int walkthroughViewPager = R.id.walkthroughViewPager;
    /**
     * The web ids cover toolbar buttons, content layout, progress bar and the WebView itself.
     */
    public static final int webBackButton = R.id.webBackButton;
    public static final int webContentLayout = R.id.webContentLayout;
    public static final int webForwardButton = R.id.webForwardButton;
    public static final int webProgressBar = R.id.webProgressBar;
    public static final int webReloadButton = R.id.webReloadButton;
    public static final int webToolbarLayout = R.id.webToolbarLayout;
    public static final int webView = R.id.webView;
}
