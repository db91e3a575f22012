// Part of the stand-in for the app's own server (see StandInServer): organisations, their coupons
// and the members' wallets.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An organisation's coupons (/p/coupon/{offset}/{count}?tid=), claiming one (/home/coupon/draw/{id}),
 * and the member's claimed coupons, usable or used (/home/coupon/list/usable|used/{offset}/{count}).
 */
public final class CouponApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/coupon/{offset}/{count}", c -> {
            String tid = c.param("tid");
            List<JSONObject> all = c.state(Coupons.class).offered(tid == null ? 0 : Long.parseLong(tid));
            return Reply.ok(PostApi.page(all, c));
        });
        r.get("/m/home/coupon/draw/{id}", c -> {
            Coupons coupons = c.state(Coupons.class);
            Object result = coupons.draw(c.member().getLongValue("id"), c.pathLong("id"));
            return result instanceof String ? Reply.error((String) result) : Reply.ok(result);
        });
        r.get("/m/home/coupon/list/usable/{offset}/{count}", c ->
                Reply.ok(PostApi.page(c.state(Coupons.class).wallet(c.member().getLongValue("id"), false), c)));
        r.get("/m/home/coupon/list/used/{offset}/{count}", c ->
                Reply.ok(PostApi.page(c.state(Coupons.class).wallet(c.member().getLongValue("id"), true), c)));
    }

    /**
     * The organisations of organisations.tsv, each an official member account (type 2, certified 2)
     * whose "org" carries the organisation's details as the app's Organization reads them. The
     * accounts are made when the holder is first used: get their ids from {@link #idOf(String)}.
     */
    public static final class Organisations {
        private final Map<String, Long> byKey = new LinkedHashMap<>();

        Organisations(StandInServer.State state) {
            Members members = state.of(Members.class);
            // key, mobile, name, certified text, contact, phone, spend per head, address, region,
            // business hours, latitude, longitude, tags
            for (String[] row : state.table("organisations.tsv")) {
                JSONObject m = members.create(row[1]);
                m.put("nick", row[2]);
                m.put("type", 2);
                m.put("certified", 2);
                m.put("certifiedDesc", row[3]);
                JSONObject org = new JSONObject(true);
                org.put("id", m.getLong("id"));
                org.put("contactName", row[4]);
                org.put("contactPhone", row[5]);
                org.put("consumePer", Integer.valueOf(row[6]));
                org.put("address", row[7]);
                org.put("region", row[8]);
                org.put("businessHours", row[9]);
                org.put("latitude", Double.valueOf(row[10]));
                org.put("longitude", Double.valueOf(row[11]));
                org.put("tags", row[12]);
                m.put("org", org);
                members.touch(m);
                byKey.put(row[0], m.getLong("id"));
            }
        }

        /** The member id of the organisation of that key (first column of organisations.tsv). */
        public long idOf(String key) {
            return byKey.get(key);
        }
    }

    /**
     * The coupons of coupons.tsv and the claims on them. A claim ("consume") holds its redeem
     * code (password); the organisation redeems it with {@link #redeem(String)} at its counter,
     * which nothing in the app does, so tests and a person call it to make spending records.
     */
    public static final class Coupons {
        private static final long DAY = 24L * 3600 * 1000;
        private final SecureRandom random = new SecureRandom();
        private final Map<Long, JSONObject> byId = new LinkedHashMap<>();
        private final List<JSONObject> consumes = new ArrayList<>();
        private long nextConsume = 1;

        Coupons(StandInServer.State state) {
            Organisations orgs = state.of(Organisations.class);
            Members members = state.of(Members.class);
            long now = System.currentTimeMillis();
            // id, organisation key, type (1 cash, 2 discount), fee, name, description, how many,
            // issued days ago, valid for days
            for (String[] row : state.table("coupons.tsv")) {
                long target = orgs.idOf(row[1]);
                JSONObject c = new JSONObject(true);
                c.put("id", Long.valueOf(row[0]));
                c.put("type", Integer.valueOf(row[2]));
                c.put("fee", new java.math.BigDecimal(row[3]));
                c.put("name", row[4]);
                c.put("desc", row[5]);
                c.put("leftCount", Integer.valueOf(row[6]));
                c.put("targetId", target);
                c.put("targetName", members.get(target).getString("nick"));
                long issued = now - Long.parseLong(row[7]) * DAY;
                c.put("createTime", issued);
                c.put("endTime", issued + Long.parseLong(row[8]) * DAY);
                byId.put(c.getLong("id"), c);
            }
        }

        /** The coupon itself (state, not a copy): a test may change it, e.g. its leftCount. */
        public synchronized JSONObject get(long id) {
            return byId.get(id);
        }

        /** The unexpired coupons of that organisation, in id order. */
        synchronized List<JSONObject> offered(long targetId) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : byId.values()) {
                if (c.getLongValue("targetId") == targetId && c.getLongValue("endTime") > System.currentTimeMillis()) {
                    l.add(StandInServer.copy(c));
                }
            }
            return l;
        }

        /**
         * Claims one coupon for the member: {consume, coupon}, or the refusal's text when it does
         * not exist, has expired, was claimed by this member before or has none left.
         */
        public synchronized Object draw(long memberId, long couponId) {
            JSONObject c = byId.get(couponId);
            if (c == null) return "没有这张优惠券";
            if (c.getLongValue("endTime") <= System.currentTimeMillis()) return "这张优惠券已过期";
            for (JSONObject k : consumes) {
                if (k.getLongValue("memberId") == memberId && k.getLongValue("couponId") == couponId) return "你已经领过这张优惠券了";
            }
            if (c.getIntValue("leftCount") <= 0) return "优惠券已经领完了";
            c.put("leftCount", c.getIntValue("leftCount") - 1);
            JSONObject k = new JSONObject(true);
            k.put("id", nextConsume++);
            k.put("memberId", memberId);
            k.put("couponId", couponId);
            k.put("password", String.format("%08d", random.nextInt(100000000)));
            k.put("createTime", System.currentTimeMillis());
            k.put("used", false);
            consumes.add(k);
            StandInServer.log("member " + memberId + " claimed coupon " + couponId + ", code " + k.getString("password"));
            return pair(k);
        }

        /**
         * The organisation redeems a claimed coupon by its code: it moves from the member's usable
         * coupons to the used ones. False when no unused claim has that code.
         */
        public synchronized boolean redeem(String password) {
            for (JSONObject k : consumes) {
                if (k.getString("password").equals(password) && !k.getBooleanValue("used")) {
                    k.put("used", true);
                    k.put("useTime", System.currentTimeMillis());
                    return true;
                }
            }
            return false;
        }

        /**
         * The member's claims as {consume, coupon}: unused and unexpired ones newest claim first,
         * or used ones last used first.
         */
        synchronized List<JSONObject> wallet(long memberId, boolean used) {
            List<JSONObject> l = new ArrayList<>();
            for (int i = consumes.size() - 1; i >= 0; i--) {
                JSONObject k = consumes.get(i);
                if (k.getLongValue("memberId") != memberId || k.getBooleanValue("used") != used) continue;
                if (!used && byId.get(k.getLong("couponId")).getLongValue("endTime") <= System.currentTimeMillis()) continue;
                l.add(pair(k));
            }
            if (used) l.sort((a, b) -> Long.compare(b.getJSONObject("consume").getLongValue("useTime"),
                    a.getJSONObject("consume").getLongValue("useTime")));
            return l;
        }

        private JSONObject pair(JSONObject consume) {
            JSONObject p = new JSONObject(true);
            p.put("consume", StandInServer.copy(consume));
            p.put("coupon", StandInServer.copy(byId.get(consume.getLong("couponId"))));
            return p;
        }
    }
}
