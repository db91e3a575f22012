// Part of the stand-in for the app's own server (see StandInServer): members as others see them,
// the profile fields set from the profile screen, and the seed members.
package server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Members as others see them: a member's page info (/p/a/info, with "followed" for the caller and
 * counts from the follows), its view count (/p/a/log), finding one by nick, searching people
 * (/p/a/search: text in nick or signature, code = hometown region, tag = certified tag), and the
 * QR card picture (/p/qrcode/entry/a/{id}/{viewer}/app.png, the member's share link), the app's
 * QR picture (/p/qrcode/index/{id}/app.png, the app's link, naming the member who shares it). The signed-in
 * member sets gender (1 or 2) and birthday (yyyy-MM-dd, not in the future) here; each change
 * answers the account as the member sees it. Seed members come from accounts.tsv ({@link People}).
 */
public final class MemberApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/a/info/{id}", c -> {
            JSONObject m = member(c, c.pathLong("id"));
            return m == null ? Reply.error("用户不存在") : Reply.ok(view(c, m));
        });
        r.get("/m/p/a/log/{id}", c -> {
            JSONObject m = member(c, c.pathLong("id"));
            if (m == null) return Reply.error("用户不存在");
            synchronized (m) {
                m.put("accessNum", m.getLongValue("accessNum") + 1);
            }
            return Reply.ok(m.getLong("accessNum"));
        });
        r.get("/m/p/a/get/bynick/{nick}", c -> {
            c.state(FollowApi.Follows.class);
            for (JSONObject m : c.state(People.class).all()) {
                if (m.getString("nick").equals(c.path("nick"))) return Reply.ok(view(c, m));
            }
            return Reply.error("没有找到这个用户");
        });
        r.get("/m/p/a/search/{offset}/{count}", MemberApi::search);
        r.get("/m/p/qrcode/entry/a/{id}/{viewer}/app.png", c -> Reply.bytes("image/png",
                qr(PostApi.base(c) + "/s/m/a/index.html?id=" + c.pathLong("id"))));
        r.get("/m/p/qrcode/index/{id}/app.png", c -> Reply.bytes("image/png",
                qr(PostApi.base(c) + "/s/m/app/index.html" + (c.pathLong("id") > 0 ? "?id=" + c.pathLong("id") : ""))));
        r.get("/m/home/a/update/gender", c -> {
            String g = c.param("gender");
            if (!"1".equals(g) && !"2".equals(g)) return Reply.error("性别只能是男或女");
            return changed(c, "gender", Integer.valueOf(g));
        });
        r.get("/m/home/a/update/birth", c -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                long birth = f.parse(String.valueOf(c.param("birth"))).getTime();
                if (birth > System.currentTimeMillis()) return Reply.error("生日不能晚于今天");
                return changed(c, "birthday", birth);
            } catch (ParseException e) {
                return Reply.error("生日格式应为年-月-日");
            }
        });
    }

    /** A member (seeds made first), or null. */
    static JSONObject member(Call c, long id) {
        c.state(FollowApi.Follows.class);
        return c.state(Members.class).get(id);
    }

    /** The member as the caller sees it: public fields, counts and whether the caller follows it. */
    static JSONObject view(Call c, JSONObject m) {
        JSONObject o = Members.pub(m);
        JSONObject me = c.member();
        o.put("followed", me != null && c.state(FollowApi.Follows.class).follows(me.getLongValue("id"), m.getLongValue("id")));
        return o;
    }

    static Reply search(Call c) {
        c.state(FollowApi.Follows.class);
        String text = c.param("text");
        String code = c.param("code");
        String tag = c.param("tag");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : c.state(People.class).all()) {
            if (m.getIntValue("type") == 2) continue; // organisations are searched apart
            if (!empty(text) && !(m.getString("nick").contains(text) || String.valueOf(m.getString("desc")).contains(text))) continue;
            if (!empty(code) && !PostApi.inRegion(m.getString("hometown"), code)) continue;
            if (!empty(tag) && !String.valueOf(m.getString("certifiedTags")).contains(tag)) continue;
            found.add(view(c, m));
        }
        JSONObject message = new JSONObject(true);
        message.put("results", PostApi.page(found, c));
        message.put("total", found.size());
        return Reply.ok(message);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Puts the key/value pairs on the signed-in member, marks it changed and answers it. */
    static Reply changed(Call c, Object... pairs) {
        JSONObject m = c.member();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        c.state(Members.class).touch(m);
        return Reply.ok(Members.self(m));
    }

    static byte[] qr(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) px[y * 200 + x] = bits.get(x, y) ? 0 : 0xFFFFFF;
        return Png.encode(px, 200, 200);
    }

    /**
     * The seed members of accounts.tsv, made as members with their nick, gender, signature,
     * hometown (code and full name from the districts), type and certification.
     */
    public static final class People {
        private final Map<String, Long> byKey = new LinkedHashMap<>();
        private final Members members;

        People(StandInServer.State state) {
            members = state.of(Members.class);
            LbsApi.Districts districts = state.of(LbsApi.Districts.class);
            // key, mobile, nick, gender, signature, hometown, type, certified, certified text, certified tags
            for (String[] row : state.table("accounts.tsv")) {
                JSONObject m = members.create(row[1]);
                m.put("nick", row[2]);
                m.put("gender", Integer.valueOf(row[3]));
                m.put("desc", row[4]);
                m.put("hometown", row[5]);
                m.put("hometownName", districts.get(row[5]).getString("fullname"));
                m.put("type", Integer.valueOf(row[6]));
                m.put("certified", Integer.valueOf(row[7]));
                if (!row[8].isEmpty()) m.put("certifiedDesc", row[8]);
                if (!row[9].isEmpty()) m.put("certifiedTags", row[9]);
                members.touch(m);
                byKey.put(row[0], m.getLong("id"));
            }
        }

        /** The member id of the seed member of that key (first column of accounts.tsv). */
        public long idOf(String key) {
            return byKey.get(key);
        }

        /** Every member, seeds and those registered since. */
        public List<JSONObject> all() {
            return members.all();
        }
    }
}
