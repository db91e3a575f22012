// Part of the stand-in for the app's own server (see StandInServer): comments on posts, replies
// to them and their likes.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Comments ({@link Comments}), each {id, targetType 1 (a post), targetId, creatorId, content,
 * createTime, replyId (the comment replied to; 0 for a comment on the post)}, served with
 * creatorNick, likeNum and liked for the caller. A post's comments list (/p/comment/list/1/{post}/
 * {offset}/{count}) is one flat list paged by offset: comments on the post newest first, each
 * followed by its replies oldest first, so a reply never comes before its parent. The signed-in
 * member comments (/home/blog/comment/add/{post}, form content), replies to a comment on the post
 * (/home/comment/reply/{id}; a reply to a reply goes to its parent), likes or takes back a like
 * (/home/comment/like/{id}, a toggle), lists its own (/home/comment/list/{offset}/{count}, newest
 * first) and deletes its own (/home/comment/del/{id}, with the replies of a comment). Comments,
 * replies, likes and @nick notify the members concerned (MessageApi). Seed comments come from comments.tsv.
 */
public final class CommentApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/comment/list/1/{post}/{offset}/{count}", c -> {
            Comments comments = c.state(Comments.class);
            JSONArray a = new JSONArray();
            for (JSONObject x : PostApi.page(comments.thread(c.pathLong("post")), c)) a.add(comments.view(c, x));
            return Reply.ok(a);
        });
        r.post("/m/home/blog/comment/add/{post}", c -> {
            JSONObject post = c.state(PostApi.Posts.class).get(c.pathLong("post"));
            if (post == null) return Reply.error("动态不存在或已删除");
            return add(c, c.pathLong("post"), 0, MessageApi.COMMENT, post.getLongValue("creatorId"));
        });
        r.post("/m/home/comment/reply/{id}", c -> {
            JSONObject to = c.state(Comments.class).get(c.pathLong("id"));
            if (to == null) return Reply.error("评论不存在或已删除");
            long parent = to.getLongValue("replyId") > 0 ? to.getLongValue("replyId") : to.getLongValue("id");
            return add(c, to.getLongValue("targetId"), parent, MessageApi.REPLY, to.getLongValue("creatorId"));
        });
        r.get("/m/home/comment/like/{id}", c -> {
            Comments comments = c.state(Comments.class);
            JSONObject x = comments.get(c.pathLong("id"));
            if (x == null) return Reply.error("评论不存在或已删除");
            comments.toggleLike(x.getLongValue("id"), c.member().getLongValue("id"));
            if (comments.liked(x.getLongValue("id"), c.member().getLongValue("id"))) {
                c.state(MessageApi.Messages.class).notice(MessageApi.LIKE_COMMENT, c.member(), x.getLongValue("creatorId"), "赞了你的评论", x.getLongValue("id"));
            }
            return Reply.ok(comments.view(c, x));
        });
        r.get("/m/home/comment/list/{offset}/{count}", c -> {
            Comments comments = c.state(Comments.class);
            JSONArray a = new JSONArray();
            for (JSONObject x : PostApi.page(comments.byCreator(c.member().getLongValue("id")), c)) a.add(comments.view(c, x));
            return Reply.ok(a);
        });
        r.get("/m/home/comment/del/{id}", c -> {
            Comments comments = c.state(Comments.class);
            JSONObject x = comments.get(c.pathLong("id"));
            if (x == null) return Reply.error("评论不存在或已删除");
            if (x.getLongValue("creatorId") != c.member().getLongValue("id")) return Reply.error("只能删除自己的评论");
            comments.remove(x.getLongValue("id"));
            return Reply.ok(null);
        });
    }

    /** Adds the comment; the member commented on or replied to and those it names (@nick) get a notice. */
    static Reply add(Call c, long post, long replyId, int category, long notify) {
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (content.isEmpty()) return Reply.error("评论不能为空");
        Comments comments = c.state(Comments.class);
        JSONObject x = comments.add(post, c.member().getLongValue("id"), content, replyId, System.currentTimeMillis());
        MessageApi.Messages messages = c.state(MessageApi.Messages.class);
        messages.notice(category, c.member(), notify, content, post);
        messages.mentions(MessageApi.AT_COMMENT, c.member(), content, post, c.state(Members.class));
        return Reply.ok(comments.view(c, x));
    }

    /** The comments and who liked each. */
    public static final class Comments {
        private final Map<Long, JSONObject> byId = new LinkedHashMap<>();
        private final Map<Long, Set<Long>> likers = new HashMap<>();
        private final Members members;
        private long nextId = 1;

        Comments(StandInServer.State state) {
            MemberApi.People people = state.of(MemberApi.People.class);
            PostApi.Posts posts = state.of(PostApi.Posts.class);
            members = state.of(Members.class);
            Map<String, Long> byKey = new HashMap<>();
            long now = System.currentTimeMillis();
            // key, post key, author key, reply to, content, minutes ago
            for (String[] row : state.table("comments.tsv")) {
                long replyId = row[3].isEmpty() ? 0 : byKey.get(row[3]);
                JSONObject x = add(posts.idOf(row[1]), people.idOf(row[2]), row[4], replyId, now - Long.parseLong(row[5]) * 60000);
                byKey.put(row[0], x.getLong("id"));
            }
        }

        public synchronized JSONObject add(long post, long creatorId, String content, long replyId, long when) {
            JSONObject x = new JSONObject(true);
            x.put("id", nextId++);
            x.put("targetType", 1);
            x.put("targetId", post);
            x.put("creatorId", creatorId);
            x.put("content", content);
            x.put("createTime", when);
            x.put("replyId", replyId);
            byId.put(x.getLong("id"), x);
            return x;
        }

        public synchronized JSONObject get(long id) {
            return byId.get(id);
        }

        /** Removes the comment and the replies to it. */
        public synchronized void remove(long id) {
            byId.remove(id);
            likers.remove(id);
            byId.values().removeIf(x -> x.getLongValue("replyId") == id);
        }

        /** Removes every comment on the post. */
        public synchronized void removeTarget(long post) {
            byId.values().removeIf(x -> x.getLongValue("targetId") == post);
        }

        public synchronized void toggleLike(long id, long memberId) {
            Set<Long> who = likers.computeIfAbsent(id, k -> new LinkedHashSet<>());
            if (!who.remove(memberId)) who.add(memberId);
        }

        /** Whether the member likes the comment. */
        public synchronized boolean liked(long id, long memberId) {
            return likers.containsKey(id) && likers.get(id).contains(memberId);
        }

        /** The member's comments and replies, the newest first. */
        public synchronized List<JSONObject> byCreator(long creatorId) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : byId.values()) if (x.getLongValue("creatorId") == creatorId) l.add(0, x);
            return l;
        }

        /** How many comments and replies the post has. */
        public synchronized int count(long post) {
            int n = 0;
            for (JSONObject x : byId.values()) if (x.getLongValue("targetId") == post) n++;
            return n;
        }

        /** The post's comments newest first, each followed by its replies oldest first. */
        public synchronized List<JSONObject> thread(long post) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject top : onPost(post)) {
                l.add(top);
                List<JSONObject> replies = new ArrayList<>();
                for (JSONObject x : byId.values()) if (x.getLongValue("replyId") == top.getLongValue("id")) replies.add(x);
                replies.sort((a, b) -> Long.compare(a.getLongValue("createTime"), b.getLongValue("createTime")));
                l.addAll(replies);
            }
            return l;
        }

        /** The n newest comments on the post (not replies), as the caller sees them. */
        public JSONArray newest(Call c, long post, int n) {
            JSONArray a = new JSONArray();
            List<JSONObject> tops;
            synchronized (this) {
                tops = onPost(post);
            }
            for (JSONObject x : tops.subList(0, Math.min(n, tops.size()))) a.add(view(c, x));
            return a;
        }

        private List<JSONObject> onPost(long post) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : byId.values()) if (x.getLongValue("targetId") == post && x.getLongValue("replyId") == 0) l.add(x);
            l.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return l;
        }

        /** The comment as the caller sees it. */
        public JSONObject view(Call c, JSONObject x) {
            JSONObject me = c.member();
            JSONObject v;
            synchronized (this) {
                v = StandInServer.copy(x);
                v.put("likeNum", likers.containsKey(x.getLongValue("id")) ? likers.get(x.getLongValue("id")).size() : 0);
                v.put("liked", me != null && liked(x.getLongValue("id"), me.getLongValue("id")));
            }
            JSONObject creator = members.get(x.getLongValue("creatorId"));
            v.put("creatorNick", creator == null ? "" : creator.getString("nick"));
            return v;
        }
    }
}
