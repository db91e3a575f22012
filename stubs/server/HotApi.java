// Part of the stand-in for the app's own server (see StandInServer): the hot tags and topics.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The most used tags or topics of the posts, counted from the words each post carries
 * (post_words.tsv, plus what publishing adds through PostWords.add).
 */
public final class HotApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        // kind: "tag" or "topic"; count: how many. Optional region (a region code: posts in it or
        // under it) and tags ("a_b_": posts carrying all these words, which are left out of the answer).
        r.get("/m/p/blog/hot/{kind}/{count}", c -> {
            String kind = c.path("kind");
            if (!"tag".equals(kind) && !"topic".equals(kind)) return Reply.error("没有这种热词：" + kind);
            return Reply.ok(c.state(PostWords.class).hot("topic".equals(kind), (int) c.pathLong("count"),
                    c.param("region"), c.param("tags")));
        });
    }

    /** The words of each post: its region, tags and topic. */
    public static final class PostWords {
        private final List<JSONObject> posts = new ArrayList<>();

        PostWords(StandInServer.State state) {
            for (String[] row : state.table("post_words.tsv")) {
                add(Long.parseLong(row[0]), row[1], Arrays.asList(row[2].split(",")), row[3]);
            }
        }

        /** Records a post's words (a published post calls this). */
        public synchronized void add(long post, String region, List<String> tags, String topic) {
            JSONObject p = new JSONObject(true);
            p.put("post", post);
            p.put("region", region);
            List<String> words = new ArrayList<>();
            for (String t : tags) if (t != null && !t.trim().isEmpty()) words.add(t.trim());
            p.put("tags", words);
            p.put("topic", topic == null || topic.trim().isEmpty() ? null : topic.trim());
            posts.add(p);
        }

        /** The count most used words, most used first (ties: the most recent first), as {"word"}. */
        synchronized List<JSONObject> hot(boolean topics, int count, String region, String filter) {
            Set<String> wanted = new LinkedHashSet<>();
            if (filter != null) for (String w : filter.split("_")) if (!w.isEmpty()) wanted.add(w);
            String area = region == null ? "" : region.replaceAll("(00)+$", "");
            Map<String, Integer> uses = new HashMap<>();
            Map<String, Integer> latest = new HashMap<>();
            for (int i = 0; i < posts.size(); i++) {
                JSONObject p = posts.get(i);
                List<String> carried = new ArrayList<>(p.getJSONArray("tags").toJavaList(String.class));
                if (p.getString("topic") != null) carried.add(p.getString("topic"));
                if (!p.getString("region").startsWith(area) || !carried.containsAll(wanted)) continue;
                List<String> words = topics ? Collections.singletonList(p.getString("topic"))
                        : p.getJSONArray("tags").toJavaList(String.class);
                for (String w : words) {
                    if (w == null || wanted.contains(w)) continue;
                    uses.merge(w, 1, Integer::sum);
                    latest.put(w, i);
                }
            }
            List<String> words = new ArrayList<>(uses.keySet());
            words.sort((a, b) -> uses.get(a).equals(uses.get(b)) ? latest.get(b) - latest.get(a) : uses.get(b) - uses.get(a));
            List<JSONObject> hot = new ArrayList<>();
            for (String w : words.subList(0, Math.min(count, words.size()))) {
                JSONObject o = new JSONObject();
                o.put("word", w);
                hot.add(o);
            }
            return hot;
        }
    }
}
