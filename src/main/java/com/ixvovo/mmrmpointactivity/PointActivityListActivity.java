/*
 * Lists point activities in two steps. First, searchPointActivity returns the activities. Then, if
 * that list is not empty, the point activity info provider fetches their details and reports back
 * through informationCallback. showActivities rebuilds the rows inside a plain LinearLayout, and
 * tapping a row routes to the activity's detail by its id. An empty search shows the empty state
 * and skips the second step. Tapping the error view runs both steps again.
 */
package com.ixvovo.mmrmpointactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.backend.PointActivityInfoDataCallback;
import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.List;

import settings.AppSettings;

/**
 * The point activities open now or coming: picture, title, how to redeem and the redeem period;
 * a row opens the activity's detail.
 */
@Route(path = "/pointactivity/PointActivityListActivity")
public class PointActivityListActivity extends BaseActivity {

    /**
     * A plain container whose child views are replaced each time showActivities runs.
     */
    private LinearLayout activityList;

    @Override
    protected int getContentView() {
        return R.layout.point_activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityList = findViewById(R.id.point_activity_list);
        setNavTitleText(AppSettings.getInstance().getStringResId("pointactivitylist_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_reward_list_empty_n"),
                getString(AppSettings.getInstance().getStringResId("pointactivitylist_empty")));
        setOnErrorViewClickListener(v -> loadActivities());
        loadActivities();
    }

    private void loadActivities() {
        showProgressDialog();
        // The body is sent with no parameters set here.
        PointActivityAPI.getInstance().searchPointActivity(new SearchPointActivityBody(),
                new ApiRequest<>(mContext, new ApiCallback<SearchPointActivityResponse>() {
                    @Override
                    public void onRequestSuccess(SearchPointActivityResponse response) {
                        setErrorStatus(false);
                        // The empty state follows the search result alone, before any details are
                        // fetched.
                        setEmptyStatus(response.getData().isEmpty());
                        if (!response.getData().isEmpty()) {
                            // The search result goes to the info provider, whose answer arrives in
                            // informationCallback.
                            getPointActivityInfoProvider().getPointActivityInformation(response.getData(), informationCallback);
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        // This dismisses only the first step's dialog. The second step shows and
                        // dismisses its own through onStartLoad and onFinishLoad.
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * A field initializer, so it already exists by the time onCreate calls loadActivities, even
     * though it is declared below.
     */
    private final PointActivityInfoDataCallback informationCallback = new PointActivityInfoDataCallback() {
        @Override
        public void onStartLoad() {
            showProgressDialog();
        }

        @Override
        public void onRequestSuccess(List<PointActivityInformationBean> activities) {
            showActivities(activities);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            // Even though the search succeeded, a detail failure shows the error view, and a retry
            // repeats the search as well.
            setErrorStatus(true);
        }

        @Override
        public void onFinishLoad() {
            dismissProgressDialog();
        }
    };

    private void showActivities(List<PointActivityInformationBean> activities) {
        // The format is built once and shared by the start and end dates of every row.
        SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("pointactivity_datetimeformat")));
        // Old rows are removed first so that a reload does not add them a second time.
        activityList.removeAllViews();
        for (PointActivityInformationBean activity : activities) {
            // The row is inflated with attachToRoot false and added to the list by hand at the end
            // of the loop.
            View row = LayoutInflater.from(mContext).inflate(R.layout.point_activity_item, activityList, false);
            ImageHelper.loadImage(mContext, (ImageView) row.findViewById(R.id.point_activity_item_image), activity.getFeature_image().getUrl());
            ((TextView) row.findViewById(R.id.point_activity_item_title)).setText(activity.getTitle());
            ((TextView) row.findViewById(R.id.point_activity_item_redeem_type)).setText(getPointActivityInfoProvider().getRedeemTypeName(activity.getRedeem_type()));
            ((TextView) row.findViewById(R.id.point_activity_item_period)).setText(getString(AppSettings.getInstance().getStringResId("pointactivitydetail_redeemdurationvalue"),
                    Utility.getDisplayDateFromResponse(mContext, activity.getStart_datetime(), format),
                    Utility.getDisplayDateFromResponse(mContext, activity.getEnd_datetime(), format)));
            // The detail route comes from a string resource, and the activity id travels as the
            // point_activity_detail_activity_id extra.
            row.setOnClickListener(v -> ARouter.getInstance().build(getString(R.string.router_point_activity_detail_url))
                    .withInt("point_activity_detail_activity_id", activity.getPoint_activity_id())
                    .navigation(mContext));
            activityList.addView(row);
        }
    }
}
