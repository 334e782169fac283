/*
 * Declares voucher information lookups reached through ARouter, by a list of ids or by a single
 * id, plus clearing of the voucher cache.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;

import java.util.List;

public interface BaseVoucherInfoProvider extends IProvider {

    /**
     * The list and single-id forms both require the cache flag and come with or without a separate
     * failure callback; the single-id forms report one bean through SingleInformationDataCallback.
     */
    void getVoucherInformation(List<Integer> voucherIdList, boolean useCacheDataFirst, InformationDataCallback<VoucherInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getVoucherInformation(List<Integer> voucherIdList, boolean useCacheDataFirst, InformationDataCallback<VoucherInformationBean> callback);

    void getVoucherInformation(int voucherId, boolean useCacheDataFirst, SingleInformationDataCallback<VoucherInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getVoucherInformation(int voucherId, boolean useCacheDataFirst, SingleInformationDataCallback<VoucherInformationBean> callback);

    void clearVoucherInfoCache();

}
