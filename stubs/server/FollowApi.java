// Part of the stand-in for the app's own server (see StandInServer): who follows whom.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows ({@link Follows}): the signed-in member follows (/home/follow/add/{id}) or stops
 * following (/home/follow/cancel/{id}) another member; lists those it follows (/home/follow/
 * {offset}/{count}, eachother=true for mutual ones only) and its fans (/home/follow/be/...), each
 * row a Follow as the app reads it: the shown member's public fields plus followId/followNick,
 * ownerId/ownerNick, timestamp and eachother. Every change rewrites both members' followedNum
 * (how many they follow) and beFollowedNum (their fans); a new follow notifies the followed member
 * (MessageApi). Accounts to follow (/home/follow/recommend/{count}): those not yet followed, the
 * most followed first. Seed follows come from follows.tsv.
 */
public final class FollowApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/home/follow/add/{id}", c -> {
            long me = c.member().getLongValue("id");
            boolean was = c.state(Follows.class).follows(me, c.pathLong("id"));
            String refused = c.state(Follows.class).add(me, c.pathLong("id"));
            if (refused == null && !was) c.state(MessageApi.Messages.class).notice(MessageApi.FAN, c.member(), c.pathLong("id"), "关注了你", me);
            return refused != null ? Reply.error(refused) : Reply.ok(MemberApi.view(c, c.state(Members.class).get(c.pathLong("id"))));
        });
        r.get("/m/home/follow/cancel/{id}", c -> {
            long me = c.member().getLongValue("id");
            if (!c.state(Follows.class).cancel(me, c.pathLong("id"))) return Reply.error("还没有关注TA");
            return Reply.ok(MemberApi.view(c, c.state(Members.class).get(c.pathLong("id"))));
        });
        r.get("/m/home/follow/{offset}/{count}", c -> {
            Follows follows = c.state(Follows.class);
            long me = c.member().getLongValue("id");
            boolean mutual = "true".equals(c.param("eachother"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : follows.following(me)) {
                JSONObject row = follows.row(f, f.getLongValue("followId"));
                if (!mutual || row.getBooleanValue("eachother")) rows.add(row);
            }
            return Reply.ok(PostApi.page(rows, c));
        });
        r.get("/m/home/follow/recommend/{count}", c -> {
            long me = c.member().getLongValue("id");
            Follows follows = c.state(Follows.class);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : c.state(Members.class).all()) {
                if (m.getLongValue("id") != me && !follows.follows(me, m.getLongValue("id"))) l.add(m);
            }
            l.sort((a, b) -> b.getIntValue("beFollowedNum") - a.getIntValue("beFollowedNum"));
            JSONArray a = new JSONArray();
            for (JSONObject m : l.subList(0, (int) Math.min(l.size(), c.pathLong("count")))) a.add(MemberApi.view(c, m));
            return Reply.ok(a);
        });
        r.get("/m/home/follow/be/{offset}/{count}", c -> {
            Follows follows = c.state(Follows.class);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : follows.fans(c.member().getLongValue("id"))) rows.add(follows.row(f, f.getLongValue("ownerId")));
            return Reply.ok(PostApi.page(rows, c));
        });
    }

    /** The follow relations {id, ownerId (the follower), followId (the followed), timestamp}. */
    public static final class Follows {
        private final List<JSONObject> relations = new ArrayList<>();
        private final Members members;
        private long nextId = 1;

        Follows(StandInServer.State state) {
            MemberApi.People people = state.of(MemberApi.People.class);
            members = state.of(Members.class);
            // follower key, followed key
            for (String[] row : state.table("follows.tsv")) add(people.idOf(row[0]), people.idOf(row[1]));
        }

        public synchronized boolean follows(long owner, long target) {
            return find(owner, target) != null;
        }

        /** Null when owner now follows target; else why not. */
        public synchronized String add(long owner, long target) {
            if (owner == target) return "不能关注自己";
            if (members.get(target) == null) return "用户不存在";
            if (find(owner, target) != null) return null;
            JSONObject f = new JSONObject(true);
            f.put("id", nextId++);
            f.put("ownerId", owner);
            f.put("followId", target);
            f.put("timestamp", System.currentTimeMillis());
            relations.add(f);
            recount(owner);
            recount(target);
            return null;
        }

        /** False when owner did not follow target. */
        public synchronized boolean cancel(long owner, long target) {
            JSONObject f = find(owner, target);
            if (f == null) return false;
            relations.remove(f);
            recount(owner);
            recount(target);
            return true;
        }

        /** Whom the member follows, the latest first. */
        public synchronized List<JSONObject> following(long owner) {
            List<JSONObject> l = new ArrayList<>();
            for (int i = relations.size() - 1; i >= 0; i--) if (relations.get(i).getLongValue("ownerId") == owner) l.add(relations.get(i));
            return l;
        }

        /** Who follows the member, the latest first. */
        public synchronized List<JSONObject> fans(long target) {
            List<JSONObject> l = new ArrayList<>();
            for (int i = relations.size() - 1; i >= 0; i--) if (relations.get(i).getLongValue("followId") == target) l.add(relations.get(i));
            return l;
        }

        /** A relation as a list row showing the member shown. */
        synchronized JSONObject row(JSONObject f, long shown) {
            JSONObject row = Members.pub(members.get(shown));
            row.putAll(f);
            row.put("id", shown);
            row.put("followNick", members.get(f.getLongValue("followId")).getString("nick"));
            row.put("ownerNick", members.get(f.getLongValue("ownerId")).getString("nick"));
            row.put("eachother", find(f.getLongValue("followId"), f.getLongValue("ownerId")) != null);
            return row;
        }

        private JSONObject find(long owner, long target) {
            for (JSONObject f : relations) if (f.getLongValue("ownerId") == owner && f.getLongValue("followId") == target) return f;
            return null;
        }

        private void recount(long memberId) {
            JSONObject m = members.get(memberId);
            int following = 0, fans = 0;
            for (JSONObject f : relations) {
                if (f.getLongValue("ownerId") == memberId) following++;
                if (f.getLongValue("followId") == memberId) fans++;
            }
            m.put("followedNum", following);
            m.put("beFollowedNum", fans);
            members.touch(m);
        }
    }
}
