// Part of the stand-in for the app's own server (see StandInServer): the videos of city pages and
// their likes.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Liking a city video (/home/city/video/like/{id}, once per member) and the videos' thumbnails.
 * A city reply puts {@link #videos(Call, String)} under "videos".
 */
public final class CityVideoApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        r.get("/m/home/city/video/like/{id}", c -> {
            String refused = c.state(Videos.class).like(c.pathLong("id"), c.member().getLongValue("id"));
            return refused != null ? Reply.error(refused) : Reply.ok(null);
        });
        r.get("/m/p/city/video/thumb/{id}", c -> c.state(Images.class).serve("city-video/" + c.path("id"), c.pathLong("id")));
    }

    /**
     * The videos of a city (region code) as the app's CityVideo reads them: id, title, thumb and
     * url (addresses on the host the caller asked), likeNum, and liked for the caller.
     */
    public static JSONArray videos(Call c, String regionCode) {
        JSONObject member = c.member();
        return c.state(Videos.class).of(regionCode, member == null ? null : member.getLong("id"), PostApi.base(c));
    }

    /** The videos of city_videos.tsv and who liked each. */
    public static final class Videos {
        private final List<JSONObject> list = new ArrayList<>();
        private final List<Set<Long>> likers = new ArrayList<>();

        Videos(StandInServer.State state) {
            // id, city region code, title, likes before any member here
            for (String[] row : state.table("city_videos.tsv")) {
                JSONObject v = new JSONObject(true);
                v.put("id", Long.valueOf(row[0]));
                v.put("regionCode", row[1]);
                v.put("title", row[2]);
                v.put("likeNum", Integer.valueOf(row[3]));
                list.add(v);
                likers.add(new HashSet<>());
            }
        }

        /** The city's videos; base is the server address the caller used ("http://host:port"). */
        public synchronized JSONArray of(String regionCode, Long memberId, String base) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject v = list.get(i);
                if (!v.getString("regionCode").equals(regionCode)) continue;
                JSONObject o = StandInServer.copy(v);
                o.put("thumb", base + "/m/p/city/video/thumb/" + v.getLong("id"));
                o.put("url", base + "/m/p/city/video/file/" + v.getLong("id") + ".mp4");
                o.put("liked", memberId != null && likers.get(i).contains(memberId));
                a.add(o);
            }
            return a;
        }

        /** Null when liked; else why not (no such video, liked before). */
        synchronized String like(long videoId, long memberId) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject v = list.get(i);
                if (v.getLongValue("id") != videoId) continue;
                if (!likers.get(i).add(memberId)) return "你已经赞过了";
                v.put("likeNum", v.getIntValue("likeNum") + 1);
                return null;
            }
            return "没有这个视频";
        }
    }
}
