/*
 * Shows a task's detail page from a TaskInformationBean passed as JSON in the fragment arguments.
 * onViewCreated finds the root views, decodes the task, and inflates an info section and an HTML
 * content section. When a task was decoded, it fills the header image, title, meta rows and link
 * button, loads the HTML, then hands both sections to the ContentView to build. The link button
 * sends the task's link block to LinkBlockHelper and shows a progress dialog while it loads.
 */
package app.mission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;

import font.FontApplier;

import settings.AppSettings;
import form.FormAdapter;
import utils.AppUtils;

/**
 * 任務內容頁 TaskInformationFragment
 */
@Route(path = "/mission/TaskInformationFragment")
public class TaskInformationFragment extends BaseFragment {

    // View
    private TicketImageView ticketImage;
    private ContentView contentView;
    private TextView linkButton;
    private RelativeLayout infoContainer;
    private TextView titleView;
    private FormView metaList;
    private FrameLayout contentContainer;
    private WebView webView;

    // Data
    private TaskInformationBean taskData;

    @Override
    protected int getContentView() {
        return LayoutRes.fragment_task_information;
    }

    private void findViews() {
        ticketImage = getRootView().findViewById(IdRes.taskTicketImage);
        contentView = getRootView().findViewById(IdRes.contentView);

        linkButton = getRootView().findViewById(IdRes.linkButton);
    }

    private void loadArguments() {
        if (getArguments() != null) {
            String taskJson = getArguments().getString("task_detail_task_information");
            if (!TextUtils.isEmpty(taskJson)) {
                taskData = new Gson().fromJson(taskJson, TaskInformationBean.class);
            }
        }
    }

    private void initInfoViews() {
        // Both sections are inflated against contentView only for layout params and stay detached
        // until setupContentViews passes them to the ContentView.
        infoContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.item_task_info, contentView, false);
        titleView = infoContainer.findViewById(IdRes.titleView);
        metaList = infoContainer.findViewById(IdRes.taskMetaList);
        titleView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_main_text"));

        contentContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(LayoutRes.item_content, contentView, false);
        webView = contentContainer.findViewById(IdRes.contentWebView);
        contentContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // linkButton comes from findViews, so that must run first; the listener is set here, but
        // whether the button shows is decided in bindInfo.
        FontApplier.apply(linkButton);
        linkButton.setOnClickListener(this::onLinkClick);
    }

    private void onLinkClick(View v) {
        openLinkBlock();
    }

    private void setupContentViews() {
        // A fresh local list each call, with the info section first and the HTML section second,
        // which is the display order.
        List<ContentViewBean> contentViews = new ArrayList<>();

        ContentViewBean overview = new ContentViewBean(infoContainer, 101);
        contentViews.add(overview);

        ContentViewBean content = new ContentViewBean(contentContainer, 102);
        contentViews.add(content);
        contentView.setContentViewList(contentViews);
        contentView.build();
    }

    // 任務內容頁內容
    private void bindContent() {
        // Without content the HTML section is hidden but still added in setupContentViews.
        if (!TextUtils.isEmpty(taskData.getContent())) {
            AppUtils.loadHtml(mContext, webView, taskData.getContent());
        } else {
            contentContainer.setVisibility(View.GONE);
        }
    }

    // 任務資訊頁頭部
    private void bindInfo() {
        // The button is made visible and titled only when the link block has at least one link;
        // otherwise its visibility is left as the layout sets it.
        if (!taskData.getLink_block().getLinks().isEmpty()) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(taskData.getLink_block().getTitle());
        }
        ImageHelper.loadImage(mContext, ticketImage.getImageView(), taskData.getFeature_image().getUrl());
        titleView.setText(taskData.getTitle());
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(
                new KeyValueView(mContext)
                        .setKeyValueTextSize(DimenRes.key_value_text_size)
                        .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorRes("common_detail_content_background_second_text")))
                        .setSeparator(AppSettings.getInstance().getStringRes("g_colon"))
                        .addKeyValueDataList(taskData.getMeta())
                        .build()
        );
        metaList.setAdapter(formAdapter);
    }

    private void bindPlaceholder() {

    }

    // 外連網址
    protected void openLinkBlock() {
        // The progress dialog is shown when the helper reports a load start and dismissed when it
        // reports the finish, so the dialog's lifetime follows the helper's callbacks.
        LinkBlockHelper.linkBlock(mContext, taskData.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
            @Override
            public void onStartLoad() {
                TaskInformationFragment.this.showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                TaskInformationFragment.this.dismissProgressDialog();
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // Arguments must be decoded before the binders below, and initInfoViews must create the
        // section views they fill; with no task data only the views are inflated and nothing is
        // bound or built.
        loadArguments();
        initInfoViews();

        if (taskData != null) {
            bindInfo();
            bindPlaceholder();
            bindContent();
            setupContentViews();
        }
    }

}
