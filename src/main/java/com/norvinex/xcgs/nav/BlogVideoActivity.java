/*
 * Shows a full-screen, swipeable run of blog videos with three fragments that a looping pager
 * reuses as a ring. The starting blog comes from the intent or, when absent, is fetched by id, and
 * initPager then either plays that one blog alone or, when the blog has a non-negative index,
 * fetches pages of ten blogs from a URL given in the intent. Each page selection plays that
 * fragment, refills the other two fragments with the previous and next blogs from the blogs list,
 * and fetches more when fewer than five remain ahead. A loading panel appears only if a load lasts
 * past half a second.
 */
package com.norvinex.xcgs.nav;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.ViewPagerAdapter;
import com.norvinex.xcgs.fragment.BlogVideoFragment;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.HttpNormalListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.views.LoopViewPager;
import com.norvinex.xcgs.widget.BlogVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BlogVideoActivity extends BaseActivity implements View.OnClickListener, BlogVideoFragment.PlayerActionListener {

    private Blog blog;
    private List<Fragment> fragments;
    /**
     * Cleared when a page returns fewer than ten blogs or a non-ok status; after that fetchBlogs
     * does nothing.
     */
    boolean hasMore = true;

    ImageView im_back;
    LoopViewPager pager;
    LinearLayout ll_loading;
    ImageView iv_loading;

    ViewPagerAdapter adapter;
    /**
     * Null until the first page arrives; each blog's index is set to its position in this list,
     * which playVideo uses to find neighbours.
     */
    List<Blog> blogs = null;


    @Override
    public int setLayoutId() {
        try {
            // Keeps the screen on and lets the sensor rotate the screen while videos play.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

            // The translucent status flag is only set on KitKat and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams winParams = getWindow().getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        } catch (Exception e) {
        }
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        im_back.setOnClickListener(this);
        // Three fragments form a ring: pager positions 0, 1 and 2, with playVideo wrapping 0 back
        // to 2 and 2 forward to 0.
        fragments = Arrays.asList(new BlogVideoFragment(), new BlogVideoFragment(), new BlogVideoFragment());
        for (Fragment fragment : fragments) {
            ((BlogVideoFragment) fragment).setScaleTypeListener(this);
        }
        // Only page selection matters: it plays the chosen fragment and reloads its neighbours.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BlogVideoActivity.this.playVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setBoundaryCaching(true);
        // Without a "blog" extra the blog is loaded from the server by the "id" extra, which
        // defaults to 0.
        blog = (Blog) getIntent().getSerializableExtra("blog");
        if (blog == null) {
            long id = getIntent().getLongExtra("id", 0);
            loading(true);
            HttpNormalListener listener = new HttpNormalListener() {
                @Override
                public void onError(Call call, IOException e) {
                    ToastUtils.show("动态好像被删了～～～");
                    loading(false);
                }

                @Override
                public void onResponse(Response response, JSONObject json, String tag) {
                    loading(false);
                    try {
                        // A blog is built only when status is "ok" and a message exists; otherwise
                        // the same not-found toast as a network error is shown.
                        if (json != null && "ok".equals(json.getString("status")) && json.containsKey("message")) {
                            blog = json.getJSONObject("message").toJavaObject(Blog.class);
                            initPager();
                        } else {
                            ToastUtils.show("动态好像被删了～～～");
                        }
                    } catch (Exception e) {
                        // Exceptions from parsing or from initPager are only logged.
                        Log.e("net-city", e.getMessage());
                    }
                }
            };
            Constants.get("/p/blog/get/" + id, "blog", listener, this);
        } else {
            initPager();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BlogVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BlogVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        BlogVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.com_back) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Index read from the starting blog; -1 until initPager runs, and its rounded-down multiple of
     * ten is the base offset for every list request.
     */
    int fetchStartIdx = -1;
    /**
     * Index in blogs of the blog last handed to play.
     */
    int currentIdx = 0;

    /**
     * A non-negative index means the blog sits in a server list that is fetched around it; a
     * negative one means only this blog is shown.
     */
    void initPager() {
        fetchStartIdx = blog.getIndex();
        if (fetchStartIdx >= 0) {
            // Example: index 23 becomes 3, and getUrl starts the first fetch at offset 20, so
            // index 3 points at the same blog inside that first page of ten.
            blog.setIndex(fetchStartIdx % 10);
            fetchBlogs(false);
        } else {
            ((BlogVideoFragment) fragments.get(0)).setBlog(blog);
            pager.setCurrentItem(0, true);
            pager.setVisibility(View.VISIBLE);
            playVideo(0);
        }
    }

    /**
     * Example: position 0 gives previous fragment 2 and next fragment 1; playing blog index 0
     * leaves the previous fragment empty, so there is nothing to swipe back to.
     */
    void playVideo(int position) {
        BlogVideoFragment fragment = (BlogVideoFragment) fragments.get(position);
        Blog b = fragment.getBlog();
        if (b != null) {
            if (blogs != null) {
                int idx = b.getIndex();
                int preIdx = position - 1;
                if (preIdx < 0) {
                    preIdx = 2;
                }
                BlogVideoFragment pre = (BlogVideoFragment) fragments.get(preIdx);
                // Neighbours are stopped before they get a new blog so only the selected fragment
                // plays.
                pre.stop();
                if (idx == 0) {
                    pre.setBlog(null);
                } else {
                    pre.setBlog(blogs.get(idx - 1));
                }

                int nextIdx = position + 1;
                if (nextIdx > 2) {
                    nextIdx = 0;
                }
                BlogVideoFragment next = (BlogVideoFragment) fragments.get(nextIdx);
                next.stop();
                // Past the last loaded blog the next fragment is emptied.
                if (idx + 1 >= blogs.size()) {
                    next.setBlog(null);
                } else {
                    next.setBlog(blogs.get(idx + 1));
                }
                // Example: with 10 blogs loaded, selecting index 6 leaves 4 ahead, fewer than 5,
                // so the next page is requested.
                if (hasMore && blogs.size() - idx < 5) {
                    fetchBlogs(true);
                }
            }
            fragment.play();
            currentIdx = b.getIndex();
        }
    }

    /**
     * isLoad false is the first load: it shows the loading panel and, on reply, puts the starting
     * blog in fragment 0 and plays it; true adds pages in the background.
     */
    void fetchBlogs(boolean isLoad) {
        if (!hasMore) {
            return;
        }
        if (!isLoad) {
            loading(true);
        }
        // A second fetch sent before the first came back asks for the same offset; only the
        // first page that comes for an offset is added.
        final int from = blogs == null ? 0 : blogs.size();
        HttpJsonListener listener = new HttpJsonListener() {
            @Override
            public void onJson(JSONObject json, String tag) {
                if (blogs != null && blogs.size() != from) {
                    return;
                }
                if ("ok".equals(json.getString("status"))
                        && json.containsKey("message")) {
                    List<Blog> bs = json.getJSONArray("message").toJavaList(Blog.class);
                    // A page shorter than ten is taken as the last one.
                    hasMore = bs.size() >= 10;
                    if (blogs == null) {
                        blogs = new ArrayList<>();
                    }
                    for (Blog b : bs) {
                        // Indexes continue from the current list size, so they always match
                        // positions in blogs.
                        b.setIndex(blogs.size());
                        blogs.add(b);
                    }
                } else {
                    hasMore = false;
                }
                // Runs even after a failed status, so the starting blog still plays when no list
                // came back.
                if (!isLoad) {
                    loading(false);
                    ((BlogVideoFragment) fragments.get(0)).setBlog(blog);
                    pager.setCurrentItem(0, true);
                    pager.setVisibility(View.VISIBLE);
                    playVideo(0);
                }
            }
        };
        Constants.get(getUrl(), "blogs", listener, this);
    }


    /**
     * Example: fetchStartIdx 23 with 10 blogs loaded gives offset 20 + 10 = 30, so the request is
     * url/30/10 followed by the query, if any, and _jv=true.
     */
    String getUrl() {
        int page = (fetchStartIdx / 10 * 10) + (blogs == null ? 0 : blogs.size());
        String url = getIntent().getStringExtra("url");
        String query = getIntent().getStringExtra("query");
        return url + "/" + page + "/10?" + (TextUtils.isEmpty(query) ? "_jv=true" : (query + "&_jv=true"));
    }

    /**
     * Read by the delayed task in loading, so a load that ends within the delay never shows the
     * panel.
     */
    boolean isLoading = false;

    void loading(boolean is) {
        isLoading = is;
        if (isLoading) {
            // The panel appears only if loading is still true after 500 ms.
            ll_loading.postDelayed(() -> {
                if (isLoading) {
                    ll_loading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) iv_loading.getDrawable()).start();
                }
            }, 500);
        } else {
            // Stopping hides the panel at once and stops its frame animation.
            ll_loading.setVisibility(View.GONE);
            ((AnimationDrawable) iv_loading.getDrawable()).stop();
        }
    }

    /**
     * Sends the scale type to all three fragments so the neighbours show thumbnails the same way.
     */
    @Override
    public void onScaleTypeChange(ImageView.ScaleType type) {
        if (this.fragments != null) {
            for (Fragment f : this.fragments) {
                ((BlogVideoFragment) f).setThumbScaleType(type);
            }
        }
    }

    @Override
    public void onLockChange(boolean lock) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                ((BlogVideoFragment) f).setLock(lock);
            }
        }
        // A lock sets SCREEN_ORIENTATION_USER, and unlocking goes back to the full-sensor setting
        // used at start; failures are ignored.
        int o = lock ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        try {
            setRequestedOrientation(o);
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation for the closing screen.
        overridePendingTransition(0, R.anim.slide_out_to_r);
    }
}
