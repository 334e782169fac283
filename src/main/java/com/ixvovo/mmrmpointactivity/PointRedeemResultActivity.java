/*
 * Shows what a point activity redeem gave the member. onCreate parses the JSON extra into result,
 * fills the title, and wires the my-point and done buttons. It then collects the distinct point
 * ids and asks the point info provider for them. When the map arrives, showPoints writes one text
 * line for each obtained point.
 */
package com.ixvovo.mmrmpointactivity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.model.backend.pointactivity.ObtainPointBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityRedeemResultBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import settings.AppSettings;

/**
 * The page after a point activity redeem ("point_activity_redeem_result_json"): the activity and
 * the points received, with buttons to the member's points and back.
 */
@Route(path = "/pointactivity/PointRedeemResultActivity")
public class PointRedeemResultActivity extends BaseActivity {

    /**
     * Parsed once in onCreate and read again when the point information arrives.
     */
    private PointActivityRedeemResultBean result;

    @Override
    protected int getContentView() {
        return R.layout.point_activity_redeem_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new Gson().fromJson(getIntent().getStringExtra("point_activity_redeem_result_json"), PointActivityRedeemResultBean.class);
        setNavTitleText(AppSettings.getInstance().getStringResId("pointredeemresult_title"));
        ((TextView) findViewById(R.id.point_redeem_result_activity_title)).setText(result.getTitle());
        TextView myPointButton = findViewById(R.id.point_redeem_result_my_point_button);
        myPointButton.setText(AppSettings.getInstance().getStringResId("pointredeemresult_b_mypoint"));
        myPointButton.setOnClickListener(v -> PointReflectHelper.navigationToMyPoint(mContext));
        TextView doneButton = findViewById(R.id.point_redeem_result_done_button);
        doneButton.setText(AppSettings.getInstance().getStringResId("pointredeemresult_b_done"));
        doneButton.setOnClickListener(v -> finish());

        // The HashSet removes repeated ids; two obtained entries with point id 5 lead to only one
        // id being requested.
        Set<Integer> pointIds = new HashSet<>();
        for (ObtainPointBean point : result.getObtain_points()) {
            pointIds.add(point.getPoint_id());
        }
        getPointInfoProvider().getPointInformation(pointIds, this::showPoints);
    }

    private void showPoints(Map<Integer, PointInformationResponseBean> informationMap) {
        LinearLayout pointList = findViewById(R.id.point_redeem_result_points);
        // Removing the old views keeps a second callback from duplicating the lines.
        pointList.removeAllViews();
        // Iterating the obtained points rather than the map keeps their order and gives each entry
        // its own line, even when ids repeat.
        for (ObtainPointBean point : result.getObtain_points()) {
            PointInformationResponseBean information = informationMap.get(point.getPoint_id());
            TextView line = new TextView(mContext);
            line.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
            line.setText(getString(AppSettings.getInstance().getStringResId("pointredeemresult_pointamount"),
                    information == null ? "" : information.getTitle(), point.getAmount(), getPointInfoProvider().getPointUnit()));
            pointList.addView(line);
        }
    }
}
