// Part of the stand-in for the app's own server (see StandInServer): the system notices broadcast
// to every member.
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The notices (/home/msg/list/broadcast/0/{offset}/{count}, newest first), their pictures and the
 * pages they link to on this server; the app's two static pages.
 */
public final class NoticeApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/home/msg/list/broadcast/0/{offset}/{count}", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : c.state(Notices.class).list) l.add(linked(n, c));
            return Reply.ok(PostApi.page(l, c));
        });
        r.get("/m/home/msg/img/{id}/0/{img}", c -> c.state(Images.class).serve("notice/" + c.path("id"), c.pathLong("id")));
        // The service agreement and the privacy policy (sla.html, privacy.html), files beside this server.
        r.get("/m/static/{file}", c -> {
            byte[] page = c.path("file").endsWith(".html") ? c.server.state.file(c.path("file")) : null;
            return page == null ? Reply.error("没有这个页面").code(404) : Reply.bytes("text/html;charset=utf-8", page);
        });
        // A notice's own page: {file} is "{id}.html".
        r.get("/m/static/notice/{file}", c -> {
            JSONObject n = c.state(Notices.class).get(c.path("file").replace(".html", ""));
            if (n == null) return Reply.error("没有这条通知").code(404);
            String html = "<html><head><meta charset=\"utf-8\"><title>通知</title></head><body><p>"
                    + n.getString("content") + "</p></body></html>";
            return Reply.bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A copy whose link on this server ("/m/...") is made absolute with the host the caller asked. */
    static JSONObject linked(JSONObject n, Call c) {
        JSONObject o = StandInServer.copy(n);
        String url = o.getString("url");
        if (url != null && url.startsWith("/")) o.put("url", PostApi.base(c) + url);
        return o;
    }

    /**
     * The notices of notices.tsv as the app's Message reads them: id, content, url, img and
     * timestamp (the seed gives minutes before the server started).
     */
    static final class Notices {
        final List<JSONObject> list = new ArrayList<>();

        Notices(StandInServer.State state) {
            long now = System.currentTimeMillis();
            // id, minutes ago, text, link (a path on this server or an outside address; empty: none), picture name
            for (String[] row : state.table("notices.tsv")) {
                JSONObject n = new JSONObject(true);
                n.put("id", Long.valueOf(row[0]));
                n.put("content", row[2]);
                n.put("url", row[3]);
                n.put("img", row[4]);
                n.put("timestamp", now - Long.parseLong(row[1]) * 60000);
                list.add(n);
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("timestamp"), a.getLongValue("timestamp")));
        }

        JSONObject get(String id) {
            for (JSONObject n : list) if (n.getString("id").equals(id)) return n;
            return null;
        }
    }
}
