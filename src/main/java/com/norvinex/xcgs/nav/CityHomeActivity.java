/*
 * Shows one city's home page: a header with picture, name, like count, recent visitors and a
 * category menu, above a two-column staggered grid of blogs that is loaded page by page. initView
 * reads the intent extras, sets up the pull-to-refresh layout and the header, then requests the
 * city. Every HTTP reply comes back through onJson with a tag ("city_info", "logs", "blogs" or
 * "like"). A city reply fills the header, asks for visitor logs and restarts blog paging, so blogs
 * are fetched only once city is set. Choosing a district in the switcher dialog fetches city info
 * again and runs the same chain; onRefresh, onLoadMore, getBlogs and the "blogs" reply share the
 * paging state.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.adapter.DistrictSelAdapter;
import com.norvinex.xcgs.adapter.MenuNameAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.City;
import com.norvinex.xcgs.http.CityShareDialog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.utils.AreaPutDataUtils;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.views.PileLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CityHomeActivity extends BaseActivity implements View.OnClickListener,
        SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, DistrictSelAdapter.OnDistrictSelHandler {

    /**
     * Stays null until the first successful "city_info" reply; the like, play and share handlers
     * and getBlogs all check it first.
     */
    private City city = null;
    private Context mContext;
    private BlogGridAdapter blogsAdapter;
    /**
     * Set on the first like tap so that further taps send nothing; only a newly loaded city sets
     * it back to false.
     */
    private boolean liked = false;
    private LayoutInflater inflater;
    /**
     * offset is the number of blogs already held and is sent as the start of the next page; count
     * is the page size requested, one more than is shown, so that a full reply proves more exist.
     */
    private int offset = 0, count = 11;
    private boolean hasMore = true;
    /**
     * Runs across pages so that blogs of type 2 are numbered 0, 1, 2… over the whole list;
     * onRefresh and a newly loaded city reset it.
     */
    int vBlogNum = 0;
    private List<Blog> blogs = new ArrayList<>();
    /**
     * Ancestor districts of the current city without their first entry; null or empty means
     * tapping the city name opens no switcher.
     */
    private List<District> parents = null;

    AlertDialog changeDistrictDialog = null;
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout simple_refresh;
    RecyclerView recycle_city;
    LinearLayout linear_no;
    ImageView im_more;
    private ImageView im_play, im_like;
    private TextView tv_like, tv_lai;
    ImageView im_backpic;
    TextView tv_city;
    PileLayout pile_layout;
    /**
     * When true, the next "blogs" reply replaces the list instead of appending to it; onRefresh
     * sets it, so old items stay visible until the new page arrives.
     */
    boolean isClear = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_city_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title shows the name passed in the intent until the city reply replaces it; a
        // missing "locId" reads as 0, which makes getCityInfo look the city up by code.
        mContext = this;
        String code = getIntent().getStringExtra("code");
        String cityName = getIntent().getStringExtra("cityName");
        Long id = getIntent().getLongExtra("locId", 0);

        toolbar.setVisibility(View.VISIBLE);
        im_more.setVisibility(View.VISIBLE);

        im_back.setOnClickListener(this);
        im_more.setOnClickListener(this);
        toolbar_title.setText(cityName);
        initView(code, id);
    }

    private void initView(String code, final Long id) {
        simple_refresh.setScrollEnable(true);
        simple_refresh.setPullUpEnable(true);
        simple_refresh.setPullDownEnable(true);
        simple_refresh.setOnSimpleRefreshListener(this);
        simple_refresh.setHeaderView(new SimpleRefreshView(this));
        simple_refresh.setFooterView(new SimpleLoadView(this));
        simple_refresh.setBottomView(new SimpleBottomView(this));
        // Inflated against the refresh layout's parent without attaching, so it gets layout params
        // but is added only as the adapter's header.
        View root = getLayoutInflater().inflate(R.layout.city_head, (ViewGroup) simple_refresh.getParent(), false);
        tv_lai = root.findViewById(R.id.tv_access);
        im_backpic = root.findViewById(R.id.im_pic);
        tv_city = root.findViewById(R.id.tv_cur_city);
        RelativeLayout rl_recycle = root.findViewById(R.id.rl_recycle);
        TextView tv_change_city = root.findViewById(R.id.tv_change_city);
        pile_layout = root.findViewById(R.id.pile_layout);
        im_play = root.findViewById(R.id.im_play);
        tv_like = root.findViewById(R.id.tv_like);
        im_like = root.findViewById(R.id.im_like);
        RecyclerView recyclerView = root.findViewById(R.id.recycle_city_category);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        rl_recycle.setVisibility(View.VISIBLE);
        tv_change_city.setVisibility(View.INVISIBLE);
        // Before the city has come the tap does nothing; without an account it opens login with a
        // slide-in, and otherwise it sends at most one like per loaded city.
        im_like.setOnClickListener(view -> {
            if (city == null) {
                return;
            }
            if (Constants.acc(CityHomeActivity.this) == null) {
                startActivity(new Intent(CityHomeActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_from_b, 0);
                return;
            }
            if (!liked) {
                // liked and the filled icon change before the reply comes, while the shown count
                // rises only when the "like" reply arrives.
                liked = true;
                im_like.setImageResource(R.drawable.ic_like_fill_white);
                Constants.get("/home/city/like/id/" + city.getId(), "like", CityHomeActivity.this, CityHomeActivity.this);
            }
        });
        im_play.setOnClickListener(view -> {
            if (city != null && city.getVideos() != null && city.getVideos().size() != 0) {
                Intent intent = new Intent(mContext, CityVideoActivity.class);
                intent.putExtra("videos", city.getVideos());
                startActivity(intent);
            }
        });
        tv_city.setOnClickListener(this);

        // The five-column category menu is built from the code passed in the intent, not from the
        // loaded city.
        recyclerView.setAdapter(new MenuNameAdapter(mContext, AreaPutDataUtils.setAreaData(code)));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycle_city.setLayoutManager(staggeredGridLayoutManager);
        // The adapter shares the blogs list, so later changes show after notifyDataSetChanged.
        blogsAdapter = new BlogGridAdapter(blogs, null, null);
        blogsAdapter.addHeaderView(root);
        recycle_city.setAdapter(blogsAdapter);
        inflater = LayoutInflater.from(this);
        getCityInfo(code, id);
    }

    /**
     * A non-null, non-zero id wins over the code; with locId 0 and a code given, the lookup goes
     * by code, and with neither nothing is requested.
     */
    private void getCityInfo(String code, Long id) {
        if (id != null && id != 0)
            Constants.get("/p/city/by/id/" + id, "city_info", this, this);
        else if (code != null) {
            Constants.get("/p/city/by/code/" + code, "city_info", this, this);
        }
    }

    private void getBlogs() {
        if (!hasMore) {
            return;
        }
        // Before the city has come (or when it failed) a pull only stops its spinner.
        if (city == null) {
            simple_refresh.onRefreshComplete();
            simple_refresh.onLoadMoreComplete();
            return;
        }
        String url = "/p/blog/list/by/ds/" + city.getRegionCode();
        // The adapter gets the base URL without the paging suffix; the request adds it, e.g.
        // offset 10 and count 11 give ".../10/11".
        blogsAdapter.setmUrl(url);
        Constants.get(url + "/" + offset + "/" + count, "blogs", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back: {
                finish();
                break;
            }
            case R.id.im_map:
            case R.id.tv_cur_city: {
                if (parents != null && parents.size() > 0) {
                    // show() runs before setContentView because an AlertDialog sets up its own
                    // content when first shown, which would replace a view set earlier; the dialog
                    // lists parents, and a choice comes back through onDistrictSel.
                    changeDistrictDialog = new AlertDialog.Builder(CityHomeActivity.this).create();
                    changeDistrictDialog.show();
                    changeDistrictDialog.setCanceledOnTouchOutside(true);
                    if (changeDistrictDialog.getWindow() == null) return;
                    changeDistrictDialog.getWindow().setContentView(R.layout.dialog_district_sel);
                    changeDistrictDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    RecyclerView recyclerView = changeDistrictDialog.findViewById(R.id.items);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(new DistrictSelAdapter(parents, CityHomeActivity.this));
                    changeDistrictDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> changeDistrictDialog.dismiss());
                }
                break;
            }
            case R.id.im_more: {
                // There is nothing to share until the city has come.
                if (city != null) CityShareDialog.of(city, this);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Paging starts over, but the list is emptied only when the reply arrives, through
        // isClear.
        offset = 0;
        isClear = true;
        hasMore = true;
        vBlogNum = 0;
        getBlogs();
    }

    @Override
    public void onLoadMore() {
        // getBlogs checks hasMore again, so this test only avoids the call.
        if (hasMore) getBlogs();
    }

    @Override
    public void onJson(JSONObject jsonObject, String tag) {
        // A reply whose status is not "ok" is dropped for every tag before any handling.
        String status = jsonObject.getString("status");
        if (!"ok".equals(status)) {
            return;
        }
        switch (tag) {
            case "city_info": {
                if (jsonObject.containsKey("message")) {
                    city = jsonObject.getJSONObject("message").toJavaObject(City.class);
                    Long id = city.getId();
                    String text = city.getName();
                    String prefix = "";
                    parents = null;
                    if (jsonObject.containsKey("parents")) {
                        JSONArray array = jsonObject.getJSONArray("parents");
                        // The first entry is removed and the next one becomes the name prefix;
                        // e.g. parents [A, B, C] become [B, C] and the header reads "B.<city>".
                        // With one entry or fewer, parents stays null and there is no prefix.
                        if (array.size() > 1) {
                            parents = array.toJavaList(District.class);
                            parents.remove(0);
                            prefix = parents.get(0).getName() + ".";
                        }
                    }
                    tv_city.setText(prefix + text);
                    toolbar_title.setText(text);
                    // Shows the access count in a Chinese phrase meaning "viewed N times | latest
                    // visitors".
                    tv_lai.setText("被" + city.getAccessNum() + "次浏览 | 最新访客");
                    GlideLoad.setCityTitleImg(this, id, city.getTitleImage(), im_backpic);
                    List<?> videos = city.getVideos();
                    if (videos != null && videos.size() > 0) {
                        im_play.setVisibility(View.VISIBLE);
                    } else {
                        im_play.setVisibility(View.GONE);
                    }
                    int like = city.getLikeNum();
                    tv_like.setText(like + "");
                    im_like.setImageResource(R.drawable.ic_like_white);
                    Constants.get("/p/city/access/list/" + id + "/10", "logs", this, this);
                    // A new city, possibly chosen in the switcher, resets like state, paging and
                    // the video numbering, and clears the grid before loading its first page.
                    liked = false;
                    offset = 0;
                    hasMore = true;
                    vBlogNum = 0;
                    // The grid is emptied here directly rather than through isClear, so the first
                    // page of the new city is appended to an empty list.
                    blogs.clear();
                    getBlogs();
                }
                break;
            }
            case "logs": {
                if (jsonObject.containsKey("message")) {
                    JSONArray array = jsonObject.getJSONArray("message");
                    // Old avatars are removed first so that a new city's visitors replace the
                    // previous ones; each avatar is loaded from a URL built from the entry's
                    // ownerId.
                    pile_layout.removeAllViews();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        CircleImageView item = (CircleImageView) inflater.inflate(R.layout.item_praise, pile_layout, false);
                        GlideLoad.setHeadImgView(this,
                                Constants.URL_PREFIX + "/p/a/head/" + object.getLong("ownerId") + "/head.png",
                                item);
                        pile_layout.addView(item);
                    }
                }
                break;
            }
            case "blogs": {
                if (isClear) {
                    isClear = false;
                    blogs.clear();
                }
                List<Blog> page = null;
                if (jsonObject.containsKey("message")) {
                    page = jsonObject.getJSONArray("message").toJavaList(Blog.class);
                } else {
                    page = new ArrayList<>();
                }
                // With count 11, a reply of 11 sets hasMore, drops the 11th and shows 10, so
                // offset becomes 10 and the dropped blog opens the next page; a reply of 7 clears
                // hasMore and shows all 7.
                if (page.size() >= count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (page.size() == count) { //多取的一条只用来判断是否还有更多，不显示
                    page.remove(page.size() - 1);
                }
                // Type 2 blogs are numbered with the running vBlogNum, so if the first page holds
                // two of them (0 and 1), the next one on a later page gets 2.
                for (Blog b : page) {
                    if (b.getType() == 2) {
                        b.setIndex(vBlogNum++);
                    }
                }
                blogs.addAll(page);
                offset = blogs.size();
                // Both spinners are stopped because this reply may answer either a pull-down
                // refresh or a pull-up load.
                simple_refresh.showNoMore(!hasMore);
                simple_refresh.onLoadMoreComplete();
                simple_refresh.onRefreshComplete();
                blogsAdapter.notifyDataSetChanged();
                break;
            }
            case "like": {
                // Raises the shown like count by one locally rather than reading it again from the
                // server.
                city.setLikeNum(city.getLikeNum() + 1);
                tv_like.setText(city.getLikeNum() + "");
                break;
            }
        }
    }

    @Override
    public void onDistrictSel(District district) {
        // The dialog is dismissed and dropped before the new city is requested; the district's id
        // is passed as the code with a null id, so getCityInfo looks it up by code.
        if (changeDistrictDialog != null) {
            changeDistrictDialog.dismiss();
            changeDistrictDialog = null;
        }
        getCityInfo(district.getId(), null);
    }
}
