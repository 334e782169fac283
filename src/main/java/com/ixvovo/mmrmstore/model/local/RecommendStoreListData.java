package com.ixvovo.mmrmstore.model.local;

import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

/**
 * A store of the recommended-store picker, which can be the checked one.
 */
public class RecommendStoreListData extends StoreListData {
    private boolean checked;

    /**
     * An empty store, for when no store is checked.
     */
    public RecommendStoreListData() {
        super();
    }

    public RecommendStoreListData(StoreInformationBean storeInformationBean) {
        super(storeInformationBean);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
