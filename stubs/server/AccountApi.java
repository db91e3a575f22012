// Part of the stand-in for the app's own server (see StandInServer): sign-in and the member's own
// account and pictures.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in by password, by SMS code (registering a new number) or by the saved token (_t=1);
 * the captcha picture and SMS codes; sign-out; the member's own info; head and cover pictures.
 */
public final class AccountApi implements Area {
    static final String MOBILE = "^1[0-9]{10}$";

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/login", AccountApi::login);
        r.get("/m/logout", c -> {
            c.signOut();
            return Reply.ok(null);
        });
        r.get("/m/p/captcha.png", c -> Reply.bytes("image/png", c.state(Codes.class).captcha(c.session())));
        r.get("/m/p/sm/send/{kind}", AccountApi::sendSms);
        r.get("/m/home/a/self/info", c -> Reply.ok(Members.self(c.member())));
        r.post("/m/home/a/head", c -> upload(c, "head", "head", "head.png"));
        r.post("/m/home/a/title/img", c -> upload(c, "title", "titleImage", "title-img.png"));
        r.get("/m/home/a/head.png", c -> picture(c, "head", c.member().getLongValue("id")));
        r.get("/m/home/a/title/img.png", c -> picture(c, "title", c.member().getLongValue("id")));
        r.get("/m/p/a/head/{id}/head.png", c -> picture(c, "head", c.pathLong("id")));
        r.get("/m/p/a/head/raw/{id}/head.png", c -> picture(c, "head", c.pathLong("id")));
        r.get("/m/p/a/title/img/{id}/title-img.png", c -> picture(c, "title", c.pathLong("id")));
    }

    static Reply login(Call c) {
        Members members = c.state(Members.class);
        String mobile = c.param("username");
        JSONObject m;
        if ("1".equals(c.param("_t"))) {
            m = members.byToken(c.param("token"));
            if (m == null) return Reply.error("登录已失效，请重新登录");
        } else if ("2".equals(c.param("_t"))) {
            if (!c.state(Codes.class).checkSms("1", mobile, c.param("code"))) return Reply.error("短信验证码错误或已失效");
            m = members.byMobile(mobile);
            if (m == null) {
                // a number registering here is a person: type 1 (the app's default member type)
                m = members.create(mobile);
                m.put("type", 1);
            }
        } else {
            m = members.byMobile(mobile);
            if (m == null || !members.checkPassword(m.getLongValue("id"), c.param("password"))) {
                return Reply.error("手机号或密码错误");
            }
        }
        c.signIn(m);
        return Reply.ok(Members.self(m)).with("jsessionid", c.session().id);
    }

    static Reply sendSms(Call c) {
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) return Reply.error("手机号码格式不正确");
        Codes codes = c.state(Codes.class);
        if (!codes.checkCaptcha(c.session(), c.param("captcha"))) return Reply.error("图形验证码错误");
        codes.sendSms(c.path("kind"), mobile);
        return Reply.ok("验证码已发送");
    }

    static Reply upload(Call c, String kind, String key, String name) {
        Call.Part p = c.file(kind);
        if (p == null) return Reply.error("没有收到图片");
        JSONObject m = c.member();
        c.state(Images.class).put(kind + "/" + m.getLongValue("id"), p);
        m.put(key, name);
        return Reply.ok(c.state(Members.class).touch(m));
    }

    static Reply picture(Call c, String kind, long id) {
        return c.state(Images.class).serve(kind + "/" + id, id);
    }

    /**
     * The captcha of each session and the SMS codes sent, by kind and number. Both are the outside
     * world here: made at random and written to the log (and readable through lastCaptcha/smsCode).
     */
    public static final class Codes {
        private static final long SMS_LIFE = 5 * 60 * 1000;
        private final SecureRandom random = new SecureRandom();
        private final Map<String, String[]> sms = new ConcurrentHashMap<>();
        private volatile String lastCaptcha;

        byte[] captcha(StandInServer.Session s) {
            String text = String.format("%04d", random.nextInt(10000));
            s.attrs.put("captcha", text);
            lastCaptcha = text;
            StandInServer.log("captcha for session " + s.id + ": " + text);
            return Png.captcha(text, random);
        }

        /** Right when it equals the session's captcha; a captcha is good for one check. */
        boolean checkCaptcha(StandInServer.Session s, String text) {
            Object expected = s.attrs.remove("captcha");
            return expected != null && expected.equals(text);
        }

        public void sendSms(String kind, String mobile) {
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(kind + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            StandInServer.log("SMS code (kind " + kind + ") for " + mobile + ": " + code);
        }

        /** Right when it is the last code sent to that number for that kind, within five minutes; used up then. */
        public boolean checkSms(String kind, String mobile, String code) {
            String[] sent = sms.get(kind + ":" + mobile);
            if (sent == null || code == null || !sent[0].equals(code)
                    || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_LIFE) return false;
            sms.remove(kind + ":" + mobile);
            return true;
        }

        /** The text of the captcha drawn last. */
        public String lastCaptcha() {
            return lastCaptcha;
        }

        /** The last code sent to that number for that kind, or null. */
        public String smsCode(String kind, String mobile) {
            String[] sent = sms.get(kind + ":" + mobile);
            return sent == null ? null : sent[0];
        }
    }
}
