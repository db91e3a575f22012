// Part of the stand-in for the app's own server (see StandInServer): reports (feedback) on posts.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons (report_categories.tsv) and the reports members file: one per member and
 * target, with a known reason.
 */
public final class ReportApi implements Area {

    @Override
    public void routes(StandInServer.Router r) {
        // Each reason as the report screen reads it: "id" and label "l".
        r.get("/m/home/fb/categories", c -> Reply.ok(c.state(Reports.class).categories));
        // cate: a reason id; tt: the kind of target (1 = a post); tid: its id; content: the member's words.
        r.post("/m/home/fb/add", c -> {
            Reports reports = c.state(Reports.class);
            if (reports.label(c.param("cate")) == null) return Reply.error("请选择举报类型");
            if (c.param("tt") == null || c.param("tid") == null) return Reply.error("举报的对象不存在");
            String target = c.param("tt") + "/" + c.param("tid");
            long member = c.member().getLongValue("id");
            if (!reports.add(member, target, c.param("cate"), c.param("content"))) return Reply.error("你已经举报过了，我们会尽快处理");
            return Reply.ok("举报已提交");
        });
    }

    public static final class Reports {
        final List<JSONObject> categories = new ArrayList<>();
        /** Each filed report: member, target ("kind/id"), cate, content. */
        public final List<JSONObject> filed = new ArrayList<>();

        Reports(StandInServer.State state) {
            for (String[] row : state.table("report_categories.tsv")) {
                JSONObject cate = new JSONObject(true);
                cate.put("id", row[0]);
                cate.put("l", row[1]);
                categories.add(cate);
            }
        }

        String label(String id) {
            for (JSONObject cate : categories) if (cate.getString("id").equals(id)) return cate.getString("l");
            return null;
        }

        /** Files the report; false when that member has already reported that target. */
        synchronized boolean add(long member, String target, String cate, String content) {
            for (JSONObject f : filed) {
                if (f.getLongValue("member") == member && target.equals(f.getString("target"))) return false;
            }
            JSONObject f = new JSONObject(true);
            f.put("member", member);
            f.put("target", target);
            f.put("cate", cate);
            f.put("content", content);
            filed.add(f);
            return true;
        }
    }
}
