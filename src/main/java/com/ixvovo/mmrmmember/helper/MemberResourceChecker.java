/*
 * Supplies the member module's settings to BaseResourceChecker. These are a log tag, the ids of
 * the image and string resource arrays, the rule that checked string keys start with "member", and
 * the public fields of MemberStrings read by reflection. It also offers fixed lists of image and
 * string resource names, grouped under no referral, no wallet and default placeholders.
 */
package com.ixvovo.mmrmmember.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;
import com.ixvovo.mmrmmember.MemberResourceArrays;
import com.ixvovo.mmrmmember.MemberStrings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MemberResourceChecker extends BaseResourceChecker {

    @Override
    protected String getTag() {
        return "Member";
    }

    @Override
    protected int getImageResourceArrayId() {
        return MemberResourceArrays.IMAGE_RESOURCE_ARRAY;
    }

    @Override
    protected int getStringResourceArrayId() {
        return MemberResourceArrays.STRING_RESOURCE_ARRAY;
    }

    @Override
    protected boolean stringResourceCheckRule(String key) {
        // Case-sensitive prefix test, so a key such as "Member_x" fails and a null key throws.
        return key.startsWith("member");
    }

    @Override
    protected Field[] getStringResourceFields() {
        // getFields returns only public fields, inherited ones included, so non-public constants
        // in MemberStrings are not seen.
        return MemberStrings.class.getFields();
    }

    public List<String> getNoReferralImageExcludeList() {
        // Each call builds a new anonymous ArrayList subclass, so callers get their own mutable
        // list and changes never carry over between calls.
        return new ArrayList<String>() {{
            add("img_friend_register_firstbuy_n");
            add("btn_friend_invitationcode_copy_n");
            add("img_friend_invitationcode_bg_n");
            add("img_friend_invitationcode_friendreward_n");
            add("img_friend_invitationcode_myreward_n");
            add("img_reward_list_empty_n");
        }};
    }

    public List<String> getNoReferralStringExcludeList() {
        // All sixteen names start with "member", so each of them also passes
        // stringResourceCheckRule.
        return new ArrayList<String>() {{
            add("memberreferral_title");
            add("memberreferral_referralcode");
            add("memberreferral_referralnote");
            add("memberreferral_b_share");
            add("memberreferral_referralcodecopied");
            add("memberreferral_sharereferralcode");
            add("memberreferral_rewardstitle");
            add("memberreferral_myrewards");
            add("memberreferral_othersrewards");
            add("memberreferral_rewardsfooter");
            add("memberreferral_myrewardstitle");
            add("memberreferral_othersrewardstitle");
            add("memberregister_b_registerreward");
            add("memberregister_b_txnreward");
            add("memberregister_registerrewardtitle");
            add("memberregister_txnrewardtitle");
        }};
    }

    /**
     * Six entries, all prefixed memberpaymentpwd_, so each of them also passes
     * stringResourceCheckRule.
     */
    public List<String> getNoWalletStringExcludeList() {
        return new ArrayList<String>() {{
            add("memberpaymentpwd_a_biometricsauth");
            add("memberpaymentpwd_a_fastauth");
            add("memberpaymentpwd_a_enable");
            add("memberpaymentpwd_a_disable");
            add("memberpaymentpwd_faceidreason");
            add("memberpaymentpwd_touchidreason");
        }};
    }

    /**
     * Each name here has a "_p_" segment after its screen prefix.
     */
    public List<String> getPlaceholderDefaultExcludeList() {
        return new ArrayList<String>() {{
            add("memberforgetpwd_p_birthday");
            add("memberforgetpwd_p_securityquestion");
            add("memberforgetpwdverify_p_verifycode");
            add("memberprofilemobileverify_p_verifycode");
            add("memberregisterverify_p_verifycode");
            add("memberloginverify_p_verifycode");
        }};
    }

}
