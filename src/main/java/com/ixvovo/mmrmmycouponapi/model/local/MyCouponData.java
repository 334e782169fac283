/*
 * Models a coupon as the app uses it locally: display text, ids, transfer flags, a funticket URL,
 * the backend MyCouponListBean it sits beside, and a list of extra key-value metadata. Getters
 * never return null: Strings fall back to "", the metadata list to a new empty list and
 * originalData to a new empty bean. getCouponExternalMetaValue builds on the list getter to look
 * up one metadata entry by key.
 */
package com.ixvovo.mmrmmycouponapi.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

public class MyCouponData {
    private int couponId;
    private String couponContent;
    private String couponTotal;
    private String couponCode;
    private String couponNo;
    private String usableStoreAmount;
    private String couponImageUrl;
    private String brandImageUrl;
    private String duration;
    private String brandName;
    private String couponStatus;
    private String title;
    private String couponAmount;
    private int myCouponId;
    /**
     * Read by isCouponFromTransferred and written by setCouponFromTransferred, whose names drop
     * the field's is prefix.
     */
    private boolean isCouponFromTransferred;
    private boolean canTransfer;
    private String funticketUrl;
    private boolean all_brands_avaliable;
    private String transferAccount;
    /**
     * A plain int; it reads 0 until setCouponType is called.
     */
    private int couponType;

    /**
     * The backend bean, kept next to the local fields and reachable through getOriginalData;
     * nothing here keeps it in sync with the copied values above.
     */
    private MyCouponListBean originalData;

    private List<KeyValueBean> couponExternalMeta;

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public String getCouponAmount() {
        return couponAmount == null ? "" : couponAmount;
    }

    public String getCouponCode() {
        return couponCode == null ? "" : couponCode;
    }

    public String getCouponContent() {
        return couponContent == null ? "" : couponContent;
    }

    public List<KeyValueBean> getCouponExternalMeta() {
        // When no list was set, each call returns a new empty ArrayList that this object does not
        // keep, so adding to it changes nothing here. Once a list is set, that same list is
        // returned and changes to it show up here.
        return couponExternalMeta == null ? new ArrayList<>() : couponExternalMeta;
    }

    public String getCouponExternalMetaValue(String key) {
        // Keys are matched with TextUtils.equals, which accepts null on either side, and when keys
        // repeat, the entry findFirst returns wins. With entries a=1 and b=2, key "b" gives "2";
        // key "c" matches nothing, so the value of a newly built KeyValueBean is returned instead.
        return ListStream.of(getCouponExternalMeta())
                .filter(keyValueBean -> TextUtils.equals(keyValueBean.getKey(), key))
                .findFirst()
                .orElse(new KeyValueBean())
                .getValue();
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponImageUrl() {
        return couponImageUrl == null ? "" : couponImageUrl;
    }

    public String getCouponNo() {
        return couponNo == null ? "" : couponNo;
    }

    public String getCouponStatus() {
        return couponStatus == null ? "" : couponStatus;
    }

    public String getCouponTotal() {
        return couponTotal == null ? "" : couponTotal;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getFunticketUrl() {
        return funticketUrl == null ? "" : funticketUrl;
    }

    public int getMyCouponId() {
        return myCouponId;
    }

    public MyCouponListBean getOriginalData() {
        // With no original set, each call returns a new empty bean whose String getters all give
        // "" and whose setters change only that throwaway copy.
        return originalData == null ? new MyCouponListBean() : originalData;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getTransferAccount() {
        return transferAccount == null ? "" : transferAccount;
    }

    public String getUsableStoreAmount() {
        return usableStoreAmount == null ? "" : usableStoreAmount;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }

    public boolean isCouponFromTransferred() {
        return isCouponFromTransferred;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through
     * getCouponExternalMeta; passing null restores the empty-list fallback.
     */
    public void setCouponExternalMeta(List<KeyValueBean> couponExternalMeta) {
        this.couponExternalMeta = couponExternalMeta;
    }

    public void setCouponFromTransferred(boolean couponFromTransferred) {
        isCouponFromTransferred = couponFromTransferred;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFunticketUrl(String funticketUrl) {
        this.funticketUrl = funticketUrl;
    }

    public void setMyCouponId(int myCouponId) {
        this.myCouponId = myCouponId;
    }

    /**
     * Passing null restores the empty-bean fallback of getOriginalData.
     */
    public void setOriginalData(MyCouponListBean originalData) {
        this.originalData = originalData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferAccount(String transferAccount) {
        this.transferAccount = transferAccount;
    }

    public void setUsableStoreAmount(String usableStoreAmount) {
        this.usableStoreAmount = usableStoreAmount;
    }
}
