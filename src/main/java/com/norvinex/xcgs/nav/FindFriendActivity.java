/*
 * Offers three ways to find friends: sharing through two channels, browsing phone contacts once
 * the contacts permission is granted, and following accounts from a recommendation list. initView
 * injects the views, sets click listeners and requests the recommendations. Every HTTP reply comes
 * back to onJson, which uses the tag to tell the recommendation list apart from a follow
 * confirmation. Following starts in the adapter, which calls onFollow with the account and its row
 * position.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.AccountRecommendAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.ShareUtils;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.FullLinearLayout;

import java.util.List;

public class FindFriendActivity extends BaseActivity implements View.OnClickListener,HttpJsonListener, AccountRecommendAdapter.FollowHandler
{

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    RelativeLayout relative_qq;
    RelativeLayout relative_wei;
    RelativeLayout relative_tx;
    RecyclerView recycle_tui;
    private List<Account> recommends;
    private AccountRecommendAdapter mRecommendAdapter;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Injection has to come first, because the lines below use the view fields it fills.
        ButterKnife.inject(this);
        toolbar.setVisibility(View.VISIBLE);
        toolbar_title.setText("发现好友");
        relative_qq.setOnClickListener(this);
        relative_wei.setOnClickListener(this);
        relative_tx.setOnClickListener(this);
        im_back.setOnClickListener(this);
         FullLinearLayout fullLinearLayout = new FullLinearLayout(this, LinearLayoutManager.HORIZONTAL);//滑动方向
        fullLinearLayout.setScrollEnabled(false);//禁止滑动
        // VERTICAL replaces the HORIZONTAL passed to the constructor.
        fullLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);//竖向排列
        recycle_tui.setLayoutManager(fullLinearLayout);
        getRecommends();
    }

    private void getRecommends()
    {
        // The reply arrives in onJson under the "recommends" tag.
        Constants.get("/home/follow/recommend/10","recommends",this,this);
    }

    @Override
    public int setLayoutId()
    {
        return R.layout.activity_find_friend;
    }

    @Override
    public void onClick(View v)
    {
        // This login check runs before the switch. So while Constants.acc returns null, any click,
        // the back button included, opens LoginActivity instead.
        if (Constants.acc(this)==null){
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_b,0);
            return;
        }
        switch (v.getId())
        {
            case R.id.im_back:
                this.finish();break;
            case R.id.relative_qq:
                  share(1);
                break;
            case R.id.relative_wei:
                share(2);
                break;
            case R.id.relative_tx:
                getCheckPermission();
                break;
        }
    }

    private void share(int type)
    {
        Account account = Constants.acc(this);
        if (account==null){
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_b,0);
            return;
        }
        // Maps the share type to the value ShareUtils receives: 1 becomes 12, and any other value
        // becomes 10.
        ShareUtils.share(account, type==1?12:10, this);
    }

    private void getCheckPermission()
    {
        boolean hasPermission = PermissionUtils.checkPermission(this, Manifest.permission.READ_CONTACTS);
        // If the permission is already granted, the contacts screen opens at once. Otherwise the
        // system prompt is shown, and its answer arrives in onRequestPermissionsResult under code
        // 101.
        if (hasPermission) {
            startActivity(new Intent(FindFriendActivity.this,BookFriendsActivity.class));
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    101);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == 101)
        {
            // An empty grant array, which a cancelled prompt can produce, counts as a refusal, and
            // a refusal leaves the user on this screen.
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (hasPermission)
              startActivity(new Intent(FindFriendActivity.this,BookFriendsActivity.class));
        } else
        {
            // Any other request code is handled by the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onJson(JSONObject json, String tag)
    {
        // A reply whose status is not "ok" is ignored for every tag, so a failed follow shows no
        // toast.
        if (!"ok".equals(json.getString("status")))
        {
            return;
        }
        switch (tag)
        {
            case "recommends":
                JSONArray recommend = json.containsKey("message") ?json.getJSONArray("message"): null;
                // A missing or empty "message" hides the list and creates no adapter.
                if (recommend == null||recommend.size() == 0)
                {
                    recycle_tui.setVisibility(View.GONE);
                    return;
                }
                recommends = recommend.toJavaList(Account.class);
                // Each reply builds a new adapter, with this activity as its follow handler.
                mRecommendAdapter = new AccountRecommendAdapter(this,recommends,this);
                recycle_tui.setAdapter(mRecommendAdapter);
                break;
            case "follow":
                ToastUtils.show("关注成功！");
                break;
        }
    }

    @Override
    public void onFollow(Account account, int pos)
    {
        // A null account is ignored, and nothing is removed.
        if (account!=null){
            // The row is removed before the follow request is sent, so it leaves the list whatever
            // the server replies.
            mRecommendAdapter.remove(pos);
            Constants.get("/home/follow/add/"+account.getId(),"follow",this,this);
        }
    }
}
