/*
 * Shows one CMS page inside a fragment. newInstance stores the PageBean as JSON in the arguments,
 * and onViewCreated parses it back into the page field before five bind methods fill the image,
 * title, meta form, web view and link-block form. Each bind method hides its view and returns
 * early when its part of the page is empty; otherwise the view keeps the visibility set in its
 * layout. Link rows open their target through LinkBlockHelper, and the fragment shows its progress
 * dialog while that load runs.
 */
package cms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cmsres.DimenRes;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmcms.formitem.CMSPageLinkItem;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import settings.AppSettings;
import utils.AppUtils;

/**
 * One page of a standard-style CMS book: its cover picture, title, meta entries, HTML content
 * and link blocks. Each part is hidden when the page has none.
 */
public class CMSPageFragment extends BaseFragment {

    /**
     * Argument key for the page JSON. newInstance writes it and onViewCreated reads it, so both
     * must use this same key.
     */
    private static final String ARG_PAGE = "cms_page_fragment_page";

    /**
     * Null until onViewCreated parses it, and every bind method reads it, so none of them may run
     * earlier.
     */
    private PageBean page;

    /**
     * A fragment showing the page; the page goes into its arguments as JSON.
     */
    public static CMSPageFragment newInstance(PageBean page) {
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, new Gson().toJson(page));
        CMSPageFragment fragment = new CMSPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return Layouts.cmsPageFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so it must be built by
        // newInstance. The page is parsed again on each view creation, before any bind call.
        page = new Gson().fromJson(requireArguments().getString(ARG_PAGE), PageBean.class);
        bindImage(view.findViewById(Ids.pageFragmentImage));
        bindTitle(view.findViewById(Ids.pageFragmentTitle));
        bindMeta(view.findViewById(Ids.pageFragmentMeta));
        bindContent(view.findViewById(Ids.pageFragmentWebView));
        bindLinkBlocks(view.findViewById(Ids.pageFragmentLinkBlocks));
    }

    private void bindImage(ImageView imageView) {
        // getFeature_image() must not return null. An empty or null url hides the image view
        // instead of loading it.
        String url = page.getFeature_image().getUrl();
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        ImageHelper.loadImage(mContext, imageView, url);
    }

    private void bindTitle(TextView titleText) {
        if (TextUtils.isEmpty(page.getTitle())) {
            titleText.setVisibility(View.GONE);
            return;
        }
        titleText.setText(page.getTitle());
        titleText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
    }

    private void bindMeta(FormView metaFormView) {
        // getMeta() here and getLink_blocks() in bindLinkBlocks are called without a null check,
        // so the page must carry both lists, even if they are empty.
        if (page.getMeta().isEmpty()) {
            metaFormView.setVisibility(View.GONE);
            return;
        }
        // All meta entries go into a single KeyValueView, with each key and value joined by the
        // separator from the g_colon string resource.
        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenRes.key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(page.getMeta())
                .build();
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(keyValueView);
        metaFormView.setAdapter(adapter);
    }

    private void bindContent(WebView webView) {
        if (TextUtils.isEmpty(page.getContent())) {
            webView.setVisibility(View.GONE);
            return;
        }
        AppUtils.loadHtml(mContext, webView, page.getContent());
    }

    /**
     * Each block shows its title and then its links, with a gap after the title and after every
     * link, and a wider gap between blocks.
     */
    private void bindLinkBlocks(FormView linkBlocksFormView) {
        if (page.getLink_blocks().isEmpty()) {
            linkBlocksFormView.setVisibility(View.GONE);
            return;
        }
        // Pixel sizes, rounded by getDimensionPixelSize, are read once for the whole loop.
        int itemSpacing = getResources().getDimensionPixelSize(DimenRes.link_item_spacing);
        int blockSpacing = getResources().getDimensionPixelSize(DimenRes.link_block_spacing);
        int titlePadding = getResources().getDimensionPixelSize(DimenRes.link_block_title_padding);
        FormAdapter adapter = new FormAdapter();
        for (int i = 0; i < page.getLink_blocks().size(); i++) {
            LinkBlockBean linkBlock = page.getLink_blocks().get(i);
            // Skipping index 0 puts the wide gap only between blocks, never above the first block
            // or below the last.
            if (i != 0) {
                adapter.addItem(new DiscountHeaderItem(mContext).setHeight(blockSpacing));
            }
            adapter.addItem(new ActionItemBuilder(mContext)
                    .setPadding(titlePadding, 0, titlePadding, 0)
                    .setTextColor(ContextCompat.getColor(mContext,
                            AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                    .setTextSize(DimenRes.title_text_size)
                    .setText(linkBlock.getTitle()));
            // Example with two blocks, the first with two links and the second with one: title,
            // gap, link, gap, link, gap, block gap, title, gap, link, gap, for 11 items. A block
            // without links still adds its title and one gap.
            adapter.addItem(new DiscountHeaderItem(mContext).setHeight(itemSpacing));
            for (LinkBean link : linkBlock.getLinks()) {
                adapter.addItem(createLinkItem(link));
                adapter.addItem(new DiscountHeaderItem(mContext).setHeight(itemSpacing));
            }
        }
        linkBlocksFormView.setAdapter(adapter);
    }

    private CMSPageLinkItem createLinkItem(LinkBean link) {
        CMSPageLinkItem linkItem = new CMSPageLinkItem(mContext)
                .setTitleText(link.getTitle())
                .setTitleTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_list_main_text")))
                .setSubtitleText(link.getSub_title())
                .setSubtitleTextColor(ContextCompat.getColor(mContext,
                        AppSettings.getInstance().getColorId("common_list_second_text")))
                .setImageUrl(link.getFeature_image().getUrl());
        // The listener sits on the item's root layout, so a tap anywhere in the row opens the link
        // captured for that row.
        linkItem.getRootLayout().setOnClickListener(v -> openLink(link));
        return linkItem;
    }

    private void openLink(LinkBean link) {
        // The progress dialog is shown when LinkBlockHelper reports the start of a load and
        // dismissed when it reports the finish, so both callbacks must arrive for the dialog to
        // close.
        LinkBlockHelper.linkBlock(mContext, link, new LinkBlockHelper.LinkBlockLoadListener() {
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
