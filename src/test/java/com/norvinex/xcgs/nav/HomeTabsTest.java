package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.fragment.RecommendFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The 首页 tab of the main screen: its bar and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * The recommended feed: every post, ten a page, refreshed by a pull; a row's like, follow,
     * comment and share; a video row opens the video pager at that video.
     */
    @Test
    public void recommendedFeed() throws Exception {
        Account me = TestSupport.signIn();
        for (int i = 0; i < 12; i++) post("he", 0, "330110", "推荐页" + i);
        MainActivity main = main();
        RecyclerView feed = main.findViewById(R.id.recycle_recommend);
        List<?> rows = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData();
        assertEquals(10, rows.size());
        int published = Posts.store().list(p -> p.getIntValue("status") == 8).size();
        page(main, RecommendFragment.class).onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(Math.min(20, published), rows.size());

        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(main.findViewById(R.id.swipe_recommend), 100, 500);
        TestSupport.awaitHttp();
        assertEquals(10, rows.size());
        assertEquals(11, feed.getAdapter().getItemCount());

        Blog top = (Blog) rows.get(0);
        View row = Rows.row(main, R.id.recycle_recommend, 0);
        TestSupport.tap(row.findViewById(R.id.tv_like));
        TestSupport.tap(row.findViewById(R.id.tv_un_followed));
        TestSupport.awaitHttp();
        assertTrue(Posts.store().accessedBy(1, me.getId()).contains(Posts.store().get(top.getId())));
        assertTrue(Posts.follows().follows(me.getId(), Posts.member("he")));
        TestSupport.tap(Rows.row(main, R.id.recycle_recommend, 0).findViewById(R.id.tv_commit_num));
        assertEquals(CommentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tap(Rows.row(main, R.id.recycle_recommend, 0).findViewById(R.id.tv_share_num));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        long tea = Posts.post("p3");
        while (rows.stream().noneMatch(b -> ((Blog) b).getId() == tea)) {
            page(main, RecommendFragment.class).onLoadMore();
            TestSupport.awaitHttp();
        }
        Intent video = Posts.tapCard(main, R.id.recycle_recommend, tea, R.id.mask_layout);
        assertEquals("/p/blog/list/by/recom", video.getStringExtra("url"));
        BlogVideoActivity videos = Posts.start(video);
        assertEquals(View.VISIBLE, BlogVideoActivityTest.page(videos, tea).findViewById(R.id.mp_video).getVisibility());
    }

    static JSONObject post(String author, int type, String region, String content) {
        JSONObject f = new JSONObject();
        f.put("type", type);
        f.put("content", content);
        f.put("regionCode", region);
        return Posts.store().add(Posts.member(author), f);
    }

    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitHttp();
        return main;
    }

    static <T> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger drag on the view from one height to another, then what it started. */
    static void pull(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
