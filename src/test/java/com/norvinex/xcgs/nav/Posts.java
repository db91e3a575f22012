package com.norvinex.xcgs.nav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.FollowApi;
import server.MemberApi;
import server.PostApi;

/** The seed posts and members by their keys in the seed files, and opening a post from a list. */
final class Posts {
    static PostApi.Posts store() {
        return TestSupport.server().state().of(PostApi.Posts.class);
    }

    static long post(String key) {
        return store().idOf(key);
    }

    static long member(String key) {
        return TestSupport.server().state().of(MemberApi.People.class).idOf(key);
    }

    static FollowApi.Follows follows() {
        return TestSupport.server().state().of(FollowApi.Follows.class);
    }

    /** Taps the card of that post in the screen's list (view id: what the card opens the post by); returns what it started. */
    static Intent tapCard(Activity screen, int recyclerId, long postId, int viewId) {
        RecyclerView list = screen.findViewById(recyclerId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!((Blog) adapter.getData().get(i)).getId().equals(postId)) continue;
            int position = i + adapter.getHeaderLayoutCount();
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
            return shadowOf(screen).getNextStartedActivity();
        }
        throw new AssertionError("post " + postId + " not listed");
    }

    /** A city's page, started with that intent (its code or locId). */
    static CityHomeActivity cityPage(Intent intent) throws Exception {
        CityHomeActivity city = Robolectric.buildActivity(CityHomeActivity.class, intent).setup().get();
        TestSupport.awaitHttp();
        return city;
    }

    /** The screen of the post, opened from its card in that city page's list. */
    static <T extends Activity> T fromCity(String code, long postId) throws Exception {
        return start(tapCard(cityPage(new Intent().putExtra("code", code)), R.id.recycle_city, postId, R.id.linear));
    }

    /** A GET of the app's server, through the app's client. */
    static JSONObject get(String path) throws Exception {
        TestSupport.JsonReply reply = new TestSupport.JsonReply();
        Constants.get(path, "get", reply, RuntimeEnvironment.getApplication());
        TestSupport.awaitHttp();
        return reply.json;
    }

    /** The post as a list hands it on. */
    static Blog blog(long id) throws Exception {
        return get("/p/blog/get/" + id).getJSONObject("message").toJavaObject(Blog.class);
    }

    /** The post's screen, started as a list starts it. */
    static BlogDetailActivity detail(long id) throws Exception {
        BlogDetailActivity screen = Robolectric.buildActivity(BlogDetailActivity.class, new Intent().putExtra("blog", blog(id))).setup().get();
        TestSupport.awaitHttp();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view of that id; returns the screen it started, or null. */
    static Intent opened(Activity screen, int id) throws Exception {
        return opened(screen, screen.findViewById(id));
    }

    /** Taps the view; returns the screen it started, or null. */
    static Intent opened(Activity screen, View view) throws Exception {
        TestSupport.tap(view);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Builds the screen an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.awaitHttp();
        return screen;
    }

    /** Types the text and presses the keyboard's action key (as a new tap, not a repeat). */
    static void type(android.widget.TextView field, String text, int action) throws Exception {
        TestSupport.freshClick();
        field.setText(text);
        field.onEditorAction(action);
        TestSupport.awaitHttp();
    }

    /** The view's first child, e.g. a pager's first page. */
    static View first(View group) {
        return ((android.view.ViewGroup) group).getChildAt(0);
    }
}
