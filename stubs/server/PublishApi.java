// Part of the stand-in for the app's own server (see StandInServer): publishing posts, and the
// background music tracks of the video recorder.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /home/blog/add/text, /imgs (multipart "image" parts, at most nine) and /video (multipart
 * "video" plus its cover "image"), each with content, tags ("a b "), pubLoc, local (1/0) and
 * region. A post is stored through {@link PostApi.Posts#add} (its files in Images under
 * blog/{id}/{name}) and its tags and #topic# through {@link HotApi.PostWords#add}. Only a
 * certified member (1 or 2) publishes; a post without a region is placed in the member's
 * hometown. Music: /musics/manifest.json lists musics.tsv; /musics/{id}.mp3 is a silent MP3 of
 * the track's length.
 */
public final class PublishApi implements Area {
    static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    @Override
    public void routes(StandInServer.Router r) {
        r.post("/m/home/blog/add/text", c -> {
            if (MemberApi.empty(c.param("content"))) return Reply.error("请填写内容");
            return publish(c, 0, new JSONObject(true));
        });
        r.post("/m/home/blog/add/imgs", c -> {
            List<Call.Part> pictures = c.files("image");
            if (pictures.isEmpty()) return Reply.error("请选择图片");
            if (pictures.size() > 9) return Reply.error("最多可发9张图片");
            return publish(c, 1, new JSONObject(true));
        });
        r.post("/m/home/blog/add/video", c -> {
            if (c.file("video") == null) return Reply.error("请选择视频");
            JSONObject f = new JSONObject(true);
            f.put("video", "v" + extension(c.file("video"), ".mp4"));
            return publish(c, 2, f);
        });
        r.get("/musics/manifest.json", c -> {
            JSONArray musics = new JSONArray();
            for (String[] row : c.state(Musics.class).rows) {
                JSONObject m = new JSONObject(true);
                m.put("id", row[0]);
                m.put("name", row[1]);
                musics.add(m);
            }
            return Reply.ok(null).with("musics", musics);
        });
        r.get("/musics/{file}", c -> {
            for (String[] row : c.state(Musics.class).rows) {
                if (c.path("file").equals(row[0] + ".mp3")) return Reply.bytes("audio/mpeg", silence(Integer.parseInt(row[2])));
            }
            return Reply.error("没有这首音乐").code(404);
        });
    }

    /** Stores the post of that type (0 text, 1 pictures, 2 video) with its files. */
    static Reply publish(Call c, int type, JSONObject f) {
        JSONObject me = c.member();
        int certified = me.getIntValue("certified");
        if (certified != 1 && certified != 2) return Reply.error("实名认证后才能发布内容");
        String region = MemberApi.empty(c.param("region")) ? me.getString("hometown") : c.param("region");
        JSONObject place = region == null ? null : c.state(LbsApi.Districts.class).get(region);
        if (place == null) return Reply.error(region == null ? "请先设置家乡" : "没有这个地区：" + region);
        JSONObject parent = c.state(LbsApi.Districts.class).get(place.getString("parent"));
        List<String> tags = new ArrayList<>();
        if (c.param("tags") != null) for (String t : c.param("tags").trim().split("\\s+")) if (!t.isEmpty()) tags.add(t);
        String content = c.param("content") == null ? "" : c.param("content");
        Matcher topic = TOPIC.matcher(content);

        List<Call.Part> pictures = c.files("image");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) names.add((type == 2 ? "cover" : String.valueOf(i + 1)) + extension(pictures.get(i), ".jpg"));
        f.put("type", type);
        f.put("content", content);
        if (!names.isEmpty()) f.put("imgs", String.join("/", names));
        if (!tags.isEmpty()) f.put("tags", String.join(",", tags));
        f.put("regionCode", region);
        f.put("locName", parent == null ? place.getString("name") : parent.getString("name") + "." + place.getString("name"));
        if (!MemberApi.empty(c.param("pubLoc"))) f.put("pubLoc", c.param("pubLoc"));
        JSONObject post = c.state(PostApi.Posts.class).add(me.getLongValue("id"), f);
        String dir = "blog/" + post.getLong("id") + "/";
        Images images = c.state(Images.class);
        for (int i = 0; i < pictures.size(); i++) images.put(dir + names.get(i), pictures.get(i));
        if (type == 2) images.put(dir + f.getString("video"), c.file("video"));
        c.state(HotApi.PostWords.class).add(post.getLongValue("id"), region, tags, topic.find() ? topic.group(1) : null);
        return Reply.ok(c.state(PostApi.Posts.class).view(c, post));
    }

    /** The tracks of musics.tsv: id, name, seconds. */
    static final class Musics {
        final List<String[]> rows;

        Musics(StandInServer.State state) {
            rows = state.table("musics.tsv");
        }
    }

    /** The uploaded file's extension (".png"), or the default. */
    static String extension(Call.Part part, String otherwise) {
        String n = part.filename == null ? "" : part.filename;
        int dot = n.lastIndexOf('.');
        return dot >= 0 && n.substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? n.substring(dot).toLowerCase() : otherwise;
    }

    /** An MP3 (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono) of silent frames lasting that many seconds. */
    static byte[] silence(int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frame = new byte[417];
        System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, frame, 0, 4);
        for (int i = 0; i < seconds * 44100 / 1152; i++) out.write(frame, 0, frame.length);
        return out.toByteArray();
    }
}
