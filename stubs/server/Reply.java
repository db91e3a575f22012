// Part of the stand-in for the app's own server (see StandInServer): what a path answers.
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * A reply: the JSON envelope {"status":"ok"|"error","message":...} plus extra top-level keys, or
 * raw bytes (pictures). JSON replies go out as application/json.
 */
public final class Reply {
    int code = 200;
    String type = "application/json;charset=utf-8";
    JSONObject json;
    byte[] body;

    public static Reply ok(Object message) {
        return envelope("ok", message);
    }

    public static Reply error(String message) {
        return envelope("error", message);
    }

    private static Reply envelope(String status, Object message) {
        Reply r = new Reply();
        r.json = new JSONObject(true);
        r.json.put("status", status);
        r.json.put("message", message);
        return r;
    }

    public static Reply bytes(String type, byte[] body) {
        Reply r = new Reply();
        r.type = type;
        r.body = body;
        return r;
    }

    /** Adds a top-level key beside status and message (e.g. "jsessionid", "blogs", "parents"). */
    public Reply with(String key, Object value) {
        json.put(key, value);
        return this;
    }

    public Reply code(int code) {
        this.code = code;
        return this;
    }
}
