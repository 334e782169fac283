/*
 * Shows one kind of point's information. onCreate reads the point id from the intent and
 * loadInformation asks the point info provider for that single id. When the callback succeeds,
 * showInformation fills the picture, title, duration and rule content. On failure a dialog and the
 * error view appear, and tapping the error view calls loadInformation again.
 */
package com.ixvovo.mmrmpoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.miacucina.app.R;

import java.text.SimpleDateFormat;
import java.util.Collections;

import settings.AppSettings;
import utils.AppUtils;

/**
 * One kind of point's information ("point_information_point_id"): its picture, name, how long
 * the points can be used and its rules.
 */
@Route(path = "/point/PointInformationActivity")
public class PointInformationActivity extends BaseActivity {

    /**
     * Falls back to 0 when the intent has no point_information_point_id extra.
     */
    private int pointId;

    @Override
    protected int getContentView() {
        return R.layout.point_activity_point_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointId = getIntent().getIntExtra("point_information_point_id", 0);
        setNavTitleText(AppSettings.getInstance().getStringResId("pointinformation_title"));
        setOnErrorViewClickListener(v -> loadInformation());
        loadInformation();
    }

    private void loadInformation() {
        showProgressDialog();
        // Asks for a one-element set, and the result is then looked up in the returned map by the
        // same id.
        getPointInfoProvider().getPointInformation(Collections.singleton(pointId), false, informationMap -> {
            // The progress dialog is dismissed in both the success callback and the failure
            // callback.
            dismissProgressDialog();
            setErrorStatus(false);
            PointInformationResponseBean point = informationMap.get(pointId);
            // If the map has no entry for the id, the error state is still cleared but nothing is
            // filled in.
            if (point != null) {
                showInformation(point);
            }
        }, (isNetworkError, errorCode, errorMessage) -> {
            dismissProgressDialog();
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        });
    }

    private void showInformation(PointInformationResponseBean point) {
        ImageHelper.loadImage(mContext, (ImageView) findViewById(R.id.point_information_image), point.getFeature_image().getUrl());
        ((TextView) findViewById(R.id.point_information_title)).setText(point.getTitle());
        String duration;
        // When hide_duration is set, the fixed normal-point text replaces the end date.
        if (point.isHide_duration()) {
            duration = getString(AppSettings.getInstance().getStringResId("pointinformation_normalpoint"));
        } else {
            // The circulation end datetime is formatted with a pattern taken from a settings
            // string resource.
            SimpleDateFormat format = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("pointinformation_datetimeformat")));
            duration = getString(AppSettings.getInstance().getStringResId("pointinformation_duration"),
                    Utility.getDisplayDateFromResponse(mContext, point.getPoint_circulate_end_datetime(), format));
        }
        ((TextView) findViewById(R.id.point_information_duration)).setText(duration);
        WebView content = findViewById(R.id.point_information_content);
        // TextUtils.isEmpty is true for both null and "", so the WebView is hidden when there is
        // no content.
        if (TextUtils.isEmpty(point.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            AppUtils.loadHtml(mContext, content, point.getContent());
        }
    }
}
