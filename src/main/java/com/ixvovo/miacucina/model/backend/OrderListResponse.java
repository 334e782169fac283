/*
 * Wraps a list of order records with a total count; getData gives an empty list for null data and
 * getTotal gives -1, and isEmpty goes through getData, so null data counts as empty.
 */
package com.ixvovo.miacucina.model.backend;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse {
    private List<OrderListBean> data;
    private Integer total;

    public List<OrderListBean> getData() {
        return this.data == null ? new ArrayList<>() : this.data;
    }

    public Integer getTotal() {
        return this.total != null ? this.total : -1;
    }

    public boolean isEmpty() {
        return this.getData().isEmpty();
    }

    public void setData(List<OrderListBean> data) {
        this.data = data;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
