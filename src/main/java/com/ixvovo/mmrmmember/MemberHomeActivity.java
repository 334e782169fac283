/*
 * Runs the member home screen. On create it reads the information and button configuration and
 * builds two forms: a top form holding the member header, and a bottom form holding a point bar
 * and the main buttons. It then starts the profile load and the member-summary load. Each load
 * adds a tag to pendingRequests and removes it when done. A successful summary can start further
 * point-name and level-name cache loads, and only when the list is empty again does
 * checkLoadingComplete fill the header and point bar and set up the scroll fade. Tapping the
 * avatar offers camera or gallery, and the chosen image is cropped square, rotated upright, scaled
 * to 200 by 200 and uploaded as Base64.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.member.widget.MemberHomeHeaderView;
import app.util.text.FormatUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.InformationButtonIdManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageUtils;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PhotoHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.model.local.MemberHome;
import com.ixvovo.mmrmbase.model.local.MemberHomeInformationBean;
import com.ixvovo.mmrmmember.helper.InformationDataGetter;
import com.ixvovo.mmrmmember.helper.MemberHomeButtonIdEnum;
import com.ixvovo.mmrmmember.helper.MemberPermissionHelper;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPhotoBody;
import com.ixvovo.mmrmmember.model.local.MemberHomeLevelData;
import com.ixvovo.mmrmmember.model.local.MemberHomePointData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentLevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.mmrmnetwork.model.member.NewLevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.PointSummaryBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import utils.WebLinkHandler;
import stream.ListStream;
import pointcache.PointInfoCache;
import cyrolor.MemberButtonNavigator;
import pickerlistener.PaymentPickerListener;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import form.FormAdapter;
import levelcache.LevelInformationCache;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import memberdata.MemberDataApi;
import profilecache.ProfileCacheHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by route string
 * instead of by class.
 */
@Route(path = "/member/MemberHomeActivity")
public class MemberHomeActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private FormView topFormView, bottomFormView;
    private LinearLayout headerContainer;
    /**
     * Overlay navigation bar that holds the back button, title and right buttons. Its alpha starts
     * at 0 in initUi. setErrorStatus forces it to 1 on error and to 0 on success, and
     * setupScrollAlpha drives it from the scroll position once data has loaded.
     */
    private ConstraintLayout headerLayout;
    private ImageView backButton;
    private LinearLayout rightButtonContainer;
    private TextView titleText;

    /**
     * Button configuration read in initData; initMainButtons takes its main buttons, so initData
     * must run before initMainButtons.
     */
    private MemberHome memberHome;
    /**
     * Stays null until the profile load succeeds, so checkLoadingComplete and the "name" key in
     * resolveInformationValue both check for null before use.
     */
    private MemberProfileDataBean profileData;

    /**
     * Created in initInformationSection before any load is started. refreshHeaderInfo and
     * uploadPhoto write into it afterwards, so it must exist before either can run.
     */
    private MemberHomeHeaderView memberHeaderView;
    /**
     * Built empty in initMainButtons and given its items only by refreshPointBar after all loads
     * finish.
     */
    private InformationBar informationBar;
    private FloatingButtonHelper floatingButton;

    /**
     * Left and right header information models from configuration. Their title sources decide
     * whether level data is loaded, and refreshHeaderInfo reads them again before filling them.
     */
    private MemberHomeInformationBean memberHomeInformation;
    /**
     * Filled in two stages: bindLevelSummary sets ids, end date, progress and level type, and
     * onLevelCacheLoaded later adds the level names and end-date visibility.
     */
    private MemberHomeLevelData levelData;
    /**
     * One entry per current point in the latest summary, in summary order. Point names are filled
     * in later from the point cache, and entry 0 backs the header keys "point" and "point_name".
     */
    private List<MemberHomePointData> pointDataList = new ArrayList<>();

    /**
     * Valid coupon count from the latest summary; it is reported as text for the "mycoupon" key.
     */
    private int couponCount;
    /**
     * Level-up status text and requirement text set by bindLevelSummary. Both stay null until a
     * branch assigns them, and resolveInformationValue turns null into an empty string.
     */
    private String levelTitle, levelDescription;

    // tags of requests still running; the screen is refreshed once this is empty
    private List<String> pendingRequests = new ArrayList<>();

    // data loading callback
    private ApiCallback summaryCallback = new ApiCallback<MemberSummaryResponse>() {

        // Handles a successful member summary: it stores the coupon count, collects the points
        // and, when level text is needed, fills the level data.
        @Override
        public void onRequestSuccess(MemberSummaryResponse response) {
            // Clears any earlier error, so that checkLoadingComplete will refresh the screen once
            // the remaining loads finish.
            setErrorStatus(false);
            // Gathers the title sources of the left and right header models. Level data is then
            // loaded only if one of them shows level information or the header level is not
            // hidden.
            List<String> titleSourceList = InformationDataGetter.getInstance().getTitleSourceList(
                new ArrayList<InformationModel>() {
                    {
                        add(memberHomeInformation.getLeft());
                        add(memberHomeInformation.getRight());
                    }
                }
            );

            // Points are handled before onRequestDone removes the summary tag, so the point cache
            // tag added in loadCacheInformation keeps pendingRequests from becoming empty too
            // early.
            couponCount = response.getData().getCoupon_summary().getValid_coupon_amount();
            handlePointSummary(response.getData().getPoint_summary());
            // Example: if the sources are only "point" and "mycoupon" and the header level is
            // configured hidden, this is false and bindLevelSummary is skipped, leaving levelData
            // with no ids.
            boolean shouldLoadLevel =
                titleSourceList.contains("level") ||
                titleSourceList.contains("level_enddate") ||
                titleSourceList.contains("levelup_status") ||
                titleSourceList.contains("levelup_requirement") ||
                !AppSettings.getInstance().getFeatureConfig().getMemberHomeHeaderLevelHidden();
            if (shouldLoadLevel) {
                // bindLevelSummary may add a level cache tag; this also happens before the summary
                // tag is removed.
                bindLevelSummary(response.getData().getLevel_summary());
            }
        }

        @Override
        public void onRequestFailure(boolean shouldRetry, String statusCode, String msg) {
            // Marks the screen as failed; checkLoadingComplete then only dismisses the progress
            // dialog and skips the refresh.
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String name) {
            // Removes the name reported by the finished request. The tag added in
            // loadMemberSummary is this callback's class name, and checkLoadingComplete refreshes
            // only when no tags remain.
            pendingRequests.remove(name);
            checkLoadingComplete();
        }
    };

    // ==================== UI Setup ====================

    public interface StringCallback {
        void onValueReady(String value);
    }

    /**
     * Adapts InformationDataGetter's two-argument listener to StringCallback by passing on only
     * the value; the key is dropped.
     */
    private static void notifyCallback(StringCallback callback, String key, String value) {
        callback.onValueReady(value);
    }

    /**
     * The order of the steps matters. Views are bound before initUi styles them, initData reads
     * the configuration that initMainButtons needs, and the header view exists before loadAllData
     * can complete. The permission-result and gallery-result handlers are registered first, before
     * any user action can trigger them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MemberPermissionHelper.getInstance().registerPermissionResult(this);
        launchGallery();

        bindViews();
        initData();
        initUi();
        initInformationSection();
        initMainButtons();

        loadAllData();
    }

    /**
     * The back button, title and right-button container are looked up inside headerLayout, not in
     * the activity root, so they belong to the fading overlay bar.
     */
    private void bindViews() {
        topFormView = findViewById(R.id.MemberHome_topFormView);
        bottomFormView = findViewById(R.id.MemberHome_bottomFormView);
        scrollView = findViewById(R.id.MemberHome_scrollView);
        headerContainer = findViewById(R.id.MemberHome_headerContainer);
        headerLayout = findViewById(R.id.header_layout);
        backButton = headerLayout.findViewById(R.id.btn_nav_left);
        titleText = headerLayout.findViewById(R.id.tv_nav_title);
        rightButtonContainer = headerLayout.findViewById(R.id.layout_nav_right);
    }

    /**
     * Reads the member-home information and button configuration and creates empty level data, so
     * that level fields can be set before the level cache answers.
     */
    private void initData() {
        memberHomeInformation = AppSettings.getInstance().getInformationConfig().getMember_home();
        memberHome = AppSettings.getInstance().getButtonConfig().getMemberHome();
        floatingButton = new FloatingButtonHelper(mContext);
        levelData = new MemberHomeLevelData();
    }

    /**
     * Colors the screen from configuration and starts the overlay bar fully transparent, because
     * it becomes visible only through scrolling or an error.
     */
    private void initUi() {
        scrollView.setBackgroundColor(AppSettings.getInstance().getColor("background_main"));
        headerContainer.setBackgroundColor(AppSettings.getInstance().getColor("member_home_header_background"));
        headerLayout.setAlpha(0f);

        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_member_n"));
        backButton.setOnClickListener(v -> onBackClick(v));

        headerLayout.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                AppSettings.getInstance().getColorResId("member_home_header_background")
            )
        );
        titleText.setText(AppSettings.getInstance().getStringResId("memberhome_title"));
        titleText.setTextColor(
            ContextCompat.getColor(
                mContext,
                AppSettings.getInstance().getColorResId("member_home_header_title_text")
            )
        );

        // The overridden setNavTransparent also pads the overlay bar by the status-bar height.
        setNavTransparent();
        addNavLeftButtonImage(
            AppSettings.getInstance().getDrawableResId("btn_nav_back_member_n"),
            view -> onNavLeftClick(view)
        );
        // The overridden addNavRightButton also places an image button into the overlay bar's
        // right container.
        addNavRightButton(
            AppSettings.getInstance().getDrawableResId("btn_memberhome_membercard_n_n"),
            view -> onMemberCardClick(view)
        );
        // A tap on the error view starts the profile and summary loads again.
        setOnErrorViewClickListener(v -> onErrorRetry(v));
    }

    // ==================== Data Loading ====================

    protected void loadAllData() {
        loadMemberProfile();
        loadMemberSummary();
    }

    /**
     * Asks the member helper for the cached profile. The tag is the helper's class name, added in
     * onStart and removed in onRequestDone.
     */
    protected void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfileCache(
            mContext,
            new BaseMemberReflectHelper.GetMemberProfileListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                    // The tag is added only when the helper reports a start, so the completion
                    // check waits for the profile from that point on.
                    pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
                }

                @Override
                public void onSuccess(MemberProfileDataBean profile) {
                    profileData = profile;
                }

                // A failed profile load does not set the error status. The screen still refreshes,
                // with no avatar and an empty name if profileData is still null.
                @Override
                public void onFailure(boolean shouldRetry, String statusCode, String msg) {}

                @Override
                public void onRequestDone() {
                    pendingRequests.remove(
                        MemberReflectHelper.getInstance().getClass().getName()
                    );
                    checkLoadingComplete();
                }
            }
        );
    }

    /**
     * Builds the summary body from the stored member access token. The tag is added before the
     * request is sent, so even a callback that fires immediately finds it in the list to remove.
     */
    protected void loadMemberSummary() {
        MemberSummaryBody body = new MemberSummaryBody(
            MemberHelper.getMemberAccessToken(mContext)
        );
        showProgressDialog();
        pendingRequests.add(summaryCallback.getClass().getName());
        MemberDataApi.getInstance().getMemberSummary(
            body,
            new ApiRequest<MemberSummaryResponse>(mContext, summaryCallback)
        );
    }

    /**
     * Loads names and end-date visibility for the given level ids. The success path and the
     * failure path both remove the same tag and then run the completion check.
     */
    protected void loadLevelInformation(List<Integer> levelIds) {
        String tag = LevelInformationCache.getInstance().getClass().getName();
        pendingRequests.add(tag);
        LevelInformationCache.getInstance().getCacheInformation(
            mContext,
            levelIds,
            true,
            levelMap -> onLevelCacheLoaded(tag, levelMap),
            (shouldRetry, statusCode, msg) -> onCacheFailure(
                tag,
                shouldRetry,
                statusCode,
                msg
            )
        );
    }

    // ==================== Callback Handlers ====================

    private static boolean isMemberHomeButton(ButtonBean button) {
        return MemberHomeButtonIdEnum.getButtonIdList().contains(button.getButton_id());
    }

    /**
     * Adds one row for the button, with its icon, title and right-arrow indicator, followed by a
     * spacer of larger_padding height. The same padding value is used as both the left and right
     * margin of the row.
     */
    private void addMainButtonItem(
        int horizontalPadding,
        FormAdapter adapter,
        ButtonBean button
    ) {
        adapter.add(
            new DetailItem(mContext)
                .setTitleText(button.getTitle(mContext))
                .setTitleTextColor(
                    ContextCompat.getColor(
                        mContext,
                        AppSettings.getInstance().getColorResId("common_form_entry_second_text")
                    )
                )
                .setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        AppSettings.getInstance().getColorResId("common_form_entry_background")
                    )
                )
                .setLeftImage(button.getImage().getNormalResId(mContext))
                .setRightImage(
                    AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_std_n")
                )
                .setMargin(horizontalPadding, 0, horizontalPadding, 0)
                .setOnClickListener(v -> handleMainButtonClick(button, v))
        );
        adapter.add(
            new DiscountHeaderItem(mContext).setHeight(
                getResources().getDimensionPixelOffset(R.dimen.larger_padding)
            )
        );
    }

    /**
     * Navigates according to the button's id. The progress dialog is shown when the link handler
     * starts and dismissed when it finishes.
     */
    private void handleMainButtonClick(ButtonBean button, View anchorView) {
        MemberButtonNavigator.navigateByButtonId(
            mContext,
            button,
            new WebLinkHandler() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            }
        );
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNavLeftClick(View view) {
        onBackPressed();
    }

    /**
     * Shows the member card through the reflect helper; this action is attached to the overlay
     * bar's right button.
     */
    private void onMemberCardClick(View view) {
        MemberReflectHelper.getInstance().showMemberCard(mContext);
    }

    /**
     * Runs the same two loads as loadAllData, adding fresh tags. The error status is cleared only
     * when a summary load succeeds.
     */
    private void onErrorRetry(View view) {
        loadMemberProfile();
        loadMemberSummary();
    }

    /**
     * Registers the handler for images returned by the system photo picker; each returned uri is
     * passed on to the square crop.
     */
    private void launchGallery() {
        PhotoHelper.getInstance().launchGalleryResult(
            this,
            imageUri -> cropImage(imageUri)
        );
    }

    /**
     * A null uri is ignored. Otherwise a 1:1 crop is started, and its result comes back to
     * onActivityResult in the cropped-photo branch.
     */
    private void cropImage(Uri imageUri) {
        if (imageUri != null) {
            CropImage
                .activity(imageUri)
                .setAspectRatio(1, 1)
                .start((Activity) mContext);
        }
    }

    /**
     * Offers two localized options, take photo and select photo. The floating button is hidden
     * while the picker is open and shown again when the picker is dismissed.
     */
    private void showPhotoPicker() {
        List<String> optionList = new ArrayList<>();
        optionList.add(getString(AppSettings.getInstance().getStringResId("memberhome_takephoto")));
        optionList.add(getString(AppSettings.getInstance().getStringResId("memberhome_selectphoto")));

        PaymentPickerListener pickerCallback = (
            selectedIndex,
            optonSet,
            message,
            tableViewList) -> onPhotoOptionSelected(
            optionList,
            selectedIndex,
            optonSet,
            message,
            tableViewList
        );

        PaymentPickerView pickerView = Utility.getBasePickerView(
            mContext,
            getString(AppSettings.getInstance().getStringResId("memberhome_phototitle")),
            pickerCallback
        );

        floatingButton.hide();
        pickerView.setOnDismissListener(selected -> showFloatingButton(selected));
        pickerView.setPicker(optionList);
        pickerView.show();
    }

    /**
     * The chosen option is identified by comparing its text with the two localized strings, not by
     * its index, so the order of optionList does not matter.
     */
    private void onPhotoOptionSelected(
        List<String> optionList,
        int index,
        int input,
        int tag,
        View view) {
        if (
            TextUtils.equals(
                optionList.get(index),
                getString(
                    AppSettings.getInstance().getStringResId("memberhome_takephoto")
                )
            )
        ) {
            takePhoto();
        }

        if (
            TextUtils.equals(
                optionList.get(index),
                getString(
                    AppSettings.getInstance().getStringResId("memberhome_selectphoto")
                )
            )
        ) {
            // Three ways to pick from the gallery, tried in order: the system photo picker when
            // PhotoHelper reports it available, then the permission path for API level 33 (Android
            // 13) and above, then the older storage-permission path.
            if (PhotoHelper.getInstance().isPhotoPickerAvailable(this)) {
                PhotoHelper.getInstance().openGalleryWithNewMethod();
            } else if (Build.VERSION.SDK_INT >= 33) {
                pickFromGalleryAboveAndroid13();
            } else {
                pickFromGallery();
            }
        }
    }

    // ==================== Image Handling ====================

    private void takePhoto() {
        MemberPermissionHelper.getInstance().checkCamera(
            this,
            getString(
                AppSettings.getInstance().getStringResId("memberhome_a_photocameramsg")
            ),
            new MemberPermissionHelper.MemberPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    PhotoHelper.getInstance().dispatchTakePictureIntent(
                        (Activity) mContext
                    );
                }

                @Override
                public void onPermissionDenied() {
                    Utility.showPermissionIntentDialog(
                        mContext,
                        getString(
                            AppSettings.getInstance().getStringResId("memberhome_a_photocameramsg")
                        )
                    );
                }
            }
        );
    }

    /**
     * Checks the gallery permission for devices below API level 33 and opens the gallery when it
     * is granted. A denial shows the album permission dialog.
     */
    private void pickFromGallery() {
        MemberPermissionHelper.getInstance().checkGallery(
            this,
            getString(
                AppSettings.getInstance().getStringResId("memberhome_a_photoalbummsg")
            ),
            new MemberPermissionHelper.MemberPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    PhotoHelper.getInstance().openGallery((Activity) mContext);
                }

                @Override
                public void onPermissionDenied() {
                    Utility.showPermissionIntentDialog(
                        mContext,
                        getString(
                            AppSettings.getInstance().getStringResId("memberhome_a_photoalbummsg")
                        )
                    );
                }
            }
        );
    }

    /**
     * Same flow as pickFromGallery, but uses the permission check meant for API level 33 and
     * above.
     */
    private void pickFromGalleryAboveAndroid13() {
        MemberPermissionHelper.getInstance().checkGalleryAboveAndroid13(
            this,
            getString(
                AppSettings.getInstance().getStringResId("memberhome_a_photoalbummsg")
            ),
            new MemberPermissionHelper.MemberPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    PhotoHelper.getInstance().openGallery((Activity) mContext);
                }

                @Override
                public void onPermissionDenied() {
                    Utility.showPermissionIntentDialog(
                        mContext,
                        getString(
                            AppSettings.getInstance().getStringResId("memberhome_a_photoalbummsg")
                        )
                    );
                }
            }
        );
    }

    /**
     * Sends the bitmap as a Base64 string in the photo body. On success the header shows this
     * bitmap straight away rather than reloading the photo from a URL.
     */
    protected void uploadPhoto(Bitmap photo) {
        String photoBase64 = ImageUtils.encodeBase64(photo);
        UpdateMemberPhotoBody.Params params = new UpdateMemberPhotoBody.Params();
        params.setPhoto(photoBase64);
        final UpdateMemberPhotoBody body = new UpdateMemberPhotoBody(params);

        showProgressDialog();
        MemberAPI
            .getInstance()
            .updateMemberPhoto(
                body,
                new ApiRequest<EmptyResultResponse>(
                    mContext,
                    new ApiCallback<EmptyResultResponse>() {
                        @Override
                        public void onRequestSuccess(EmptyResultResponse response) {
                            // Clears the stored profile cache after the server accepts the new
                            // photo, then shows the server's message in a dialog.
                            ProfileCacheHelper.clearCache(mContext);
                            memberHeaderView.setAvatar(photo);
                            Utility.showCommonDialog(mContext, response.getRm(), null);
                        }

                        @Override
                        public void onRequestDone(String name) {
                            // The progress dialog shown before the request is dismissed here in
                            // onRequestDone, not in the success or failure handler.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onRequestFailure(
                            boolean isNetworkError,
                            String statusCode,
                            String msg) {
                            Utility.showRequestFailureDialog(
                                mContext,
                                isNetworkError,
                                msg
                            );
                        }
                    }
                )
            );
    }

    /**
     * Shows the level data only when the header level is not hidden. It then fills the left and
     * right information models from their title sources and hands them to the header.
     */
    protected void refreshHeaderInfo() {
        if (!AppSettings.getInstance().getFeatureConfig().getMemberHomeHeaderLevelHidden()) {
            memberHeaderView.setLevelData(levelData);
        }

        // applyTitleSources writes titles into the models it is given and returns those same
        // instances.
        memberHomeInformation = AppSettings.getInstance().getInformationConfig().getMember_home();
        InformationModel leftInfo = applyTitleSources(
            memberHomeInformation.getLeft()
        );
        InformationModel rightInfo = applyTitleSources(
            memberHomeInformation.getRight()
        );

        memberHeaderView.setLeftInfo(leftInfo);
        memberHeaderView.setRightInfo(rightInfo);
    }

    /**
     * An empty source leaves the item unchanged. For keys that InformationDataGetter resolves, the
     * title may be set after this method has already returned the item.
     */
    protected InformationElement applyTitleSource(InformationElement item, String source) {
        if (!TextUtils.isEmpty(source)) {
            resolveInformationValue(
                source,
                value -> {
                    applyTitle(item, value);
                }
            );
        }
        return item;
    }

    /**
     * An empty value clears the prefix and suffix together with the title, so no unit or label is
     * left showing without its number.
     */
    private static void applyTitle(InformationElement item, String value) {
        if (TextUtils.isEmpty(value)) {
            item.setTitle("");
            item.setSuffix("");
            item.setPrefix("");
        } else {
            item.setTitle(value);
        }
    }

    /**
     * Resolves the top and bottom elements separately, each from its own title source.
     */
    protected InformationModel applyTitleSources(InformationModel model) {
        applyTitleSource(model.getTop(), model.getTop().getTitle_source());
        applyTitleSource(model.getBottom(), model.getBottom().getTitle_source());
        return model;
    }

    /**
     * Clears the previous points first, so that a retry does not add them twice. The set removes
     * duplicate ids for the cache request, while pointDataList keeps one entry per summary row.
     * Example: rows with ids 7, 7 and 9 give the set {7, 9} and three list entries.
     */
    private void handlePointSummary(PointSummaryBean summary) {
        pointDataList.clear();
        if (shouldSkipPointSummary()) {
            return;
        }
        Set<Integer> pointIds = new HashSet<>();

        ListStream
            .of(summary.getCurrent_point())
            .forEach(point -> collectPoint(pointIds, point));

        // With no points, no cache tag is added and no cache request is made, so completion is not
        // held up.
        if (!pointIds.isEmpty()) {
            loadCacheInformation(pointIds);
        }
    }

    private void collectPoint(Set<Integer> pointIds, CurrentPointSummaryBean point) {
        pointIds.add(point.getPoint_id());

        MemberHomePointData data = new MemberHomePointData();
        data.setPointID(point.getPoint_id());
        data.setPoint(point.getAmount());
        pointDataList.add(data);
    }

    /**
     * The tag is the cache class name and is removed in onPointCacheLoaded.
     */
    private void loadCacheInformation(Set<Integer> pointIds) {
        String tag = PointInfoCache.getInstance().getClass().getName();
        pendingRequests.add(tag);
        PointInfoCache.getInstance().getCacheInformation(
            mContext,
            new ArrayList<>(pointIds),
            map -> onPointCacheLoaded(map)
        );
    }

    private void refreshPointBar() {
        // Example: three points make three items; the pair rule adds one blank item, giving four,
        // and the bar is shown. With one point or none, the bar is hidden.
        if (pointDataList.size() > 1) {
            List<InformationModel> pointBarItems = ListStream
                .of(pointDataList)
                .map(this::buildPointItem)
                .toList();

            // the bar lays items out in pairs
            if (pointBarItems.size() % 2 != 0) {
                pointBarItems.add(new InformationModel());
            }

            informationBar
                .setData(pointBarItems)
                .build();

            informationBar.setItemClickListener(
                clickedItem -> openPointDetailByModel(clickedItem)
            );

            informationBar.getView().setVisibility(View.VISIBLE);
        } else {
            informationBar.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Stores the point id as the item's button id, so that a click on the item can be traced back
     * to its point in openPointDetailByModel.
     */
    private InformationModel buildPointItem(MemberHomePointData pointData) {
        InformationModel item = new InformationModel();
        ButtonBean button = new ButtonBean();
        button.setButton_id(pointData.getPointID());
        item.setButton(button);

        InformationElement top = new InformationElement();
        top.setTitle(pointData.getName());
        top.setIndicator_visible(true);
        item.setTop(top);

        InformationElement bottom = new InformationElement();
        bottom.setTitle(pointData.getPoint());
        bottom.setSuffix(
            getString(
                AppSettings
                    .getInstance()
                    .getStringResId("memberhome_pointinformationbaritemsuffix")
            )
        );
        item.setBottom(bottom);

        return item;
    }

    /**
     * An item matches a point when the item's button id equals the point's id.
     */
    private static boolean matchPointButton(InformationModel item, MemberHomePointData pointData) {
        return pointData.getPointID() == item.getButton().getButton_id();
    }

    /**
     * Opens the detail screen for the first point whose id matches the clicked item; if no point
     * matches, nothing happens.
     */
    private void openPointDetailByModel(InformationModel clickedItem) {
        ListStream
            .of(pointDataList)
            .filter(point -> matchPointButton(clickedItem, point))
            .findFirst()
            .ifPresent(pointData -> navigateToPointDetail(pointData));
    }

    /**
     * Passes the point id to the point-detail route under the extra key
     * "my_point_detail_point_id".
     */
    private void navigateToPointDetail(MemberHomePointData data) {
        int pointId = data.getPointID();
        ARouter
            .getInstance()
            .build(getString(R.string.route_point_detail))
            .withInt("my_point_detail_point_id", pointId)
            .navigation(mContext);
    }

    /**
     * The map is keyed by point id. Points missing from it keep whatever name they already had.
     */
    private void onPointCacheLoaded(Map map) {
        ListStream
            .of(pointDataList)
            .forEach(pointData -> applyPointName(map, pointData));
        pendingRequests.remove(
            PointInfoCache.getInstance().getClass().getName()
        );
        checkLoadingComplete();
    }

    private static void applyPointName(Map map, MemberHomePointData pointData) {
        PointInformationResponseBean pointInfo = (PointInformationResponseBean) map
            .get(pointData.getPointID());
        if (pointInfo != null) {
            pointData.setName(pointInfo.getTitle());
        }
    }

    /**
     * An empty map leaves all names unchanged. In the renew and no-progress cases,
     * bindLevelSummary sets no next level id, so usually only the current level is looked up.
     */
    private void onLevelCacheLoaded(String tag, Map levelMap) {
        if (!levelMap.isEmpty()) {
            LevelInformationBean currentLevelInfo = (LevelInformationBean) levelMap.get(
                levelData.getCurrentLevelId()
            );
            LevelInformationBean nextLevelInfo = (LevelInformationBean) levelMap.get(
                levelData.getNextLevelId()
            );

            if (currentLevelInfo != null) {
                levelData.setCurrentLevelName(currentLevelInfo.getTitle());
                levelData.setHideCurrentLevelEndDatetime(
                    currentLevelInfo.isHide_end_datetime()
                );
            }

            if (nextLevelInfo != null) {
                levelData.setNextLevelName(nextLevelInfo.getTitle());
                levelData.setHideNextLevelEndDatetime(
                    nextLevelInfo.isHide_end_datetime()
                );
            }
        }

        pendingRequests.remove(tag);
        checkLoadingComplete();
    }

    /**
     * Shows the failure dialog, marks the screen as failed and removes the tag. The final
     * completion check then dismisses the progress dialog without refreshing the screen.
     */
    private void onCacheFailure(
        String tag,
        boolean shouldRetry,
        String statusCode,
        String msg) {
        Utility.showRequestFailureDialog(mContext, shouldRetry, msg);
        setErrorStatus(true);
        pendingRequests.remove(tag);
        checkLoadingComplete();
    }

    /**
     * Both strings are parsed from position 0 with the default-locale NumberFormat, so grouping
     * separators are accepted and any fraction is dropped by intValue. Example in an English
     * locale: requirement "1,500" and current "300" give "1,200"; current "1,600" gives "0", never
     * a negative number. Text that does not start with a number counts as 0.
     */
    protected String calculateRemaining(String current, String requirement) {
        int requiredAmount = FormatUtils.parseNumber(requirement);
        int currentAmount = FormatUtils.parseNumber(current);

        if (requiredAmount > currentAmount) {
            return NumberFormat
                .getNumberInstance()
                .format(requiredAmount - currentAmount);
        } else {
            return "0";
        }
    }

    // fades the header in while the top form scrolls out of view
    private void setupScrollAlpha() {
        // Waits for the first layout so that the top form's height is known, and removes the
        // listener at once so the scroll listener is installed only once per layout pass.
        topFormView
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topFormView
                            .getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                        // Example: with h = 600, scrolling to 150 gives alpha 0.25 and scrolling
                        // to 600 gives 1. Past h scrollY is clamped to it, so the alpha ends at 1.
                        final int h = topFormView.getHeight();

                        scrollView.setOnScrollChangeListener(
                            new NestedScrollView.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(
                                    NestedScrollView v,
                                    int scrollX,
                                    int scrollY,
                                    int oldScrollX,
                                    int oldScrollY) {
                                    headerLayout.setAlpha(
                                        (float) Math.min(scrollY, h) / h
                                    );
                                }
                            }
                        );
                    }
                }
            );
    }

    /**
     * Shows the floating button again after the photo picker closes; the selected value is not
     * used.
     */
    private void showFloatingButton(Object selected) {
        floatingButton.show();
    }

    // ==================== Template Methods ====================

    @Override
    protected int getContentView() {
        return R.layout.layout_member_root;
    }

    @Override
    public void addNavRightButton(int iconRes, View.OnClickListener listener) {
        super.addNavRightButton(iconRes, listener);

        ImageView rightButton = new ImageView(mContext);
        rightButton.setImageResource(iconRes);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_padding);
        rightButton.setPadding(padding, padding, padding, padding);
        rightButton.setOnClickListener(listener);
        rightButtonContainer.addView(rightButton);
    }

    /**
     * Makes the header view the only item of the top form. A profile tap opens the photo picker,
     * the detail link opens the member-detail route, and information taps are routed by
     * InformationButtonIdManager.
     */
    protected void initInformationSection() {
        FormAdapter adapter = new FormAdapter();
        memberHeaderView = new MemberHomeHeaderView(mContext);
        memberHeaderView.setListener(
            new MemberHomeHeaderView.MemberHomeListener() {
                @Override
                public void onProfileClick() {
                    showPhotoPicker();
                }

                @Override
                public void onInfoClick(InformationModel item) {
                    InformationButtonIdManager.informationItemClick(
                        mContext,
                        item,
                        new InformationButtonIdManager.InformationClickListener() {
                            @Override
                            public void onMyCouponClick() {
                                // The coupon route is opened through LoginChecker, not ARouter, so
                                // it goes through the login check.
                                LoginChecker.loginCheck(
                                    mContext,
                                    getString(R.string.route_my_coupon)
                                );
                            }

                            @Override
                            public void onPointDetailClick() {
                                // Opens the detail screen for the first point only; with no points
                                // the tap does nothing.
                                if (!pointDataList.isEmpty()) {
                                    MemberHomePointData firstPoint = pointDataList.get(
                                        0
                                    );
                                    ARouter
                                        .getInstance()
                                        .build(getString(R.string.route_point_detail))
                                        .withInt(
                                            "my_point_detail_point_id",
                                            firstPoint.getPointID()
                                        )
                                        .navigation(mContext);
                                }
                            }
                        }
                    );
                }

                @Override
                public void onDetailClick() {
                    ARouter
                        .getInstance()
                        .build(getString(R.string.route_member_detail))
                        .navigation();
                }
            }
        );

        adapter.add(memberHeaderView);
        topFormView.setAdapter(adapter);
    }

    /**
     * Lays out the bottom form in this order: the information bar, a spacer, then one row and
     * spacer per main button. The bar gets common_margin as top padding and larger_padding as
     * bottom padding.
     */
    protected void initMainButtons() {
        int headerSpacing = getResources().getDimensionPixelSize(
            R.dimen.common_margin
        );
        int headerPadding = getResources().getDimensionPixelSize(
            R.dimen.larger_padding
        );
        int itemMargin = getResources().getDimensionPixelSize(
            R.dimen.larger_padding
        );

        FormAdapter adapter = new FormAdapter();

        informationBar = new InformationBar(mContext)
            .setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    AppSettings.getInstance().getColorResId("common_list_background")
                )
            )
            .setItemBottomTitleColor(
                ContextCompat.getColor(
                    mContext,
                    AppSettings.getInstance().getColorResId("common_list_emphasize_text")
                )
            )
            .setItemTopIndicatorVisibility(true)
            .setPadding(0, headerSpacing, 0, headerPadding);

        adapter.add(informationBar);
        adapter.add(
            new DiscountHeaderItem(mContext)
                .setHeight(getResources().getDimensionPixelOffset(R.dimen.larger_padding))
        );

        // Filters the configured buttons first and then adds them in their configured order.
        ListStream
            .of(ListStream.of(memberHome.getMain_button()).filter(button -> {
                return isMemberHomeButton(button);
            }).toList())
            .forEach(button -> addMainButtonItem(itemMargin, adapter, button));

        bottomFormView.setAdapter(adapter);
    }

    /**
     * Called by every finish handler. The refresh runs each time the list becomes empty without an
     * error, which can happen again after a retry; setupScrollAlpha then installs a new scroll
     * listener that replaces the previous one.
     */
    protected void checkLoadingComplete() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (!isErrorStatus()) {
                // The avatar is loaded only from a non-empty URL, so a profile without a photo
                // keeps the header's current image.
                if (
                    profileData != null &&
                    !TextUtils.isEmpty(profileData.getPhoto().getUrl())
                ) {
                    memberHeaderView.loadAvatar(profileData.getPhoto().getUrl());
                }

                // Runs after all loads, so that the point names, level names and level text read
                // by resolveInformationValue are already in place.
                refreshHeaderInfo();
                refreshPointBar();
                setupScrollAlpha();
            }
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored. The camera and gallery
     * branches set imageUri and fall through to the square crop at the end, while the crop branch
     * uploads and returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri imageUri;
        if (requestCode == 100) {
            // photo taken with the camera
            imageUri = Uri.fromFile(new File(PhotoHelper.getInstance().getCurrentPhotoPath()));
        } else if (requestCode == 200) {
            // photo picked from the gallery
            if (intent == null) {
                return;
            }
            imageUri = intent.getData();
        } else if (requestCode == 203) {
            // cropped photo, rotated upright and scaled before upload
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (result != null) {
                Uri croppedUri = result.getUri();
                // Reads the EXIF rotation from the cropped image before decoding it, so the bitmap
                // can be turned upright before it is scaled.
                int exifRotation = ImageUtils.getExifRotation(
                    ImageUtils.getFromMediaUri(mContext, getContentResolver(), croppedUri)
                );
                // The stream is closed when this block ends. uploadPhoto receives an already
                // decoded 200 by 200 bitmap, so closing the stream does not affect the upload. If
                // the file cannot be opened, nothing is uploaded.
                try (InputStream croppedStream = getContentResolver().openInputStream(croppedUri)) {
                    uploadPhoto(
                        ImageUtils.scaleBitmapToSpecifiedSize(
                            ImageUtils.getRotateBitmap(
                                BitmapFactory.decodeStream(
                                    croppedStream
                                ),
                                exifRotation
                            ),
                            200,
                            200
                        )
                    );
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        } else {
            return;
        }
        // Crops the camera or gallery image at a 1:1 ratio; the result returns through the
        // cropped-photo branch above.
        CropImage
            .activity(imageUri)
            .setAspectRatio(1, 1)
            .start((Activity) mContext);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A null callback gets no answer. applyTitleSource passes only non-empty keys, which matters
     * because a switch on a null String throws NullPointerException. Example: "mycoupon" with
     * couponCount 3 gives "3", and "point" with no points gives "".
     */
    protected void resolveInformationValue(String key, StringCallback callback) {
        if (callback == null) {
            return;
        }

        switch (key) {
            // With no points, this case and "point" fall through to the empty string after the
            // switch.
            case "point_name":
                if (!pointDataList.isEmpty()) {
                    callback.onValueReady(pointDataList.get(0).getName());
                    return;
                }
                break;

            case "level":
                callback.onValueReady(levelData.getCurrentLevelName());
                return;

            // If the current level hides its end date, an empty value is returned, which also
            // makes applyTitle clear the prefix and suffix.
            case "level_enddate":
                if (levelData.isHideCurrentLevelEndDatetime()) {
                    callback.onValueReady("");
                    return;
                } else {
                    callback.onValueReady(
                        levelData.getLevelEndDatetime(mContext)
                    );
                    return;
                }

            case "levelup_status":
                if (levelTitle != null) {
                    callback.onValueReady(levelTitle);
                } else {
                    callback.onValueReady("");
                }
                return;

            case "levelup_requirement":
                if (levelDescription != null) {
                    callback.onValueReady(levelDescription);
                } else {
                    callback.onValueReady("");
                }
                return;

            case "point":
                if (!pointDataList.isEmpty()) {
                    callback.onValueReady(pointDataList.get(0).getPoint());
                    return;
                }
                break;

            case "mycoupon":
                callback.onValueReady(String.valueOf(couponCount));
                return;

            case "name":
                if (profileData != null) {
                    callback.onValueReady(profileData.getName());
                } else {
                    callback.onValueReady("");
                }
                return;

            // Other keys are resolved by InformationDataGetter. The value may arrive later, and
            // the key it reports back is dropped.
            default:
                InformationDataGetter.getInstance()
                    .getInformationDataFormTitleSource(
                        mContext,
                        key,
                        (tag, value) -> notifyCallback(callback, tag, value)
                    );
                return;
        }

        // Reached only through the breaks in "point_name" and "point" when pointDataList is empty.
        callback.onValueReady("");
    }

    /**
     * Picks one of three cases. No upgrade or renew progress gives level type 0. Renew progress
     * only gives type 5 when renewed, or 4, 3 or 7 for frequency, amount or single. Upgrade
     * progress gives 2, 1 or 6 for the same three types. The current level id is always added, so
     * a level cache load always starts from here.
     */
    protected void bindLevelSummary(LevelSummaryBean levelSummaryBean) {
        CurrentLevelSummaryBean currentLevelSummaryBean = levelSummaryBean.getCurrent_level();
        NewLevelSummaryBean upgradeLevelSummary = levelSummaryBean.getNext_level();
        NewLevelSummaryBean renewLevelSummary = levelSummaryBean.getRenew_level();

        List<Integer> levelIds = new ArrayList<>();
        levelIds.add(currentLevelSummaryBean.getLevel_id());
        levelData.setCurrentLevelId(currentLevelSummaryBean.getLevel_id());
        levelData.setLevelEndDatetime(
            currentLevelSummaryBean.getLevel_end_datetime()
        );

        // With neither kind of progress, the progress bean is empty. levelTitle and
        // levelDescription keep their earlier values, or null on the first load.
        if (
            upgradeLevelSummary.getProgress().isEmpty() &&
            renewLevelSummary.getProgress().isEmpty()
        ) {
            levelData.setNewLevelProgressBean(new LevelSummaryProgressBean());
            levelData.setLevelType(0);
        } else if (upgradeLevelSummary.getProgress().isEmpty()) {
            LevelSummaryProgressBean renewProgress = renewLevelSummary.getTopProgress();
            levelData.setNewLevelProgressBean(renewProgress);

            String remainingAmount = calculateRemaining(
                renewProgress.getAmount(),
                renewProgress.getRequirement()
            );

            // A renew progress of 1 or more means the requirement is met. The renewed title is
            // used and levelDescription is not updated.
            if (renewProgress.getProgress() >= 1) {
                levelTitle = getString(
                    AppSettings
                        .getInstance()
                        .getStringResId("g_infobar_levelup_renewed")
                );
                levelData.setLevelType(5);
            } else {
                levelTitle = getString(
                    AppSettings
                        .getInstance()
                        .getStringResId("g_infobar_levelup_renew")
                );
                // Example: type "amount", amount "300" and requirement "1,500" format the amount
                // string with "1,200" and set level type 3. An unknown type sets the title but
                // leaves the description and level type unchanged.
                String renewType = renewProgress.getType();

                if (TextUtils.equals(renewType, "frequency")) {
                    levelDescription = getString(
                        AppSettings
                            .getInstance()
                            .getStringResId("g_infobar_levelup_frequency"),
                        remainingAmount
                    );
                    levelData.setLevelType(4);
                }
                if (TextUtils.equals(renewType, "amount")) {
                    levelDescription = getString(
                        AppSettings
                            .getInstance()
                            .getStringResId("g_infobar_levelup_amount"),
                        remainingAmount
                    );
                    levelData.setLevelType(3);
                }
                if (TextUtils.equals(renewType, "single")) {
                    levelDescription = getString(
                        AppSettings
                            .getInstance()
                            .getStringResId("g_infobar_levelup_single"),
                        remainingAmount
                    );
                    levelData.setLevelType(7);
                }
            }
        } else {
            // Adds the next level id, so the level cache returns names for both the current level
            // and the next one.
            levelIds.add(upgradeLevelSummary.getLevel_id());
            LevelSummaryProgressBean upgradeProgress = upgradeLevelSummary.getTopProgress();
            levelData.setNewLevelProgressBean(upgradeProgress);
            levelData.setNextLevelId(upgradeLevelSummary.getLevel_id());
            String upgradeType = upgradeProgress.getType();

            levelTitle = getString(
                AppSettings.getInstance().getStringResId("g_infobar_levelup_next")
            );
            // Example: type "frequency", amount "2" and requirement "5" give "3" in the frequency
            // string and level type 2. An unknown type leaves the description and level type
            // unchanged.
            String remainingAmount = calculateRemaining(
                upgradeProgress.getAmount(),
                upgradeProgress.getRequirement()
            );

            if (TextUtils.equals(upgradeType, "frequency")) {
                levelDescription = getString(
                    AppSettings
                        .getInstance()
                        .getStringResId("g_infobar_levelup_frequency"),
                    remainingAmount
                );
                levelData.setLevelType(2);
            }
            if (TextUtils.equals(upgradeType, "amount")) {
                levelDescription = getString(
                    AppSettings
                        .getInstance()
                        .getStringResId("g_infobar_levelup_amount"),
                    remainingAmount
                );
                levelData.setLevelType(1);
            }
            if (TextUtils.equals(upgradeType, "single")) {
                levelDescription = getString(
                    AppSettings
                        .getInstance()
                        .getStringResId("g_infobar_levelup_single"),
                    remainingAmount
                );
                levelData.setLevelType(6);
            }
        }

        if (!levelIds.isEmpty()) {
            loadLevelInformation(levelIds);
        }
    }

    /**
     * Returning true leaves pointDataList empty and skips the point cache load, so the point bar
     * stays hidden and the point keys resolve to empty strings.
     */
    protected boolean shouldSkipPointSummary() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the member-home screen name through setGACurrentScreen on every resume, not only
        // on the first one.
        setGACurrentScreen(getString(R.string.ga_member_home));
    }

    /**
     * On error the overlay bar is made opaque so its controls are visible over the error view. On
     * success it is made transparent again until scrolling fades it in.
     */
    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);
        if (isError) {
            headerLayout.setAlpha(1f);
        } else {
            headerLayout.setAlpha(0f);
        }
    }

    @Override
    public void setNavTransparent() {
        super.setNavTransparent();
        // Pads the overlay bar by the status-bar height, so its buttons and title sit below the
        // status bar once the navigation is made transparent.
        headerLayout.setPadding(0, Utility.getStatusBarHeight(mContext), 0, 0);
    }
}
