/*
 * Drives the order rating screen: it loads one order's detail by the order number from the
 * launching intent, then its store and brand names. Once tracked requests finish, it publishes the
 * order along with its rating and comment data. Whether rating and comment are in play is read
 * once from local config in the constructor. The rating and comment the user enters are held here,
 * validated, and sent as the order's extra columns by submitOrderExtras.
 */
package app.shoporder;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MyShopOrderCommentData;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderRatingData;
import com.ixvovo.mmrmshop.ShopStrings;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsBody;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsOrderExtraColumnBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import baseres.BaseStringIds;
import resource.ShopStringIds;
import shopapi.ShopApiClient;
import com.annimon.stream.Stream;
import store.BrandStoreProvider;

import java.util.ArrayList;
import java.util.List;

import viewmodel.DefaultLiveData;

public class ShopOrderRatingViewModel extends DefaultLiveData {

    private MutableLiveData<MyPrivaRenData> historyData = new MutableLiveData<>();
    private MutableLiveData<MyShopOrderRatingData> ratingData = new MutableLiveData<>();
    private MutableLiveData<MyShopOrderCommentData> commentData = new MutableLiveData<>();

    /**
     * Created from the order detail response and filled in place by the store and brand callbacks;
     * it stays null if the detail request fails.
     */
    private MyPrivaRenData orderHistory;
    private String orderNo;

    private int rating;
    private String comment;

    private boolean ratingEnabled;
    private boolean commentEnabled;

    public ShopOrderRatingViewModel(Application application) {
        super(application);
        // Features are fixed for the life of the view model, and an entry of exactly "rating" or
        // "comment" turns that part on.
        List<String> features = ShopLocalConfigHelper.getInstance().getOrderRatingFeatures();
        ratingEnabled = Stream.of(features).anyMatch(ShopOrderRatingViewModel::isRatingFeature);
        commentEnabled = Stream.of(features).anyMatch(ShopOrderRatingViewModel::isCommentFeature);
    }

    /**
     * The brand provider is resolved through ARouter from a path kept in a string resource. If
     * none is found, no request is opened and the brand name and image stay unset. This lookup
     * shares the store_information tag with the store lookup.
     */
    private void loadBrandInformation(int brandId) {
        String brandBeanName = getAppContext().getString(ShopStrings.brandInfoProviderPath);
        BaseBrandInfoProvider provider = (BaseBrandInfoProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(brandBeanName).navigation();
        if (provider != null) {
            String tag = "store_information";
            startRequest(tag);
            provider.getBrandInformation(brandId, brandInformation -> onBrandInformation(tag, brandInformation));
        }
    }

    private void loadStoreInformation(int storeId) {
        String tag = "store_information";
        startRequest(tag);
        BrandStoreProvider.getInstance().getStoreInformation(getAppContext(), storeId, "summary",
                storeInformation -> onStoreInformation(tag, storeInformation),
                (isNetworkError, errorCode, errorMessage) -> onStoreError(tag, isNetworkError, errorCode, errorMessage));
    }

    private void onBrandInformation(String tag, BrandInformationBean brandInformation) {
        orderHistory.setBrandName(brandInformation.getTitle());
        orderHistory.setBrandImageUrl(brandInformation.getFeature_image_small().getUrl());
        finishRequest(tag);
    }

    private void onStoreInformation(String tag, StoreInformationBean storeInformation) {
        orderHistory.setStoreName(storeInformation.getTitle());
        finishRequest(tag);
    }

    /**
     * Store errors are not posted: the tag is closed and the order is still published, just
     * without a store name.
     */
    private void onStoreError(String tag, boolean isNetworkError, String errorCode, String errorMessage) {
        finishRequest(tag);
    }

    private static boolean isRatingFeature(String s) {
        return TextUtils.equals(s, "rating");
    }

    private static boolean isCommentFeature(String s) {
        return TextUtils.equals(s, "comment");
    }

    private void loadOrderDetail() {
        String tag = "order_detail";
        startRequest(tag);

        GetShopMyOrderDetailBody.Params param = new GetShopMyOrderDetailBody.Params();
        param.setOrder_no(orderNo);
        GetShopMyOrderDetailBody body = new GetShopMyOrderDetailBody(param, MemberHelper.getMemberAccessToken(getAppContext()));
        ApiRequest<GetShopOrderDetailResponse> request = new ApiRequest<>(getAppContext(), new ApiCallback<GetShopOrderDetailResponse>() {
            @Override
            public void onRequestSuccess(GetShopOrderDetailResponse getShopOrderDetailResponse) {
                // The store and brand lookups need the ids from the detail, so they start only
                // here, each opening a request of its own.
                orderHistory = new MyPrivaRenData(getAppContext(), getShopOrderDetailResponse.getData());
                loadStoreInformation(orderHistory.getStoreId());
                loadBrandInformation(orderHistory.getBrandId());
            }

            @Override
            public void onRequestDone(String s) {
                finishRequest(tag);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                // A failed detail leaves orderHistory null, so onRequestsFinished publishes
                // nothing; action code 2 is posted alongside the error.
                RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
                postErrorMessage(errorMsg);
                postAction(2);
            }
        });
        ShopApiClient.getInstance().getMyOrderDetail(body, request);
    }

    public void checkRatingEnabled(RatingAvailableCallback callback) {
        // Reports true only when the rating feature is on and a nonzero rating has been set; with
        // the feature off it is false whatever the rating.
        callback.onRatingAvailable(ratingEnabled && rating != 0);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public LiveData<MyShopOrderCommentData> getCommentData() {
        return commentData;
    }

    public interface RatingAvailableCallback {
        void onRatingAvailable(boolean isAvailable);
    }

    public LiveData<MyPrivaRenData> getOrderHistory() {
        return historyData;
    }

    public LiveData<MyShopOrderRatingData> getRatingData() {
        return ratingData;
    }

    public void loadOrderFromIntent(Intent intent) {
        // Without extras nothing is loaded; the order number is read from the
        // my_shop_order_record_order_no extra.
        if (intent != null && intent.getExtras() != null) {
            orderNo = intent.getExtras().getString("my_shop_order_record_order_no");
            loadOrderDetail();
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public interface SubmitCallback {
        void onValidationError(AlertMessage alertMessage);

        void onSuccess();
    }

    public void submitOrderExtras(SubmitCallback callback) {
        // Validation runs before any request. A required rating of 0 fails first, then an enabled
        // comment over 500 characters, whose message carries the excess count; for example, 512
        // characters gives "12". Either case returns without starting the update.
        if (ratingEnabled && rating == 0) {
            AlertMessage alertMessage = new AlertMessage();
            alertMessage.setTitle(getAppContext().getString(BaseStringIds.getInstance().getAlertTitleId()));
            alertMessage.setMessage(getAppContext().getString(ShopStringIds.getInstance().getRatingRequiredMessageId()));
            callback.onValidationError(alertMessage);
            return;
        }
        if (commentEnabled && !TextUtils.isEmpty(comment) && comment.length() > 500) {
            timber.log.Timber.d("comment length %d, comment %s", comment.length(), comment);
            AlertMessage alertMessage = new AlertMessage();
            alertMessage.setTitle(getAppContext().getString(ShopStringIds.getInstance().getCommentTooLongTitleId()));
            alertMessage.setMessage(getAppContext().getString(ShopStringIds.getInstance().getCommentTooLongMessageId(), String.valueOf(comment.length() - 500)));
            callback.onValidationError(alertMessage);
            return;
        }
        String tag = "update_" +
                "extra_columns";

        startRequest(tag);

        List<UpdateOrderExtraColumnsOrderExtraColumnBean> list = new ArrayList<>();
        // The rating is always sent when enabled, since it has passed the nonzero check above. The
        // comment is sent only when non-empty, so an empty comment is left out of the list.
        if (ratingEnabled) {
            UpdateOrderExtraColumnsOrderExtraColumnBean bean = new UpdateOrderExtraColumnsOrderExtraColumnBean();
            bean.setCode("rating");
            bean.setValue(String.valueOf(rating));
            list.add(bean);
        }
        if (commentEnabled && !TextUtils.isEmpty(comment)) {
            UpdateOrderExtraColumnsOrderExtraColumnBean bean = new UpdateOrderExtraColumnsOrderExtraColumnBean();
            bean.setCode("comment");
            bean.setValue(comment);
            list.add(bean);
        }

        // Targets the order number taken from the intent and carries the member access token.
        UpdateOrderExtraColumnsBody.Params params = new UpdateOrderExtraColumnsBody.Params(orderNo, list);
        UpdateOrderExtraColumnsBody body = new UpdateOrderExtraColumnsBody(params, MemberHelper.getMemberAccessToken(getAppContext()));
        ApiRequest<EmptyResultResponse> request = new ApiRequest<>(getAppContext(), new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse emptyResultResponse) {
                // Only success reaches the caller's callback. A failure posts the error instead,
                // and the tag is closed in onRequestDone in both cases.
                callback.onSuccess();
            }

            @Override
            public void onRequestDone(String s) {
                finishRequest(tag);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                RequestErrorMessage errorMsg = new RequestErrorMessage(isNetworkError, errorCode, errorMessage);
                postErrorMessage(errorMsg);
            }
        });
        shopapi.ShopApiClient.getInstance().updateOrderExtraColumns(body, request);
    }

    @Override
    protected void onRequestsFinished() {
        // Publishes all three values from the same orderHistory once requests are done, so each
        // observer sees the store and brand names filled in wherever those lookups succeeded.
        if (orderHistory != null) {
            historyData.postValue(orderHistory);
            ratingData.postValue(orderHistory.getRatingData());
            commentData.postValue(orderHistory.getCommentData());
        }
    }
}
