/*
 * Receives Firebase Cloud Messaging messages and token refreshes. Each incoming message is first
 * offered to the push handlers from `PushModuleReflectHelper`, in list order. If none of them
 * consumes it, `showNotification` builds and posts a notification. That method filters by
 * provider, maps `channel_id` to a channel, and builds a custom `RemoteViews` layout and a tap
 * intent supplied by `PushModuleReflectHelper`. When an image URL is present, it also loads the
 * image into the notification after it is posted. `onNewToken` compares the new token with the one
 * stored through `PushTokenHelper`, uploads it only when it differs, then stores it.
 */
package com.ixvovo.mmrmpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmbase.model.BasePushMessageHandler;
import com.ixvovo.mmrmbase.prefs.NotificationIdPrefs;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmpush.helper.PushTokenHelper;
import com.ixvovo.mmrmpush.model.backend.UpdatePushToken;
import com.ixvovo.mmrmpush.network.PushAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;
import java.util.Map;

import loader.NotificationLoader;

import model.NotificationItem;

import res.NotificationLayoutIds;
import res.NotificationResIds;
import res.NotificationViewIds;

import com.bumptech.glide.request.target.NotificationTarget;

import timber.log.Timber;

public class MyFireBaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Sends the token with type `register` and no member access token. A success is ignored, and a
     * failure is only logged with its code and message.
     */
    private void uploadPushToken(String token) {
        UpdatePushToken.Params params = new UpdatePushToken.Params();
        params.setType("register");
        params.setPush_token(token);
        UpdatePushToken updatePushToken = new UpdatePushToken(params);
        PushAPI.getInstance().updatePushToken(updatePushToken, new ApiRequest<>(getApplicationContext(), new ApiCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse result) {
            }

            @Override
            public void onRequestDone(String tag) {
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errCode, String errMsg) {
                Timber.d("%s#%s", errCode, errMsg);
            }
        }));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (BuildConfigManager.isDebug()) {
            Timber.d("RemoteMessage.getData() ：%s", new Gson().toJson(remoteMessage.getData()));
            Timber.d("RemoteMessage.getNotification() ：%s", new Gson().toJson(remoteMessage.getNotification()));
        }
        // The first handler whose `handlePushMessage` returns true consumes the message and no
        // notification is shown. The local notification appears only when every handler returns
        // false.
        List<BasePushMessageHandler> basePushMessageHandlerList = PushModuleReflectHelper.getInstance().getPushMessageHandler();
        for (BasePushMessageHandler pushMessageHandler : basePushMessageHandlerList) {
            boolean canHandle = pushMessageHandler.handlePushMessage(remoteMessage);
            if (canHandle) {
                return;
            }
        }

        showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);
        if (BuildConfigManager.isDebug()) {
            Timber.d("FCM Token: %s", mToken);
        }

        // `getPushToken` returns an empty string when nothing is stored, so the first token ever
        // received always counts as different and is uploaded.
        String token = PushTokenHelper.getPushToken(getApplicationContext());
        if (!TextUtils.equals(token, mToken)) {
            // 當 token 不同時 才上傳
            uploadPushToken(mToken);
        }

        // The token is stored whether or not the asynchronous upload later succeeds. A later call
        // with the same token therefore compares equal and does not upload again.
        PushTokenHelper.setPushToken(getApplicationContext(), mToken);
    }

    protected void showNotification(RemoteMessage remoteMessage) {
        // The notification is built only when the data map is non-empty and `mmrm_provider` is
        // missing, empty or `mmrm`. For example, data containing `mmrm_provider=other` produces
        // nothing. A message with only a notification payload and no data is also skipped here.
        Map<String, String> data = remoteMessage.getData();

        // 對推播提供者進行過濾
        String splashProvider = data.get("mmrm_provider");

        // 僅處理來自 MMRM 的 推播
        if ((data.size() > 0) && (TextUtils.isEmpty(splashProvider) || TextUtils.equals(splashProvider, "mmrm"))) {
            //取得通知內容
            String channelID = data.get("channel_id");
            // Any of these keys may be missing, in which case the value is null and is passed on
            // unchanged to the builder, the layout and the intent.
            String title = data.get("title");
            String bodyText = data.get("body");
            String bodyImageUrl = data.get("image");
            String link = data.get("link");
            String channelName;
            //隨機產生通知id
            int notificationID = (int) (Math.random() * Integer.MAX_VALUE);

            // `channel_id` is compared with the three known channel strings. On a match, that same
            // string becomes the channel, and the random notification id, a non-negative int below
            // `Integer.MAX_VALUE`, is recorded in `NotificationIdPrefs` under that channel's
            // category key. An unknown or missing channel falls back to the default channel and
            // records nothing.
            if (!TextUtils.isEmpty(channelID)) {
                if (TextUtils.equals(channelID, getString(NotificationResIds.publicChannel))) {
                    channelName = getString(NotificationResIds.publicChannel);
                    NotificationIdPrefs.addId(getApplicationContext(), "public_message", notificationID, "");
                } else {
                    if (TextUtils.equals(channelID, getString(NotificationResIds.memberChannel))) {
                        channelName = getString(NotificationResIds.memberChannel);
                        NotificationIdPrefs.addId(getApplicationContext(), "member_message", notificationID, "");
                    } else {
                        if (TextUtils.equals(channelID, getString(NotificationResIds.notificationChannel))) {
                            channelName = getString(NotificationResIds.notificationChannel);
                            NotificationIdPrefs.addId(getApplicationContext(), "member_notification", notificationID, "");
                        } else {
                            //default channel: 存放不明頻道的通知
                            channelName = getString(NotificationResIds.defaultChannel);
                        }
                    }
                }
            } else {
                //default channel: 存放未指定頻道的通知
                channelName = getString(NotificationResIds.defaultChannel);
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(bodyText);

            // On Android 8 and later, a notification is shown only if its channel already exists.
            // `PushTokenHelper.setNotificationChannelForAndroid8` creates these channels when the
            // app starts.
            NotificationCompat.Builder notificationBuilder;
            //解決new Notification.Builder must specify a Notification Channel在API of 26以上時，產生notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(this, channelName);
            } else {
                // Below Android 8, the deprecated constructor is used and the channel id set here
                // has no effect.
                notificationBuilder = new NotificationCompat.Builder(this).setChannelId(channelName);
            }

            //找到專案的app icon，並設定給Notification
            int iconID = getResources().getIdentifier(getString(NotificationResIds.largeIcon), "mipmap", getPackageName());
            // `getIdentifier` returns 0 when no mipmap has the name given by the string resource.
            int smallIconID = getResources().getIdentifier(getString(NotificationResIds.smallIcon), "mipmap", getPackageName());
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), iconID))
                    .setSmallIcon(smallIconID)
                    //當這種通知發生時，我們希望使用系統裡內建的震動、燈號，在setDefaults()可以設定系統預設值。
                    //最後當通知發生時，系統會根據設定自動choose
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setCategory(NotificationCompat.CATEGORY_PROMO)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(title)
                    .setContentText(bodyText)
                    .setStyle(bigTextStyle)
                    .setAutoCancel(true);

            //找到專案的large icon，在Custom view 會使用到
            int bigImageIconID = getResources().getIdentifier(getString(NotificationResIds.bigImage), "mipmap", getPackageName());

            // This custom layout replaces the standard collapsed content, and the title and body
            // are written into it below.
            RemoteViews notificationLayout = new RemoteViews(getPackageName(), NotificationLayoutIds.notification);

            // From Android 12, the icon area is hidden and the left margins of the title and body
            // are set to zero. Earlier versions fill the icon view with the `bigImage` mipmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationLayout.setViewVisibility(NotificationViewIds.iconContainer, View.GONE);
                notificationLayout.setViewLayoutMargin(NotificationViewIds.titleText, RemoteViews.MARGIN_LEFT, 0.f, TypedValue.COMPLEX_UNIT_PX);
                notificationLayout.setViewLayoutMargin(NotificationViewIds.bodyText, RemoteViews.MARGIN_LEFT, 0.f, TypedValue.COMPLEX_UNIT_PX);
            } else {
                notificationLayout.setImageViewBitmap(NotificationViewIds.iconView, BitmapFactory.decodeResource(getResources(), bigImageIconID));
            }
            notificationLayout.setTextViewText(NotificationViewIds.titleText, title);
            notificationLayout.setTextViewText(NotificationViewIds.bodyText, bodyText);

            notificationBuilder.setCustomContentView(notificationLayout);

            //接收Notification的對象類別，在使用者點通知後會由此類別作處理
            Intent notificationIntent = PushModuleReflectHelper.getInstance().getMMRMNotificationIntent(this, remoteMessage);

            //如果Notification與其應用程序之間的通訊已經發生，我們需要設定其他內容傳遞到指定的对象
            //在此必須使用PendingIntent，而不能使用Intent，否則通知跳轉頁面會沒作用
            //PendingIntent會給Notification另一個組件，表示該通知會按照指定的Intent來運作。
            notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), notificationID, notificationIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));

            //管理通知的類別供我們使用，必須由此將notification傳遞給系統
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            // The notification is built and posted before any image arrives. The content
            // `PendingIntent` uses `notificationID` as its request code, so each notification
            // keeps its own extras instead of updating another one's. `FLAG_IMMUTABLE` is added on
            // Android 12 and later, where a mutability flag is required.
            Notification notification = notificationBuilder.build();

            // 有圖片時，下載後顯示於 Custom view 中
            if (!TextUtils.isEmpty(bodyImageUrl)) {
                Uri uri = Uri.parse(bodyImageUrl);
                // `NotificationTarget` writes the downloaded bitmap into the same `RemoteViews`
                // and notifies again under `notificationID`. This replaces the already-posted
                // notification with one that shows the image.
                Glide.with(getApplicationContext())
                        .asBitmap().load(uri)
                        .into(new NotificationTarget(getApplicationContext(), NotificationViewIds.imageView, notificationLayout, notification, notificationID));
            }

            if (BuildConfigManager.isDebug()) {
                // Debug builds also pass the title, body, link and image URL to
                // `NotificationLoader`.
                NotificationLoader.add(this, new NotificationItem(title, bodyText, link, bodyImageUrl));
            }

            //使用NotificationManagerCompat顯示您的通知，所以您可以使用相同的API在所有平台上支持通知。
            notificationManager.notify(notificationID, notification);
        }
    }
}
