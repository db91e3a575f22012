// Part of the stand-in for the app's own server (see StandInServer): the city list, one region
// with the regions above it, and locating a caller by its address.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Cities, a region and its parents, and the caller's place by IP address (ip_places.tsv) or GPS fix. */
public final class PlaceApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        // Every city (the regions right under a province).
        r.get("/m/p/lbs/cities", c -> {
            LbsApi.Districts d = c.state(LbsApi.Districts.class);
            List<JSONObject> cities = new ArrayList<>();
            for (JSONObject province : d.children("0")) cities.addAll(d.children(province.getString("id")));
            return Reply.ok(cities);
        });
        // The region with that code; "parents" lists the regions above it, nearest first.
        r.get("/m/p/lbs/get/{code}", c -> {
            LbsApi.Districts d = c.state(LbsApi.Districts.class);
            JSONObject region = d.get(c.path("code"));
            if (region == null) return Reply.error("没有这个地区：" + c.path("code"));
            return Reply.ok(StandInServer.copy(region)).with("parents", parents(d, region));
        });
        // The caller's place, from its address: its region code, city code and names.
        r.get("/m/p/lbs/loc/ip", c -> place(c, c.state(IpPlaces.class).code(c.ex.getRemoteAddress().getAddress().getHostAddress())));
        // The same for a GPS fix: the nearest region centre within 50 km.
        r.get("/m/p/lbs/loc/gps", c -> place(c, c.state(Centres.class).nearest(Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lng")))));
    }

    static Reply place(Call c, String code) {
        LbsApi.Districts d = c.state(LbsApi.Districts.class);
        JSONObject region = code == null ? null : d.get(code);
        if (region == null) return Reply.error("无法确定你所在的位置");
        JSONObject place = new JSONObject(true);
        place.put("code", region.getString("id"));
        place.put("district", region.getString("name"));
        for (JSONObject p : parents(d, region)) {
            if ("0".equals(p.getString("parent"))) place.put("province", p.getString("name"));
            else if (!place.containsKey("cityCode")) {
                place.put("cityCode", p.getString("id"));
                place.put("city", p.getString("name"));
            }
        }
        return Reply.ok(place);
    }

    /** Where the counties lie (region_centres.tsv). */
    public static final class Centres {
        private final List<String[]> rows;

        Centres(StandInServer.State state) {
            rows = state.table("region_centres.tsv");
        }

        String nearest(double lat, double lng) {
            String code = null;
            double best = 50;
            for (String[] row : rows) {
                double dLat = Math.toRadians(Double.parseDouble(row[1]) - lat);
                double dLng = Math.toRadians(Double.parseDouble(row[2]) - lng) * Math.cos(Math.toRadians(lat));
                double km = 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
                if (km < best) {
                    best = km;
                    code = row[0];
                }
            }
            return code;
        }
    }

    /** Address prefixes and the region each lies in. */
    public static final class IpPlaces {
        private final List<String[]> rows;

        IpPlaces(StandInServer.State state) {
            rows = state.table("ip_places.tsv");
        }

        String code(String ip) {
            for (String[] row : rows) if (ip.startsWith(row[0])) return row[1];
            return null;
        }
    }

    static List<JSONObject> parents(LbsApi.Districts d, JSONObject region) {
        List<JSONObject> parents = new ArrayList<>();
        for (JSONObject p = d.get(region.getString("parent")); p != null; p = d.get(p.getString("parent"))) {
            parents.add(StandInServer.copy(p));
        }
        return parents;
    }
}
