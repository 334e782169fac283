package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * View ids of the member module's layouts.
 */
public final class Ids {
    public static final int registerRequiredFormView = R.id.register_required_form_view;
    public static final int registerRequiredCheckText = R.id.register_required_check_text;
    public static final int registerRequiredStepImage = R.id.register_required_step_image;
    public static final int registerOptionalFormView = R.id.register_optional_form_view;
    public static final int registerOptionalStepImage = R.id.register_optional_step_image;
    public static final int registerOptionalButtonLayout = R.id.register_optional_button_layout;
    public static final int registerOptionalSkipText = R.id.register_optional_skip_text;
    public static final int registerOptionalRegisterText = R.id.register_optional_register_text;
    public static final int formView = R.id.reset_password_form_view;
    public static final int formLogo = R.id.reset_password_logo;
}
