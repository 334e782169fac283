/*
 * Terms screen for coupon transfer that reuses TermActivity and only relabels its agree button.
 */
package com.ixvovo.mmrmmycoupon;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.TermActivity;

import settings.AppSettings;

@Route(path = "/mycoupon/CouponTransferTermActivity")
public class CouponTransferTermActivity extends TermActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set after super.onCreate so the base screen's setup runs first and this label is the one
    // left on the button.
    agreeButton.setText(AppSettings.getInstance().getStringId("coupontransferterm_b_agree"));
  }
}
