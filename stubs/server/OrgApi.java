// Part of the stand-in for the app's own server (see StandInServer): finding organisations.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Organisation search (/p/org/search/{offset}/{count}): the organisations of CouponApi
 * (organisations.tsv, member accounts carrying "org"), filtered by text (in the name, contact,
 * address or tags), code (the organisation's region, with its sub-regions) and cate (the
 * city-page category of org_categories.tsv, or one of its tags); answers {results, total} with
 * each organisation as the app's Organization reads it (id = its member id).
 */
public final class OrgApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/org/search/{offset}/{count}", c -> {
            Map<Long, String> categories = c.state(Categories.class).byId;
            String text = c.param("text"), code = c.param("code"), cate = c.param("cate");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : c.state(Members.class).all()) {
                JSONObject org = m.getJSONObject("org");
                if (org == null) continue;
                String words = m.getString("nick") + " " + org.getString("contactName") + " " + org.getString("address") + " " + org.getString("tags");
                if (!MemberApi.empty(text) && !words.contains(text)) continue;
                if (!MemberApi.empty(code) && !PostApi.inRegion(org.getString("region"), code)) continue;
                if (!MemberApi.empty(cate) && !cate.equals(categories.get(m.getLong("id")))
                        && !String.valueOf(org.getString("tags")).contains(cate)) continue;
                found.add(StandInServer.copy(org));
            }
            JSONObject message = new JSONObject(true);
            message.put("results", PostApi.page(found, c));
            message.put("total", found.size());
            return Reply.ok(message);
        });
    }

    /** The category of each organisation, by its member id. */
    public static final class Categories {
        final Map<Long, String> byId = new HashMap<>();

        Categories(StandInServer.State state) {
            CouponApi.Organisations orgs = state.of(CouponApi.Organisations.class);
            // organisation key, category
            for (String[] row : state.table("org_categories.tsv")) byId.put(orgs.idOf(row[0]), row[1]);
        }
    }
}
