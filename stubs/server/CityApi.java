// Part of the stand-in for the app's own server (see StandInServer): city pages.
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
 * City pages ({@link Cities}): every region of districts.tsv has one, its id the region code as a
 * number, with the title picture, likes and views of cities.tsv where listed. A page
 * (/p/city/by/code/{code} or /by/id/{id}) counts a view, records the signed-in caller among its
 * visitors, and answers the city {id, name, regionCode, titleImage, likeNum, accessNum, videos
 * (CityVideoApi)} with "parents": the regions above it, the province first. Also: its latest
 * visitors (/p/city/access/list/{id}/{count}: ownerId, timestamp), a like once per member
 * (/home/city/like/id/{id}) and the title picture. A city's posts are PostApi's region feed.
 */
public final class CityApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/p/city/by/code/{code}", c -> page(c, c.path("code")));
        r.get("/m/p/city/by/id/{id}", c -> page(c, String.valueOf(c.pathLong("id"))));
        r.get("/m/p/city/access/list/{id}/{count}", c -> {
            JSONArray a = new JSONArray();
            for (JSONObject v : c.state(Cities.class).visitors(String.valueOf(c.pathLong("id")))) {
                if (a.size() < c.pathLong("count")) a.add(v);
            }
            return Reply.ok(a);
        });
        r.get("/m/home/city/like/id/{id}", c -> {
            String refused = c.state(Cities.class).like(String.valueOf(c.pathLong("id")), c.member().getLongValue("id"));
            return refused != null ? Reply.error(refused) : Reply.ok(null);
        });
        r.get("/m/p/city/title/img/{id}/{name}", c -> c.state(Images.class).serve("city-title/" + c.path("id"), c.pathLong("id")));
    }

    static Reply page(Call c, String code) {
        Cities cities = c.state(Cities.class);
        JSONObject member = c.member();
        JSONObject city = cities.visit(code, member == null ? null : member.getLong("id"));
        if (city == null) return Reply.error("没有这个城市：" + code);
        city.put("videos", CityVideoApi.videos(c, code));
        return Reply.ok(city).with("parents", cities.parents(code));
    }

    /** The city pages' likes, views and visitors. */
    public static final class Cities {
        private final LbsApi.Districts districts;
        private final Map<String, JSONObject> listed = new HashMap<>();
        private final Map<String, Set<Long>> likers = new HashMap<>();
        private final Map<String, LinkedHashMap<Long, Long>> visitors = new HashMap<>();

        Cities(StandInServer.State state) {
            districts = state.of(LbsApi.Districts.class);
            // region code, title picture, likes, views
            for (String[] row : state.table("cities.tsv")) {
                JSONObject x = new JSONObject(true);
                x.put("titleImage", row[1]);
                x.put("likeNum", Integer.valueOf(row[2]));
                x.put("accessNum", Long.valueOf(row[3]));
                listed.put(row[0], x);
            }
        }

        /** Counts a view of the city (by the member, when given) and answers it; null if no such region. */
        public synchronized JSONObject visit(String code, Long memberId) {
            JSONObject d = districts.get(code);
            if (d == null) return null;
            JSONObject x = listed.computeIfAbsent(code, k -> new JSONObject(true));
            x.put("accessNum", x.getLongValue("accessNum") + 1);
            if (memberId != null) {
                LinkedHashMap<Long, Long> who = visitors.computeIfAbsent(code, k -> new LinkedHashMap<>());
                who.remove(memberId);
                who.put(memberId, System.currentTimeMillis());
            }
            JSONObject city = new JSONObject(true);
            city.put("id", Long.valueOf(code));
            city.put("name", d.getString("name"));
            city.put("regionCode", code);
            city.put("titleImage", x.getString("titleImage"));
            city.put("likeNum", x.getIntValue("likeNum"));
            city.put("accessNum", x.getLongValue("accessNum"));
            return city;
        }

        /** The regions above the city, the province first. */
        public List<JSONObject> parents(String code) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d = districts.get(districts.get(code).getString("parent")); d != null; d = districts.get(d.getString("parent"))) {
                l.add(0, StandInServer.copy(d));
            }
            return l;
        }

        /** The latest visitors first: {ownerId, cityId, timestamp}. */
        public synchronized List<JSONObject> visitors(String code) {
            List<JSONObject> l = new ArrayList<>();
            for (Map.Entry<Long, Long> e : visitors.getOrDefault(code, new LinkedHashMap<Long, Long>()).entrySet()) {
                JSONObject v = new JSONObject(true);
                v.put("ownerId", e.getKey());
                v.put("cityId", Long.valueOf(code));
                v.put("timestamp", e.getValue());
                l.add(0, v);
            }
            return l;
        }

        /** Null when liked; else why not (no such city, liked before). */
        public synchronized String like(String code, long memberId) {
            if (districts.get(code) == null) return "没有这个城市";
            if (!likers.computeIfAbsent(code, k -> new LinkedHashSet<>()).add(memberId)) return "你已经赞过了";
            JSONObject x = listed.computeIfAbsent(code, k -> new JSONObject(true));
            x.put("likeNum", x.getIntValue("likeNum") + 1);
            return null;
        }
    }
}
