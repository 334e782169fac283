/*
 * Builds the member card for a signed-in member from three sources: a cached or fetched card, the
 * member profile, and the level title found through the member summary. loadMemberCard resets
 * cardData and checks login, and on a login state it starts the three loads side by side. Each
 * callback writes its part into the shared cardData and pairs startRequest with finishRequest
 * under a tag. onRequestsFinished publishes cardData only when no failure or non-login state has
 * set hasError, while toggleBarcodeType and clearMemberCard publish directly.
 */
package app.membercard;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.model.local.LoginCheckWithMMRMLoginRetryData;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBean;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardResponse;
import com.ixvovo.mmrmmember.model.local.MemberCardData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.annimon.stream.Stream;
import levelcache.LevelInformationCache;
import membercache.MemberCardCache;
import memberdata.MemberDataApi;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberCardViewModel extends BaseMemberCardViewModel {

    /**
     * Created anew by initBarcodeType on each load and filled in place by the card, profile and
     * level callbacks; every publish posts this same instance.
     */
    private MemberCardData cardData;
    /**
     * Set by any failing request or a non-login state and cleared only once login is confirmed. While true,
     * onRequestsFinished publishes nothing.
     */
    private boolean hasError;

    /**
     * Handles a fetched card by saving its raw data to MemberCardCache as JSON before applying it,
     * so later loads take the cache branch in loadCachedOrFetchMemberCard and skip the network.
     */
    private ApiCallback memberCardCallback = new ApiCallback<GetMemberCardResponse>() {
        @Override
        public void onRequestSuccess(GetMemberCardResponse response) {
            MemberCardCache.save(getAppContext(), new Gson().toJson(response.getData()));
            applyMemberCard(response.getData());
        }

        @Override
        public void onRequestDone(String tag) {
            finishRequest(tag);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            hasError = true;
            RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
            postErrorMessage(errorMsg);
        }
    };

    /**
     * Used only for its level: the current level id from the summary drives a second lookup, whose
     * title becomes the card subtitle.
     */
    private ApiCallback memberSummaryCallback = new ApiCallback<MemberSummaryResponse>() {
        @Override
        public void onRequestSuccess(MemberSummaryResponse response) {
            int levelId = response.getData().getLevel_summary().getCurrent_level().getLevel_id();
            loadLevelInformation(levelId);
        }

        @Override
        public void onRequestDone(String tag) {
            finishRequest(tag);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            hasError = true;
            RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
            postErrorMessage(errorMsg);
        }
    };

    public MemberCardViewModel(Application application) {
        super(application);
    }

    /**
     * Turns each key/value in card_info into one linear barcode entry and adds a single QR entry
     * whose code is the whole code_info serialized as JSON. For example, a pair with key "A" and
     * value "123" gives top text "A", with both the code and the bottom text set to "123".
     */
    private void applyMemberCard(GetMemberCardBean getMemberCard) {
        List<BarcodeDataBean> barcodeData = new ArrayList<>(Stream.of(getMemberCard.getCode_info().getCard_info())
                .map(MemberCardViewModel::toBarcodeData).toList());

        BarcodeDataBean barcodeQRCodeData = new BarcodeDataBean();
        barcodeQRCodeData.setCode(new Gson().toJson(getMemberCard.getCode_info()));

        BarcodeData data = new BarcodeData();
        data.setQrCode(barcodeQRCodeData);
        data.setBarcodeData(barcodeData);
        cardData.setBarcodeData(data);
    }

    private static BarcodeDataBean toBarcodeData(KeyValueBean keyValue) {
        BarcodeDataBean data = new BarcodeDataBean();
        data.setTopText(keyValue.getKey());
        data.setCode(keyValue.getValue());
        data.setBottomText(keyValue.getValue());
        return data;
    }

    /**
     * A non-empty cache is applied synchronously with no request opened, so only the network path
     * holds publication back until the card arrives.
     */
    private void loadCachedOrFetchMemberCard() {
        String jsonString = MemberCardCache.load(getAppContext());
        if (!jsonString.isEmpty()) {
            GetMemberCardBean getMemberCard = new Gson().fromJson(jsonString, GetMemberCardBean.class);
            applyMemberCard(getMemberCard);
        } else {
            GetMemberCardBody body = new GetMemberCardBody();
            startRequest(memberCardCallback.getClass().getName());
            MemberAPI.getInstance().getMemberCard(body, new ApiRequest<>(getAppContext(), memberCardCallback));
        }
    }

    /**
     * The profile lookup reports its own start and done, so its tag is opened and closed from
     * inside the listener rather than around the call. Success fills the title, photo URL and
     * carrier number.
     */
    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfileCache(getAppContext(), new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                hasError = true;
                RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
                postErrorMessage(errorMsg);
            }

            @Override
            public void onRequestDone() {
                finishRequest(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onStart() {
                startRequest(MemberReflectHelper.getInstance().getClass().getName());

            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfile) {
                cardData.setTitle(memberProfile.getName());
                cardData.setPhotoImageUrl(memberProfile.getPhoto().getUrl());
                cardData.setCarrierNo(memberProfile.getEinvoiceCarrierNo());
            }
        });
    }

    /**
     * Wraps the one level id in a list for the cache API and opens its tag before the call, so the
     * success path and the error path below both close it.
     */
    private void loadLevelInformation(int levelId) {
        String tag = LevelInformationCache.getInstance().getClass().getName();
        List<Integer> levelIds = new ArrayList<>();
        levelIds.add(levelId);
        startRequest(tag);
        LevelInformationCache.getInstance().getCacheInformation(getAppContext(), levelIds, true,
                levelInformations -> onLevelInfoLoaded(levelId, tag, levelInformations),
                (isNetworkError, errorCode, errorMessage) -> onCacheError(tag, isNetworkError, errorCode, errorMessage));
    }

    /**
     * A missing entry for levelId leaves the subtitle unset instead of failing, and the tag is
     * closed either way.
     */
    private void onLevelInfoLoaded(int levelId, String tag, Map<Integer, LevelInformationBean> levelInformations) {
        LevelInformationBean levelInformation = levelInformations.get(levelId);
        if (levelInformation != null) {
            cardData.setSubtitle(levelInformation.getTitle());
        }
        finishRequest(tag);
    }

    /**
     * Marks the load failed so the card is not published for this load, then closes the tag so the
     * tracking of outstanding requests still completes.
     */
    private void onCacheError(String tag, boolean isNetworkError, String errorCode, String errorMessage) {
        hasError = true;
        RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
        postErrorMessage(errorMsg);
        finishRequest(tag);
    }

    private void fetchMemberSummary() {
        // The summary request needs the member access token; the tag opened here is closed in
        // memberSummaryCallback.onRequestDone.
        MemberSummaryBody body = new MemberSummaryBody(MemberHelper.getMemberAccessToken(getAppContext()));
        startRequest(memberSummaryCallback.getClass().getName());
        MemberDataApi.getInstance().getMemberSummary(body, new ApiRequest<>(getAppContext(), memberSummaryCallback));
    }

    // Barcode view type: 2 = QR code, 1 = linear barcode
    private void initBarcodeType() {
        // Replaces cardData so nothing from a previous load carries over. A config value other
        // than "qrcode" or "linear" posts no type and leaves the new card's type at its default.
        cardData = new MemberCardData();
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "qrcode")) {
            postBarcodeViewType(2);
            cardData.setBarcodeViewType(2);
        }
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "linear")) {
            postBarcodeViewType(1);
            cardData.setBarcodeViewType(1);
        }
    }

    @Override
    public void loadMemberCard() {
        // Skips a reload while loading is true; a null value, as before the initial post lands,
        // counts as not loading.
        if (getLoading().getValue() == null || !getLoading().getValue()) {
            initBarcodeType();
            // The login check is tracked under the login_check tag from onStart to onFinish. Only
            // the login state clears hasError and starts the card, profile and summary loads,
            // while the non-login state sets hasError so nothing is published.
            checkLogin(new LoginCheckWithMMRMLoginRetryData(
                    new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                        @Override
                        public void onStateLogin() {
                            hasError = false;
                            loadCachedOrFetchMemberCard();
                            loadMemberProfile();
                            fetchMemberSummary();
                        }

                        @Override
                        public void onStateNonLogin() {
                            hasError = true;
                        }

                        @Override
                        public void onStart() {
                            startRequest("login_check");
                        }

                        @Override
                        public void onFinish() {
                            finishRequest("login_check");
                        }
                    }));
        }
    }

    @Override
    protected void onRequestsFinished() {
        // A set hasError suppresses the card entirely rather than publishing a partial one.
        if (!hasError) {
            postMemberCard(cardData);
        }
    }

    @Override
    public void toggleBarcodeType() {
        // A value of 1 switches to 2, and a value of 2 or an unset value switches to 1. The card
        // is republished at once, without waiting on requests or checking hasError.
        if (getBarcodeViewType().getValue() != null && getBarcodeViewType().getValue() == 1) {
            postBarcodeViewType(2);
            cardData.setBarcodeViewType(2);
        } else {
            postBarcodeViewType(1);
            cardData.setBarcodeViewType(1);
        }
        postMemberCard(cardData);
    }

    @Override
    public void clearMemberCard() {
        // Posting null lets observers treat the card as absent.
        postMemberCard(null);
    }
}
