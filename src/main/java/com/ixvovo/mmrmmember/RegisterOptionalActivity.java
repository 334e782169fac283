/*
 * Second registration screen. It shows the optional member fields from the forms configuration in
 * a form driven by BaseRegisterActivity. onCreate reads a profile passed as JSON in the intent,
 * binds and styles the views, then calls gotoStep(11). The register button calls registerProfile,
 * which moves to step 13 when validateForm returns false.
 */
package com.ixvovo.mmrmmember;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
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

@Route(path = "/member/RegisterOptionalActivity")
public class RegisterOptionalActivity extends BaseRegisterActivity {

    private FormView formView;
    private ImageView backgroundImage;
    private LinearLayout registerContainer;
    private TextView skipText, registerText;

    /**
     * Decoded from the intent. An empty or absent extra gives a blank bean, while a missing intent
     * or missing extras leave it null.
     */
    private MemberProfileDataBean profileData;
    private List<RegistrationFormSection> optionalSections = new ArrayList<>();

    private void initViews() {
        formView = findViewById(Ids.registerOptionalFormView);
        backgroundImage = findViewById(Ids.registerOptionalStepImage);
        registerContainer = findViewById(Ids.registerOptionalButtonLayout);
        skipText = findViewById(Ids.registerOptionalSkipText);
        registerText = findViewById(Ids.registerOptionalRegisterText);
    }

    private void setupForm() {
        setNavTitleText(AppSettings.getInstance().getStringRes("memberregister_optionaltitle"));

        skipText.setText(AppSettings.getInstance().getStringRes("memberregister_b_skip"));
        skipText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));

        registerText.setText(AppSettings.getInstance().getStringRes("memberregister_b_register"));
        FontApplier.applyPrimaryButtonStyle(registerText);

        backgroundImage.setImageResource(AppSettings.getInstance().getDrawableRes("img_register_step_02_n"));

        // The whole button container triggers registerProfile through onErrorRetry.
        registerContainer.setOnClickListener(this::onErrorRetry);

        // Hides the step image when the configured drawable is not found.
        if (!Utility.checkResourceImageExist(mContext, AppSettings.getInstance().getDrawableRes("img_register_step_02_n"))) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    private void onErrorRetry(View view) {
        registerProfile();
    }

    public void registerProfile() {
        if (!validateForm(getFormAdapter())) {
            gotoStep(13);
        }
    }

    @Override
    protected MemberProfileDataBean getMemberProfile() {
        return profileData;
    }

    @Override
    protected List<? extends FormSettingDataSection> getSections() {
        // Filled from the forms configuration on the first call and then reused. If the
        // configuration lists no optional sections, the lookup runs again on every call.
        if (optionalSections.isEmpty()) {
            FormsHelper formsHelper = AppSettings.getInstance().getFormsHelper();
            optionalSections.addAll(formsHelper.getMember().getRegistration().getOptional());
        }
        return optionalSections;
    }

    @Override
    protected FormView getFormView() {
        return this.formView;
    }

    @Override
    protected void readIntentSource() {
        super.readIntentSource();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String json = intent.getExtras().getString("member_register_optional_profile");
            profileData = !TextUtils.isEmpty(json) ? new Gson().fromJson(json, MemberProfileDataBean.class) : new MemberProfileDataBean();
        }
    }

    @Override
    protected void setupItemViews() {
        super.setupItemViews();
        // The register button is shown only after the base class has set up the form items.
        registerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentView() {
        return Layouts.activityRegisterOptional;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called explicitly here so that profileData is read before gotoStep(11) runs.
        readIntentSource();
        initViews();
        setupForm();
        gotoStep(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen through setGACurrentScreen on every resume, not only when the screen
        // is first created.
        setGACurrentScreen(getString(Strings.gaScreenRegisterOptional));
    }
}
