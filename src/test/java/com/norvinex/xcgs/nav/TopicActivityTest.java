/*
 * Robolectric tests for TopicActivity and the hot-word request it shows. The first test checks
 * that tapping a hot word, or typing a word and tapping tv_save, finishes with RESULT_OK and a
 * "topic" extra. The second seeds post words into the test server's HotApi.PostWords state, then
 * checks both the activity's list and a direct Constants.get call with a region and carried words.
 * The words helper reads each row's tv_topic text through the adapter.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.HotApi;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    /** Started as the post editor starts it (no extras); returns a hot topic or a typed one. */
    @Test
    public void picksAHotOrTypedTopic() throws Exception {
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // The hot words arrive over HTTP, so the wait comes before linear_hua is checked.
        TestSupport.awaitHttp();
        assertEquals(View.VISIBLE, topic.findViewById(R.id.linear_hua).getVisibility());
        ListView hots = topic.findViewById(R.id.recycle_hua);
        // The row is found by its text, so the test does not depend on how the hot words are
        // ordered.
        int row = words(hots).indexOf("老街记忆");
        hots.performItemClick(hots.getAdapter().getView(row, null, hots), row, row);
        assertTrue(topic.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topic).getResultCode());
        assertEquals("老街记忆", shadowOf(topic).getResultIntent().getStringExtra("topic"));

        // The first activity has finished, so a new one is built; no HTTP wait is needed because
        // only the typed path is checked.
        topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // tv_save starts out hidden; the tap after the text is set is expected to return that
        // text.
        assertEquals(View.GONE, topic.findViewById(R.id.tv_save).getVisibility());
        ((EditText) topic.findViewById(R.id.et_search)).setText("城南旧事");
        TestSupport.tap(topic.findViewById(R.id.tv_save));
        assertEquals("城南旧事", shadowOf(topic).getResultIntent().getStringExtra("topic"));
    }

    /**
     * Hot words are counted from the posts' words the server holds, so newly published posts
     * change them; a region and words to carry narrow the posts counted.
     */
    @Test
    public void hotWordsAreCountedFromPosts() throws Exception {
        // nanoTime makes the word new on every run; the five posts carrying it below are expected
        // to put it first.
        String fresh = "新话题" + System.nanoTime();
        HotApi.PostWords posts = TestSupport.server().state().of(HotApi.PostWords.class);
        // Post ids 800000 to 800004, all in region 320506 and with the words 太湖 and 美食.
        for (int i = 0; i < 5; i++) posts.add(800000 + i, "320506", Arrays.asList("太湖", "美食"), fresh);
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
        TestSupport.awaitHttp();
        assertEquals(fresh, words(topic.findViewById(R.id.recycle_hua)).get(0));

        Map<String, String> params = new HashMap<>();
        params.put("region", "330100");
        // The value is passed exactly as written, trailing underscore included.
        params.put("tags", "美食_");
        TestSupport.JsonReply reply = new TestSupport.JsonReply();
        // The reply collects the JSON answer; the limit 10 is part of the path.
        Constants.get("/p/blog/hot/tag/10", params, "hots", reply, RuntimeEnvironment.getApplication());
        TestSupport.awaitHttp();
        JSONArray hot = reply.json.getJSONArray("message");
        assertEquals("小吃", hot.getJSONObject(0).getString("word"));
        for (int i = 0; i < hot.size(); i++) {
            String word = hot.getJSONObject(i).getString("word");
            // The message is the word itself, so a failure shows which word should not be there.
            assertTrue(word, !word.equals("美食") && !word.equals("太湖") && !word.equals("火锅"));
        }
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with no convertView, so every word is read, including any off
            // screen.
            words.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_topic)).getText().toString());
        }
        return words;
    }
}
