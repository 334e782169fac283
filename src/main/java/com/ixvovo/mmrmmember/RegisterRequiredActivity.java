/*
 * First registration screen. It shows the required member fields from the forms configuration in a
 * form run by BaseRegisterActivity. Its check button calls checkRegistration, which moves to step
 * 12 when validateForm returns false. It supplies no starting profile, and it hides the check
 * button while the base reports an error and shows it otherwise.
 */
package com.ixvovo.mmrmmember;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FormsHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmbase.model.local.RegistrationFormSection;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import font.FontApplier;

@Route(path = "/member/RegisterRequiredActivity")
public class RegisterRequiredActivity extends BaseRegisterActivity {

    private FormView formView;
    private TextView checkText;
    private ImageView backgroundImage;

    /**
     * Filled from the configuration's required sections on the first getSections call and reused
     * after that.
     */
    private List<RegistrationFormSection> requiredSections = new ArrayList<>();

    private void initViews() {
        formView = findViewById(Ids.registerRequiredFormView);
        checkText = findViewById(Ids.registerRequiredCheckText);
        backgroundImage = findViewById(Ids.registerRequiredStepImage);
    }

    private void setupForm() {
        setNavTitleText(AppSettings.getInstance().getStringRes("memberregister_requiredtitle"));

        checkText.setText(AppSettings.getInstance().getStringRes("memberregister_b_check"));
        // Tapping check runs checkRegistration through onErrorRetry.
        checkText.setOnClickListener(this::onErrorRetry);
        FontApplier.applyPrimaryButtonStyle(checkText);

        backgroundImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_register_step_01_n"));

        if (!Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableRes("img_register_step_01_n"))) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    private void onErrorRetry(View view) {
        checkRegistration();
    }

    public void checkRegistration() {
        if (!validateForm(getFormAdapter())) {
            gotoStep(12);
        }
    }

    @Override
    protected MemberProfileDataBean getMemberProfile() {
        // No profile is carried into this first step, so the base receives null.
        return null;
    }

    @Override
    protected List<? extends FormSettingDataSection> getSections() {
        if (requiredSections.isEmpty()) {
            FormsHelper formsHelper = AppSettings.getInstance().getFormsHelper();
            // If the configuration lists no required sections, the list stays empty and this
            // lookup repeats on every call.
            requiredSections.addAll(formsHelper.getMember().getRegistration().getRequired());
        }
        return requiredSections;
    }

    @Override
    protected FormView getFormView() {
        return this.formView;
    }

    @Override
    protected void setupItemViews() {
        super.setupItemViews();
        // The check button appears only after the base class has built the form items.
        checkText.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentView() {
        return Layouts.activityRegisterRequired;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupForm();
        // Starts the base step flow at 11; a check that passes this screen's condition moves on to
        // 12.
        gotoStep(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(Strings.gaScreenRegisterRequired));
    }

    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);
        // Runs the base handling first, then hides the check button while in an error state and
        // shows it again once the error clears.
        if (isError) {
            checkText.setVisibility(View.GONE);
        } else {
            checkText.setVisibility(View.VISIBLE);
        }
    }
}
