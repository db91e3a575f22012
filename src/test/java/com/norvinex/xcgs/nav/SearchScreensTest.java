package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.HotApi;

/** Search input (SearchTagActivity) and the users tab of the results (SearchDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /** A published post with its words counted for the hot lists. */
    private static void post(String region, String topic) {
        long id = CityHomeActivityTest.post(region, "美食,鸭血粉丝", 1);
        Posts.store().get(id).put("content", "#" + topic + "# 一碗鸭血粉丝汤");
        TestSupport.server().state().of(HotApi.PostWords.class).add(id, region, Arrays.asList("美食", "鸭血粉丝"), topic);
    }

    private static SearchTagActivity input(String region, String cate) throws Exception {
        return Posts.start(CategoryScreensTest.screen(SearchTagActivity.class, cate, region));
    }

    /**
     * A category's search (as its screen opens it) offers the region's hot tags and topics of the
     * category; a picked tag, a picked topic or typed text opens the results, whose posts stay in
     * the region. Other regions don't offer these words; none at all hides the hot tags.
     */
    @Test
    public void picksHotWordsOrTypesText() throws Exception {
        post("320106", "金陵味道");
        post("510104", "金陵味道");
        SearchTagActivity search = input("320100", "美食");
        assertEquals(Arrays.asList("鸭血粉丝"), AddTagActivityTest.texts(search.findViewById(R.id.tv_tag)));
        ((ViewGroup) search.findViewById(R.id.tv_tag)).getChildAt(0).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("鸭血粉丝", results.getStringExtra("tag"));
        CategoryScreensTest.assertOpens(results, SearchDetailActivity.class, "美食", "320100");
        SearchDetailActivity detail = Posts.start(results);
        assertEquals(1, Rows.count(detail, R.id.recycle_d_like));
        assertEquals("#金陵味道# 一碗鸭血粉丝汤", Rows.text(Rows.row(detail, R.id.recycle_d_like, 0), R.id.name_item));
        assertTrue(search.isFinishing());

        search = input("320100", "美食");
        ListView topics = search.findViewById(R.id.recycle_hua);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        results = shadowOf(search).getNextStartedActivity();
        assertEquals("金陵味道", results.getStringExtra("topic"));
        detail = Posts.start(results);
        assertEquals(1, Rows.count(detail, R.id.recycle_d_like));

        search = input("320100", "美食");
        Posts.type((TextView) search.findViewById(R.id.et_search), "汤", EditorInfo.IME_ACTION_SEARCH);
        assertEquals("汤", shadowOf(search).getNextStartedActivity().getStringExtra("text"));

        search = input("330100", "美食");
        assertFalse(AddTagActivityTest.texts(search.findViewById(R.id.tv_tag)).contains("鸭血粉丝"));
        search = input("320100", "政府");
        assertEquals(View.GONE, search.findViewById(R.id.linear_hot_tag).getVisibility());
    }

    /**
     * The users tab of typed text: a person with the fans others count; follow and unfollow; a
     * pull-up past the last page ends its spinner.
     */
    @Test
    public void followsFromTheUsersTab() throws Exception {
        Account me = TestSupport.signIn();
        long lin = Posts.member("lin");
        SearchDetailActivity detail = Posts.start(new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("text", "林晓溪"));
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.awaitHttp();
        View row = Rows.row(detail, R.id.recycle_user, 0);
        assertEquals("林晓溪", Rows.text(row, R.id.tv_name));
        String before = CategoryScreensTest.fans(lin);
        assertEquals(before, Rows.text(row, R.id.tv_num));

        TestSupport.tap(row.findViewById(R.id.tv_attention));
        TestSupport.awaitHttp();
        assertTrue(Posts.follows().follows(me.getId(), lin));
        row = Rows.row(detail, R.id.recycle_user, 0);
        assertEquals(CategoryScreensTest.fans(lin), Rows.text(row, R.id.tv_num));
        TestSupport.tap(row.findViewById(R.id.tv_al_attention));
        TestSupport.awaitHttp();
        assertFalse(Posts.follows().follows(me.getId(), lin));
        assertEquals(before, Rows.text(Rows.row(detail, R.id.recycle_user, 0), R.id.tv_num));

        View swipe = detail.findViewById(R.id.swipe_user);
        TestSupport.drag(swipe, 100, 500, 100, 100);
        TestSupport.awaitHttp();
        assertEquals("加载完成", Rows.text(((ViewGroup) swipe).getChildAt(2), R.id.tv_refresh));
    }
}
