package com.ixvovo.mmrmpoint;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;

import settings.AppSettings;

/**
 * The history of one kind of point ("my_point_search_result_point_id") in the date range chosen
 * in the point detail's search drawer, whose request JSON comes in
 * "my_point_search_result_request_body".
 */
@Route(path = "/point/MyPointSearchResultActivity")
public class PointSearchResultActivity extends PointHistoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(AppSettings.getInstance().getStringResId("pointsearchresult_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableResId("img_member_txnhistory_empty_n"),
                getString(AppSettings.getInstance().getStringResId("pointsearchresult_empty")));
        PointHistoryBody.Params params = new Gson().fromJson(getIntent().getStringExtra("my_point_search_result_request_body"), PointHistoryBody.Params.class);
        params.setPoint_id(getIntent().getIntExtra("my_point_search_result_point_id", 0));
        showHistory(params);
    }
}
