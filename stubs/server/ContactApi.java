// Part of the stand-in for the app's own server (see StandInServer): finding contacts' accounts.
package server;

import com.alibaba.fastjson.JSONObject;

/** Which of a member's phone contacts have accounts (following them is FollowApi's). */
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
    }
}
