/*
 * Fills the hooks of the CMS list base screen for news: item type "news", no brand filter, the
 * news page style from the app's style settings, and the resource names of its title and empty
 * text.
 */
package com.ixvovo.mmrmnews;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmcms.BaseCMSListItemActivity;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * Every brand's news (CMS "news" items); a story opens in the configured news page style.
 */
@Route(path = "/news/NewsListActivity")
public class NewsListActivity extends BaseCMSListItemActivity {

    @Override
    protected String getItemType() {
        return "news";
    }

    @Override
    protected List<Integer> getBrandIds() {
        // A fresh empty list each call; no brand ids are given.
        return new ArrayList<>();
    }

    @Override
    protected String getCMSStyle() {
        return AppSettings.getInstance().getStyleSetting().getNewsStyle();
    }

    @Override
    protected String getTitleName() {
        return "newslist_title";
    }

    @Override
    protected String getEmptyTextName() {
        return "newslist_empty";
    }
}
