// Part of the stand-in for the app's own server (see StandInServer): messages between members.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages ({@link Messages}), each {id, category (0 = a chat message), senderId, senderNick,
 * receiverId, content, url (a shared page), img (a picture name), timestamp, read}. The signed-in
 * member sends text (/home/msg/send/text/{ids}, ids "_"-joined, form content and url; the reply
 * carries the first message sent) or a picture (/home/msg/send/img/{id}, multipart image) and
 * reads a chat (/home/msg/list/p2p/{member}/0/{count}?ts=: the count latest before ts, or with
 * after=true all after ts), oldest first: what a list covers of the other's messages is read, and
 * a send reply carries in "news" those not yet shown; pictures are shown to the two members only
 * (/home/msg/img[/mini]/{id}/{sender}/{name}). Notices of other categories go through add(): what
 * members do to one another ({@link Messages#notice}: a like of a post 3 or comment 5, a comment 24,
 * a reply 40, a new fan 64, an @ in a post 384 or comment 640; targetId the post, comment or fan).
 * The member lists its notices of some categories newest first (/home/msg/list/p2p/0/{offset}/
 * {count}?categories=3_5, with the posts and comments they point at under "blogs" and "comments")
 * and marks them all read (/home/msg/flag/read/all/0?categories=...).
 */
public final class MessageApi implements Area {
    static final int CHAT = 0;
    public static final int LIKE_POST = 3, LIKE_COMMENT = 5, COMMENT = 24, REPLY = 40, FAN = 64, AT_POST = 384, AT_COMMENT = 640;
    /** "@nick" in a text (the app's mention marks). */
    static final java.util.regex.Pattern MENTION = java.util.regex.Pattern.compile("@([^\\s@#:：,，。!！?？]+)");

    @Override
    public void routes(StandInServer.Router r) {
        r.post("/m/home/msg/send/text/{ids}", c -> {
            String content = c.param("content") == null ? "" : c.param("content").trim();
            if (content.isEmpty() && c.param("url") == null) return Reply.error("消息不能为空");
            List<Long> to = receivers(c);
            if (to == null) return Reply.error("收信人不存在");
            JSONObject first = null;
            for (long id : to) {
                JSONObject m = c.state(Messages.class).add(CHAT, c.member(), id, content, c.param("url"), null);
                if (first == null) first = m;
            }
            return Reply.ok(first).with("news", news(c, to));
        });
        r.post("/m/home/msg/send/img/{ids}", c -> {
            Call.Part image = c.file("image");
            if (image == null) return Reply.error("没有收到图片");
            List<Long> to = receivers(c);
            if (to == null || to.size() != 1) return Reply.error("收信人不存在");
            JSONObject m = c.state(Messages.class).add(CHAT, c.member(), to.get(0), null, null, image.filename);
            c.state(Images.class).put("msg/" + m.getLong("id"), image);
            return Reply.ok(m).with("news", news(c, to));
        });
        r.get("/m/home/msg/list/p2p/{member}/{offset}/{count}", c -> {
            long me = c.member().getLongValue("id");
            long other = c.pathLong("member");
            long ts = c.param("ts") == null ? Long.MAX_VALUE : Long.parseLong(c.param("ts"));
            boolean after = "true".equals(c.param("after"));
            Messages messages = c.state(Messages.class);
            List<JSONObject> l = new ArrayList<>();
            synchronized (messages) {
                for (JSONObject m : messages.between(me, other)) {
                    long t = m.getLongValue("timestamp");
                    if (after ? t > ts : t < ts) {
                        l.add(m);
                        // what the chat's history or a poll covers counts as seen by its receiver
                        if (m.getLongValue("receiverId") == me) m.put("read", true);
                    }
                }
            }
            if (!after && l.size() > c.pathLong("count")) l = l.subList(l.size() - (int) c.pathLong("count"), l.size());
            return Reply.ok(new JSONArray(new ArrayList<Object>(l)));
        });
        r.get("/m/home/msg/img/{id}/{sender}/{name}", MessageApi::picture);
        r.get("/m/home/msg/img/mini/{id}/{sender}/{name}", MessageApi::picture);
        r.get("/m/home/msg/list/p2p/0/{offset}/{count}", MessageApi::notices);
        r.get("/m/home/msg/flag/read/all/0", c -> {
            for (JSONObject m : c.state(Messages.class).notices(c.member().getLongValue("id"), categories(c))) m.put("read", true);
            return Reply.ok(null);
        });
    }

    static List<Integer> categories(Call c) {
        List<Integer> l = new ArrayList<>();
        for (String s : String.valueOf(c.param("categories")).split("_")) if (s.matches("\\d+")) l.add(Integer.valueOf(s));
        return l;
    }

    /** A page of the member's notices, each with its operator, and what they point at. */
    static Reply notices(Call c) {
        PostApi.Posts posts = c.state(PostApi.Posts.class);
        CommentApi.Comments comments = c.state(CommentApi.Comments.class);
        JSONArray page = new JSONArray();
        JSONObject blogs = new JSONObject(), cs = new JSONObject();
        for (JSONObject m : PostApi.page(c.state(Messages.class).notices(c.member().getLongValue("id"), categories(c)), c)) {
            JSONObject v = StandInServer.copy(m);
            v.put("operatorId", m.get("senderId"));
            v.put("operatorNick", m.get("senderNick"));
            page.add(v);
            long target = m.getLongValue("targetId");
            int category = m.getIntValue("category");
            if (category == LIKE_COMMENT && comments.get(target) != null) cs.put(String.valueOf(target), comments.view(c, comments.get(target)));
            if (category != LIKE_COMMENT && category != FAN && posts.get(target) != null) blogs.put(String.valueOf(target), posts.view(c, posts.get(target)));
        }
        return Reply.ok(page).with("blogs", blogs).with("comments", cs);
    }

    /** The members named by {ids}, or null when one is unknown or the sender. */
    static List<Long> receivers(Call c) {
        List<Long> l = new ArrayList<>();
        Members members = c.state(Members.class);
        for (String s : c.path("ids").split("_")) {
            long id;
            try {
                id = Long.parseLong(s);
            } catch (NumberFormatException e) {
                return null;
            }
            if (members.get(id) == null || id == c.member().getLongValue("id")) return null;
            l.add(id);
        }
        return l;
    }

    /**
     * The chat messages the receivers sent the caller that no list has shown it yet ("news" of a
     * send reply: the chat shows them before the message sent), oldest first; now read.
     */
    static JSONArray news(Call c, List<Long> from) {
        return new JSONArray(new ArrayList<Object>(c.state(Messages.class).unread(c.member().getLongValue("id"), from)));
    }

    static Reply picture(Call c) {
        JSONObject m = c.state(Messages.class).get(c.pathLong("id"));
        long me = c.member().getLongValue("id");
        if (m == null || (m.getLongValue("senderId") != me && m.getLongValue("receiverId") != me)) {
            return Reply.error("没有这张图片").code(404);
        }
        return c.state(Images.class).serve("msg/" + m.getLong("id"), m.getLongValue("id"));
    }

    /** Every message, in the order sent. */
    public static final class Messages {
        private final List<JSONObject> list = new ArrayList<>();
        private long nextId = 1;
        private long lastTs;

        /** Stores a message from the member (null for the system) to the receiver and returns it. */
        public synchronized JSONObject add(int category, JSONObject from, long to, String content, String url, String img) {
            JSONObject m = new JSONObject(true);
            m.put("id", nextId++);
            m.put("category", category);
            m.put("senderId", from == null ? 0L : from.getLongValue("id"));
            m.put("senderNick", from == null ? "" : from.getString("nick"));
            m.put("receiverId", to);
            if (content != null) m.put("content", content);
            if (url != null) m.put("url", url);
            if (img != null) m.put("img", img);
            lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
            m.put("timestamp", lastTs);
            m.put("read", false);
            list.add(m);
            return m;
        }

        /**
         * A notice to the member of what {@code from} did (see the categories above) to the target
         * (a post, a comment or, for a fan, the fan); none about oneself.
         */
        public synchronized void notice(int category, JSONObject from, long to, String content, long targetId) {
            if (from.getLongValue("id") != to) add(category, from, to, content, null, null).put("targetId", targetId);
        }

        /** Notices to the members named "@nick" in the text (the app's mention marks). */
        public void mentions(int category, JSONObject from, String text, long postId, Members members) {
            java.util.regex.Matcher at = MENTION.matcher(String.valueOf(text));
            while (at.find()) {
                for (JSONObject m : members.all()) {
                    if (at.group(1).equals(m.getString("nick"))) notice(category, from, m.getLongValue("id"), text, postId);
                }
            }
        }

        /** The member's notices of those categories, the newest first. */
        public synchronized List<JSONObject> notices(long to, List<Integer> categories) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : list) if (m.getLongValue("receiverId") == to && categories.contains(m.getIntValue("category"))) l.add(0, m);
            return l;
        }

        public synchronized JSONObject get(long id) {
            for (JSONObject m : list) if (m.getLongValue("id") == id) return m;
            return null;
        }

        /** The unread chat messages from those senders to the receiver, oldest first; marks them read. */
        synchronized List<JSONObject> unread(long receiver, List<Long> senders) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : list) {
                if (m.getIntValue("category") == CHAT && m.getLongValue("receiverId") == receiver
                        && senders.contains(m.getLongValue("senderId")) && !m.getBooleanValue("read")) {
                    m.put("read", true);
                    l.add(m);
                }
            }
            return l;
        }

        /** The chat messages between the two members, oldest first. */
        public synchronized List<JSONObject> between(long a, long b) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : list) {
                long s = m.getLongValue("senderId"), r = m.getLongValue("receiverId");
                if (m.getIntValue("category") == CHAT && ((s == a && r == b) || (s == b && r == a))) l.add(m);
            }
            return l;
        }
    }
}
