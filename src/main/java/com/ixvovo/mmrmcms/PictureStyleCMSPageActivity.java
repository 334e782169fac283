/*
 * Shows one CMS page made of up to four sections: a key/value meta list, HTML content in a
 * WebView, grouped link blocks, and a bottom link. onCreate looks up views, reads the page id from
 * the intent, inflates the three section layouts without attaching them, and requests the page
 * from the CMS API. On success the response goes into pageData; unless every section is empty,
 * each bind method fills its section or hides it, then the three layouts are handed to contentView
 * in a fixed order. The progress dialog is shown before the request and dismissed when it
 * finishes. Tapping a link item or the bottom link passes it to LinkBlockHelper, which shows a
 * progress dialog while it loads.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cmsres.DimenRes;
import cmsres.IdRes;
import cmsres.LayoutRes;
import cmsres.StringRes;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmcms.formitem.CMSPageLinkItem;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import font.FontApplier;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cms/PictureStyleCMSPageActivity")
public class PictureStyleCMSPageActivity extends BaseActivity {

    /**
     * Container that receives the meta, HTML and link block layouts in bindContentViews; initViews
     * also uses it as the inflate parent, so bindViews must run first.
     */
    protected ContentView contentView;

    // meta
    private RelativeLayout metaLayout;
    private FormView metaFormView;

    // content (html)
    private FrameLayout htmlLayout;
    private WebView htmlWebView;

    // link block
    private RelativeLayout linkBlocksLayout;
    private FormView linkBlocksFormView;

    protected TextView bottomLinkTextView;

    /**
     * Read from the extra "picture_style_cms_page_page_id"; it stays 0 when the intent has no
     * extras, and that 0 is still sent as page_id.
     */
    private int pageId;
    /**
     * Null until the first successful response, which is why openBottomLinkBlock checks it before
     * use.
     */
    private PageBean pageData;

    private ApiCallback pageCallback = new ApiCallback<CMSBookPageResponse>() {
        @Override
        public void onRequestSuccess(CMSBookPageResponse response) {
            // Stored before the empty check, so pageData is set even when the page turns out to be
            // empty.
            pageData = response.getData();

            // An empty page only switches on the empty state; the section layouts are never added
            // to contentView in that case.
            if (isEmptyPage(response)) {
                setEmptyStatus(true);
                return;
            }

            // Each bind method sets its section's visibility before bindContentViews adds the
            // layouts, so hidden sections are added already GONE.
            bindMeta();
            bindContent();
            bindLinkBlocks();
            bindContentViews();
            bindBottomLink();
        }

        @Override
        public void onRequestDone(String apiPath) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String apiPath, String onFailureMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, onFailureMessage);
            setErrorStatus(true);
        }
    };

    /**
     * 判斷是否為空頁
     * 無<meta>、<content>、<link block>
     *
     * @param response CMS book_page response
     * @return {@code true} - 空頁
     */
    private boolean isEmptyPage(CMSBookPageResponse response) {
        PageBean pageBean = response.getData();
        // The page counts as empty only when all four checks hold, and the bottom link block's
        // links are one of them; a page with only a bottom link is not empty.
        return pageBean.getMeta().isEmpty()
                && TextUtils.isEmpty(pageBean.getContent())
                && pageBean.getLink_blocks().isEmpty()
                && pageBean.getBottom_link_block().getLinks().isEmpty();
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activity_picture_style_cms_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews uses bottomLinkTextView and contentView from bindViews, and
        // loadPage needs the pageId set by readIntentExtras.
        bindViews();
        readIntentExtras();
        initViews();
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StringRes.screen_cms_page));
    }

    private void bindViews() {
        contentView = findViewById(IdRes.content_view);
        bottomLinkTextView = findViewById(IdRes.bottom_link_text);
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            pageId = getIntent().getExtras().getInt("picture_style_cms_page_page_id");
        }
    }

    private void initViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("picstylecmspage_title"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_edm_empty_n_n"),
                getString(AppSettings.getInstance().getStringId("picstylecmspage_empty")));

        FontApplier.apply(bottomLinkTextView);
        // The listener is attached before any data arrives, so a tap can come while pageData is
        // still null.
        bottomLinkTextView.setOnClickListener(this::onBottomLinkClick);

        // init meta
        metaLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(LayoutRes.layout_meta, contentView, false);
        metaFormView = metaLayout.findViewById(IdRes.meta_form_view);

        // init content
        htmlLayout = (FrameLayout) LayoutInflater.from(mContext)
                .inflate(LayoutRes.layout_html, contentView, false);
        htmlWebView = htmlLayout.findViewById(IdRes.html_web_view);
        htmlLayout.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // init link blocks
        linkBlocksLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(LayoutRes.layout_link_blocks, contentView, false);
        linkBlocksFormView = linkBlocksLayout.findViewById(IdRes.link_blocks_form_view);
    }

    private void loadPage() {
        CMSBookPageBody.Params params = new CMSBookPageBody.Params();
        params.setPage_id(pageId);
        CMSBookPageBody body = new CMSBookPageBody(params);

        // Shown before the request; pageCallback.onRequestDone dismisses it on both success and
        // failure.
        showProgressDialog();
        CMSAPI.getInstance().cmsBookPage(
                body, new ApiRequest<>(mContext, pageCallback));
    }

    private void bindMeta() {
        // On empty meta the layout is hidden; otherwise its visibility is left as inflated.
        if (pageData.getMeta().isEmpty()) {
            metaLayout.setVisibility(View.GONE);
            return;
        }

        // All meta pairs go into a single KeyValueView, so this adapter holds exactly one item.
        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenRes.key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(pageData.getMeta())
                .build();
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(keyValueView);
        metaFormView.setAdapter(adapter);
    }

    private void bindContent() {
        if (TextUtils.isEmpty(pageData.getContent())) {
            htmlLayout.setVisibility(View.GONE);
            return;
        }

        // Set explicitly here, while the empty-meta path in bindMeta only ever hides.
        htmlLayout.setVisibility(View.VISIBLE);
        AppUtils.loadHtml(mContext, htmlWebView, pageData.getContent());
    }

    private void bindLinkBlocks() {
        if (pageData.getLink_blocks().isEmpty()) {
            linkBlocksLayout.setVisibility(View.GONE);
            return;
        }

        // Three spacings: the first is the gap after each block title and after each link, the
        // second is the gap placed between blocks, and the third is the horizontal padding of
        // block titles.
        int headerMainPadding = getResources().getDimensionPixelSize(DimenRes.link_item_spacing);
        int headerSubPadding = getResources().getDimensionPixelSize(DimenRes.link_block_spacing);
        int contentPadding = getResources().getDimensionPixelSize(DimenRes.link_block_title_padding);
        FormAdapter adapter = new FormAdapter();
        // forEachIndexed supplies the block position, which addLinkBlock uses to skip the
        // separator before the first block.
        ListStream.of(pageData.getLink_blocks())
                .forEachIndexed((i, linkBlockBean) -> addLinkBlock(contentPadding, adapter,
                        headerSubPadding, headerMainPadding, i, linkBlockBean)
                );
        linkBlocksFormView.setAdapter(adapter);
    }

    /**
     * Appends one block as a flat run of adapter items: an optional separator, the title, a gap,
     * then each link followed by a gap. For example, blocks with 2 and 1 links give 6 items
     * (title, gap, link, gap, link, gap), then 5 more (separator, title, gap, link, gap), 11 in
     * all.
     */
    private void addLinkBlock(int contentPadding, FormAdapter adapter, int headerSubPadding,
                              int headerMainPadding, int i, LinkBlockBean linkBlockBean) {
        ActionItemBuilder titleBuilder = new ActionItemBuilder(mContext)
                .setPadding(contentPadding, 0, contentPadding, 0)
                .setTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                .setTextSize(DimenRes.title_text_size)
                .setText(linkBlockBean.getTitle());

        // every block except the first is separated from the previous one
        if (i != 0) {
            adapter.addItem(new DiscountHeaderItem(mContext).setHeight(headerSubPadding));
        }
        adapter.addItem(titleBuilder);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(headerMainPadding));

        ListStream.of(linkBlockBean.getLinks())
                .forEach(linkBean -> addLinkItem(adapter, headerMainPadding, linkBean));
    }

    private void addLinkItem(FormAdapter adapter, int headerMainPadding, LinkBean linkBean) {
        // Each link becomes a CMSPageLinkItem showing its title, subtitle and feature image URL,
        // with the list text colours taken from AppSettings.
        ImageContentView linkView = new CMSPageLinkItem(mContext)
                .setTitleText(linkBean.getTitle())
                .setTitleTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_list_main_text")))
                .setSubtitleTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_list_second_text")))
                .setSubtitleText(linkBean.getSub_title())
                .setImageUrl(linkBean.getFeature_image().getUrl());
        // The click is set on the item's root layout, so the whole row opens the link.
        linkView.getRootLayout().setOnClickListener(v -> openLinkBean(linkBean, v));
        adapter.addItem(linkView);
        adapter.addItem(new DiscountHeaderItem(mContext).setHeight(headerMainPadding));
    }

    private void openLinkBean(LinkBean linkBean, View view) {
        // LinkBlockHelper handles opening the link; the listener only brackets its loading with
        // the progress dialog.
        LinkBlockHelper.linkBlock(mContext, linkBean,
                new LinkBlockHelper.LinkBlockLoadListener() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinishLoad() {
                        dismissProgressDialog();
                    }
                }
        );
    }

    private void bindBottomLink() {
        // Hidden when the bottom block has no links; otherwise the text shows the block's title,
        // and a tap opens the whole block.
        if (pageData.getBottom_link_block().getLinks().isEmpty()) {
            bottomLinkTextView.setVisibility(View.GONE);
        } else {
            bottomLinkTextView.setText(pageData.getBottom_link_block().getTitle());
        }
    }

    /**
     * List order sets display order: meta, then HTML, then link blocks. clear() runs first so
     * binding again does not stack duplicate sections.
     */
    private void bindContentViews() {
        List<ContentViewBean> contentViewList = new ArrayList<>();

        contentViewList.add(new ContentViewBean(metaLayout, 101));
        contentViewList.add(new ContentViewBean(htmlLayout, 102));
        contentViewList.add(new ContentViewBean(linkBlocksLayout, 101));

        contentView.clear();
        contentView.setContentViewList(contentViewList);
        contentView.build();
    }

    public void openBottomLinkBlock() {
        // Guards against a bottom-link tap that arrives before the page has loaded.
        if (pageData != null) {
            LinkBlockHelper.linkBlock(mContext, pageData.getBottom_link_block(),
                    new LinkBlockHelper.LinkBlockLoadListener() {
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

    private void onBottomLinkClick(View view) {
        openBottomLinkBlock();
    }
}
