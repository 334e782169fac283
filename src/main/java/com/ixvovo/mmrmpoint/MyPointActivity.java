/*
 * Shows the member's point balances as rows in a plain LinearLayout. loadBalances asks the point
 * API for the balances with the member access token, then asks the point information provider for
 * the title and image of each point id found, and only then draws the rows in showBalances. A
 * failed request shows a dialog and the error view, whose click runs loadBalances again; the
 * progress dialog spans each request.
 */
package com.ixvovo.mmrmpoint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmpointapi.model.backend.MyPointBody;
import com.ixvovo.mmrmpointapi.model.backend.MyPointResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.miacucina.app.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pointapi.PointApi;
import settings.AppSettings;

/**
 * "My points": the member's balance of each kind of point; a row opens that point's detail.
 */
@Route(path = "/point/MyPointActivity")
public class MyPointActivity extends BaseActivity {

    /**
     * Holds one inflated row per balance; showBalances empties it first, so a reload replaces the
     * rows instead of adding to them.
     */
    private LinearLayout pointList;

    @Override
    protected int getContentView() {
        return R.layout.point_activity_my_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointList = findViewById(R.id.my_point_list);
        setNavTitleText(AppSettings.getInstance().getStringResId("mypoint_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_reward_list_empty_n"),
                getString(AppSettings.getInstance().getStringResId("mypoint_empty")));
        setOnErrorViewClickListener(v -> loadBalances());
        loadBalances();
    }

    private void loadBalances() {
        showProgressDialog();
        PointApi.getInstance().myPoint(new MyPointBody(MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, new ApiCallback<MyPointResponse>() {
                    @Override
                    public void onRequestSuccess(MyPointResponse response) {
                        setErrorStatus(false);
                        // With no balances the empty view is shown, yet the information lookup
                        // still runs with an empty set and showBalances just clears the list.
                        setEmptyStatus(response.getData().isEmpty());
                        // A set, so a point id that appears in several balances is asked for once:
                        // ids 3, 3 and 5 give {3, 5}.
                        Set<Integer> pointIds = new HashSet<>();
                        for (MyPointResponse.PointBalance balance : response.getData()) {
                            pointIds.add(balance.getPoint_id());
                        }
                        // Rows wait for the information map, because each row's title and image
                        // come from it.
                        getPointInfoProvider().getPointInformation(pointIds, informationMap -> showBalances(response.getData(), informationMap));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        dismissProgressDialog();
                    }
                }));
    }

    private void showBalances(List<MyPointResponse.PointBalance> balances, Map<Integer, PointInformationResponseBean> informationMap) {
        pointList.removeAllViews();
        for (MyPointResponse.PointBalance balance : balances) {
            // A balance whose point has no information still gets a row, with an empty title and
            // no image.
            PointInformationResponseBean point = informationMap.get(balance.getPoint_id());
            // Inflated against pointList without attaching, so the row gets that parent's layout
            // params and is added at the end, after its views are filled.
            View row = LayoutInflater.from(mContext).inflate(R.layout.point_item_my_point, pointList, false);
            ((TextView) row.findViewById(R.id.my_point_item_title)).setText(point == null ? "" : point.getTitle());
            ((TextView) row.findViewById(R.id.my_point_item_amount)).setText(getString(AppSettings.getInstance().getStringResId("mypoint_amount"),
                    Utility.getThousandFormat(balance.getAmount()), getPointInfoProvider().getPointUnit()));
            if (point != null) {
                ImageHelper.loadImage(mContext, row.findViewById(R.id.my_point_item_image), point.getFeature_image().getUrl());
            }
            // Each row captures its own balance, so a tap opens the detail of that row's point id.
            row.setOnClickListener(v -> PointReflectHelper.navigationToMyPointDetail(mContext, balance.getPoint_id()));
            pointList.addView(row);
        }
    }
}
