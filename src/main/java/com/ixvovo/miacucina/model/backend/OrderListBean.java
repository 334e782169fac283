/*
 * Carries one order record: its times, status, ids, notes, origin, customer, store, payments and
 * products. Every getter replaces null, so callers need no null checks: strings become empty,
 * numbers -1, lists a new empty ArrayList, and the customer and store a new empty bean. These
 * substitutes are built on each call and not stored, so adding to a returned default list or
 * editing a default bean changes nothing in the order; use the setter instead. OrderListData reads
 * this bean to build its display row.
 */
package com.ixvovo.miacucina.model.backend;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean {
    /**
     * OrderListData multiplies the reservation time by 1000 and uses the result as a Date time, so
     * it is treated as seconds there; the other times are returned as stored.
     */
    private Long awaitTime;
    private Long completedTime;
    private Long createTime;
    private CustomerBean customer;
    private Long doingTime;
    private String id;
    private String notes;
    private String origin;
    private List<PaymentBean> payments;
    private List<ProductBean> products;
    private Long reservationTime;
    /**
     * OrderListData compares this against the OrderStatusEnum codes 1 to 6; the -1 returned when
     * it is unset matches none of them.
     */
    private Integer status;
    private StoreBean store;
    private String uniNum;

    public Long getAwaitTime() {
        // The ternary's result is a primitive long that is boxed again on return; the null check
        // runs first, so a null field is never unboxed.
        return this.awaitTime != null ? this.awaitTime : -1;
    }

    public Long getCompletedTime() {
        return this.completedTime != null ? this.completedTime : -1;
    }

    public Long getCreateTime() {
        return this.createTime != null ? this.createTime : -1;
    }

    public CustomerBean getCustomer() {
        return this.customer == null ? new CustomerBean() : this.customer;
    }

    public Long getDoingTime() {
        return this.doingTime != null ? this.doingTime : -1;
    }

    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public String getNotes() {
        return this.notes == null ? "" : this.notes;
    }

    public String getOrigin() {
        return this.origin == null ? "" : this.origin;
    }

    public List<PaymentBean> getPayments() {
        return this.payments == null ? new ArrayList<>() : this.payments;
    }

    public List<ProductBean> getProducts() {
        return this.products == null ? new ArrayList<>() : this.products;
    }

    public Long getReservationTime() {
        return this.reservationTime != null ? this.reservationTime : -1;
    }

    public Integer getStatus() {
        return this.status != null ? this.status : -1;
    }

    public StoreBean getStore() {
        return this.store == null ? new StoreBean() : this.store;
    }

    public String getUniNum() {
        return this.uniNum == null ? "" : this.uniNum;
    }

    public void setAwaitTime(Long awaitTime) {
        this.awaitTime = awaitTime;
    }

    public void setCompletedTime(Long completedTime) {
        this.completedTime = completedTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setDoingTime(Long doingTime) {
        this.doingTime = doingTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPayments(List<PaymentBean> payments) {
        this.payments = payments;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public void setReservationTime(Long reservationTime) {
        this.reservationTime = reservationTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public void setUniNum(String uniNum) {
        this.uniNum = uniNum;
    }
}
