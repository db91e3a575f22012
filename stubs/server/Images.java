// Part of the stand-in for the app's own server (see StandInServer): the pictures it stores.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploaded pictures and videos by key (e.g. "head/10001", "title/10001"). A key with no upload
 * is served as a plain generated PNG.
 */
public final class Images {
    private final Map<String, Call.Part> map = new ConcurrentHashMap<>();

    public void put(String key, Call.Part part) {
        map.put(key, part);
    }

    public Call.Part get(String key) {
        return map.get(key);
    }

    /** The stored file, or a plain PNG whose colour follows seed. */
    public Reply serve(String key, long seed) {
        Call.Part p = map.get(key);
        if (p != null) return Reply.bytes(p.type != null ? p.type : "application/octet-stream", p.data);
        int rgb = 0x404040 + (int) ((seed * 2654435761L) & 0x7F7F7F);
        return Reply.bytes("image/png", Png.plain(rgb, 64, 64));
    }
}
