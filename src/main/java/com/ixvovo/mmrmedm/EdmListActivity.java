package com.ixvovo.mmrmedm;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmcms.BaseCMSListItemActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import settings.AppSettings;

/**
 * A brand's e-DMs (CMS "edm" items) — the brand in the extra "edm_brand_id", every brand without
 * it; an e-DM opens in the configured EDM page style.
 */
@Route(path = "/edm/EdmListActivity")
public class EdmListActivity extends BaseCMSListItemActivity {

    @Override
    protected String getItemType() {
        return "edm";
    }

    @Override
    protected List<Integer> getBrandIds() {
        int brandId = getIntent().getIntExtra("edm_brand_id", 0);
        return brandId == 0 ? new ArrayList<>() : Collections.singletonList(brandId);
    }

    @Override
    protected String getCMSStyle() {
        return AppSettings.getInstance().getStyleSetting().getEDMStyle();
    }

    @Override
    protected String getTitleName() {
        return "edmlist_title";
    }

    @Override
    protected String getEmptyTextName() {
        return "edmlist_empty";
    }
}
