package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmember.ForgetPasswordActivity;
import com.ixvovo.mmrmmember.ForgetPasswordSMSActivity;
import com.ixvovo.mmrmmember.ForgetPasswordVerifyActivity;
import com.ixvovo.mmrmmember.LoginVerifyActivity;
import com.ixvovo.mmrmmember.MemberLoginActivity;
import com.ixvovo.mmrmmember.MemberPortalActivity;
import com.ixvovo.mmrmmember.RegisterOptionalActivity;
import com.ixvovo.mmrmmember.RegisterRequiredActivity;
import com.ixvovo.mmrmmember.RegisterUpdatingMobileActivity;
import com.ixvovo.mmrmmember.RegisterVerifyActivity;
import com.ixvovo.mmrmmember.ResetPasswordActivity;

import java.util.Map;

/**
 * The "member" group's sign-in routes (portal, login, verification, registration, password
 * recovery), the part of ARouter$$Group$$member whose screens are built; the member centre's
 * screens join with that table.
 */
public class MemberSignInRouteGroup implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/member/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/member/forgetpasswordactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/ForgetPasswordSMSActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordSMSActivity.class, "/member/forgetpasswordsmsactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/ForgetPasswordVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordVerifyActivity.class, "/member/forgetpasswordverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/LoginVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, LoginVerifyActivity.class, "/member/loginverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberLoginActivity", RouteMeta.build(RouteType.ACTIVITY, MemberLoginActivity.class, "/member/memberloginactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/MemberPortalActivity", RouteMeta.build(RouteType.ACTIVITY, MemberPortalActivity.class, "/member/memberportalactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterOptionalActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterOptionalActivity.class, "/member/registeroptionalactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterRequiredActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterRequiredActivity.class, "/member/registerrequiredactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterUpdatingMobileActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterUpdatingMobileActivity.class, "/member/registerupdatingmobileactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/RegisterVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterVerifyActivity.class, "/member/registerverifyactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/ResetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPasswordActivity.class, "/member/resetpasswordactivity", "member", null, -1, Integer.MIN_VALUE));
  }
}
