/*
 * Shows a mission's HTML content in a WebView, decoding the mission from the same JSON argument
 * key the detail page reads. onViewCreated finds the views, loads the arguments, then binds the
 * content.
 */
package app.mission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;

import res.IdRes;
import res.LayoutRes;

import config.AppConfig;
import utils.AppUtils;

/**
 * 任務資訊頁 MissionInformationFragment
 */
@Route(path = "/mission/MissionInformationFragment")
public class MissionInformationFragment extends BaseFragment {

    // View
    private FrameLayout container;
    private WebView webView;

    // Data
    private MissionDetailData missionData;

    /**
     * layout
     */
    @Override
    protected int getContentView() {
        return LayoutRes.fragment_mission_information;
    }

    private void findViews() {
        container = getRootView().findViewById(IdRes.container);
        webView = getRootView().findViewById(IdRes.webView);
    }

    private void loadArguments() {
        if (getArguments() != null) {
            String missionJson = getArguments().getString("mission_detail_mission_information");
            if (!TextUtils.isEmpty(missionJson)) {
                missionData = new Gson().fromJson(missionJson, MissionDetailData.class);
            }
        }
    }

    // 任務資訊頁內容
    private void bindContent() {
        // The configured background is set even when no mission data arrived, so the page keeps
        // its styling when empty.
        container.setBackground(AppConfig.getInstance().getBackgroundDrawable());

        if (missionData != null) {
            // HTML is loaded only when the mission has non-empty content; otherwise the WebView is
            // left as inflated.
            if (!TextUtils.isEmpty(missionData.getMissionContent())) {
                AppUtils.loadHtml(mContext, webView, missionData.getMissionContent());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // Arguments must be decoded before bindContent, which reads missionData.
        loadArguments();

        bindContent();
    }

}
