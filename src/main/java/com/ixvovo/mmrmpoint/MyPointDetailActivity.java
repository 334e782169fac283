/*
 * Detail screen of one kind of point, built on the point history screen. onCreate reads the point
 * id, inflates a header into the history header container, adds the search and rules buttons and
 * builds the search drawer, then starts three requests that each fill one part of the header
 * (title and image, balance, expiring points) and asks the history for this point only. No request
 * waits on another, so the header parts can appear in any order. The search drawer does not filter
 * this screen; its choices open a separate result screen.
 */
package com.ixvovo.mmrmpoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmpointapi.model.backend.MyPointBody;
import com.ixvovo.mmrmpointapi.model.backend.MyPointResponse;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.miacucina.app.R;

import java.text.SimpleDateFormat;
import java.util.Collections;

import pointapi.PointApi;
import settings.AppSettings;

/**
 * One kind of point ("my_point_detail_point_id"): its balance and the points about to expire
 * above its history. The nav bar opens the history search (the result screen lists the chosen
 * dates) and the point's rules.
 */
@Route(path = "/point/MyPointDetailActivity")
public class MyPointDetailActivity extends PointHistoryActivity {

    /**
     * Read once in onCreate; every request and both navigations use it.
     */
    private int pointId;
    /**
     * With attachToRoot true, inflate returns the container, so this is point_history_header
     * itself; lookups by id still reach the inflated header views.
     */
    private View header;
    private SearchDrawer searchDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing.
        pointId = getIntent().getIntExtra("my_point_detail_point_id", 0);
        ViewGroup headerContainer = findViewById(R.id.point_history_header);
        header = LayoutInflater.from(mContext).inflate(R.layout.point_view_my_point_detail_header, headerContainer, true);
        setNavTitleText(AppSettings.getInstance().getStringResId("mypointdetail_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_member_txnhistory_empty_n"),
                getString(AppSettings.getInstance().getStringResId("mypointdetail_historyempty")));
        // The listener reads searchDrawer at tap time, so building the drawer two lines later is
        // enough.
        addNavRightButton(AppSettings.getInstance().getDrawableResId("btn_nav_search_std_n"), v -> searchDrawer.openDrawer());
        addNavRightButton(getString(AppSettings.getInstance().getStringResId("mypointdetail_b_information")), v -> openInformation());
        initSearchDrawer();

        loadPointInformation();
        loadBalance();
        loadExpiringPoints();
        // The history starts filtered by this point; the other search fields are left unset.
        PointHistoryBody.Params params = new PointHistoryBody.Params();
        params.setPoint_id(pointId);
        showHistory(params);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so back leaves the screen only when the drawer is shut.
        if (searchDrawer.isDrawerOpen()) {
            searchDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .setData(AppSettings.getInstance().getSearchConfig().getPoint())
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onViewModeChange(int viewMode) {
                    }

                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOkClick(String jsonData) {
                        // The drawer's choices arrive as JSON and go unparsed to the result screen
                        // as its request body, together with the point id.
                        ARouter.getInstance().build(getString(R.string.point_route_search_result))
                                .withInt("my_point_search_result_point_id", pointId)
                                .withString("my_point_search_result_request_body", jsonData)
                                .navigation(mContext);
                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {
                    }
                })
                .build();
    }

    private void openInformation() {
        // The rules screen gets only the point id.
        ARouter.getInstance().build(getString(R.string.point_route_information))
                .withInt("point_information_point_id", pointId)
                .navigation(mContext);
    }

    private void loadPointInformation() {
        getPointInfoProvider().getPointInformation(Collections.singleton(pointId), informationMap -> {
            // When the map lacks this id, the generic title set in onCreate and the layout's
            // header title and image stay.
            PointInformationResponseBean point = informationMap.get(pointId);
            if (point != null) {
                // Replaces the generic mypointdetail_title set in onCreate.
                setNavTitleText(point.getTitle());
                ((TextView) header.findViewById(R.id.my_point_detail_title)).setText(point.getTitle());
                ImageHelper.loadImage(mContext, header.findViewById(R.id.my_point_detail_image), point.getFeature_image().getUrl());
            }
        });
    }

    private void loadBalance() {
        PointApi.getInstance().myPoint(new MyPointBody(MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, new ApiCallback<MyPointResponse>() {
                    @Override
                    public void onRequestSuccess(MyPointResponse response) {
                        // 0 is shown when no balance matches the point; if several match, the last
                        // one's amount wins.
                        int amount = 0;
                        for (MyPointResponse.PointBalance balance : response.getData()) {
                            if (balance.getPoint_id() == pointId) {
                                amount = balance.getAmount();
                            }
                        }
                        ((TextView) header.findViewById(R.id.my_point_detail_balance)).setText(
                                getString(AppSettings.getInstance().getStringResId("mypointdetail_balance"),
                                        Utility.getThousandFormat(amount), getPointInfoProvider().getPointUnit()));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        // Only a dialog: the balance text keeps whatever the layout had, and no
                        // error view is set.
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                    }
                }));
    }

    private void loadExpiringPoints() {
        PointDueToExpireBody.Params params = new PointDueToExpireBody.Params();
        params.setPoint_id(pointId);
        getPointInfoProvider().pointDueToExpire(params, new ApiCallback<PointDueToExpireResponse>() {
            @Override
            public void onRequestSuccess(PointDueToExpireResponse response) {
                PointDueToExpireResponse.Results expiring = response.getData();
                TextView expiringText = header.findViewById(R.id.my_point_detail_expiring);
                // TextUtils.isEmpty also covers null, so a missing or empty expiry time counts as
                // nothing expiring.
                if (TextUtils.isEmpty(expiring.getExpired_datetime())) {
                    // This setText takes a string resource id.
                    expiringText.setText(AppSettings.getInstance().getStringResId("mypointdetail_noexpiring"));
                } else {
                    // The date pattern is a string resource, so the display format is changed in
                    // resources; the response time is converted with it by
                    // Utility.getDisplayDateFromResponse.
                    SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("mypointdetail_expiringdatetimeformat")));
                    expiringText.setText(getString(AppSettings.getInstance().getStringResId("mypointdetail_expiring"),
                            expiring.getAmount(), getPointInfoProvider().getPointUnit(),
                            Utility.getDisplayDateFromResponse(mContext, expiring.getExpired_datetime(), format)));
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // As with the balance, a failure only shows a dialog and the expiring text is left
                // as it was.
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onRequestDone(String tag) {
            }
        });
    }
}
