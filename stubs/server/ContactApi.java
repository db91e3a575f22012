// Part of the stand-in for the app's own server (see StandInServer): finding contacts' accounts
// and following members.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Which of a member's phone contacts have accounts; follows between members. */
public final class ContactApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        // mobiles: numbers joined by "_"; group: the caller's batch number. Answers {number: member id}
        // for the numbers that have accounts.
        r.get("/m/home/contact/exist", c -> {
            if (c.param("mobiles") == null) return Reply.error("没有要查找的号码");
            Members members = c.state(Members.class);
            JSONObject found = new JSONObject(true);
            for (String mobile : c.param("mobiles").split("_")) {
                JSONObject m = members.byMobile(mobile);
                if (m != null) found.put(mobile, m.getLong("id"));
            }
            return Reply.ok(found);
        });
        r.get("/m/home/follow/add/{id}", c -> {
            JSONObject me = c.member();
            long id = c.pathLong("id");
            Members members = c.state(Members.class);
            JSONObject other = members.get(id);
            if (other == null) return Reply.error("这个用户不存在");
            if (other.getLongValue("id") == me.getLongValue("id")) return Reply.error("不能关注自己");
            if (c.state(Follows.class).add(me.getLongValue("id"), id)) {
                me.put("followedNum", me.getIntValue("followedNum") + 1);
                other.put("beFollowedNum", other.getIntValue("beFollowedNum") + 1);
                members.touch(me);
                members.touch(other);
            }
            return Reply.ok("已关注");
        });
    }

    /** Who follows whom: member id to the ids it follows. */
    public static final class Follows {
        private final Map<Long, Set<Long>> following = new ConcurrentHashMap<>();

        /** false when already following. */
        public boolean add(long follower, long followed) {
            return following.computeIfAbsent(follower, k -> ConcurrentHashMap.newKeySet()).add(followed);
        }

        public boolean follows(long follower, long followed) {
            Set<Long> s = following.get(follower);
            return s != null && s.contains(followed);
        }
    }
}
