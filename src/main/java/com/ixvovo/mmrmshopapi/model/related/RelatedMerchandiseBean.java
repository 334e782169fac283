/*
 * Pairs one merchandise id with the ids recommended alongside it; it has getters only, and the
 * related id list starts empty rather than null.
 */
package com.ixvovo.mmrmshopapi.model.related;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchandise and the merchandise recommended with it.
 */
public class RelatedMerchandiseBean {
    private int merchandise_id;
    private List<Integer> related_merchandise_ids = new ArrayList<>();

    public int getMerchandise_id() {
        return merchandise_id;
    }

    public List<Integer> getRelated_merchandise_ids() {
        return related_merchandise_ids;
    }
}
