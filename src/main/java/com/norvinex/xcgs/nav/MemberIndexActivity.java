/*
 * Shows one member's home page: the profile header, follow controls, business details for accounts
 * that are not plain members, coupons, and two tabbed feeds of the member's posts and liked posts.
 * initView(Bundle) reads memberId from the intent, loads the head image, registers the click
 * listeners and sends the info and log requests. Replies arrive in onJson, keyed by the tag string
 * passed to Constants.get. The "info" reply fills memberInfo; showInfo then draws the profile and
 * the private initView() sets up the scroll effects, the pager and the indicators, so all of these
 * depend on memberInfo already being set. Follow, unfollow, coupon and draw replies then update
 * the same views and memberInfo in place.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CouponAdapter;
import com.norvinex.xcgs.adapter.ViewPagerAdapter;
import com.norvinex.xcgs.fragment.BlogOfMemberFragment;
import com.norvinex.xcgs.fragment.BlogOfMemberLikedFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.AccountShareDialog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Coupon;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Organization;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.views.ColorFlipPagerTitleView;
import com.norvinex.xcgs.views.FullLinearLayout;
import com.norvinex.xcgs.views.JudgeNestedScrollView;
import com.norvinex.xcgs.widget.ScreenUtil;
import com.norvinex.xcgs.widget.StatusBarUtil;
import com.donkingliang.labels.LabelsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Describe：用户主页
 */
public class MemberIndexActivity extends BaseActivity implements View.OnClickListener, CouponAdapter.UpCoupon, HttpJsonListener {
    /**
     * Screen Y in pixels above which the in-page tab strip counts as hidden under the toolbar.
     * dealWithViewPager sets it to the toolbar height, and the scroll listener compares against
     * it; it stays 0 until then.
     */
    int toolBarPositionY = 0;
    FrameLayout fl_activity;
    SmartRefreshLayout refreshLayout;

    /**
     * Outer scroll view. The scroll listener turns its own scrolling off with setNeedScroll(false)
     * once the tabs stick under the toolbar, and back on when they return.
     */
    JudgeNestedScrollView scrollView;
    /**
     * In-page tab strip. Its on-screen position decides whether the pinned copy,
     * magicIndicatorTitle, is shown.
     */
    MagicIndicator magicIndicator;
    //标题
    MagicIndicator magicIndicatorTitle;
    // 顶部标题栏
    Toolbar toolbar;
    ImageView im_white_back;
    ImageView im_white_share;
    TextView tv_title;

    //------头像以下-----------
    RelativeLayout relative_home;
    ImageView im_code;
    LinearLayout relative_information;
    RelativeLayout relative_add;
    ImageView im_add_member;
    LinearLayout relative_message;
    RelativeLayout relative_attention;

    /**
     * Round head image. Tapping it opens the image viewer with request code 88, and an OK result
     * reloads it through getHeadPhoto.
     */
    CircleImageView im_heading;
    TextView tv_name;
    TextView tv_vip;
    /**
     * Cover image. Its translationY is driven by both the pull-to-refresh offset and the scroll
     * position.
     */
    ImageView im_back_pic;
    TextView tv_signature;
    //当前用户所在省份
    TextView tv_province;
    LinearLayout linear_address;
    //当前用户的城市
    TextView tv_city;
    TextView tv_attention;
    TextView tv_vermicelli;
    /**
     * Holds the two feed fragments. Its height is fixed in dealWithViewPager so it fills the
     * screen below the toolbar and the tabs.
     */
    ViewPager viewpager;

    ImageView im_vip;
    ImageView im_sex;

    RelativeLayout relative_money;
    TextView tv_money;

    RelativeLayout relative_map;
    TextView tv_address;
    ImageView im_tel;
    RelativeLayout relative_clock;
    TextView tv_business;
    /**
     * Label row filled from the organization's comma-separated tags. Tapping a label opens the
     * search screen for that label.
     */
    LabelsView tv_tag;
    RelativeLayout relative_list;
    TextView tv_more;
    /**
     * Horizontal coupon row; its layout manager has scrolling turned off in initData.
     */
    RecyclerView recycle_discounts;
    View view_line1;
    View view_line2;
    View view_line4;
    View view_line;

    CollapsingToolbarLayout collapse;

    //点击量
    LinearLayout linear_click;
    //关注
    LinearLayout linear_attention;
    //获赞
    LinearLayout linear_praise;

    /**
     * Placeholder that the "info" reply hides when it shows the content frame.
     */
    LinearLayout linear_no;

    TextView tv_access_num;


    /**
     * Set to the activity itself as the first step of initView(Bundle), before anything else here
     * uses it.
     */
    private Context mContext;
    @Override
    public int setLayoutId() {
        // On KitKat and newer, the translucent-status flag is OR'd into the window attributes
        // before the layout is applied, so the header can draw behind the status bar. Any
        // exception here is ignored and the layout id is still returned.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }catch (Exception e){

        }
        return R.layout.activity_member_index;
    }
    /**
     * Half of the refresh header's pull offset. It is kept so the pull callbacks and the scroll
     * listener combine into one cover translation, mOffset - mScrollY.
     */
    private int mOffset = 0;
    /**
     * Scroll position clamped to the fade threshold. It is shared by the scroll listener and the
     * pull callbacks for the cover translation.
     */
    private int mScrollY =0;
    /**
     * Tab titles in the same order as getFragments: index 0 is the member's posts and index 1 the
     * liked posts. The pager and both indicators rely on that order matching.
     */
    private String[] mTitles = {"动态","喜欢"};
    private List<String> mDataList= Arrays.asList(mTitles);
    /**
     * The viewed member's id. getInfo skips its request for 0, and getCouponData skips 0 or
     * negative ids.
     */
    Long memberId=null;
    /**
     * Stays null until an "ok" info reply. The click handlers and the follow and unfollow replies
     * read it.
     */
    Account memberInfo=null;
    /**
     * The list last built by getFragments, in tab order.
     */
    List<Fragment> fragments=null;

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // getLongExtra returns 0 when the extra is missing, so from here memberId holds either the
        // passed id or 0.
        memberId=this.getIntent().getLongExtra("memberId",0);
        // The head image URL needs only memberId, so it loads before the profile request returns.
        getHeadPhoto();
        initData();
        getInfo();
        // The reply to this request is tagged "log", which has no case in onJson and falls to the
        // default branch.
        Constants.get("/p/a/log/"+memberId,"log",null,this);
    }

    public void initData() {
        // The coupon row uses a horizontal FullLinearLayout with scrolling disabled, so the
        // coupons are laid out in a single row that does not scroll on its own.
        FullLinearLayout linLayoutManager_discounts = new FullLinearLayout(this, LinearLayoutManager.HORIZONTAL);
        linLayoutManager_discounts.setScrollEnabled(false);
        linLayoutManager_discounts.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_discounts.setLayoutManager(linLayoutManager_discounts);
        // All of these views share onClick, which dispatches on the view id. linear_click is
        // registered but has no case there, so tapping it has no effect.
        im_white_back.setOnClickListener(this);
        im_white_share.setOnClickListener(this);
        im_back_pic.setOnClickListener(this);
        collapse.setOnClickListener(this);
        im_add_member.setOnClickListener(this);
        relative_attention.setOnClickListener(this);
        relative_message.setOnClickListener(this);
        relative_information.setOnClickListener(this);
        relative_map.setOnClickListener(this);
        im_heading.setOnClickListener(this);
        im_tel.setOnClickListener(this);
        im_code.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        linear_address.setOnClickListener(this);
        linear_click.setOnClickListener(this);
        linear_attention.setOnClickListener(this);
        linear_praise.setOnClickListener(this);
        //禁用上拉加载更多
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Runs from the "info" branch of onJson, after showInfo. It sets up the immersive status bar,
     * the pull and scroll effects, the fragments and both indicators. It runs again on every "ok"
     * info reply.
     */
    private void initView() {
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // Example: a pull offset of 200 px gives mOffset 100, so with mScrollY 0 the cover
                // moves down 100 px. Toolbar alpha is 1 - min(percent, 1), so percent 0.4 gives
                // 0.6 and any percent of 1 or more hides it fully.
                mOffset = offset / 2;
                im_back_pic.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // Same mapping while the header springs back, so the cover and toolbar return
                // smoothly as the offset falls to 0.
                mOffset = offset / 2;
                im_back_pic.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d("net-city","on refresh");
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // lastScrollY carries the previous position across callbacks. The fade ends at 170 dp.
            // The white color has its alpha byte masked off so a computed alpha can be OR'd into
            // the top byte.
            int lastScrollY = 0;
            int scrollThreshold = DensityUtil.dp2px(170);//这个距离是渐变结束时的距离
            int color = ContextCompat.getColor(getApplicationContext(), R.color.white) & 0x00ffffff;//为了不改变原来的颜色，所以去除透明度内容
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sticky tabs: once the in-page strip's screen Y is above the toolbar height, the
                // pinned copy is shown and outer scrolling and pull-to-refresh are turned off.
                // Otherwise all three are reversed.
                int[] location = new int[2];
                magicIndicator.getLocationOnScreen(location);
                if (location[1] < toolBarPositionY) {
                    magicIndicatorTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                    refreshLayout.setEnabled(false);
                } else {
                    magicIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                    refreshLayout.setEnabled(true);
                }


                // The fade updates only while the previous position was below the threshold.
                // Example with a threshold of 510 px and scrollY 255: mScrollY is 255, title alpha
                // is 0.5, and the background alpha is 255*255/510 = 127. Multiply and divide bind
                // before the shift, and the shift before the OR, so 127 lands in the top byte over
                // the white RGB. The cover moves up by 255 minus the pull offset.
                if (lastScrollY < scrollThreshold) {
                    scrollY = Math.min(scrollThreshold, scrollY);
                    mScrollY = scrollY > scrollThreshold ? scrollThreshold : scrollY;
                    tv_title.setAlpha(mScrollY * 1f / scrollThreshold);
                    toolbar.setBackgroundColor(mScrollY * 255 / scrollThreshold << 24 | color);//为了不改变原来的颜色，所以去除透明度内容
                    im_back_pic.setTranslationY(mOffset - mScrollY);
                }
                // At exactly the top the white icons show over the cover; at any other position
                // the dark icons match the faded-in toolbar.
                if (scrollY == 0) {
                    im_white_back.setImageResource(R.drawable.ic_arrow_l_white);
                    im_white_share.setImageResource(R.drawable.ic_more_white);
                } else {
                    im_white_back.setImageResource(R.drawable.ic_arrow_l);
                    im_white_share.setImageResource(R.drawable.ic_more);
                }
                // Once memberInfo exists the nickname is set on every scroll; tv_title's alpha
                // decides how visible it is.
                if(memberInfo!=null){
                    tv_title.setText(memberInfo.getNick());
                }
                lastScrollY = scrollY;
            }
        });
        // Starting state before any scroll: the title is invisible and the toolbar transparent.
        // The scroll listener takes over from here.
        tv_title.setAlpha(0f);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // getFragments builds new fragments for the adapter and also stores them in the fragments
        // field.
        viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),getFragments()));
        dealWithViewPager();
        initMagicIndicator();
        initMagicIndicatorTitle();
        // Tapping a tag opens the search screen with the label text as the "tag" extra.
        tv_tag.setOnLabelClickListener((label, data, position) -> {
            // 点击标签时会触发这里的回调
            //调往搜索页
            Intent intent = new Intent(mContext, SearchDetailActivity.class);
            intent.putExtra("tag", label.getText().toString());
            mContext.startActivity(intent);
        });
    }
    /**
     * 动态，喜欢
     */
    private List<Fragment> getFragments(){
        // One fragment per title, both created for the same memberId.
        fragments=new ArrayList<>();
        fragments.add(BlogOfMemberFragment.newInstance(memberId));
        fragments.add(BlogOfMemberLikedFragment.newInstance(memberId));
        return fragments;
    }

    /**
     * 设置ViewPager的高度
     */
    private void dealWithViewPager() {
        //多动态和喜欢Fragment的高度设置
        toolBarPositionY = toolbar.getHeight();
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        // Example: a 1920 px screen, a 168 px toolbar and a 120 px tab strip give 1920 - 168 - 120
        // + 1 = 1633 px, so the feed fills the space below the pinned tabs.
        layoutParams.height = ScreenUtil.getScreenHeightPx(getApplicationContext()) - toolBarPositionY - magicIndicator.getHeight() + 1;
        //要调用setLayoutParams方法否则不生效
        viewpager.setLayoutParams(layoutParams);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //中心锚点位置比例
        commonNavigator.setScrollPivotX(0.65f);
        //自适应模式，占满全屏
        commonNavigator.setAdjustMode(true);
        // The adapter reads mDataList, so the tab count and labels follow the titles array, and a
        // null list yields zero tabs.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(MemberIndexActivity.this,R.color.text_black));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(MemberIndexActivity.this,R.color.text_black));
                colorFlipPagerTitleView.setTextSize(16);
                // Tapping a title jumps the pager to that tab without animation. Both indicators
                // are bound to the pager, so they move together.
                colorFlipPagerTitleView.setOnClickListener(view -> viewpager.setCurrentItem(index,false));
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width red underline, 20 dp wide and 2 dp high with 3 dp rounding. It
                // accelerates at its start edge and decelerates at its end edge while moving
                // between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context,3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(MemberIndexActivity.this,R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // 把两个控件关联起来
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * Same configuration as initMagicIndicator, but for the copy pinned under the toolbar; a
     * change to one needs to be made to both.
     */
    private void initMagicIndicatorTitle() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //中心锚点位置比例
        commonNavigator.setScrollPivotX(0.65f);
        //自适应模式，占满全屏
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(MemberIndexActivity.this,R.color.text_black));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(MemberIndexActivity.this,R.color.text_black));
                colorFlipPagerTitleView.setTextSize(16);
                colorFlipPagerTitleView.setOnClickListener(view -> viewpager.setCurrentItem(index,false));
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context,3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(MemberIndexActivity.this,R.color.red));
                return indicator;
            }
        });
        // Both strips are bound to the same pager, so a swipe or a tap on either strip keeps them
        // in step.
        magicIndicatorTitle.setNavigator(commonNavigator);
        // 把两个控件关联起来
        ViewPagerHelper.bind(magicIndicatorTitle, viewpager);
    }

    @Override
    public void onClick(View view) {
        // acc is null when nobody is logged in. isMySelf is true only when the logged-in id equals
        // memberId.
        Account acc= Constants.acc(mContext);
        //是否为自己
        boolean isMySelf=acc!=null&&acc.getId().equals(memberId);
        Organization organization=null;
        if(memberInfo!=null){
            organization=memberInfo.getOrg();
        }
        switch (view.getId()){
            case R.id.tv_more:
                //进入优惠券更多界面
                Intent intent=new Intent(mContext,CouponListActivity.class);
                intent.putExtra("id",memberId);
                startActivity(intent);
                break;
            case R.id.im_tel:
                //拨打电话
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                // The organization's contact phone is used when both the organization and its
                // phone exist; otherwise the member's mobile is used. ACTION_DIAL opens the dialer
                // with the number filled in and does not place the call.
                String contactPhone=organization==null||organization.getContactPhone()==null?memberInfo.getMobile():organization.getContactPhone();
                intent1.setData(Uri.parse("tel:"+contactPhone));
                startActivity(intent1);
                break;
            case R.id.im_code:
                if(memberInfo==null){//没有账号详情，返回
                    break;
                }
                AccountShareDialog.showQrcode(this,memberInfo);
                break;
            case R.id.im_white_back://返回
            case R.id.im_com_back:
                finish();
                break;
            case R.id.im_white_share://分享
                // The share dialog receives memberInfo as it currently stands.
                AccountShareDialog.of(memberInfo,this);
                break;
            case R.id.im_heading://查看我点击头像
                Intent intentSee=new Intent(mContext, BigImageViewActivity.class);
                intentSee.putExtra("activityType", "1");
                intentSee.putExtra("memberId", memberId);
                // Request code 88 matches onActivityResult, which reloads the head image on an OK
                // result.
                startActivityForResult(intentSee, 88);
                break;
            case R.id.collapse://查看我点击封面
                // Only the owner of the page can open the cover viewer. Request code 66 reloads
                // the cover through getThemePic.
                if(acc!=null&&acc.getId().equals(memberId)){
                    Intent intentCover=new Intent(mContext, BigImageViewActivity.class);
                    intentCover.putExtra("activityType", "2");
                    intentCover.putExtra("memberId", memberId);
                    startActivityForResult(intentCover, 66);
                }
                break;
            case R.id.im_add_member:
                //登录检测
                if(acc==null){
                    // When nobody is logged in, this opens the login screen sliding in from the
                    // bottom, and the return skips the rest of the handler.
                    startActivity(new Intent(this,LoginActivity.class));
                    this.overridePendingTransition(R.anim.slide_in_from_b, 0);
                    return;
                }
                // showInfo shows relative_add when the member is already followed. This button
                // therefore asks for confirmation before unfollowing.
                cancelFollowConfirm();
                break;
            case R.id.relative_information://个人信息
                startActivity(new Intent(mContext, AccountProfileActivity.class));
                break;
            case R.id.relative_map:
                // Map navigation needs organization data, so personal accounts without an
                // organization stop here.
                if(organization==null){
                    return;
                }
                Number latitude=organization.getLatitude(); //纬度
                Number longitude=organization.getLongitude(); //经度
                Log.d("net-city",latitude+";"+longitude);
                // Map apps are tried in a fixed order and the first one installed is used. With
                // this first app, missing coordinates fall back to a generic geo: query by region
                // plus address. Otherwise its own URI carries the coordinates, and the intent is
                // restricted to that package.
                if(isAvilible(mContext,"com.baidu.BaiduMap")){//传入指定应用包名
                    if(latitude==null||longitude==null){
                        Uri daohangAddr =Uri.parse("geo:0,0?q="+organization.getRegion()+organization.getAddress());
                        startActivity(new Intent(Intent.ACTION_VIEW,daohangAddr));
                    }else{
                        Intent intentBd = new Intent("android.intent.action.VIEW", Uri.parse("baidumap://map/geocoder?location="+latitude+","+longitude+"&type=TIME"));
                        intentBd.setPackage("com.baidu.BaiduMap");
                        startActivity(intentBd);
                    }
                }else if(isAvilible(mContext,"com.autonavi.minimap")){//高德
                    // A missing coordinate is sent as 0, latitude first as the geo: scheme reads
                    // them, and the region plus address go in the q query.
                    Uri daohangAddr =Uri.parse("geo:"+(latitude==null?0:latitude)+","+(longitude==null?0:longitude)+"?q="+organization.getRegion()+organization.getAddress());
                    startActivity(new Intent(Intent.ACTION_VIEW, daohangAddr));
                }else if(isAvilible(mContext,"com.tencent.map")){//腾讯地图
                    Intent intentTC = new Intent();
                    intentTC.setData(Uri.parse("qqmap://map/search?region="+organization.getRegion()+organization.getAddress()));
                    startActivity(intentTC);
                }else {
                    // If none of the three map apps is installed, a toast asks the user to install
                    // one.
                    ToastUtils.show("请安装第三方地图");
                }
                break;
            case R.id.relative_message://消息
                //登录检测
                if(acc==null){
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_from_b, 0);
                    return;
                }
                // The chat screen receives the member's id and nickname.
                Intent intentMessage = new Intent(mContext, ChatActivity.class);
                intentMessage.putExtra("memberId", memberId);
                intentMessage.putExtra("name", memberInfo.getNick());
                startActivity(intentMessage);
                break;
            case R.id.relative_attention://关注
                //登录检测
                if(acc==null){
                    startActivity(new Intent(this,LoginActivity.class));
                    this.overridePendingTransition(R.anim.slide_in_from_b, 0);
                    return;
                }
                // The reply comes back tagged "follow"; onJson then switches the buttons and adds
                // one to the fan count.
                Constants.get("/home/follow/add/" + memberId, "follow", this, this);
                break;
            case R.id.linear_address:
                Intent intent2 = new Intent(mContext, CityHomeActivity.class);
                // The city screen receives the hometown code and name taken from memberInfo.
                intent2.putExtra("code", memberInfo.getHometown());
                intent2.putExtra("cityName", memberInfo.getHometownName());
                startActivity(intent2);
                break;
            //我的粉丝
            case R.id.ll_like://获赞
                // The fans and follows lists open only on the user's own page; taps on other
                // members' pages do nothing.
                if (isMySelf) {
                    startActivity(new Intent(mContext, MyFansActivity.class));
                }
                break;
            //我的关注
            case R.id.linear_attention:
                if (isMySelf) {
                    startActivity(new Intent(mContext, MyFollowsActivity.class));
                }
                break;


        }
    }

    //检测应用是否已安装
    private boolean isAvilible(Context context, String packageName) {
        // Gathers the package name of every installed app, then checks whether the list contains
        // the wanted name. A null package list leaves the name list empty, so the result is false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * description 确认取消
     */
    private void cancelFollowConfirm() {
        // show() runs before the window's content is replaced, so the dialog has already been
        // created and the custom layout takes the place of the default alert content. findViewById
        // then finds the views in that layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setContentView(R.layout.dialog_sure_cancel);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("确认取消关注吗？");
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        // Cancel only dismisses the dialog. Sure dismisses it and then sends the unfollow request
        // tagged "cancel-follow".
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            Constants.get("/home/follow/cancel/" + memberId, "cancel-follow", this, this);
        });
    }



    /**
     * Expects memberInfo to be set; it is called only from the "info" branch right after
     * memberInfo is assigned.
     */
    private void showInfo() {
        //实名认证标识
        Integer certified=memberInfo.getCertified();
        //会员类型
        Integer type = memberInfo.getType();
        // Certification 0 or null hides the badge and shows the uncertified text; 1 shows the
        // real-name text, and 2 shows the account's own description. Any other value leaves the
        // badge and text unchanged.
        if(certified==null||certified==0){//未认证
            im_vip.setVisibility(View.GONE);
            tv_vip.setText("未认证用户");
        }else if(certified==1){
            tv_vip.setText("实名认证用户");
            // The badge icon is chosen by type 1, 2 or 3. A null or other type leaves the badge's
            // visibility as the layout set it.
            if(type!=null){
                if(type==1){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_red);
                }else if(type==2){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cert);
                } else if(type==3){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
        } else if(certified==2){
            // An empty or null description falls back to the default text for officially certified
            // accounts.
            String certifiedDesc=memberInfo.getCertifiedDesc();
            certifiedDesc=TextUtils.isEmpty(certifiedDesc)?"官方认证用户":certifiedDesc;
            tv_vip.setText(certifiedDesc);
            if(type!=null){
                if(type==1){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_red);
                }else if(type==2){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cert);
                } else if(type==3){
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
        }

        // The hometown row appears only when a hometown name is present; its visibility matters
        // because tapping it opens the city page.
        String hometownName=memberInfo.getHometownName();
        if(!TextUtils.isEmpty(hometownName)){
            linear_address.setVisibility(View.VISIBLE);
            tv_province.setText(hometownName);
        }else{
            linear_address.setVisibility(View.GONE);
        }

        tv_vermicelli.setText(memberInfo.getBeFollowedNum()+"");
        tv_attention.setText(memberInfo.getFollowedNum()+"");

        Account account = Constants.acc(mContext);

        // Three states: on your own page only relative_home shows. For another member,
        // relative_add shows if followed and relative_attention if not. When logged out,
        // relative_attention always shows.
        if(account!=null) {
            if (memberId.equals(account.getId())) {//自己
                relative_home.setVisibility(View.VISIBLE);
                relative_add.setVisibility(View.GONE);
                relative_attention.setVisibility(View.GONE);
            } else {
                if (memberInfo.isFollowed()) {//已关注
                    relative_add.setVisibility(View.VISIBLE);
                    relative_attention.setVisibility(View.GONE);
                } else {//没关注
                    relative_attention.setVisibility(View.VISIBLE);
                    relative_add.setVisibility(View.GONE);
                }
                relative_home.setVisibility(View.GONE);
            }
        }else{
            relative_home.setVisibility(View.GONE);
            relative_add.setVisibility(View.GONE);
            relative_attention.setVisibility(View.VISIBLE);
        }

        tv_name.setText(memberInfo.getNick());
        tv_access_num.setText("浏览量："+memberInfo.getAccessNum());


        // A null type is treated as 1 for the section below; the badge logic above has already run
        // with the original value.
        if (type == null) {//默认为会员
            type = 1;
        }
        if (type == 1) {//会员
            tv_signature.setVisibility(View.VISIBLE);
            //消费金额
            relative_money.setVisibility(View.GONE);
            String signature=memberInfo.getDesc();
            if(!"".equals(signature)){
                tv_signature.setText(signature);
            }
            im_sex.setVisibility(View.VISIBLE);
            // A null gender counts as 0, which hides the icon; 1 and 2 choose the two icons.
            int sex =memberInfo.getGender()==null?0:memberInfo.getGender();
            if (sex == 1) {//男
                im_sex.setImageResource(R.mipmap.ic_arrow_tp);
            } else if (sex == 2) {//女
                im_sex.setImageResource(R.mipmap.ic_arrow_bt);
            } else {
                im_sex.setVisibility(View.GONE);
            }
        } else{
            tv_signature.setVisibility(View.GONE);
            im_sex.setVisibility(View.GONE);
            // For non-member accounts each organization detail row appears only when its field is
            // present, and the coupon request is sent even when there is no organization.
            Organization organization=memberInfo.getOrg();
            if(organization!=null){
                Integer consumePer =organization.getConsumePer();//消费金额
                if(consumePer!=null){
                    relative_money.setVisibility(View.VISIBLE);
                    tv_money.setText(consumePer+"");
                }

                String address=organization.getAddress();//详细地址
                if(!TextUtils.isEmpty(address)){
                    relative_map.setVisibility(View.VISIBLE);
                    tv_address.setText(address);
                    view_line1.setVisibility(View.VISIBLE);
                    view_line2.setVisibility(View.VISIBLE);
                }

                String businessHours=organization.getBusinessHours();//营业时间
                // The phone icon and the tags are handled inside this check, so when business
                // hours are empty neither of them is touched here.
                if(!TextUtils.isEmpty(businessHours)){
                    relative_clock.setVisibility(View.VISIBLE);
                    tv_business.setText(businessHours);
                    String contactPhone=organization.getContactPhone();
                    if(contactPhone==null||TextUtils.isEmpty(contactPhone)){
                        im_tel.setVisibility(View.GONE);
                    }else{
                        im_tel.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 标签
                     */
                    String tags=organization.getTags();
                    if(!TextUtils.isEmpty(tags)){
                        tv_tag.setVisibility(View.VISIBLE);
                        // Example: tags "a,b,c" become three labels a, b and c.
                        List<String> tagList = Arrays.asList(tags.split(","));
                        tv_tag.setLabels(tagList);
                    }else{
                        tv_tag.setVisibility(View.GONE);
                    }
                }
            }
            getCouponData();
        }
    }


    /**
     * 优惠券数据
     */
    private void getCouponData() {
        // Ids of 0 or less are skipped, and so is the user's own page.
        if (memberId == null || memberId <= 0) {
            return;
        }
        Account account = Constants.acc(this);
        if (account != null && account.getId().equals(memberId)) {//自己不需要找优惠券
            return;
        }
        // The reply comes back tagged "coupons", which fills or hides the coupon row.
        Constants.get("/p/coupon/0/5?tid=" + memberId, "coupons", this, this);
    }

    /**
     * description 获取会员头像
     */
    private void getHeadPhoto() {
        // On your own page the logged-in account's head URL is used, with its update timestamp in
        // the query so the URL changes when the account changes. Other members' heads use the
        // public path built from their id.
        if(memberId==null){
            return;
        }
        Account acc=Constants.acc(this);
        if(acc!=null&&acc.getId().equals(memberId)){
            String head=Constants.URL_PREFIX + "/home/a/head.png?ts="+acc.getUpdateTs();
            GlideLoad.setHeadImgView(mContext,head,im_heading,true);
            return;
        }

        String head=Constants.URL_PREFIX + "/p/a/head/"+memberId+"/head.png";
        GlideLoad.setHeadImgView(mContext,head,im_heading);
    }

    /**
     * Does nothing until memberInfo exists. On your own page it replaces memberInfo with the
     * logged-in Account, so later reads of memberInfo see that object.
     */
    private void getThemePic() {
        if(null==memberId||memberInfo==null){
            return;
        }
        boolean isMySelf=false;//是否是自己
        Account acc=Constants.acc(this);
        if(acc!=null&&acc.getId().equals(memberId)){
            isMySelf=true;
        }
        if(isMySelf){
            memberInfo=acc;
        }
        // The cover loads only when the account has a title image; otherwise im_back_pic keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(memberInfo.getTitleImage())) {
            if (isMySelf) {//获取自己的主题封面
                String head=Constants.URL_PREFIX + "/home/a/title/img.png?ts="+acc.getUpdateTs();
                GlideLoad.setImageView(this,head,im_back_pic,null,true);
            } else {//获取他人的主页封面图
                String head=Constants.URL_PREFIX + "/p/a/title/img/"+memberId+"/title-img.png";
                GlideLoad.setImageView(this,head,im_back_pic,null);
            }
        }
    }


    private void getInfo() {
        // A missing id (0) sends no request, so the placeholder stays visible.
        if(memberId==null||memberId==0){
            return;
        }
        Constants.get("/p/a/info/" + memberId, "info", this, this);
    }


    @Override
    public void getDraw(Coupon item) {
        // Called by CouponAdapter when a coupon is drawn. The reply, tagged "coupon-draw", goes to
        // showDrawResult.
        Constants.get("/home/coupon/draw/" + item.getId(), "coupon-draw", this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored before the switch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 88://更新头像
                getHeadPhoto();
                break;
            case 66://更新背景图
               getThemePic();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onJson(JSONObject response, String tag) {
        // The tag is the string passed to Constants.get for each request, so every new request
        // needs its own case here.
        switch (tag) {
            case "info":
                if ("ok".equals(response.getString("status")) && response.containsKey("message")) {
                    // memberInfo must be assigned before getThemePic, showInfo and initView run,
                    // because all three read it.
                    memberInfo = response.getJSONObject("message").toJavaObject(Account.class);
                    getThemePic();
                    // The content frame appears and the placeholder is hidden only after a
                    // successful info reply.
                    fl_activity.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                    showInfo();
                    initView();
                }
                break;
            case "cancel-follow":
                // A refused change (e.g. no longer followed) leaves the page as it was and says why.
                if (!"ok".equals(response.getString("status"))) {
                    ToastUtils.show(response.getString("message"));
                    break;
                }
                relative_home.setVisibility(View.GONE);
                relative_add.setVisibility(View.GONE);
                relative_attention.setVisibility(View.VISIBLE);
                if (memberInfo != null) {
                    // The fan count is kept in step in memberInfo, so a follow and an unfollow
                    // return to where they started; the unfollow result is floored at 0. Example:
                    // a count of 10 shows 11 after following and 10 again after unfollowing.
                    Integer beFollowedNum = memberInfo.getBeFollowedNum() - 1;
                    if (beFollowedNum < 0) {
                        beFollowedNum = 0;
                    }
                    memberInfo.setBeFollowedNum(beFollowedNum);
                    memberInfo.setFollowed(false);
                    tv_vermicelli.setText(beFollowedNum + "");
                }
                break;
            case "follow":
                // A failed follow shows the server's message and leaves the buttons and the count
                // untouched.
                if (!"ok".equals(response.getString("status"))) {
                    ToastUtils.show(response.getString("message"));
                    break;
                }
                relative_home.setVisibility(View.GONE);
                relative_add.setVisibility(View.VISIBLE);
                relative_attention.setVisibility(View.GONE);
                if (memberInfo != null) {
                    Integer beFollowedNum = memberInfo.getBeFollowedNum() + 1;
                    memberInfo.setBeFollowedNum(beFollowedNum);
                    memberInfo.setFollowed(true);
                    tv_vermicelli.setText(beFollowedNum + "");
                }
                break;
            case "coupons":
                if ("ok".equals(response.getString("status")) && response.containsKey("message")) {
                    // A non-empty list shows the coupon row with both divider lines. An empty list
                    // hides the row and view_line4 but keeps view_line visible.
                    List<Coupon> coupons = response.getJSONArray("message").toJavaList(Coupon.class);
                    if (coupons != null && coupons.size() > 0) {
                        relative_list.setVisibility(View.VISIBLE);
                        view_line4.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        recycle_discounts.setAdapter(new CouponAdapter(coupons, this));
                    } else {
                        relative_list.setVisibility(View.GONE);
                        view_line4.setVisibility(View.GONE);
                        view_line.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "coupon-draw":
                showDrawResult(response);
                break;
            default:
                break;
        }
    }

    /** The toast for a coupon draw's reply; CouponListActivity shows the same. */
    static void showDrawResult(JSONObject response) {
        if ("ok".equals(response.getString("status"))) {
            ToastUtils.show("抽取成功！");
        } else {
            // A null or empty server message falls back to a default text.
            String message = response.getString("message");
            ToastUtils.show(TextUtils.isEmpty(message) ? "可能你手慢了！" : message);
        }
    }
}
