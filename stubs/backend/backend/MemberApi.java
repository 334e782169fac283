package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Member module: login (with an SMS check for a mobile not yet verified), registration with its
 * SMS verification, password recovery by security question or by SMS, voiding a membership, and
 * login with a Facebook account (seed's "facebook_tokens": the tokens Facebook would confirm, and
 * whose account each is). The member centre: the profile (the member's fields of
 * {@link #PROFILE_FIELDS}, and "photo"), the photo, the member card, the password check and
 * change, the move to a new mobile with its SMS verification, the Facebook binding, and the
 * summary (level from {@link LevelApi}, point balances from {@link PointApi}, coupons in use
 * from "my_coupons").
 * Every SMS code goes through {@link Members#sendSmsCode}.
 */
final class MemberApi implements ApiModule {

    private static final String MOBILE = "^\\d{10}$";

    /** How many times one mobile number may void its membership. */
    private static final int VOID_LIMIT = 3;

    /** The member's fields the profile shows. */
    private static final String[] PROFILE_FIELDS = {"member_no", "mobile", "name", "email", "gender", "birthday", "city", "district",
            "security_question", "referral_code", "einvoice_carrier_no"};

    /** The profile fields a member may change. */
    private static final List<String> EDITABLE_FIELDS = Arrays.asList("name", "email", "gender", "birthday", "city", "district", "einvoice_carrier_no");

    /** A login, registration or recovery waiting for its SMS code, by temporary token. */
    private static final class Pending {
        final String kind;
        JsonObject member;
        JsonObject profile;
        String mobile;
        boolean verified;

        Pending(String kind, String mobile) {
            this.kind = kind;
            this.mobile = mobile;
        }
    }

    private final Map<String, String> facebookAccounts = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    /** Mobile number → how many times its membership was voided. */
    private final Map<String, Integer> voids = new HashMap<>();
    /** A member's move to a new mobile waiting for its SMS code: member id → the new mobile. */
    private final Map<Integer, String> mobileChanges = new HashMap<>();
    private final TermApi terms;
    private final LevelApi levels;
    private final PointApi points;
    private Members members;

    MemberApi(JsonObject seed, TermApi terms, LevelApi levels, PointApi points) {
        this.terms = terms;
        this.levels = levels;
        this.points = points;
        if (seed.has("facebook_tokens")) {
            for (JsonElement element : seed.getAsJsonArray("facebook_tokens")) {
                JsonObject token = element.getAsJsonObject();
                facebookAccounts.put(token.get("access_token").getAsString(), token.get("facebook_id").getAsString());
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        members = server.members();
        server.register("member/login", this::login);
        server.register("member/login_verify", call -> verify(call, "login"));
        server.register("member/resend_login_verify", call -> resend(call, "login"));
        server.register("member/register_check", call -> {
            checkNewMember(call.parameters());
            return null;
        });
        server.register("member/register", call -> startRegistration(call.parameters(), null));
        server.register("member/register_with_third_party_crm_data", this::registerWithThirdParty);
        server.register("member/register_verify", call -> verify(call, "register"));
        server.register("member/resend_register_verify", call -> resend(call, "register"));
        server.register("member/update_register_mobile", this::updateRegisterMobile);
        server.register("member/forget_password", this::forgetPassword);
        server.register("member_data/forget_password_sms", call -> startRecovery(member(call.string("account"))));
        server.register("member/forget_password_verify", call -> verify(call, "recovery"));
        server.register("member/resend_forget_verify", call -> resend(call, "recovery"));
        server.register("member/reset_password", this::resetPassword);
        server.register("third_party/login_with_third_crm_data", this::loginWithThirdParty);
        server.register("member/member_void", this::memberVoid);
        server.register("member/get_member_profile", this::memberProfile);
        server.register("member/update_member_profile", this::updateMemberProfile);
        server.register("member/update_member_photo", this::updateMemberPhoto);
        server.register("member/get_member_card", this::memberCard);
        server.register("member/verify_password", call -> {
            checkPassword(members.require(call), call.string("password"));
            return null;
        });
        server.register("member/update_member_password", this::updateMemberPassword);
        server.register("member/update_member_mobile", this::updateMemberMobile);
        server.register("member/member_verify", this::memberVerify);
        server.register("member/resend_member_verify", this::resendMemberVerify);
        server.register("member/get_third_party_bind_information", call -> bindings(members.require(call)));
        server.register("member/bind_third_party", this::bindThirdParty);
        server.register("member/unbind_third_party", this::unbindThirdParty);
        server.register("member_data/member_summary", this::memberSummary);
    }

    /**
     * {member_profile}: the member's profile fields that are set, and the photo.
     */
    private Object memberProfile(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject profile = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            if (member.has(field)) {
                profile.add(field, member.get(field));
            }
        }
        if (member.has("photo")) {
            profile.add("photo", member.get("photo"));
        }
        JsonObject results = new JsonObject();
        results.add("member_profile", profile);
        return results;
    }

    /**
     * Saves the fields member_profile carries; the name can't be emptied, and the mobile is
     * changed only by a verified move (update_member_mobile).
     */
    private Object updateMemberProfile(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonObject profile = call.parameters().getAsJsonObject("member_profile");
        if (profile.has("mobile")) {
            throw new ApiError("MOBILE_NOT_EDITABLE", "Your mobile number can only be changed with a verification code.");
        }
        if (profile.has("name") && text(profile, "name").trim().isEmpty()) {
            throw new ApiError("PARAMETER_MISSING", "Please fill in your name.");
        }
        for (String field : profile.keySet()) {
            if (EDITABLE_FIELDS.contains(field)) {
                if (text(profile, field).isEmpty()) {
                    member.remove(field);
                } else {
                    member.addProperty(field, text(profile, field));
                }
            }
        }
        return new Reply("Your profile has been updated.", null);
    }

    /**
     * Keeps the new photo (Base64 of a picture) and gives it a new address.
     */
    private Object updateMemberPhoto(Call call) throws ApiError {
        JsonObject member = members.require(call);
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(call.string("photo"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            throw new ApiError("PHOTO_INVALID", "This picture could not be read. Please choose another one.");
        }
        int version = member.has("photo_version") ? member.get("photo_version").getAsInt() + 1 : 1;
        JsonObject photo = new JsonObject();
        photo.addProperty("url", "https://img.miacucina.example/member/" + member.get("member_no").getAsString() + "/photo-" + version + ".jpg");
        member.add("photo", photo);
        member.addProperty("photo_version", version);
        member.addProperty("photo_data", call.string("photo"));
        return new Reply("Your photo has been updated.", null);
    }

    /**
     * {code_info: {card_info}}: the member number, and the e-invoice carrier when one is bound.
     */
    private Object memberCard(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonArray cardInfo = new JsonArray();
        cardInfo.add(ApiModule.keyValue("Member no.", member.get("member_no").getAsString()));
        if (!text(member, "einvoice_carrier_no").isEmpty()) {
            cardInfo.add(ApiModule.keyValue("E-invoice carrier", text(member, "einvoice_carrier_no")));
        }
        JsonObject codeInfo = new JsonObject();
        codeInfo.add("card_info", cardInfo);
        JsonObject results = new JsonObject();
        results.add("code_info", codeInfo);
        return results;
    }

    private Object updateMemberPassword(Call call) throws ApiError {
        JsonObject member = members.require(call);
        checkPassword(member, call.string("old_password"));
        if (call.string("new_password").isEmpty()) {
            throw new ApiError("PARAMETER_MISSING", "Please enter your new password.");
        }
        member.addProperty("password", call.string("new_password"));
        return new Reply("Your password has been changed.", null);
    }

    /**
     * Starts the move to a new mobile (not registered yet), confirmed by the password: a code is
     * sent to it.
     */
    private Object updateMemberMobile(Call call) throws ApiError {
        JsonObject member = members.require(call);
        checkPassword(member, call.string("password"));
        String mobile = call.string("mobile");
        if (!mobile.matches(MOBILE)) {
            throw new ApiError("MOBILE_FORMAT_INCORRECT", "Please enter a 10-digit mobile number.");
        }
        if (members.findByAccount(mobile) != null) {
            throw new ApiError("MEMBER_IS_EXIST", "This mobile number is already registered.");
        }
        mobileChanges.put(member.get("member_id").getAsInt(), mobile);
        members.sendSmsCode(mobile);
        return new Reply("A verification code has been sent to " + mobile + ".", null);
    }

    /**
     * Checks the code sent to the new mobile; the member's mobile and login account become it.
     */
    private Object memberVerify(Call call) throws ApiError {
        JsonObject member = members.require(call);
        String mobile = mobileChange(member);
        if (!call.string("verify_code").equals(members.lastSmsCode(mobile))) {
            throw new ApiError("VERIFY_CODE_INCORRECT", "The verification code is incorrect.");
        }
        mobileChanges.remove(member.get("member_id").getAsInt());
        member.addProperty("mobile", mobile);
        member.addProperty("account", mobile);
        return new Reply("Your mobile number has been changed to " + mobile + ".", null);
    }

    private Object resendMemberVerify(Call call) throws ApiError {
        String mobile = mobileChange(members.require(call));
        members.sendSmsCode(mobile);
        return new Reply("A new verification code has been sent to " + mobile + ".", null);
    }

    private String mobileChange(JsonObject member) throws ApiError {
        String mobile = mobileChanges.get(member.get("member_id").getAsInt());
        if (mobile == null) {
            throw new ApiError("VERIFY_NOT_REQUESTED", "Please enter your new mobile number first.");
        }
        return mobile;
    }

    /**
     * The sources bound to the member: ["Facebook"] when a Facebook account is.
     */
    private static JsonArray bindings(JsonObject member) {
        JsonArray sources = new JsonArray();
        if (member.has("facebook_id")) {
            sources.add("Facebook");
        }
        return sources;
    }

    /**
     * Binds the Facebook account whose token verify_data carries, unless another member has it.
     */
    private Object bindThirdParty(Call call) throws ApiError {
        JsonObject member = members.require(call);
        String facebookId = facebookAccount(call.string("source"), call.parameters().getAsJsonObject("verify_data"));
        for (JsonObject other : members.all().values()) {
            if (other != member && facebookId.equals(text(other, "facebook_id"))) {
                throw new ApiError("THIRD_PARTY_IS_BOUND", "This Facebook account is linked to another member.");
            }
        }
        member.addProperty("facebook_id", facebookId);
        return new Reply("Your Facebook account has been linked.", null);
    }

    private Object unbindThirdParty(Call call) throws ApiError {
        JsonObject member = members.require(call);
        if (!"Facebook".equals(call.string("source")) || member.remove("facebook_id") == null) {
            throw new ApiError("THIRD_PARTY_NOT_BOUND", "No account of this kind is linked.");
        }
        return new Reply("Your Facebook account has been unlinked.", null);
    }

    /**
     * {level_summary, point_summary: {current_point}, coupon_summary: {valid_coupon_amount}}.
     */
    private Object memberSummary(Call call) throws ApiError {
        JsonObject member = members.require(call);
        JsonArray currentPoint = new JsonArray();
        for (JsonElement element : points.everyBalance(member)) {
            JsonObject point = new JsonObject();
            point.add("point_id", element.getAsJsonObject().get("point_id"));
            point.addProperty("amount", element.getAsJsonObject().get("amount").getAsString());
            currentPoint.add(point);
        }
        int coupons = 0;
        if (member.has("my_coupons")) {
            for (JsonElement element : member.getAsJsonArray("my_coupons")) {
                if ("active".equals(text(element.getAsJsonObject(), "state"))) {
                    coupons++;
                }
            }
        }
        JsonObject pointSummary = new JsonObject();
        pointSummary.add("current_point", currentPoint);
        JsonObject couponSummary = new JsonObject();
        couponSummary.addProperty("valid_coupon_amount", coupons);
        JsonObject results = new JsonObject();
        results.add("level_summary", levels.summary(member));
        results.add("point_summary", pointSummary);
        results.add("coupon_summary", couponSummary);
        return results;
    }

    private static void checkPassword(JsonObject member, String password) throws ApiError {
        if (!member.get("password").getAsString().equals(password)) {
            throw new ApiError("PASSWORD_INCORRECT", "The password is incorrect.");
        }
    }

    /**
     * {member_access_token}, or {need_verify_mobile, temp_access_token} for a member whose
     * mobile is not verified yet (a code is sent to it).
     */
    private Object login(Call call) throws ApiError {
        JsonObject member = member(call.string("account"));
        if (!member.get("password").getAsString().equals(call.string("password"))) {
            throw new ApiError("PASSWORD_INCORRECT", "The account or password is incorrect.");
        }
        JsonObject results = new JsonObject();
        if (member.has("mobile_verified") && !member.get("mobile_verified").getAsBoolean()) {
            Pending login = new Pending("login", member.get("mobile").getAsString());
            login.member = member;
            results.addProperty("need_verify_mobile", true);
            results.addProperty("temp_access_token", open(login));
        } else {
            results.addProperty("member_access_token", members.openSession(member.get("member_id").getAsInt()));
        }
        return results;
    }

    /**
     * Checks the code of a pending login, registration or recovery. A login verifies the
     * member's mobile and a registration creates the member: both answer the new session's
     * {member_access_token}; a recovery may then reset the password.
     */
    private Object verify(Call call, String kind) throws ApiError {
        Pending verification = pending(call, kind);
        if (!call.string("verify_code").equals(members.lastSmsCode(verification.mobile))) {
            throw new ApiError("VERIFY_CODE_INCORRECT", "The verification code is incorrect.");
        }
        if (kind.equals("recovery")) {
            verification.verified = true;
            return null;
        }
        pending.remove(call.token());
        JsonObject member = verification.member;
        if (kind.equals("register")) {
            member = members.add(verification.profile);
            terms.agree(member.get("member_id").getAsInt(), "register");
        }
        member.addProperty("mobile_verified", true);
        JsonObject results = new JsonObject();
        results.addProperty("member_access_token", members.openSession(member.get("member_id").getAsInt()));
        return kind.equals("register") ? new Reply("Welcome to Mia Cucina! Your membership is ready.", results) : results;
    }

    private Object resend(Call call, String kind) throws ApiError {
        Pending verification = pending(call, kind);
        members.sendSmsCode(verification.mobile);
        return new Reply("A new verification code has been sent to " + verification.mobile + ".", null);
    }

    /**
     * A new member's fields: a 10-digit mobile not registered yet, a password, a name.
     */
    private void checkNewMember(JsonObject profile) throws ApiError {
        String mobile = text(profile, "mobile");
        if (!mobile.matches(MOBILE)) {
            throw new ApiError("MOBILE_FORMAT_INCORRECT", "Please enter a 10-digit mobile number.");
        }
        if (members.findByAccount(mobile) != null) {
            throw new ApiError("MEMBER_IS_EXIST", "This mobile number is already registered.");
        }
        if (text(profile, "password").isEmpty() || text(profile, "name").isEmpty()) {
            throw new ApiError("PARAMETER_MISSING", "Please fill in your password and name.");
        }
    }

    /**
     * Keeps the registration until its code is verified; answers {temp_access_token}. A referral
     * code given must be a member's.
     */
    private Object startRegistration(JsonObject profile, String facebookId) throws ApiError {
        checkNewMember(profile);
        JsonObject member = new JsonObject();
        for (String field : new String[]{"mobile", "password", "name", "email", "gender", "birthday", "city", "district",
                "recommend_store_code"}) {
            if (!text(profile, field).isEmpty()) {
                member.addProperty(field, text(profile, field));
            }
        }
        String referralCode = text(profile, "referral_code");
        if (!referralCode.isEmpty()) {
            if (members.all().values().stream().noneMatch(other -> referralCode.equals(text(other, "referral_code")))) {
                throw new ApiError("REFERRAL_CODE_IS_NOT_EXIST", "No member has this referral code.");
            }
            member.addProperty("referred_by", referralCode);
        }
        member.addProperty("account", text(profile, "mobile"));
        if (facebookId != null) {
            member.addProperty("facebook_id", facebookId);
        }
        Pending registration = new Pending("register", text(profile, "mobile"));
        registration.profile = member;
        return tempToken(open(registration));
    }

    /**
     * A registration bound to the Facebook account whose token bind_third_party carries.
     */
    private Object registerWithThirdParty(Call call) throws ApiError {
        JsonObject bind = call.parameters().getAsJsonObject("bind_third_party");
        String facebookId = facebookAccount(bind.get("source").getAsString(), bind.getAsJsonObject("verify_data"));
        return startRegistration(call.parameters().getAsJsonObject("register"), facebookId);
    }

    private Object updateRegisterMobile(Call call) throws ApiError {
        Pending registration = pending(call, "register");
        JsonObject profile = new JsonObject();
        profile.addProperty("mobile", call.string("mobile"));
        profile.addProperty("password", registration.profile.get("password").getAsString());
        profile.addProperty("name", registration.profile.get("name").getAsString());
        checkNewMember(profile);
        registration.mobile = call.string("mobile");
        registration.profile.addProperty("mobile", registration.mobile);
        registration.profile.addProperty("account", registration.mobile);
        members.sendSmsCode(registration.mobile);
        return null;
    }

    private Object forgetPassword(Call call) throws ApiError {
        JsonObject member = member(call.string("account"));
        if (!text(member, "security_question").equals(call.string("security_question"))
                || !text(member, "security_question_answer").equalsIgnoreCase(call.string("security_question_answer").trim())) {
            throw new ApiError("SECURITY_QUESTION_INCORRECT", "The security question or its answer is incorrect.");
        }
        return startRecovery(member);
    }

    private Object startRecovery(JsonObject member) {
        Pending recovery = new Pending("recovery", member.get("mobile").getAsString());
        recovery.member = member;
        return tempToken(open(recovery));
    }

    /**
     * Sets the new password of a recovery whose code was verified.
     */
    private Object resetPassword(Call call) throws ApiError {
        Pending recovery = pending(call, "recovery");
        if (!recovery.verified) {
            throw new ApiError("VERIFY_CODE_NOT_VERIFIED", "Please verify your mobile number first.");
        }
        pending.remove(call.token());
        recovery.member.addProperty("password", call.string("password"));
        return new Reply("Your password has been reset. Please log in with your new password.", null);
    }

    /**
     * Voids the calling member's membership: the member and its sessions are gone. A mobile
     * number that has voided its membership VOID_LIMIT times (a seeded member's
     * "deactivated_times" counts the earlier ones) is refused.
     */
    private Object memberVoid(Call call) throws ApiError {
        JsonObject member = members.require(call);
        String mobile = member.get("mobile").getAsString();
        int times = voids.getOrDefault(mobile, member.has("deactivated_times") ? member.get("deactivated_times").getAsInt() : 0);
        if (times >= VOID_LIMIT) {
            throw new ApiError("MEMBER_DEACTIVATED_TIMES_OUT_OF_LIMIT",
                    "This mobile number has cancelled its membership too many times. Please contact customer service.");
        }
        voids.put(mobile, times + 1);
        members.remove(member.get("member_id").getAsInt());
        return null;
    }

    /**
     * Logs in the member bound to the third-party account: {member_access_token}.
     */
    private Object loginWithThirdParty(Call call) throws ApiError {
        String facebookId = facebookAccount(call.string("provider"), call.parameters().getAsJsonObject("verify_data"));
        for (JsonObject member : members.all().values()) {
            if (facebookId.equals(text(member, "facebook_id"))) {
                JsonObject results = new JsonObject();
                results.addProperty("member_access_token", members.openSession(member.get("member_id").getAsInt()));
                return results;
            }
        }
        throw new ApiError("THIRD_PARTY_LOGIN_ERROR_MEMBER_IS_NOT_EXIST", "No member is linked to this Facebook account yet. Please register.");
    }

    /**
     * The Facebook account whose access token the verify data carries, as Facebook would confirm.
     */
    private String facebookAccount(String source, JsonObject verifyData) throws ApiError {
        String facebookId = verifyData == null ? null : facebookAccounts.get(text(verifyData, "access_token"));
        if (!"Facebook".equals(source) || facebookId == null) {
            throw new ApiError("THIRD_PARTY_VERIFY_FAILED", "We could not verify your Facebook account.");
        }
        return facebookId;
    }

    private JsonObject member(String account) throws ApiError {
        JsonObject member = members.findByAccount(account);
        if (member == null) {
            throw new ApiError("MEMBER_IS_NOT_EXIST", "This account is not registered.");
        }
        return member;
    }

    /**
     * Sends the pending step's first code and answers its temporary token.
     */
    private String open(Pending verification) {
        String token = UUID.randomUUID().toString();
        pending.put(token, verification);
        members.sendSmsCode(verification.mobile);
        return token;
    }

    private Pending pending(Call call, String kind) throws ApiError {
        Pending verification = pending.get(call.token());
        if (verification == null || !verification.kind.equals(kind)) {
            throw new ApiError("TEMP_TOKEN_INVALID", "This verification has expired. Please start again.");
        }
        return verification;
    }

    private static JsonObject tempToken(String token) {
        JsonObject results = new JsonObject();
        results.addProperty("temp_access_token", token);
        return results;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
