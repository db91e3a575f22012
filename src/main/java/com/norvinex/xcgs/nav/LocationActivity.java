/*
 * Lets the user search for a place within a region and returns the chosen address with its
 * coordinates. When the "location" extra is set, the region is the current position. It comes from
 * the Baidu location client, or from the server's IP lookup when GPS or the fine-location
 * permission is unavailable. Otherwise the region is the account's hometown district, fetched from
 * the server. Every path ends in doSearch, which builds the suggestion option that the search box
 * then reuses. A picked suggestion goes to onAddress, which returns it on the launching intent;
 * the select button opens CitySelectorActivity, whose reply starts a new doSearch.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.SearchCityAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.GpsUtil;
import com.norvinex.xcgs.utils.PermissionUtils;

public class LocationActivity extends BaseActivity implements View.OnClickListener, SearchCityAdapter.OnSelHandler, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_cancel;
    EditText et_search;
    RecyclerView recycle_view;
    ViewGroup emptyView;
    LinearLayout linear_address;
    ImageView im_delete;
    TextView tv_sel;

    @Override
    public int setLayoutId() {
        return R.layout.activity_location;
    }

    /**
     * Created on the first doSearch and destroyed in onDestroy; while it is null, typing sends
     * nothing.
     */
    SuggestionSearch suggestSearch = null;
    /**
     * Set from the intent extra in initView; true selects current-position mode and shows the
     * select button.
     */
    boolean location = false;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        tv_sel.setText("选择");
        im_back.setVisibility(View.GONE);
        toolbar_title.setText("搜索位置");
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        tv_sel.setOnClickListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        location = getIntent().getBooleanExtra("location", false);
        tv_sel.setVisibility(location ? View.VISIBLE : View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries only from two characters on, and only after doSearch has set up both the
                // search and its option. The typed text is appended to the region keyword: with
                // keyword "Alpha" and text "ca" the query is "Alpha,ca". The city limit set by
                // doSearch is kept; only the keyword changes.
                if (suggestSearch != null && s != null && s.length() > 1 && suggestSearchOpt != null)
                    suggestSearch.requestSuggestion(suggestSearchOpt.keyword((TextUtils.isEmpty(keyword) ? "" : (keyword + ",")) + s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (location) {
            if (GpsUtil.isDWGps(this)) {
                if (PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Kept in locClient so onDestroy can stop it; a callback without a location
                    // starts no search.
                    locClient = GpsUtil.locByBaidu(this, new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            if (bdLocation != null) {
                                doSearch(bdLocation.getAdCode(), bdLocation.getCity(), bdLocation.getDistrict());
                            }
                        }
                    });
                } else getIpLocation();
            } else
                getIpLocation();
        } else {
            Account account = Constants.acc(this);
            // Without an account or a hometown there is no region to search, so the screen closes
            // at once.
            if (account == null || TextUtils.isEmpty(account.getHometown())) finish();
            else {
                Constants.get("/p/lbs/get/" + account.getHometown(), "district", this, this);

            }
        }
    }

    private void getIpLocation() {
        Constants.get("/p/lbs/loc/ip", "ip_location", this, this);
    }

    LocationClient locClient = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.im_delete:
                et_search.setText("");
                break;
        }
        // Checked by identity outside the switch; the selector's reply comes back in
        // onActivityResult under request code 9999.
        if (v == tv_sel) {
            Intent intent = new Intent(this, CitySelectorActivity.class);
            startActivityForResult(intent, 9999);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_b, R.anim.slide_out_to_b);
    }

    @Override
    public void onAddress(SuggestionResult.SuggestionInfo address) {
        // Only an entry with both a key and a point sets a result, but the screen closes either
        // way.
        if (address != null && address.getKey() != null && address.getPt() != null) {
            Intent intent = getIntent();
            intent.putExtra("address", address.getKey());
            intent.putExtra("latitude", address.getPt().latitude);
            intent.putExtra("longitude", address.getPt().longitude);
            // region is the adCode last passed to doSearch, so the caller learns the area the
            // suggestion came from.
            if (region != null)
                intent.putExtra("region", region);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    SuggestionSearchOption suggestSearchOpt;

    @Override
    protected void onDestroy() {
        if (suggestSearch != null)
            suggestSearch.destroy();
        if (locClient != null)
            locClient.stop();
        super.onDestroy();
    }

    String keyword;

    @Override
    public void onJson(JSONObject json, String tag) {
        boolean ok = "ok".equals(json.getString("status"));
        switch (tag) {
            case "ip_location":
            case "gps_location":
                JSONObject message = null;
                // On success the message is passed to Constants.location(message, this); otherwise
                // Constants.location(this) supplies the object, and a null there means no search.
                if (ok && json.containsKey("message")) {
                    message = json.getJSONObject("message");
                    Constants.location(message, this);
                } else message = Constants.location(this);
                // The region code is read from "code" when present, otherwise from "cityCode".
                if (message != null)
                    doSearch(message.getString(message.containsKey("code") ? "code" : "cityCode"), message.getString("city"), message.getString("district"));
                break;
            case "district":
                Log.d("net-city", json.toJSONString());
                if (ok && json.containsKey("message")) {
                    JSONObject jo = json.getJSONObject("message");
                    keyword = jo.getString("name");
                    String parent = null;
                    if (json.containsKey("parents")) {
                        JSONArray jsonArray = json.getJSONArray("parents");
                        // Takes the first parent whose name differs from the district's name as
                        // the search city. With name "Alpha" and parents "Alpha", "Beta", the
                        // first is skipped and parent ends as "Beta". If every parent matches, or
                        // there are none, parent stays null and the search has no city limit.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject parentJo = jsonArray.getJSONObject(i);
                            Log.d("net-city", parentJo.toJSONString());
                            parent = parentJo.getString("name");
                            if (!keyword.equals(parent))
                                break;
                            parent = null;
                        }
                    }
                    doSearch(jo.getString("id"), parent, keyword);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 9999) {
            District county = (District) data.getSerializableExtra("county");
            District city = (District) data.getSerializableExtra("city");
            District province = (District) data.getSerializableExtra("province");
            String adCode = null;
            // The most specific pick wins as code and keyword: county, then city, then province.
            if (county != null) {
                adCode = county.getId();
                keyword = county.getName();
            } else if (city != null) {
                adCode = city.getId();
                keyword = city.getName();
            } else if (province != null) {
                adCode = province.getId();
                keyword = province.getName();
            }
            if (adCode != null && keyword != null) {
                // With city "Beta", province "Gamma" and no county, keyword and parent are both
                // "Beta", so parent becomes "Gamma". With only a province, parent stays null.
                String parent = city == null ? null : city.getName();
                if (keyword.equals(parent) && province != null)
                    parent = province.getName();
                doSearch(adCode, parent, keyword);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    String region = null;

    /**
     * Sets region and keyword for onAddress and the text watcher, then replaces the option that
     * later queries reuse. It also sends one query for the keyword itself, so the list fills
     * before anything is typed.
     */
    void doSearch(String adCode, String parent, String keyword) {
        region = adCode;
        this.keyword = keyword;
        Log.d("net-city", parent + ":" + keyword);
        suggestSearchOpt = new SuggestionSearchOption();
        // The city limit applies only when a parent exists and differs from the keyword; otherwise
        // the search is unlimited.
        if (parent != null && !parent.equals(keyword)) {
            suggestSearchOpt.citylimit(true);
            suggestSearchOpt.city(parent);
        } else
            suggestSearchOpt.citylimit(false);
        suggestSearchOpt.keyword(keyword == null ? "" : keyword);
        if (suggestSearch == null) {
            suggestSearch = SuggestionSearch.newInstance();
            // The listener is attached only to the first instance. Status 0 with a list shows a
            // fresh adapter, which reports picks to onAddress; any other reply shows the empty
            // view.
            suggestSearch.setOnGetSuggestionResultListener(result -> {
                if (result.status == 0 && result.getAllSuggestions() != null) {
                    recycle_view.setVisibility(View.VISIBLE);
                    recycle_view.setAdapter(new SearchCityAdapter(result.getAllSuggestions(), this));
                    emptyView.setVisibility(View.GONE);
                } else {
                    recycle_view.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
        // The keyword was defaulted to an empty string above, so in practice only a limited search
        // without a city blocks this query.
        if ((suggestSearchOpt.mCityLimit && suggestSearchOpt.mCity != null
                || !suggestSearchOpt.mCityLimit)
                && suggestSearchOpt.mKeyword != null)
            suggestSearch.requestSuggestion(suggestSearchOpt);
    }
}
