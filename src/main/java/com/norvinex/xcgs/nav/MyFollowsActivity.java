/*
 * Shows a paged list of followed accounts, of mutual friends, or, when started with a "mode"
 * extra, a picker over those accounts. initView reads the intent extras, sets up the refresh
 * layout and FollowAdapter, and calls getFollows(true). Pull-down and load-more call getFollows
 * with true or false, and onJson merges each "follows" reply into the shared follows list while
 * updating offset and hasMore. Row callbacks either change follow state on the server (onFollow)
 * or track picks in selected or selecteds (onSelect). The confirm button passes the picked follow
 * ids to doShare, which either sends the shared item as a message or returns the single pick to
 * the caller.
 */
package com.norvinex.xcgs.nav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.FollowAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.City;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Follow;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, HTTP and adapter listener, so every reply and row event comes
 * back to this one instance.
 */
public class MyFollowsActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, FollowAdapter.OnFollowHandler, FollowAdapter.OnSelectedHandler {

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swipe_attention;
    RecyclerView recycleView_att_member;
    LinearLayout linear_nodata;
    TextView tv_no_title;
    TextView tv_yaoqing;
    TextView tv_save_disable;
    TextView tv_save;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_follow;
    }

    private FollowAdapter mAttentionMemberAdapter;
    private List<Follow> follows = new ArrayList<>();
    /**
     * Number of rows already loaded; it is the start index in the request path, and a refreshing
     * load resets it to 0.
     */
    private int offset = 0;
    /**
     * Page size; a reply with fewer rows than this ends paging.
     */
    private int count = 10;
    private boolean hasMore = true;
    /**
     * Null for the plain list. "single" or "multi" turns on row selection; any non-null value
     * shows the confirm button, but only those two give the adapter a select handler.
     */
    private String mode;
    private boolean eachother = false;
    /**
     * Item to forward, from the "share" extra; when it is null, confirm returns the pick to the
     * caller instead of sending a message.
     */
    private Object share = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        tv_no_title.setText("你还没有关注任何人");
        tv_yaoqing.setText("赶快去关注感兴趣的小伙伴吧");
        swipe_attention.setScrollEnable(true);
        swipe_attention.setPullUpEnable(true);
        swipe_attention.setPullDownEnable(true);
        swipe_attention.setOnSimpleRefreshListener(this);
        swipe_attention.setHeaderView(new SimpleRefreshView(this));
        swipe_attention.setFooterView(new SimpleLoadView(this));
        swipe_attention.setBottomView(new SimpleBottomView(this));
        mode = getIntent().getStringExtra("mode");
        share = getIntent().getSerializableExtra("share");
        eachother = getIntent().getBooleanExtra("eachother", false);
        // mode takes precedence over eachother: with mode set, the picker title shows even if
        // eachother is true.
        toolbar_title.setText(mode!=null?"选择好友":eachother ? "我的好友" : "我的关注");
        if (mode != null) {
            // Only the disabled copy of confirm is shown at first; onSelect swaps the two views as
            // the selection becomes non-empty or empty, and only tv_save gets the click listener.
            tv_save_disable.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
            tv_save.setText("确认");
            tv_save_disable.setText("确认");
            tv_save.setOnClickListener(this);
        }
        recycleView_att_member.setLayoutManager(new LinearLayoutManager(this));
        // The five-argument constructor also registers this activity as the select handler, which
        // is what routes row picks to onSelect.
        if ("multi".equals(mode) || "single".equals(mode))
            mAttentionMemberAdapter = new FollowAdapter(this, follows, 1, this, this);
        else
            mAttentionMemberAdapter = new FollowAdapter(this, follows, 1, this);
        mAttentionMemberAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycleView_att_member.setAdapter(mAttentionMemberAdapter);

        getFollows(true);
    }

    /**
     * Tells onJson whether the reply in flight replaces the list; onJson clears follows once and
     * then sets it back to false.
     */
    boolean isClear = true;

    /**
     * A refresh resets offset and hasMore, so it always sends a request; a load-more after the
     * last page returns without one. For example, offset 20 and count 10 request
     * /home/follow/20/10, with eachother=true added for the mutual list.
     */
    private void getFollows(boolean isClear) {
        if (isClear) {
            offset = 0;
            hasMore = true;
        }
        if (!hasMore)
            return;
        this.isClear = isClear;
        Map<String, String> params = new HashMap<>();
        if (eachother)
            params.put("eachother", "true");
        Constants.get("/home/follow/" + offset + "/" + count, params, "follows", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_save:
                String followIds = null;
                // Single mode needs a pick. Multi mode joins the ids of selecteds with underscores
                // and trims the last one, so ids 3 and 7 give "3_7".
                if ("single".equals(mode) && selected > -1) {
                    followIds = "" + follows.get(selected).getFollowId();
                } else if ("multi".equals(mode)) {
                    if (selecteds != null && selecteds.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (Follow f : selecteds) {
                            builder.append(f.getFollowId()).append("_");
                        }
                        followIds = builder.substring(0, builder.length() - 1);
                    }
                }
                // With no pick, followIds stays null and the tap does nothing.
                if (followIds != null)
                    doShare(followIds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getFollows(true);
    }

    @Override
    public void onLoadMore() {
        getFollows(false);
    }

    @Override
    public void onFollow(Follow follow, int follow_type, int position) {
        // Type 1 rows are removed locally before the cancel request by followId. Other rows toggle
        // following back by ownerId, flipping eachother and redrawing the row first so the UI does
        // not wait for the reply.
        if (follow_type == 1) {
            mAttentionMemberAdapter.remove(position);
            // The server's list is one shorter too: the next page starts after the rows left.
            offset = follows.size();
            Constants.get("/home/follow/cancel/" + follow.getFollowId(), "follow_cancel", this, this);
        } else {
            if (follow.isEachother()) {
                follow.setEachother(false);
                mAttentionMemberAdapter.setData(position, follow);
                Constants.get("/home/follow/cancel/" + follow.getOwnerId(), "follow_cancel", this, this);
            } else {
                follow.setEachother(true);
                mAttentionMemberAdapter.setData(position, follow);
                Constants.get("/home/follow/add/" + follow.getOwnerId(), "follow_add", this, this);
            }

        }
    }

    /**
     * Position in follows of the single-mode pick, or -1 when nothing is picked.
     */
    int selected = -1;
    /**
     * Multi-mode picks, created on the first onSelect and matched by getId rather than by
     * position.
     */
    ArrayList<Follow> selecteds = null;

    @Override
    public void onSelect(Follow follow, int followType, int position, boolean selected) {
        if ("single".equals(mode)) {
            if (selected) {
                if (this.selected > -1) {
                    Follow f = follows.get(this.selected);
                    f.setSelected(false);
                    mAttentionMemberAdapter.setData(this.selected, f);
                }
                this.selected = position;
            } else if (this.selected == position) {
                // Tapping the picked row again unpicks it.
                this.selected = -1;
            }
            if (this.selected > -1) {
                tv_save_disable.setVisibility(View.GONE);
                tv_save.setVisibility(View.VISIBLE);
            } else {
                tv_save_disable.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
            }
        } else {
            // A row is added only if its id is absent and removed only if it is present, so a
            // repeated event never leaves two copies.
            if (selecteds != null) {
                Follow si = null;
                for (Follow s : selecteds) {
                    if (s.getId().equals(follow.getId())) {
                        si = s;
                        break;
                    }
                }
                if (si != null) {
                    if (!selected) {
                        selecteds.remove(si);
                    }
                } else if (selected) {
                    selecteds.add(follow);
                }
            } else {
                selecteds = new ArrayList<>();
                if (selected)
                    selecteds.add(follow);
            }
            // Confirm is usable exactly while at least one row is picked.
            if (selecteds.size() > 0) {
                tv_save_disable.setVisibility(View.GONE);
                tv_save.setVisibility(View.VISIBLE);
            } else {
                tv_save_disable.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onJson(JSONObject json, String tag) {
       // Replies whose status is not "ok" end the refresh views and change nothing else.
       if(!"ok".equals(json.getString("status"))) {
           swipe_attention.onLoadMoreComplete();
           swipe_attention.onRefreshComplete();
           return;
       }
        switch (tag) {
            case "follows":
                // The list is emptied only when the first successful page arrives, so the old rows
                // stay visible while a refresh is pending.
                if (this.isClear) {
                    this.isClear = false;
                    follows.clear();
                }
                swipe_attention.onLoadMoreComplete();
                swipe_attention.onRefreshComplete();
                // Without a "message" key, offset, hasMore and the adapter stay as they were.
                if (json.containsKey("message")) {
                    JSONArray array = json.getJSONArray("message");
                    List<Follow> added = array.toJavaList(Follow.class);
                    // A full page means another may follow; a shorter one is the last.
                    hasMore = added.size() >= count;
                    follows.addAll(added);
                    // offset follows the list size: 10 rows already loaded plus a full page of 10
                    // make the next request start at 20.
                    offset = follows.size();
                    swipe_attention.showNoMore(!hasMore);
                    mAttentionMemberAdapter.notifyDataSetChanged();
                }
                // An empty list swaps the refresh layout for the no-data panel.
                if (follows.size() == 0) {
                    linear_nodata.setVisibility(View.VISIBLE);
                    swipe_attention.setVisibility(View.GONE);
                } else {
                    linear_nodata.setVisibility(View.GONE);
                    swipe_attention.setVisibility(View.VISIBLE);
                }
                break;
            case "follow_cancel"://取消关注
            case "follow_add"://添加关注
                // After a follow change the current account's update timestamp is set to the
                // current time in milliseconds, if an account is returned.
                Account account = Constants.acc(this);
                if (account != null)
                    account.setUpdateTs(System.currentTimeMillis());
                break;
            // This is the reply to doShare's send; the screen closes 2000 ms after the toast,
            // posted through toolbar_title.
            case "msg":
                ToastUtils.show("转发成功！");
                toolbar_title.postDelayed(() -> finish(), 2000);
                break;
        }
    }

    /**
     * Account, City and Blog each give a text and a link under URL_BASE built from the item's id.
     * A blog with empty content uses the creator's nick instead, and any other share type leaves
     * detail null, so nothing is sent. Without share, single mode returns followId and followNick;
     * RESULT_OK is set even when nothing was picked.
     */
    void doShare(String followIds) {
        if (share != null) {
            String detail = null;
            String address = null;
            if (share instanceof Account) {
                Account account = (Account) share;
                detail = account.getNick();
                address = Constants.URL_BASE + "/s/m/a/index.html?id=" + account.getId();
            } else if (share instanceof City) {
                City city = (City) share;
                detail = city.getName();
                address = Constants.URL_BASE + "/s/m/c/index.html?id=" + city.getId();
            } else if (share instanceof Blog) {
                Blog blog = (Blog) share;
                detail = TextUtils.isEmpty(blog.getContent()) ? blog.getCreatorNick() + "发的内容" : blog.getContent();
                address = Constants.URL_BASE + "/s/m/b/index.html?id=" + blog.getId();
            }
            if (detail != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("content", detail);
                params.put("url", address);
                // The joined ids form the last path segment, for example /home/msg/send/text/3_7.
                Constants.post("/home/msg/send/text/" + followIds, false, params, null,
                        "msg", this, this);
            }
        } else {
            Intent intent = new Intent();
            if ("single".equals(mode)) {
                if (selected > -1) {
                    Follow follow = follows.get(selected);
                    intent.putExtra("followId", follow.getFollowId());
                    intent.putExtra("followNick", follow.getFollowNick());
                }
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
