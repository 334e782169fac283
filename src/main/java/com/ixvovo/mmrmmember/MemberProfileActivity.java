/*
 * Shows the member's profile as an editable form, optionally behind a password check, and sends
 * only the changed fields back to the server. onCreate either starts verification or calls
 * loadProfile. loadProfile first builds the form adapter and, once the adapter is ready, calls
 * itself again to fetch the profile and, when third-party binding is configured, the bound
 * sources. Each asynchronous step adds a key to pendingRequests and removes it when done, and
 * checkProgress hides the shared progress dialog only when the list is empty. Facebook bind and
 * unbind requests end by refetching the bound sources, which set the form's Facebook state.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixvovo.mmrm3rdlogin.model.backend.ThirdPartySourceEnum;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.FormsHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmmember.helper.FacebookLoginHelper;
import com.ixvovo.mmrmmember.helper.MemberModuleEventHelper;
import com.ixvovo.mmrmmember.helper.MemberReflectHandler;
import com.ixvovo.mmrmmember.model.backend.BindThirdPartyBody;
import com.ixvovo.mmrmmember.model.backend.GetThirdPartyBindInformationBody;
import com.ixvovo.mmrmmember.model.backend.GetThirdPartyBindInformationResponse;
import com.ixvovo.mmrmmember.model.backend.UnbindThirdPartyBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberProfileBody;
import com.ixvovo.mmrmmember.model.local.FacebookVerifyData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.TitledFormItem;
import formitem.HeaderFooterItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import font.FontApplier;
import progress.ProgressHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opened through this router path; the boolean extra member_profile_skip_verify_password decides
 * whether the password check runs before the profile loads.
 */
@Route(path = "/member/MemberProfileActivity")
public class MemberProfileActivity extends BaseActivity {
    // members
    private boolean skipVerifyPassword;
    /**
     * Set from the member forms settings; when false, no Facebook helper is created and bound
     * sources are never fetched.
     */
    private boolean hasThirdPartyBinding;
    /**
     * Source names from the bind-information request; it starts empty, so the Facebook state reads
     * unbound until that request succeeds.
     */
    private List<String> bindingSources = new ArrayList<>();
    /**
     * Keys of work in flight, each the class name of the callback, helper or handler that started
     * it; being a List, a key added twice needs two removals before the dialog can be hidden.
     */
    protected List<String> pendingRequests = new ArrayList<>();
    /**
     * Last profile loaded from the cache helper and the baseline that getChangedProfile compares
     * against; null until the first fetch succeeds.
     */
    private MemberProfileDataBean memberProfile;
    /**
     * Null when no third-party binding is configured, which is why every use checks it first.
     */
    private FacebookLoginHelper facebookLoginHelper;
    // view
    private FormView formView;
    private TextView updateButton;
    // forms
    private FormAdapter formAdapter;
    /**
     * Holds the form items; getData and setData move profile values out of and into them.
     */
    private MemberFormKit formKit;

    /**
     * Builds a bean holding only edited fields by dropping keys from the form's map. Values are
     * compared as strings, so 5 and "5" count as equal. For example, original {name: Amy} against
     * form {name: Amy, city: ""} drops name as unchanged and city as empty with no original,
     * leaving an empty bean. Any exception, including a null memberProfile before the first load,
     * also yields an empty bean, which updateProfile then declines to send.
     */
    private MemberProfileDataBean getChangedProfile() {
        try {
            // retrieve original data (map only)
            Map<String, Object> originalProfileMap = memberProfile.getMemberProfileMap();
            // updated data from MemberFormKit (map only)
            Map<String, Object> updateDataMap = formKit.getData().getMemberProfileMap();
            // filter out the values that have no change
            Iterator<String> iterator = updateDataMap.keySet().iterator();
            // Entries are removed through the iterator, which is the supported way to drop entries
            // from a map while walking its key set.
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object previousValue = originalProfileMap.get(key);
                Object updateValue = updateDataMap.get(key);
                // remove the key-value pairs which have no change
                if (previousValue != null && updateValue != null) {
                    if (TextUtils.equals(String.valueOf(previousValue), String.valueOf(updateValue))) {
                        iterator.remove();
                    }
                }
                // skip empty values that had no original value
                if (previousValue == null && updateValue != null) {
                    if (TextUtils.isEmpty(String.valueOf(updateValue))) {
                        iterator.remove();
                    }
                }
            }
            return new MemberProfileDataBean(updateDataMap);
        } catch (Exception e) {
            return new MemberProfileDataBean();
        }
    }

    private void initViews() {
        formView = findViewById(R.id.member_profile_form);
        updateButton = findViewById(R.id.member_profile_update);
    }

    /**
     * On success this hides the progress dialog at once and shows the server's message; the
     * dialog's button calls reloadForm, which rebuilds the form and refetches the profile so the
     * saved values appear.
     */
    private ApiCallback updateCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestDone(String callbackName) {
            // Clears this request's pending entry, then hides the dialog if nothing else is in
            // flight.
            pendingRequests.remove(callbackName);
            checkProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
        }

        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            ProgressHelper.dismiss(mContext);
            Utility.showCommonDialog(mContext, response.getRm(), view -> onRetry(view));
        }

        private void onRetry(View view) {
            reloadForm();
        }
    };

    /**
     * getBoolean returns false when the extra is absent, so the password check runs unless a
     * caller sets it to true.
     */
    private void readIntent() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                skipVerifyPassword = bundle.getBoolean("member_profile_skip_verify_password");
            }
        }
    }

    /**
     * A successful Facebook login turns the token into a bind request with source Facebook; a
     * failed login does nothing.
     */
    private void initFacebookHelper() {
        facebookLoginHelper = new FacebookLoginHelper(this, new FacebookLoginHelper.FacebookLoginHelperListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String token) {
                BindThirdPartyBody.Params params = new BindThirdPartyBody.Params();
                params.setSource("Facebook");
                FacebookVerifyData facebookVerifyData = new FacebookVerifyData();
                facebookVerifyData.setFacebookToken(token);
                params.setVerify_data(facebookVerifyData.getVerifyDataMap());
                bindThirdParty(params);
            }
        });
    }

    /**
     * Creates the form kit from the member profile settings and routes its item and Facebook
     * clicks back here. The Facebook listener is set even without binding support, in which case
     * onFacebookClick finds no helper and an unbound click does nothing.
     */
    private void initFormKit() {
        FormsHelper formsHelper = AppSettings.getInstance().getFormsHelper();
        hasThirdPartyBinding = formsHelper.getMember().haveAnyThirdPartyBinding();
        formKit = new MemberFormKit(mContext, formsHelper.getMember().getProfile());
        formKit.setOnItemClickListener((ti, item, availability) -> onItemClick(ti, item, availability));
        if (hasThirdPartyBinding) {
            initFacebookHelper();
        }
        formKit.setOnFacebookClickListener(isBound -> onFacebookClick(isBound));
    }

    private void setupUi() {
        setNavTitleText(AppSettings.getInstance().getStringResId("memberprofile_title"));
        setOnErrorViewClickListener(v -> onErrorRetry(v));
        FontApplier.apply(updateButton);
        updateButton.setText(AppSettings.getInstance().getStringResId("memberprofile_b_update"));
        updateButton.setOnClickListener(view -> onSaveClick(view));
    }

    /**
     * Enabled header/footer items with id 3 open the change-password route and id 6 the
     * delete-member route; other enabled items do nothing. For a disabled item, its own disable
     * message wins; otherwise its title is formatted into the generic unmodifiable text.
     */
    private void onItemClick(FormItem ti, FormSettingDataItem item, boolean availabilite) {
        if(availabilite) {
            if(ti instanceof HeaderFooterItem) {
                if(item.getItem_id() == 3) {
                    ARouter.getInstance().build(getString(R.string.route_change_password)).navigation();
                }

                if(item.getItem_id() == 6) {
                    ARouter.getInstance().build(getString(R.string.route_delete_member)).navigation();
                }
            }
        } else {
            String message = "";
            if(ti instanceof HeaderFooterItem) {
                message = ((HeaderFooterItem) ti).getTitle();
            }
            if(ti instanceof EditTextFormItem) {
                message = ((EditTextFormItem) ti).getTitleText();
            }
            // Checked after the edit-text case, so an item matching both uses this title.
            if(ti instanceof TitledFormItem) {
                message = ((TitledFormItem) ti).getTitleText();
            }
            if(!TextUtils.isEmpty(item.getDisableMessage(mContext))) {
                message = item.getDisableMessage(mContext);
            } else {
                message = getString(AppSettings.getInstance().getStringResId("g_a_unmodifiable"), message);
            }

            Utility.showCommonDialog(mContext, message, null);
        }
    }

    /**
     * A bound account is asked to confirm before unbinding; an unbound one starts the Facebook
     * login, whose success path binds through the listener set in initFacebookHelper.
     */
    private void onFacebookClick(boolean isBound) {
        if (isBound) {
            Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("memberprofile_a_fblogincancelbinding")), getString(AppSettings.getInstance().getStringResId("g_ok")), view -> onUnbindFacebookConfirm(view));
        } else {
            if (facebookLoginHelper != null) {
                facebookLoginHelper.login();
            }
        }
    }

    private void onUnbindFacebookConfirm(View view) {
        unbindThirdParty("Facebook");
    }
/**
 * API Callbacks
 */
    private ApiCallback bindInfoCallback = new ApiCallback<GetThirdPartyBindInformationResponse>() {
        @Override
        public void onRequestDone(String callbackName) {
            pendingRequests.remove(callbackName);
            checkProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String msg) {
            // Puts the screen in its error state, whose retry view calls loadProfile again.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
        }

        @Override
        public void onRequestSuccess(GetThirdPartyBindInformationResponse response) {
            // Replaces the whole list, so a source missing from the response reads as unbound.
            bindingSources = response.getData();
            updateBindingStatus();
        }
    };
    /**
     * After a successful unbind, revokes Facebook permissions when the helper exists, then
     * refetches bound sources so the switch follows the server.
     */
    private ApiCallback unbindCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestDone(String callbackName) {
            pendingRequests.remove(callbackName);
            checkProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
        }

        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            if (facebookLoginHelper != null) {
                facebookLoginHelper.revokePermissions();
            }
            fetchThirdPartyBinding();
        }
    };
    /**
     * A successful bind refetches bound sources instead of setting the switch directly.
     */
    private ApiCallback bindCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestDone(String callbackName) {
            pendingRequests.remove(callbackName);
            checkProgress();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String statusCode, String msg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
        }

        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            fetchThirdPartyBinding();
        }
    };
/**
 * Click events
 */
    private void onErrorRetry(View view) {
        loadProfile();
    }

    private void onSaveClick(View view) {
        validateAndSave();
    }
/**
 * Helper methods
 */
    private static boolean isFacebookSource(String source) {
        return TextUtils.equals(source, "Facebook");
    }

    private void bindFacebook(String source) {
        formKit.setFacebookBindingStatus(true);
    }

    private void unbindFacebook() {
        formKit.setFacebookBindingStatus(false);
    }

    /**
     * Shows the dialog and registers this callback's key before sending, so the dialog stays up
     * until onRequestDone removes the key.
     */
    private void bindThirdParty(BindThirdPartyBody.Params params) {
        showProgressDialog();
        pendingRequests.add(bindCallback.getClass().getName());
        BindThirdPartyBody body = new BindThirdPartyBody(params);
        MemberAPI.getInstance().bindThirdParty(body, new ApiRequest<>(mContext, bindCallback));
    }

    private void unbindThirdParty(@ThirdPartySourceEnum.SourceEnumDef String source) {
        showProgressDialog();
        pendingRequests.add(unbindCallback.getClass().getName());
        UnbindThirdPartyBody.Params params = new UnbindThirdPartyBody.Params();
        params.setSource(source);
        UnbindThirdPartyBody body = new UnbindThirdPartyBody(params);
        MemberAPI.getInstance().unbindThirdParty(body, new ApiRequest<>(mContext, unbindCallback));
    }

    /**
     * The first Facebook entry in bindingSources turns the Facebook state on; no match, including
     * an empty list, turns it off.
     */
    private void updateBindingStatus() {
        ListStream.of(bindingSources)
                .filter(source -> MemberProfileActivity.isFacebookSource(source))
                .first()
                .ifPresentOrElse(source -> bindFacebook(source), () -> unbindFacebook());
    }

    /**
     * Builds the adapter asynchronously under the form kit's pending key. On success it installs
     * the adapter and calls loadProfile before removing that key, so keys the fetches register
     * right away are already listed and the dialog is not hidden in between. On failure the screen
     * shows its error state.
     */
    protected void loadFormAdapter() {
        showProgressDialog();
        pendingRequests.add(formKit.getClass().getName());
        formKit.getFormAdapter(new BaseFormKitHelper.BaseFormKitHelperAdapterCallback() {
            @Override
            public void onAdapterReady(FormAdapter formAdapter) {
                MemberProfileActivity.this.formAdapter = formKit.getFormAdapter();
                formView.setAdapter(MemberProfileActivity.this.formAdapter);
                // ready to load form data
                loadProfile();
                pendingRequests.remove(formKit.getClass().getName());
                checkProgress();
            }

            @Override
            public void onFailure(boolean isNetworkError, String statusCode, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
                setErrorStatus(true);
                pendingRequests.remove(formKit.getClass().getName());
                checkProgress();
            }
        });
    }

    /**
     * Returns an empty string for a valid form, otherwise the combined empty-field message.
     */
    protected String getEmptyError(FormAdapter formAdapter) {
        String emptyErrorMessage = "";
        if (!formAdapter.isValid()) {
            emptyErrorMessage = Utility.getFormEmptyErrorMessage(formAdapter);
        }
        return emptyErrorMessage;
    }

    /**
     * Returns true when an error dialog was shown and saving must stop; false means the form
     * passed.
     */
    protected boolean validateForm(FormAdapter formAdapter) {
        String emptyError = getEmptyError(formAdapter);
        if (!TextUtils.isEmpty(emptyError)) {
            Utility.showCommonDialog(mContext, emptyError, null);
            return true;
        }
        return false;
    }

    /**
     * Saves only when validateForm reports no error, sending the diff from getChangedProfile.
     */
    public void validateAndSave() {
        if (!validateForm(formAdapter)) {
            updateProfile(getChangedProfile());
        }
    }

    /**
     * Works in two phases: a first call, with no adapter yet, builds it, and onAdapterReady calls
     * back in here to fetch data. Later calls from retry, verification or a new intent only
     * refetch.
     */
    protected void loadProfile() {
        if (formAdapter == null) {
            loadFormAdapter();
        } else {
            fetchMemberProfile();
            if (hasThirdPartyBinding) {
                fetchThirdPartyBinding();
            }
        }
    }

    /**
     * Hides any current dialog before asking the cache helper for the profile; onStart registers a
     * pending key and onRequestDone removes it. On success the data becomes the new baseline for
     * getChangedProfile, fills the form, and the items' edit types are reset.
     */
    protected void fetchMemberProfile() {
        ProgressHelper.dismiss(mContext);
        MemberReflectHelper.getInstance().getMemberProfileCache(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(MemberProfileDataBean data) {
                setErrorStatus(false);
                MemberModuleEventHelper.getInstance().openMemberProfile(data);
                setProfile(data);
                applyProfile(memberProfile);
                formKit.resetFormItemEditType();
            }

            @Override
            public void onFailure(boolean isNetworkError, String statusCode, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg, null);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                checkProgress();
            }
        });
    }

    /**
     * Does nothing unless binding is configured, which also guards the calls made from the bind
     * and unbind callbacks.
     */
    protected void fetchThirdPartyBinding() {
        if (hasThirdPartyBinding) {
            showProgressDialog();
            pendingRequests.add(bindInfoCallback.getClass().getName());
            GetThirdPartyBindInformationBody body = new GetThirdPartyBindInformationBody();
            MemberAPI.getInstance().getThirdPartyBindInformation(body, new ApiRequest<>(mContext, bindInfoCallback));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_profile;
    }

    /**
     * Sends only when the bean serializes to a JSON object with at least one field; Gson skips
     * null fields by default, so an empty diff sends nothing and shows no dialog.
     */
    protected void updateProfile(MemberProfileDataBean data) {
        UpdateMemberProfileBody.Params params = new UpdateMemberProfileBody.Params();
        Gson gson = new Gson();
        if (new JsonParser().parse(gson.toJson(data)).getAsJsonObject().size() > 0) {
            params.setMember_profile(data);
            UpdateMemberProfileBody body = new UpdateMemberProfileBody(params);
            showProgressDialog();
            pendingRequests.add(updateCallback.getClass().getName());
            MemberAPI.getInstance().updateMemberProfile(body, new ApiRequest<>(mContext, updateCallback));
        }
    }

    protected void reloadForm() {
        loadFormAdapter();
    }

    /**
     * City and district, gender and security question go through their own setters after setData;
     * the Facebook state is then reapplied from the last fetched sources.
     */
    protected void applyProfile(MemberProfileDataBean data) {
        formKit.setData(data);
        formKit.setCityDistrict(data.getCity(), data.getDistrict());
        formKit.setGender(data.getGender());
        formKit.setSecurityQuestion(data.getSecurity_question());
        updateBindingStatus();
    }

    protected void setProfile(MemberProfileDataBean data) {
        memberProfile = data;
    }

    /**
     * Hides the dialog only once every pending key is gone.
     */
    protected void checkProgress() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    /**
     * Success calls loadProfile before removing its key, so the dialog stays up into form loading.
     * Failure offers a retry that restarts verification with this same listener, and cancel closes
     * the screen.
     */
    protected void startVerify() {
        MemberReflectHelper.getInstance().startVerify(mContext, new BaseMemberReflectHelper.MemberVerifyListener() {
            @Override
            public void onVerificationStart() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHandler.class.getName());
            }

            @Override
            public void onVerificationSuccess(String password) {
                loadProfile();
                pendingRequests.remove(MemberReflectHandler.class.getName());
                checkProgress();
            }

            @Override
            public void onVerificationFailure(boolean isNetworkError, String statusCode, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg, view -> retryVerify(view));
                pendingRequests.remove(MemberReflectHandler.class.getName());
                checkProgress();
            }

            @Override
            public void onCancelClick() {
                finish();
            }

            private void retryVerify(View view) {
                MemberReflectHelper.getInstance().startVerify(mContext, this);
            }
        });
    }
/**
 * Activity Lifecycle
 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window out of screenshots and non-secure displays while profile data is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        readIntent();
        initViews();
        setupUi();
        initFormKit();
        if (!skipVerifyPassword) {
            startVerify();
        } else {
            loadProfile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login flow can finish; without binding support there is
        // no helper to receive them.
        if (facebookLoginHelper != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads the profile, building the form first if it was never built.
        loadProfile();
    }
}
