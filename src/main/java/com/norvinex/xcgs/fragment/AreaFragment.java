/*
 * Shows a city page: a header with the city's picture, likes, recent visitors and a district menu,
 * above a two-column grid of blog posts that pages in with pull-to-refresh and pull-up loading. On
 * creation it finds the city from a Baidu location fix, a server lookup by coordinates or by IP,
 * or a saved location, then asks the server for the city by code. Each request goes through
 * Constants.get with a string tag, and onResponse and onError branch on that tag. A city_info
 * reply fans out into the visitor list, the first blog page and a CityUpdateEvent on EventBus.
 * Paging state (offset, hasMore, vBlogNum, isClear) is shared between the refresh callbacks and
 * the blogs reply.
 */
package com.norvinex.xcgs.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.adapter.DistrictSelAdapter;
import com.norvinex.xcgs.adapter.MenuNameAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.City;
import com.norvinex.xcgs.http.CityShareDialog;
import com.norvinex.xcgs.http.CityUpdateEvent;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpNormalListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.CityVideoActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.nav.SwitchCityActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.utils.AreaPutDataUtils;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.GpsUtil;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.PileLayout;
import com.norvinex.xcgs.views.ScrollToTopListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AreaFragment extends BaseFragment implements ScrollToTopListener, SimpleRefreshLayout.OnSimpleRefreshListener,
        HttpNormalListener, DistrictSelAdapter.OnDistrictSelHandler {

    private PileLayout pile_layout;//最新访客头像
    SimpleRefreshLayout simple_area;
    RecyclerView recycle_feature;
    private RecyclerView recycle_menu;//地区菜单切换
    private TextView tv_like, tv_lai, tv_city;
    private ImageView im_like;
    private ImageView im_play;
    private ImageView im_backpic;
    LinearLayout linear_no;

    /**
     * Null until the first city_info reply; getBlogs and the like button do nothing while it is
     * null, and onRefresh falls back to locating instead.
     */
    City city;
    private List<Blog> blogs = new ArrayList<>();
    private BlogGridAdapter blogAdapter;
    /**
     * Running index for video blogs across loaded pages, reset to zero together with offset.
     */
    private int vBlogNum = 0;
    /**
     * Offset is the number of blogs already held and is sent as the start of the next page; count
     * is the page size asked for and the threshold for hasMore.
     */
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    /**
     * Set true as soon as a like is sent, so repeated taps send one request per city; cleared when
     * a new city loads.
     */
    private boolean liked = false;
    /**
     * Districts from the city reply minus its first entry; null unless the reply has at least two,
     * in which case tapping the city title does nothing.
     */
    private List<District> parents = null;
    private LayoutInflater inflater;
    AlertDialog changeDistrictDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the cached rootView is returned as is, skipping
        // inflation, injection and initView so listeners and requests are not set up twice.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_area, null);
        // Must run before initView, which uses the injected simple_area and recycle_feature.
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        simple_area.setScrollEnable(true);
        simple_area.setPullUpEnable(true);
        simple_area.setPullDownEnable(true);
        simple_area.setOnSimpleRefreshListener(this);
        simple_area.setHeaderView(new SimpleRefreshView(getActivity()));
        simple_area.setFooterView(new SimpleLoadView(getActivity()));
        simple_area.setBottomView(new SimpleBottomView(getActivity()));

        // The header is inflated against the list's parent for its layout params but not attached;
        // it enters the list as the adapter's header view further down.
        View head = getLayoutInflater().inflate(R.layout.city_head, (ViewGroup) recycle_feature.getParent(), false);
        tv_lai = head.findViewById(R.id.tv_access);
        im_backpic = head.findViewById(R.id.im_pic);
        tv_city = head.findViewById(R.id.tv_cur_city);
        TextView tv_change_city = head.findViewById(R.id.tv_change_city);
        pile_layout = head.findViewById(R.id.pile_layout);
        tv_like = head.findViewById(R.id.tv_like);
        im_like = head.findViewById(R.id.im_like);
        im_play = head.findViewById(R.id.im_play);
        recycle_menu = head.findViewById(R.id.recycle_city_category);
        // Five category cells per row.
        recycle_menu.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        tv_change_city.setVisibility(View.VISIBLE);
        tv_change_city.setOnClickListener(view -> {
            Context context = getContext();
            if (context != null) {
                Intent chIntent = new Intent(context, SwitchCityActivity.class);
                // Request code 188 is matched in onActivityResult, which loads the city whose code
                // the picker returns.
                startActivityForResult(chIntent, 188);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_in_from_b, 0);
                }

            }
        });
        View im_share = head.findViewById(R.id.im_share);
        im_share.setVisibility(View.VISIBLE);
        im_share.setOnClickListener(view -> {
            CityShareDialog.of(city, getActivity());
        });
        im_like.setOnClickListener(view -> {
            if (city == null) return;
            if (Constants.acc(getContext()) == null) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
                return;
            }
            // The icon turns red before any reply; the raised count and filled icon come only with
            // the like reply.
            if (!liked) {
                liked = true;
                im_like.setImageResource(R.drawable.ic_like_red);
                Constants.get("/home/city/like/id/" + city.getId(), "like", this, getContext());
            }
        });

        im_play.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CityVideoActivity.class);
            intent.putExtra("videos", city.getVideos());
            startActivity(intent);
        });

        // Opens only when the current city reply carried districts; the dialog's rows call back
        // onDistrictSel.
        View.OnClickListener changeDistrict = view -> {
            if (parents != null && parents.size() > 0) {
                changeDistrictDialog = new AlertDialog.Builder(getContext()).create();
                changeDistrictDialog.show();
                changeDistrictDialog.setCanceledOnTouchOutside(true);
                Window window = changeDistrictDialog.getWindow();
                if (window == null) return;
                // The layout is set on the window after show(), replacing the dialog's own
                // content, so findViewById below finds the items list and cancel button from this
                // layout.
                window.setContentView(R.layout.dialog_district_sel);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RecyclerView recycle_dis_sel = changeDistrictDialog.findViewById(R.id.items);
                recycle_dis_sel.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycle_dis_sel.setAdapter(new DistrictSelAdapter(parents, AreaFragment.this));
                changeDistrictDialog.findViewById(R.id.tv_cancel).setOnClickListener(v->{
                    changeDistrictDialog.dismiss();
                });
            }
        };
        tv_city.setOnClickListener(changeDistrict);
        // Two columns of blogs, with the city header as the adapter's header view.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycle_feature.setLayoutManager(layoutManager);
        blogAdapter = new BlogGridAdapter(blogs, null,null);
        blogAdapter.addHeaderView(head);
        recycle_feature.setAdapter(blogAdapter);
        inflater = LayoutInflater.from(getActivity());
        // Starts the location chain that ends in the first city_info request.
        getLocation();
    }

    private void updateCityMenu() {
        // With no city yet, the menu data is built from an empty region code.
        recycle_menu.setAdapter(new MenuNameAdapter(getContext(), AreaPutDataUtils.setAreaData(city != null ? city.getRegionCode() : "")));
    }

    @Override
    public void onRefresh() {
        offset = 0;
        hasMore = true;
        vBlogNum = 0;
        // Makes the next blogs reply empty the list before adding, so the old items stay visible
        // until new ones arrive.
        isClear = true;
        if (city == null) {
            Log.d("net-city", "city is null");
            // Without a city there is nothing to page, so the refresh restarts the city lookup
            // instead.
            getLocation();
            return;
        }
        getBlogs();
    }

    @Override
    public void onLoadMore() {
        // When the last page came back short, a pull-up sends no request.
        if (hasMore) {
            getBlogs();
        }
    }

    private void getLocation() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Location service off or fine-location permission missing both go to the IP lookup; only
        // with both in place is a Baidu fix requested.
        if (!GpsUtil.isDWGps(activity)) {
            getIpLocation();
        } else {
            if (!PermissionUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                getIpLocation();
            } else {
                // Kept so onDestroyView can stop it.
                locClient = GpsUtil.locByBaidu(activity, new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            // A fix with an area code goes straight to the city lookup; without
                            // one the coordinates are sent to the server to resolve; a null fix is
                            // dropped.
                            if (!TextUtils.isEmpty(bdLocation.getAdCode())) {
                                getCityInfo(bdLocation.getAdCode());
                            } else {
                                getGPSLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                            }
                        }
                    }
                });
            }
        }
    }

    private void getGPSLocation(double lat, double lon) {
        // Coordinates are appended with Java's default double formatting, e.g. 31.23 and 121.47
        // give lat=31.23&lng=121.47.
        Constants.get("/p/lbs/loc/gps?lat=" + lat + "&lng=" + lon, "gps_location", this, getActivity());
    }

    private void getIpLocation() {
        Constants.get("/p/lbs/loc/ip", "ip_location", this, getContext());
    }

    void getCityInfo(String cityCode) {
        // A null or empty code sends nothing, leaving the current city as it is.
        if (!TextUtils.isEmpty(cityCode)) {
            Constants.get("/p/city/by/code/" + cityCode, "city_info", this, getContext());
        }
    }

    void getBlogs() {
        if (city != null && hasMore) {
            // The adapter keeps the list path without paging; the request appends offset and page
            // size, e.g. region 330100 at offset 20 gives /p/blog/list/by/ds/330100/20/10.
            String url = "/p/blog/list/by/ds/" + city.getRegionCode();
            blogAdapter.setmUrl(url);
            Constants.get(url + "/" + offset + "/" + count, "blogs", this, getContext());
        }
    }

    @Override
    public void onError(Call call, IOException e) {
        // Location lookups fall back to the saved location on network failure; a failed page
        // stops both spinners. Other tags are ignored here.
        String tag = (String) call.request().tag();
        switch (tag) {
            case "gps_location":
            case "ip_location":
                JSONObject location = Constants.location(getContext());
                if (location != null) {
                    // Prefers the saved cityCode key and falls back to code, the same choice made
                    // in onResponse.
                    getCityInfo(location.getString(!location.containsKey("cityCode") ? "code" : "cityCode"));
                }
                break;
            case "blogs":
                simple_area.onLoadMoreComplete();
                simple_area.onRefreshComplete();
                break;
        }
    }

    /**
     * True at start and after onRefresh; the first blogs reply afterwards clears the list and sets
     * it false, so later pages append.
     */
    boolean isClear = true;

    @Override
    public void onResponse(Response response, JSONObject jsonObject, String tag) {
        // A null body or any status other than ok counts as failure.
        boolean success = jsonObject != null && "ok".equals(jsonObject.getString("status"));
        switch (tag) {
            case "gps_location":
            case "ip_location": {
                // A failed reply or one without a message uses the saved location; with none saved
                // nothing more happens and no city loads.
                if (!success || !jsonObject.containsKey("message")) {
                    JSONObject location = Constants.location(getContext());
                    if (location != null) {
                        getCityInfo(location.containsKey("cityCode") ? location.getString("cityCode") : location.getString("code"));
                        return;
                    }
                    break;
                }
                JSONObject ipJson = jsonObject.getJSONObject("message");
                if (ipJson != null) {
                    // Passes the new location to Constants.location with the context, the same
                    // helper whose one-argument form supplies the fallback above, then looks the
                    // city up by cityCode or else code.
                    Constants.location(ipJson, getContext());
                    getCityInfo(ipJson.containsKey("cityCode") ? ipJson.getString("cityCode") : ipJson.getString("code"));
                }
                break;
            }
            case "city_info": {
                if (!success || !jsonObject.containsKey("message")) return;
                city = jsonObject.getJSONObject("message").toJavaObject(City.class);
                String prefixDistrict = "";
                parents = null;
                if (jsonObject.containsKey("parents")) {
                    JSONArray parentsJson = jsonObject.getJSONArray("parents");
                    // Only two or more entries make a district list: the first entry is dropped
                    // and the next one prefixes the title, e.g. [A, B, C] leaves parents [B, C]
                    // and shows B.City.
                    if (parentsJson.size() > 1) {
                        parents = parentsJson.toJavaList(District.class);
                        parents.remove(0);
                        prefixDistrict = parents.get(0).getName() + ".";
                    }
                }
                Long cityId = city.getId();
                String cityName = city.getName();
                updateCityMenu();
                tv_city.setText(prefixDistrict + cityName);
                GlideLoad.setCityTitleImg(getContext(), cityId, city.getTitleImage(), im_backpic);
                List<?> videos = city.getVideos();
                if (videos != null && videos.size() > 0) im_play.setVisibility(View.VISIBLE);
                else im_play.setVisibility(View.GONE);

                int likedNum = city.getLikeNum();
                tv_like.setText(likedNum + "");
                // A new city shows the unliked icon, and liked is cleared below, so the like
                // button sends again.
                im_like.setImageResource(R.drawable.ic_like_white);

                tv_lai.setText("被" + city.getAccessNum() + "次浏览 | 最新访客");
                // Asks for the ten latest visitors, answered in the logs case.
                Constants.get("/p/city/access/list/" + cityId + "/10", "logs", this, getContext());
                liked = false;
                offset = 0;
                hasMore = true;
                vBlogNum = 0;
                // The list is emptied here rather than through isClear, so it shows blank until
                // the first page of the new city arrives.
                blogs.clear();
                blogAdapter.notifyDataSetChanged();
                // Posts the region code, id, name and the prefixed title on EventBus before the
                // first page is requested.
                EventBus.getDefault().post(CityUpdateEvent.of(city.getRegionCode(), city.getId(), city.getName(), prefixDistrict + cityName));
                getBlogs();
                break;
            }
            case "logs": { //最新访客信息
                if (success && jsonObject.containsKey("message")) {
                    JSONArray visitorsJson = jsonObject.getJSONArray("message");
                    // Old avatars are removed first, so each reply replaces the whole row.
                    pile_layout.removeAllViews();
                    for (int i = 0; i < visitorsJson.size(); i++) {
                        JSONObject visitor = visitorsJson.getJSONObject(i);
                        CircleImageView icon = (CircleImageView) inflater.inflate(R.layout.item_praise, pile_layout, false);
                        // Each avatar URL is built from the visitor's ownerId.
                        String headUrl = Constants.URL_PREFIX + "/p/a/head/" + visitor.getLong("ownerId") + "/head.png";
                        GlideLoad.setHeadImgView(getContext(), headUrl, icon);
                        pile_layout.addView(icon);
                    }
                }
                break;
            }
            case "blogs": {
                // Both spinners stop on every reply, even a failed one, before the status check.
                simple_area.onLoadMoreComplete();
                simple_area.onRefreshComplete();
                if (!success) return;
                if (isClear) {
                    isClear = false;
                    if (blogs.size() > 0) blogs.clear();
                }
                List<Blog> resBlogs;
                if (jsonObject.containsKey("message")) {
                    resBlogs = jsonObject.getJSONArray("message").toJavaList(Blog.class);
                } else {
                    resBlogs = new ArrayList<>();
                }
                // A full page means more may follow: with count 10, a reply of 10 keeps hasMore
                // true, while 7 sets it false and shows the no-more footer.
                hasMore = resBlogs.size() >= count;
                simple_area.showNoMore(!hasMore);
                if (resBlogs.size() > 0) {//拉取到数据
                    blogs.addAll(resBlogs);
                    // Video blogs (type 2) get indexes that keep counting across pages; vBlogNum
                    // starts again on a refresh or a new city.
                    for (Blog b : resBlogs) {//计算视频索引下标
                        if (b.getType() == 2) {
                            b.setIndex(vBlogNum++);
                        }
                    }
                }
                blogAdapter.notifyDataSetChanged();
                // The next request starts after everything held, e.g. two full pages give offset
                // 20.
                offset = blogs.size();
            }
            break;
            case "like": {
                // The count is raised locally by one rather than read from the reply.
                city.setLikeNum(city.getLikeNum() + 1);
                tv_like.setText(city.getLikeNum() + "");
                im_like.setImageResource(R.drawable.ic_like_fill_white);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the switch-city result carrying a non-empty code reloads the city; resultCode is
        // not checked.
        if (requestCode == 188 && data != null) {
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                getCityInfo(code);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDistrictSel(District district) {
        // The dialog is dismissed and dropped before the new lookup, and the district id is used
        // as the city code.
        if (changeDistrictDialog != null) {
            changeDistrictDialog.dismiss();
            changeDistrictDialog = null;
        }
        getCityInfo(district.getId());
    }

    LocationClient locClient = null;

    @Override
    public void onDestroyView() {
        // Stops a running Baidu client so no fix arrives after the views are gone.
        if (locClient != null && locClient.isStarted()) {
            locClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void toTop() {
        Log.d("net-city", "scroll to top");
        // Does nothing until the list has been injected.
        if (recycle_feature != null) {
            recycle_feature.smoothScrollToPosition(0);
        }
    }

}
