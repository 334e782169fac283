package com.ixvovo.mmrmcms;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmcms.formitem.CMSPageLinkItem;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaformview.FormView;
import com.miacucina.app.R;

import java.util.List;

import form.FormAdapter;
import settings.AppSettings;

/**
 * A list of the CMS list items of one type (news, EDMs, ...), fetched through the CMS search
 * provider: each row shows an item's picture, title and subtitle, and a tap opens the item's link
 * block, a CMS book in the page style the subclass gives.
 */
public abstract class BaseCMSListItemActivity extends BaseActivity {

    private FormView listFormView;

    private final ApiCallback<CMSSearchListItemResponse> listCallback = new ApiCallback<CMSSearchListItemResponse>() {
        @Override
        public void onRequestSuccess(CMSSearchListItemResponse response) {
            setErrorStatus(false);
            bindItems(response.getData());
            setEmptyStatus(response.isEmpty());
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
    };

    /**
     * The CMS list item type listed, e.g. "news".
     */
    protected abstract String getItemType();

    /**
     * The brands whose items are listed; empty for every brand.
     */
    protected abstract List<Integer> getBrandIds();

    /**
     * The page style CMS books open in.
     */
    protected abstract String getCMSStyle();

    /**
     * Name of the title's string resource.
     */
    protected abstract String getTitleName();

    /**
     * Name of the string resource shown when there is no item.
     */
    protected abstract String getEmptyTextName();

    @Override
    protected int getContentView() {
        return R.layout.activity_cms_list_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listFormView = findViewById(R.id.cms_list_item_form_view);
        setNavTitleText(AppSettings.getInstance().getStringId(getTitleName()));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_edm_empty_n_n"),
                getString(AppSettings.getInstance().getStringId(getEmptyTextName())));
        setOnErrorViewClickListener(view -> loadItems());
        loadItems();
    }

    private void loadItems() {
        CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
        params.setType(getItemType());
        params.setBrand_ids(getBrandIds());
        showProgressDialog();
        getCMSSearchProvider().getCMSSearchListItemInformation(params, listCallback);
    }

    private void bindItems(List<CMSSearchListItemBean> items) {
        FormAdapter adapter = new FormAdapter();
        for (CMSSearchListItemBean item : items) {
            CMSPageLinkItem row = new CMSPageLinkItem(mContext)
                    .setTitleText(item.getTitle())
                    .setTitleTextColor(ContextCompat.getColor(mContext,
                            AppSettings.getInstance().getColorId("common_list_main_text")))
                    .setSubtitleText(item.getSub_title())
                    .setSubtitleTextColor(ContextCompat.getColor(mContext,
                            AppSettings.getInstance().getColorId("common_list_second_text")))
                    .setImageUrl(item.getFeature_image().getUrl());
            row.getRootLayout().setOnClickListener(view -> openItem(item));
            adapter.addItem(row);
        }
        listFormView.setAdapter(adapter);
    }

    private void openItem(CMSSearchListItemBean item) {
        LinkBlockHelper.linkBlock(mContext, item.getLink_block(), getCMSStyle(), new LinkBlockHelper.LinkBlockLoadListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
    }
}
