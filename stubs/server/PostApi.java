// Part of the stand-in for the app's own server (see StandInServer): posts (blogs) and what members
// do to them; the feeds computed from them.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Posts, kept in one store ({@link Posts}) that every feed is computed from: a post is stored
 * with the keys the app's Blog reads (id, creatorId, type 0 text / 1 pictures / 2 video, content,
 * imgs as "/"-separated picture names, video file name, tags comma-separated, regionCode, locName,
 * pubLoc, createTime, status 8 = published, accessNum, shareNum); {@link Posts#view} adds what
 * depends on others and on the caller (creatorNick/Type, likeNum, liked, favorited, followed,
 * commentNum, the two newest comments, local, the video's address). Publishing adds with
 * {@link Posts#add} and puts the files in Images under "blog/{id}/{name}"; a new feed is a filter
 * over {@link Posts#list} paged with {@link #page}.
 * Paths: a post (/p/blog/get), its view count (/p/blog/log), like (kind 1), favourite (kind 2)
 * and share count (kind 8) through /home/blog/access/add|cancel/{kind}/{id}, deleting one's own
 * (/home/blog/del), search (/p/blog/search: text, region, cate, tags, topic, nick), the feeds of a
 * region (/list/by/ds/{code}, with its sub-regions) or city page (/list/by/city/{id}), of a member,
 * of what a member liked, one's own (/home/blog/self/list, unpublished too), one's likes or
 * favourites (/home/blog/access/list/{kind}/...), the recommended feed (/list/by/recom: all), the
 * posts of those one follows (/home/blog/follow/list), the pictures and videos; a like notifies the
 * author (MessageApi).
 * Lists take _jv=true for video posts only. Seed posts come from posts.tsv.
 */
public final class PostApi implements Area {
    static final int LIKE = 1, FAVOURITE = 2, SHARE = 8, PUBLISHED = 8;

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/blog/get/{id}", c -> {
            Posts posts = c.state(Posts.class);
            JSONObject p = posts.get(c.pathLong("id"));
            return p == null ? Reply.error("动态不存在或已删除") : Reply.ok(posts.view(c, p));
        });
        r.get("/m/p/blog/log/{id}", c -> {
            JSONObject p = c.state(Posts.class).get(c.pathLong("id"));
            if (p == null) return Reply.error("动态不存在或已删除");
            synchronized (p) {
                p.put("accessNum", p.getLongValue("accessNum") + 1);
            }
            return Reply.ok(p.getLong("accessNum"));
        });
        r.get("/m/home/blog/access/add/{kind}/{id}", c -> access(c, true));
        r.get("/m/home/blog/access/cancel/{kind}/{id}", c -> access(c, false));
        r.get("/m/home/blog/del/{id}", c -> {
            Posts posts = c.state(Posts.class);
            JSONObject p = posts.get(c.pathLong("id"));
            if (p == null) return Reply.error("动态不存在或已删除");
            if (p.getLongValue("creatorId") != c.member().getLongValue("id")) return Reply.error("只能删除自己的动态");
            posts.remove(p.getLongValue("id"));
            c.state(CommentApi.Comments.class).removeTarget(p.getLongValue("id"));
            return Reply.ok(null);
        });
        r.get("/m/p/blog/search/{offset}/{count}", PostApi::search);
        r.get("/m/p/blog/list/by/ds/{code}/{offset}/{count}", c -> feed(c, p -> inRegion(p.getString("regionCode"), c.path("code"))));
        // recommended: every published post, the newest first
        r.get("/m/p/blog/list/by/recom/{offset}/{count}", c -> feed(c, p -> true));
        // a city page's posts: its id is its region code as a number
        r.get("/m/p/blog/list/by/city/{id}/{offset}/{count}", c -> feed(c, p -> inRegion(p.getString("regionCode"), String.valueOf(c.pathLong("id")))));
        r.get("/m/home/blog/follow/list/{offset}/{count}", c -> {
            long me = c.member().getLongValue("id");
            FollowApi.Follows follows = c.state(FollowApi.Follows.class);
            return feed(c, p -> follows.follows(me, p.getLongValue("creatorId")));
        });
        r.get("/m/p/blog/list/by/creator/{id}/{offset}/{count}", c -> feed(c, p -> p.getLongValue("creatorId") == c.pathLong("id")));
        r.get("/m/p/blog/list/by/like/{id}/{offset}/{count}", c -> {
            Posts posts = c.state(Posts.class);
            return Reply.ok(views(c, page(posts.accessedBy(LIKE, c.pathLong("id")), c)));
        });
        r.get("/m/home/blog/access/list/{kind}/{offset}/{count}", c -> Reply.ok(views(c,
                page(c.state(Posts.class).accessedBy(Integer.parseInt(c.path("kind")), c.member().getLongValue("id")), c))));
        r.get("/m/home/blog/self/list/{offset}/{count}", c -> {
            long me = c.member().getLongValue("id");
            return Reply.ok(views(c, page(c.state(Posts.class).list(p -> p.getLongValue("creatorId") == me), c)));
        });
        r.get("/m/p/blog/img/{id}/{creator}/{name}", PostApi::picture);
        r.get("/m/p/blog/img/mini/{id}/{creator}/{name}", PostApi::picture);
        r.get("/m/p/blog/img/small/{id}/{creator}/{name}", PostApi::picture);
        r.get("/m/p/blog/video/{id}/{creator}/{name}", c -> {
            Call.Part p = c.state(Images.class).get("blog/" + c.path("id") + "/" + c.path("name"));
            return p == null ? Reply.error("没有这个视频").code(404) : Reply.bytes(p.type != null ? p.type : "video/mp4", p.data);
        });
    }

    /** The server's address as the caller used it, e.g. http://127.0.0.1:34567. */
    static String base(Call c) {
        return "http://" + c.header("Host");
    }

    /** offset/count (path parameters) of the list. */
    static <T> List<T> page(List<T> all, Call c) {
        int from = (int) Math.min(all.size(), c.pathLong("offset"));
        int to = (int) Math.min(all.size(), from + c.pathLong("count"));
        return new ArrayList<>(all.subList(from, to));
    }

    /**
     * Whether region code is within area: a province (xx0000) holds its cities and counties, a city
     * (xxxx00) its counties, a county only itself.
     */
    static boolean inRegion(String code, String area) {
        if (code == null || area == null) return false;
        return code.startsWith(area.replaceFirst("(00)+$", ""));
    }

    static Reply access(Call c, boolean add) {
        int kind = Integer.parseInt(c.path("kind"));
        Posts posts = c.state(Posts.class);
        JSONObject p = posts.get(c.pathLong("id"));
        if (p == null) return Reply.error("动态不存在或已删除");
        if (kind == SHARE) {
            if (add) synchronized (p) {
                p.put("shareNum", p.getIntValue("shareNum") + 1);
            }
            return Reply.ok(p.getIntValue("shareNum"));
        }
        if (kind != LIKE && kind != FAVOURITE) return Reply.error("不支持的操作");
        if (posts.access(kind, p.getLongValue("id"), c.member().getLongValue("id"), add) && add && kind == LIKE) {
            c.state(MessageApi.Messages.class).notice(MessageApi.LIKE_POST, c.member(), p.getLongValue("creatorId"), "赞了你的动态", p.getLongValue("id"));
        }
        return Reply.ok(posts.view(c, p));
    }

    /** Published posts passing the filter (and only videos with _jv=true), newest first, paged. */
    static Reply feed(Call c, Predicate<JSONObject> filter) {
        boolean videos = "true".equals(c.param("_jv"));
        List<JSONObject> l = c.state(Posts.class).list(p -> p.getIntValue("status") == PUBLISHED
                && (!videos || p.getIntValue("type") == 2) && filter.test(p));
        return Reply.ok(views(c, page(l, c)));
    }

    static JSONArray views(Call c, List<JSONObject> posts) {
        Posts store = c.state(Posts.class);
        JSONArray a = new JSONArray();
        for (JSONObject p : posts) a.add(store.view(c, p));
        return a;
    }

    static Reply search(Call c) {
        String text = c.param("text"), region = c.param("region"), cate = c.param("cate");
        String tags = c.param("tags"), topic = c.param("topic"), nick = c.param("nick");
        Members members = c.state(Members.class);
        List<JSONObject> found = c.state(Posts.class).list(p -> {
            if (p.getIntValue("status") != PUBLISHED) return false;
            String content = String.valueOf(p.getString("content"));
            List<String> own = tagsOf(p);
            if (!MemberApi.empty(text) && !content.contains(text)) return false;
            if (!MemberApi.empty(region) && !inRegion(p.getString("regionCode"), region)) return false;
            if (!MemberApi.empty(cate) && !own.contains(cate)) return false;
            if (!MemberApi.empty(tags) && Collections.disjoint(own, Arrays.asList(tags.split(",")))) return false;
            if (!MemberApi.empty(topic) && !content.contains("#" + topic + "#")) return false;
            if (!MemberApi.empty(nick)) {
                JSONObject m = members.get(p.getLongValue("creatorId"));
                if (m == null || !m.getString("nick").contains(nick)) return false;
            }
            return true;
        });
        JSONObject message = new JSONObject(true);
        message.put("results", views(c, page(found, c)));
        message.put("total", found.size());
        return Reply.ok(message);
    }

    static List<String> tagsOf(JSONObject p) {
        String t = p.getString("tags");
        return t == null || t.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(t.split(","));
    }

    static Reply picture(Call c) {
        return c.state(Images.class).serve("blog/" + c.path("id") + "/" + c.path("name"), c.path("name").hashCode());
    }

    /**
     * The posts and, per post, who liked or favourited it and when. Seeds from posts.tsv, their
     * authors from accounts.tsv.
     */
    public static final class Posts {
        private final Map<Long, JSONObject> byId = new LinkedHashMap<>();
        private final Map<String, Long> byKey = new HashMap<>();
        /** kind -> post id -> member id -> when */
        private final Map<Integer, Map<Long, Map<Long, Long>>> accesses = new HashMap<>();
        private final Members members;
        private final MessageApi.Messages messages;
        private long nextId = 1;

        Posts(StandInServer.State state) {
            MemberApi.People people = state.of(MemberApi.People.class);
            members = state.of(Members.class);
            messages = state.of(MessageApi.Messages.class);
            long now = System.currentTimeMillis();
            // key, author key, type, content, pictures, video, tags, region, place, spot, minutes ago, views, shares
            for (String[] row : state.table("posts.tsv")) {
                JSONObject f = new JSONObject(true);
                f.put("type", Integer.valueOf(row[2]));
                f.put("content", row[3]);
                if (!row[4].isEmpty()) f.put("imgs", row[4]);
                if (!row[5].isEmpty()) f.put("video", row[5]);
                if (!row[6].isEmpty()) f.put("tags", row[6]);
                f.put("regionCode", row[7]);
                f.put("locName", row[8]);
                if (!row[9].isEmpty()) f.put("pubLoc", row[9]);
                f.put("createTime", now - Long.parseLong(row[10]) * 60000);
                f.put("accessNum", Long.valueOf(row[11]));
                f.put("shareNum", Integer.valueOf(row[12]));
                byKey.put(row[0], add(people.idOf(row[1]), f).getLong("id"));
            }
        }

        /**
         * Stores a new post by that member from the given fields (the keys above; createTime and
         * status default to now and published) and returns it; the members it names (@nick) get a notice.
         */
        public synchronized JSONObject add(long creatorId, JSONObject fields) {
            JSONObject p = new JSONObject(true);
            p.put("id", nextId++);
            p.put("creatorId", creatorId);
            p.put("createTime", System.currentTimeMillis());
            p.put("status", PUBLISHED);
            p.put("accessNum", 0L);
            p.put("shareNum", 0);
            p.putAll(fields);
            byId.put(p.getLong("id"), p);
            messages.mentions(MessageApi.AT_POST, members.get(creatorId), p.getString("content"), p.getLongValue("id"), members);
            return p;
        }

        public synchronized JSONObject get(long id) {
            return byId.get(id);
        }

        /** The id of the seed post of that key (first column of posts.tsv). */
        public long idOf(String key) {
            return byKey.get(key);
        }

        public synchronized void remove(long id) {
            byId.remove(id);
            for (Map<Long, Map<Long, Long>> m : accesses.values()) m.remove(id);
        }

        /** The stored posts passing the filter, newest first. */
        public synchronized List<JSONObject> list(Predicate<JSONObject> filter) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : byId.values()) if (filter.test(p)) l.add(p);
            l.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return l;
        }

        /** Adds or takes back a like or favourite of the member; whether that changed anything. */
        public synchronized boolean access(int kind, long postId, long memberId, boolean add) {
            Map<Long, Long> who = accessors(kind, postId);
            if (add) return who.putIfAbsent(memberId, System.currentTimeMillis()) == null;
            return who.remove(memberId) != null;
        }

        /** The posts the member liked or favourited, the latest first. */
        public synchronized List<JSONObject> accessedBy(int kind, long memberId) {
            List<Object[]> l = new ArrayList<>();
            for (Map.Entry<Long, Map<Long, Long>> e : accesses.getOrDefault(kind, Collections.<Long, Map<Long, Long>>emptyMap()).entrySet()) {
                Long when = e.getValue().get(memberId);
                if (when != null && byId.containsKey(e.getKey())) l.add(new Object[]{when, byId.get(e.getKey())});
            }
            l.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            List<JSONObject> posts = new ArrayList<>();
            for (Object[] o : l) posts.add((JSONObject) o[1]);
            return posts;
        }

        private Map<Long, Long> accessors(int kind, long postId) {
            return accesses.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(postId, k -> new LinkedHashMap<>());
        }

        /** The post as the caller sees it. */
        public JSONObject view(Call c, JSONObject stored) {
            JSONObject me = c.member();
            Long meId = me == null ? null : me.getLong("id");
            JSONObject v;
            synchronized (this) {
                v = StandInServer.copy(stored);
                v.put("likeNum", accessors(LIKE, stored.getLongValue("id")).size());
                v.put("liked", meId != null && accessors(LIKE, stored.getLongValue("id")).containsKey(meId));
                v.put("favorited", meId != null && accessors(FAVOURITE, stored.getLongValue("id")).containsKey(meId));
            }
            long creatorId = stored.getLongValue("creatorId");
            JSONObject creator = members.get(creatorId);
            if (creator != null) {
                v.put("creatorNick", creator.getString("nick"));
                v.put("creatorType", creator.getInteger("type"));
                // a visitor's post: the author's hometown is not in the post's city
                String home = creator.getString("hometown");
                String region = stored.getString("regionCode");
                v.put("local", home != null && region != null && home.length() >= 4 && region.startsWith(home.substring(0, 4)) ? 1 : 0);
            }
            v.put("followed", meId != null && c.state(FollowApi.Follows.class).follows(meId, creatorId));
            CommentApi.Comments comments = c.state(CommentApi.Comments.class);
            v.put("commentNum", comments.count(stored.getLongValue("id")));
            v.put("comments", comments.newest(c, stored.getLongValue("id"), 2));
            String video = stored.getString("video");
            if (video != null && !video.contains("://")) {
                v.put("video", base(c) + "/m/p/blog/video/" + stored.getLong("id") + "/" + creatorId + "/" + video);
            }
            return v;
        }
    }
}
