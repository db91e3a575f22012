// Part of the stand-in for the app's own server (see StandInServer): places (regions by code).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The regions: provinces, their cities and counties, from districts.tsv. */
public final class LbsApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        // The regions under a code; code 0 gives the provinces.
        r.get("/m/p/lbs/district/{code}", c -> {
            Districts d = c.state(Districts.class);
            String code = c.path("code");
            if (!"0".equals(code) && d.get(code) == null) return Reply.error("没有这个地区：" + code);
            return Reply.ok(d.children(code));
        });
    }

    /**
     * Each region as the app's District reads it: id (region code), name, fullname, pinyin (its
     * syllables), plus parent (the code above it, "0" for a province).
     */
    public static final class Districts {
        private final Map<String, JSONObject> byCode = new LinkedHashMap<>();

        Districts(StandInServer.State state) {
            // code, parent code, name, full name, pinyin syllables (comma-separated)
            for (String[] row : state.table("districts.tsv")) {
                JSONObject d = new JSONObject(true);
                d.put("id", row[0]);
                d.put("parent", row[1]);
                d.put("name", row[2]);
                d.put("fullname", row[3]);
                d.put("pinyin", new JSONArray(Arrays.<Object>asList(row[4].split(","))));
                byCode.put(row[0], d);
            }
        }

        public JSONObject get(String code) {
            return byCode.get(code);
        }

        public List<JSONObject> children(String code) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : byCode.values()) if (code.equals(d.getString("parent"))) l.add(StandInServer.copy(d));
            return l;
        }
    }
}
