// Part of the stand-in for the app's own server (see StandInServer): the member's own settings.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a signed-in member changes on the own account: mobile (SMS code kind 2), password,
 * real-name verification, nick and signature, 小城号, message preferences, hometown. Each change
 * answers the account as the member sees it; a refusal answers the error envelope, with a
 * {field: text} object where the app reads the reason per field.
 */
public final class AccountSettingsApi implements Area {
    static final String ID_CARD = "^[0-9]{17}[0-9Xx]$";
    static final String NO = "^[A-Za-z0-9_]{6,20}$";

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/home/a/check/mobile/{mobile}", c -> Reply.ok(c.state(Members.class).byMobile(c.path("mobile")) != null));
        r.get("/m/home/a/update/mobile", AccountSettingsApi::mobile);
        r.get("/m/home/a/update/password", c -> {
            String password = c.param("password");
            if (password == null || password.length() < 8) return Reply.error("密码至少需要8位");
            c.state(Members.class).setPassword(c.member().getLongValue("id"), password);
            return Reply.ok(null);
        });
        r.get("/m/home/a/update/id", AccountSettingsApi::certify);
        r.get("/m/home/a/update/flag", AccountSettingsApi::flag);
        r.get("/m/home/a/update/no", AccountSettingsApi::no);
        r.get("/m/home/a/profile/update/{key}/{value}", AccountSettingsApi::profile);
        r.get("/m/home/a/update/hometown", c -> {
            JSONObject d = c.state(LbsApi.Districts.class).get(String.valueOf(c.param("hometown")));
            if (d == null) return Reply.error("没有这个地区：" + c.param("hometown"));
            return MemberApi.changed(c, "hometown", d.getString("id"), "hometownName", d.getString("fullname"));
        });
    }

    static Reply mobile(Call c) {
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches(AccountApi.MOBILE)) return Reply.error("手机号码格式不正确");
        if (c.state(Members.class).byMobile(mobile) != null) return Reply.error("手机号已存在");
        if (!c.state(AccountApi.Codes.class).checkSms("2", mobile, c.param("code"))) return Reply.error("短信验证码错误或已失效");
        return MemberApi.changed(c, "mobile", mobile);
    }

    /** Name and ID number; the account keeps the name and the number masked, and counts as verified. */
    static Reply certify(Call c) {
        String name = c.param("name") == null ? "" : c.param("name").trim();
        String id = c.param("idCard") == null ? "" : c.param("idCard").trim();
        if (name.isEmpty()) return Reply.error("请填写真实姓名");
        if (!id.matches(ID_CARD)) return Reply.error("身份证号码格式不正确");
        int certified = Math.max(1, c.member().getIntValue("certified"));
        return MemberApi.changed(c, "name", name, "identifier", id.substring(0, 3) + "***********" + id.substring(14).toUpperCase(),
                "certified", certified);
    }

    /** nick (2 to 16 characters) and/or desc (at most 40). */
    static Reply flag(Call c) {
        String nick = c.param("nick");
        String desc = c.param("desc");
        if (nick != null && (nick.trim().length() < 2 || nick.trim().length() > 16)) return fieldError("nick", "昵称需要2到16个字");
        if (desc != null && desc.trim().length() > 40) return fieldError("desc", "签名不能超过40个字");
        JSONObject m = c.member();
        if (nick != null) m.put("nick", nick.trim());
        if (desc != null) m.put("desc", desc.trim());
        return MemberApi.changed(c);
    }

    /** The 小城号: 6 to 20 letters, digits or _, held by one member only. */
    static Reply no(Call c) {
        String no = c.param("no") == null ? "" : c.param("no").trim();
        if (!no.matches(NO)) return fieldError("no", "小城号需要6到20位字母、数字或下划线");
        Map<String, Long> owners = c.state(Numbers.class).owners;
        long id = c.member().getLongValue("id");
        Long owner = owners.putIfAbsent(no, id);
        if (owner != null && owner != id) return fieldError("no", "小城号已被占用");
        String old = c.member().getString("no");
        if (old != null && !old.equals(no)) owners.remove(old);
        return MemberApi.changed(c, "no", no);
    }

    /** One message preference: like_m, comment_m, followed_m, at_m or aam (any message), true or false. */
    static Reply profile(Call c) {
        String field = PREFS.get(c.path("key"));
        String value = c.path("value");
        if (field == null || !("true".equals(value) || "false".equals(value))) return Reply.error("没有这个设置");
        JSONObject m = c.member();
        JSONObject profile = m.getJSONObject("profile");
        if (profile == null) m.put("profile", profile = new JSONObject(true));
        profile.put(field, Boolean.valueOf(value));
        return MemberApi.changed(c);
    }

    static final Map<String, String> PREFS = new ConcurrentHashMap<>();

    static {
        PREFS.put("like_m", "likeMessage");
        PREFS.put("comment_m", "commentMessage");
        PREFS.put("followed_m", "followedMessage");
        PREFS.put("at_m", "atMessage");
        PREFS.put("aam", "acceptAnyMessage");
    }

    private static Reply fieldError(String field, String text) {
        JSONObject why = new JSONObject(true);
        why.put(field, text);
        Reply r = Reply.error(text);
        r.json.put("message", why);
        return r;
    }

    /** Which member holds each 小城号. */
    static final class Numbers {
        final Map<String, Long> owners = new ConcurrentHashMap<>();
    }
}
