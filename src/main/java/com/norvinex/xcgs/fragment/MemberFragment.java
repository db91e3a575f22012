/*
 * Shows the current user's profile page. It switches between a logged-out prompt and a logged-in
 * card, fills the card from the locally held Account, and routes taps to other screens. onResume
 * and any TokenLoginEvent call refresh, which compares the account's update timestamp and id with
 * the values recorded by the last fillUserInfo and, when they differ, calls getUserInfo.
 * getUserInfo requests "/home/a/self/info" with this fragment as listener and loads the avatar;
 * onJson hands a successful message to Constants.acc and redraws through fillUserInfo. Event bus
 * registration follows the view's lifetime, from onCreateView to onDestroyView.
 */
package com.norvinex.xcgs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.TokenLoginEvent;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.AboutUsActivity;
import com.norvinex.xcgs.nav.BigImageViewActivity;
import com.norvinex.xcgs.nav.CityHomeActivity;
import com.norvinex.xcgs.nav.FindFriendActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.nav.MyBlogsActivity;
import com.norvinex.xcgs.nav.MyCommentsActivity;
import com.norvinex.xcgs.nav.MyFansActivity;
import com.norvinex.xcgs.nav.MyFavoritesActivity;
import com.norvinex.xcgs.nav.MyFollowsActivity;
import com.norvinex.xcgs.nav.MyWalletActivity;
import com.norvinex.xcgs.nav.SettingActivity;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberFragment extends BaseFragment implements View.OnClickListener, HttpJsonListener {

    @InjectView(R.id.im_setting)
    ImageView im_setting; //设置
    @InjectView(R.id.linear_member)
    LinearLayout linear_member;
    @InjectView(R.id.im_point)
    ImageView im_point; //黄点
    @InjectView(R.id.linear_no_login)
    LinearLayout linear_no_login; //未登陆
    @InjectView(R.id.relative_light_login)
    RelativeLayout relative_light_login; //未登陆
    @InjectView(R.id.relative_login)
    RelativeLayout relative_login; //登陆后

    @InjectView(R.id.im_heading)
    CircleImageView im_heading; //头像
    @InjectView(R.id.tv_name)
    TextView tv_name; //昵称
    @InjectView(R.id.tv_num)
    TextView tv_num; //标识
    @InjectView(R.id.tv_intelligent)
    TextView tv_intelligent; //分类
    @InjectView(R.id.linear_attention)
    LinearLayout linear_attention; //关注
    @InjectView(R.id.tv_attention)
    TextView tv_attention; //关注数
    @InjectView(R.id.linear_vermicelli)
    LinearLayout linear_vermicelli; //粉丝
    @InjectView(R.id.tv_vermicelli)
    TextView tv_vermicelli; //粉丝数
    @InjectView(R.id.tv_loc)
    TextView tv_province; //省份
    @InjectView(R.id.im_vip)
    ImageView im_vip;

    @InjectView(R.id.linear_home)
    LinearLayout linear_home;
    @InjectView(R.id.relative_collect)
    RelativeLayout relative_collect; //收藏
    @InjectView(R.id.relative_wallet)
    RelativeLayout relative_wallet; //钱包
    @InjectView(R.id.relative_blog)
    RelativeLayout relative_blog; //博客
    @InjectView(R.id.relative_friends)
    RelativeLayout relative_friends; //朋友
    @InjectView(R.id.relative_homepage)
    RelativeLayout relative_homepage; //主页
    @InjectView(R.id.relative_comment)
    RelativeLayout relative_comment; //评论
    @InjectView(R.id.relative_about)
    RelativeLayout relative_about; //关于

    /**
     * Inflated root, kept so that a repeat onCreateView can return it instead of inflating again.
     */
    private View view;

    /**
     * Passing a null event reuses the event handler's logic, so returning to this screen re-checks
     * the login state and fetches fresh info only if the account changed.
     */
    public void onResume() {
        super.onResume();
        refresh(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // EventBus throws if the same subscriber registers twice, so this check lets onCreateView
        // run more than once; the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the base class's onCreateView returns non-null, the view inflated earlier is
        // returned as is, skipping inflation, view injection and listener setup.
        if (super.onCreateView(inflater, container, state) != null) {
            return view;
        }

        view = inflater.inflate(R.layout.member_fragment, null);
        // Injection must come before initView, which dereferences the injected views to attach
        // listeners.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Every clickable area goes to the single onClick below, which dispatches by view id.
        im_setting.setOnClickListener(this);
        linear_member.setOnClickListener(this);
        im_heading.setOnClickListener(this); //大图
        relative_light_login.setOnClickListener(this);
        relative_login.setOnClickListener(this);

        linear_attention.setOnClickListener(this);
        linear_vermicelli.setOnClickListener(this);
        relative_collect.setOnClickListener(this);
        relative_wallet.setOnClickListener(this);
        relative_blog.setOnClickListener(this);
        relative_comment.setOnClickListener(this);
        relative_friends.setOnClickListener(this);
        relative_homepage.setOnClickListener(this);
        linear_home.setOnClickListener(this);
        relative_about.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a fetch; being hidden does nothing. getUserInfo itself
        // skips the request when no account is logged in.
        if (isVisibleToUser) {
            getUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Read once per tap. A null account means logged out, and most branches below then send
        // the user to login instead of the target screen.
        Account account = Constants.acc(getContext());
        Intent intent;
        switch (view.getId()) {
            case R.id.im_setting: //设置
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;
            case R.id.linear_member: //会员中心
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), FindFriendActivity.class));
                }
                break;
            case R.id.im_heading: //头像大图
                intent = new Intent(getContext(), BigImageViewActivity.class);
                // The viewer receives activityType "1" together with the member id of the
                // logged-in account.
                intent.putExtra("activityType", "1");
                intent.putExtra("memberId", account.getId());
                startActivity(intent);
                break;

            // Opens login directly, with the same bottom slide-in that login() uses.
            case R.id.relative_light_login: //登陆注册页面
                startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
                break;
            case R.id.relative_login: //登陆后用户页面
                intent = new Intent(getContext(), MemberIndexActivity.class);
                intent.putExtra("memberId", account.getId());
                startActivity(intent);
                break;
            case R.id.linear_attention: //我的关注
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyFollowsActivity.class));
                }
                break;
            case R.id.linear_vermicelli: //粉丝
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyFansActivity.class));
                }
                break;
            case R.id.relative_collect: //我的收藏
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyFavoritesActivity.class));
                }
                break;
            case R.id.relative_wallet: //我的钱包
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyWalletActivity.class));
                }
                break;
            case R.id.relative_blog: //我的博客
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyBlogsActivity.class));
                }
                break;

            case R.id.relative_comment: //我的评论
                if (account == null) {
                    login();
                } else {
                    startActivity(new Intent(getContext(), MyCommentsActivity.class));
                }
                break;
            case R.id.relative_friends: //互相关注
                if (account == null) {
                    login();
                } else {
                    intent = new Intent(getContext(), MyFollowsActivity.class);
                    // Same follows screen as the attention entry, with the "eachother" flag set to
                    // true to select the mutual-follow list.
                    intent.putExtra("eachother", true);
                    startActivity(intent);
                }
                break;
            case R.id.relative_homepage: //我的主页
                // Unlike the other cases, this one leaves the switch early with break, so the
                // intent below is built only for a logged-in account.
                if (account == null) {
                    login();
                    break;
                }
                intent = new Intent(getContext(), MemberIndexActivity.class);
                intent.putExtra("memberId", account.getId());
                startActivity(intent);
                break;
            case R.id.linear_home: //家乡
                // Passes three extras taken from the account: the hometown code, the location id
                // and the hometown name.
                intent = new Intent(getContext(), CityHomeActivity.class);
                intent.putExtra("code", account.getHometown());
                intent.putExtra("locId", account.getLocation());
                intent.putExtra("cityName", account.getHometownName());
                startActivity(intent);
                break;
            case R.id.relative_about: //关于我们
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
        }
    }


    /**
     * The info request and the avatar load run only for a logged-in account. The response comes
     * back through onJson with tag "info", while getHead uses the account data already held, so
     * the avatar can appear before the text fields update.
     */
    void getUserInfo() {
        if (Constants.acc(getContext()) != null) {
            Constants.get("/home/a/self/info", "info", this, getContext());
            getHead();
        }
    }

    /**
     * Redraws the logged-in card and records the account's update timestamp and id, which refresh
     * later compares against to decide whether a new fetch is needed.
     */
    void fillUserInfo() {
        Account account = Constants.acc(getContext());
        if (account == null) {
            linear_no_login.setVisibility(View.VISIBLE);
            relative_login.setVisibility(View.GONE);
            return;
        }
        lastUpdateTs = account.getUpdateTs();
        accId = account.getId();
        linear_no_login.setVisibility(View.GONE);
        relative_login.setVisibility(View.VISIBLE);
        // A null certification level and a null type are both treated as 0.
        Integer i_intelligent = account.getCertified(); //认证级别
        if (i_intelligent == null) {
            i_intelligent = 0;
        }
        Integer type = account.getType() != null ? account.getType() : 0; //类型
        String s_intelligent = account.getCertifiedDesc(); //身份描述
        // Example: level 2, type 3 and an empty description show "官方认证用户" with the blue badge.
        // Level 0 always hides the badge whatever the type, and a nonempty description from the
        // account is kept in every case.
        if (i_intelligent == 0) {
            im_vip.setVisibility(View.GONE);
            if (TextUtils.isEmpty(s_intelligent)) {
                s_intelligent = "非认证用户";
            }

        } else {
            if (TextUtils.isEmpty(s_intelligent)) {
                if (i_intelligent == 1) {
                    s_intelligent = "实名认证用户";
                } else {
                    s_intelligent = "官方认证用户";
                }
            }
            // Types other than 1, 2 or 3 leave the badge's visibility and image as they were
            // before this call.
            if (type == 1) {
                im_vip.setVisibility(View.VISIBLE);
                im_vip.setImageResource(R.mipmap.ic_cer_red);
            } else if (type == 2) {
                im_vip.setVisibility(View.VISIBLE);
                im_vip.setImageResource(R.mipmap.ic_cert);
            } else if (type == 3) {
                im_vip.setVisibility(View.VISIBLE);
                im_vip.setImageResource(R.mipmap.ic_cer_blue);
            }
        }
        tv_intelligent.setText(s_intelligent);
        String noStr = account.getNo() != null ? account.getNo() : "未设置";
        tv_num.setText("小城号：" + noStr); //小城号

        tv_name.setText(account.getNick()); //昵称
        // Follow counts fall back to 0 when missing; the empty-string prefix turns the int into
        // text for setText.
        tv_attention.setText("" + (account.getFollowedNum() != null ? account.getFollowedNum().intValue() : 0)); //关注人数
        tv_vermicelli.setText("" + (account.getBeFollowedNum() != null ? account.getBeFollowedNum().intValue() : 0)); //粉丝数

        // The hometown row, including its click target, is hidden when the account has no hometown
        // code.
        if (account.getHometown() != null) {
            linear_home.setVisibility(View.VISIBLE);
            tv_province.setText(account.getHometownName()); //家乡
        } else {
            linear_home.setVisibility(View.GONE);
        }

    }

    void getHead() {
        Account account = Constants.acc(getContext());
        if (account != null) {
            if (account.getHead() != null) {
                // The update timestamp is appended as a query parameter, so a profile change
                // yields a different URL and an image cached under the old URL is not matched.
                // Nothing is loaded when the account has no head value.
                String imImg = Constants.URL_PREFIX + "/home/a/head.png?ts=" + account.getUpdateTs();
                GlideLoad.setHeadImgView(getContext(), imImg, im_heading, true);
            }
        }
    }


    void login() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        // Slides the login screen in from the bottom; 0 means no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
    }

    //网络回调
    @Override
    public void onJson(JSONObject jsonObject, String tag) {
        // Responses that are not "ok", or carry no message, leave the screen as it was. The
        // tag is not checked.
        if ("ok".equals(jsonObject.getString("status"))) {
            if (jsonObject.containsKey("message")) {
                // The "message" object is passed to Constants.acc with the context before
                // fillUserInfo, which reads the account back through Constants.acc(getContext()).
                Constants.acc(jsonObject.getJSONObject("message"), getContext());
                fillUserInfo();
            }
        }


    }


    /**
     * Both start at 0, so the first refresh after login fetches info whenever the account's update
     * timestamp is positive or its id is nonzero.
     */
    long lastUpdateTs = 0;
    long accId = 0;

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so events are not
        // delivered to a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Called both by the bus and by onResume with a null event. The logged-in or logged-out layout
     * is switched at once, before any network reply arrives, and the main thread is required
     * because views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //程序中任何地方发出登录事件，都可以刷新此页
    public void refresh(TokenLoginEvent event) {
        //登陆
        Log.d("net-city", "event: " + event);
        Account account = Constants.acc(getContext());
        if (account == null) {
            linear_no_login.setVisibility(View.VISIBLE);
            relative_login.setVisibility(View.GONE);
            return;
        }
        linear_no_login.setVisibility(View.GONE);
        relative_login.setVisibility(View.VISIBLE);
        // Example: after a fill with update timestamp 1500 and id 7, a resume with the same values
        // skips the request, while timestamp 1600 or a switch to id 8 fetches again.
        if (account.getUpdateTs() > lastUpdateTs || accId != account.getId()) {//如果信息不一样，则刷新
            getUserInfo();
        }
    }


}
