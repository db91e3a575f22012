/*
 * Lists the phone's contacts and marks those whose numbers belong to existing accounts, with
 * follow and SMS-invite actions. Contacts are read on a background thread into allMBList, and
 * mobileIndexs maps each number to its list position. When the adapter asks for data at a
 * position, onRequestData sends that group of ten numbers once under tag "check". onJson then sets
 * the returned user ids on the matching entries and refreshes those rows. Follow requests use tag
 * "follow" and only show a toast on success.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BooksFriendsAdapter;
import com.norvinex.xcgs.bean.Mobile;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookFriendsActivity extends BaseActivity implements View.OnClickListener, BooksFriendsAdapter.Callback, HttpJsonListener {

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    RecyclerView recycle_books;
    LinearLayout linear_nodata;

    private Context mContext;
    private BooksFriendsAdapter mBooksFriendsAdapter;
    private List<Mobile> allMBList = new ArrayList<>();
    /**
     * Group numbers (position / 10) already sent, so each group of ten is checked with the server
     * once.
     */
    private Set<Integer> requestedGroups = new HashSet<>();
    /**
     * Number to list position, written on the loader thread and read in onJson; a repeated number
     * keeps the later position.
     */
    private Map<String, Integer> mobileIndexs = new Hashtable<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        // Fills the view fields before any of them are used below.
        ButterKnife.inject(this);
        mContext = this;
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("手机通讯录");
        recycle_books.setLayoutManager(new LinearLayoutManager(this));
        mBooksFriendsAdapter = new BooksFriendsAdapter(mContext, allMBList, this);
        recycle_books.setAdapter(mBooksFriendsAdapter);
        getPhoneLink();
    }

    private Thread thread;

    private void getPhoneLink() {
        try {
            if (thread != null) {
                thread.interrupt();
            }
            thread = new Thread(() -> {
                // The thread replaces allMBList with the loaded contacts, and UI changes are
                // posted to recycle_books so they run on the main thread.
                allMBList = new PhoneUtil(BookFriendsActivity.this).getCustomPhoneBean();
                if (allMBList != null) {
                    int i = 0;
                    for (Mobile m : allMBList) {
                        mobileIndexs.put(m.getTelPhone(), i);
                        i++;
                    }
                    recycle_books.post(() -> {
                        Log.d("net-city", allMBList.size() + "");
                        // No contacts shows the no-data panel in place of the list.
                        if (allMBList.size() == 0) {
                            linear_nodata.setVisibility(View.VISIBLE);
                            recycle_books.setVisibility(View.GONE);
                        } else {
                            mBooksFriendsAdapter.setNewData(allMBList);
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.e("net-city", "load book err", e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_book_friends;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        switch (tag) {
            case "follow":
                if ("ok".equals(json.getString("status"))) {
                    ToastUtils.show("关注成功！");
                }
                break;
            case "check":
                // The message maps phone numbers to user ids; only ids above zero are applied.
                if ("ok".equals(json.getString("status")) && json.containsKey("message")) {
                    JSONObject exists = json.getJSONObject("message");
                    Iterator<String> it = exists.keySet().iterator();
                    while (it.hasNext()) {
                        String m = it.next();
                        Long uid = exists.getLong(m);
                        if (uid != null && uid > 0) {
                            // The row to update is found by number through mobileIndexs.
                            int i = mobileIndexs.get(m);
                            Mobile mobile = this.allMBList.get(i);
                            mobile.setId(uid);
                            mBooksFriendsAdapter.setData(i, mobile);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFollow(int pos, Mobile m) {
        // Only contacts matched to an account id above zero can be followed.
        if (m != null && m.getId() > 0) {
            Constants.get("/home/follow/add/" + m.getId(), "follow", this, this);
        }
    }

    @Override
    public void onSendSms(int pos, Mobile m) {
        // The invite is only sent when an account exists, and its link carries that account's id.
        Account acc = Constants.acc(this);
        if (acc != null) {
            Uri smsToUri = Uri.parse("smsto:" + m.getTelPhone());
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", "讲本地故事,树一城品牌!快来小城故事找我吧~" + Constants.URL_BASE + "/s/m/a/index.html?id=" + acc.getId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onRequestData(int pos) {
        // Example: position 23 is group 2, covering indexes 20 to 29, capped to 24 when there are
        // 25 contacts.
        Integer t = pos / 10;
        if (allMBList.size() == 0 || requestedGroups.contains(t)) {
            return;
        }
        requestedGroups.add(t);
        StringBuilder sb = new StringBuilder();
        int max = ((t + 1) * 10);
        if (max > allMBList.size()) {
            max = allMBList.size();
        }
        for (int i = t * 10; i < max; i++) {
            sb.append(allMBList.get(i).getTelPhone());
            sb.append("_");
        }
        // Drops the trailing underscore so the numbers are joined by single underscores.
        String query = sb.toString().substring(0, sb.length() - 1);
        if (!TextUtils.isEmpty(query)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobiles", query);
            params.put("group", "" + t);
            // The reply arrives in onJson with tag "check".
            Constants.get("/home/contact/exist", params, "check", this, this);
        }
    }
}
