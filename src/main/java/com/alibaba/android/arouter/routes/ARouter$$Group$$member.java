/*
 * Fills the router's route table with the "member" group: eighteen activity routes and one
 * PROVIDER route, put in alphabetical key order. Each key is "/member/" plus the class's simple
 * name. Each RouteMeta holds the class, a path that is the key lowercased, group "member", no
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE. Every line has this same shape, so
 * adding a route means copying one put and keeping the key, the lowercased path and the group in
 * step.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmember.EinvoiceCarrierActivity;
import com.ixvovo.mmrmmember.ForgetPasswordActivity;
import com.ixvovo.mmrmmember.ForgetPasswordSMSActivity;
import com.ixvovo.mmrmmember.ForgetPasswordVerifyActivity;
import com.ixvovo.mmrmmember.LoginVerifyActivity;
import com.ixvovo.mmrmmember.MemberHomeActivity;
import com.ixvovo.mmrmmember.MemberLoginActivity;
import com.ixvovo.mmrmmember.MemberPortalActivity;
import com.ixvovo.mmrmmember.MemberProfileActivity;
import com.ixvovo.mmrmmember.MemberProfileUpdatingMobileActivity;
import com.ixvovo.mmrmmember.MemberProfileUpdatingMobileVerifyActivity;
import com.ixvovo.mmrmmember.MemberProfileUpdatingPasswordActivity;
import com.ixvovo.mmrmmember.MemberReferralCodeActivity;
import com.ixvovo.mmrmmember.RegisterOptionalActivity;
import com.ixvovo.mmrmmember.RegisterRequiredActivity;
import com.ixvovo.mmrmmember.RegisterUpdatingMobileActivity;
import com.ixvovo.mmrmmember.RegisterVerifyActivity;
import com.ixvovo.mmrmmember.ResetPasswordActivity;

import java.util.Map;

import member.MemberVMProvider;

public class ARouter$$Group$$member implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A lookup in this map must use a key such as "/member/EinvoiceCarrierActivity". The stored
    // path "/member/einvoicecarrieractivity" is a different string.
    atlas.put("/member/EinvoiceCarrierActivity", RouteMeta.build(RouteType.ACTIVITY, EinvoiceCarrierActivity.class, "/member/einvoicecarrieractivity", "member", null, -1, Integer.MIN_VALUE));
    // Map.put overwrites on an equal key, so routes named alike must still differ in key. The
    // three "ForgetPassword" keys differ only in their suffix.
    atlas.put("/member/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/member/forgetpasswordactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/ForgetPasswordSMSActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordSMSActivity.class, "/member/forgetpasswordsmsactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/ForgetPasswordVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordVerifyActivity.class, "/member/forgetpasswordverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/LoginVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, LoginVerifyActivity.class, "/member/loginverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberHomeActivity", RouteMeta.build(RouteType.ACTIVITY, MemberHomeActivity.class, "/member/memberhomeactivity", "member", null, -1, Integer.MIN_VALUE));
    // As with every entry, priority -1 and extra Integer.MIN_VALUE are passed unchanged; no route
    // here sets its own priority.
    atlas.put("/member/MemberLoginActivity", RouteMeta.build(RouteType.ACTIVITY, MemberLoginActivity.class, "/member/memberloginactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberPortalActivity", RouteMeta.build(RouteType.ACTIVITY, MemberPortalActivity.class, "/member/memberportalactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberProfileActivity", RouteMeta.build(RouteType.ACTIVITY, MemberProfileActivity.class, "/member/memberprofileactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberProfileUpdatingMobileActivity", RouteMeta.build(RouteType.ACTIVITY, MemberProfileUpdatingMobileActivity.class, "/member/memberprofileupdatingmobileactivity", "member", null, -1, Integer.MIN_VALUE));
    // The key "/member/MemberProfileUpdatingMobileVerifyActivity" lowercases to
    // "/member/memberprofileupdatingmobileverifyactivity". If the class is renamed, the key and
    // the path must be edited together.
    atlas.put("/member/MemberProfileUpdatingMobileVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, MemberProfileUpdatingMobileVerifyActivity.class, "/member/memberprofileupdatingmobileverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberProfileUpdatingPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, MemberProfileUpdatingPasswordActivity.class, "/member/memberprofileupdatingpasswordactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberReferralCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MemberReferralCodeActivity.class, "/member/memberreferralcodeactivity", "member", null, -1, Integer.MIN_VALUE));
    // MemberVMProvider is imported from package member, outside com.ixvovo.mmrmmember. It is
    // still registered under the "member" group like the activities.
    atlas.put("/member/MemberVMProvider", RouteMeta.build(RouteType.PROVIDER, MemberVMProvider.class, "/member/membervmprovider", "member", null, -1, Integer.MIN_VALUE));
    // MemberVMProvider, just above, is the group's only PROVIDER route. Every other put here
    // registers an ACTIVITY, including the five from RegisterOptionalActivity to
    // ResetPasswordActivity.
    atlas.put("/member/RegisterOptionalActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterOptionalActivity.class, "/member/registeroptionalactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterRequiredActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterRequiredActivity.class, "/member/registerrequiredactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterUpdatingMobileActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterUpdatingMobileActivity.class, "/member/registerupdatingmobileactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterVerifyActivity.class, "/member/registerverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    // ResetPasswordActivity is the last put. After loadInto returns, the map holds these nineteen
    // "/member/" keys alongside any it held before, and any equal key it already held is replaced.
    atlas.put("/member/ResetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPasswordActivity.class, "/member/resetpasswordactivity", "member", null, -1, Integer.MIN_VALUE));
  }
}
