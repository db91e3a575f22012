// Part of the stand-in for the app's own server (see StandInServer): its member accounts.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The member accounts, each a JSON object with the keys the app's Account reads (id, mobile,
 * nick, authToken, updateTs, ...). Passwords are kept apart and never sent. Areas add keys to a
 * member as they need (e.g. head, titleImage) and call touch() after a change.
 */
public final class Members {
    private final Map<Long, JSONObject> byId = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    private long nextId = 10001;
    private long lastTs;

    /** Registers a new member for that mobile number. */
    public synchronized JSONObject create(String mobile) {
        JSONObject m = new JSONObject(true);
        long id = nextId++;
        m.put("id", id);
        m.put("mobile", mobile);
        m.put("nick", "小城用户" + mobile.substring(mobile.length() - 4));
        m.put("desc", "");
        m.put("gender", 0);
        m.put("certified", 0);
        m.put("type", 0);
        m.put("followedNum", 0);
        m.put("beFollowedNum", 0);
        m.put("accessNum", 0);
        m.put("authToken", UUID.randomUUID().toString());
        touch(m);
        byId.put(id, m);
        StandInServer.log("registered member " + id + " for " + mobile);
        return m;
    }

    /** Every member, in the order they were made. */
    public List<JSONObject> all() {
        List<JSONObject> l = new ArrayList<>(byId.values());
        l.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")));
        return l;
    }

    public JSONObject get(long id) {
        return byId.get(id);
    }

    public JSONObject byMobile(String mobile) {
        for (JSONObject m : byId.values()) if (mobile != null && mobile.equals(m.getString("mobile"))) return m;
        return null;
    }

    public JSONObject byToken(String token) {
        for (JSONObject m : byId.values()) if (token != null && token.equals(m.getString("authToken"))) return m;
        return null;
    }

    public void setPassword(long id, String password) {
        passwords.put(id, password);
    }

    public boolean checkPassword(long id, String password) {
        return password != null && password.equals(passwords.get(id));
    }

    /** Marks the member changed: a new, larger updateTs, which is returned. */
    public synchronized long touch(JSONObject m) {
        long ts = Math.max(System.currentTimeMillis(), lastTs + 1);
        lastTs = ts;
        m.put("updateTs", ts);
        return ts;
    }

    /** The member as the member itself sees it (with token and mobile). */
    public static JSONObject self(JSONObject m) {
        return StandInServer.copy(m);
    }

    /** The member as others see it. */
    public static JSONObject pub(JSONObject m) {
        JSONObject o = StandInServer.copy(m);
        o.remove("authToken");
        o.remove("mobile");
        return o;
    }
}
