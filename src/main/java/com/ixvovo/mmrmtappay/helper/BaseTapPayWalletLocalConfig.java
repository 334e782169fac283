package com.ixvovo.mmrmtappay.helper;

/**
 * TapPay local config
 */

public abstract class BaseTapPayWalletLocalConfig {

    /**
     * 設定交易密碼 欄位可否 copy
     * true 則不能 copy, false 可以 copy
     */
    public abstract boolean setPaymentPasswordCopyPasteDisabled();

    /**
     * Subclasses supply values through the set-prefixed methods. Callers read them through these
     * getters.
     */
    public boolean isPaymentPasswordCopyPasteDisabled(){
        return setPaymentPasswordCopyPasteDisabled();
    }

    /**
     * 輸入交易密碼 錯誤次數
     */
    public abstract int setPaymentPasswordRetryTimes();

    public int getPaymentPasswordRetryTimes(){
        return setPaymentPasswordRetryTimes();
    }


}
