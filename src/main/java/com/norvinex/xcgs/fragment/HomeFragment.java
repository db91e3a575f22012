/*
 * Builds the home screen: a ViewPager holding recommended, nearby and hometown child fragments
 * under a custom tab bar, plus scan and search buttons. onCreateView registers for EventBus
 * events, then inflates, binds and builds the pager only when the base class returns null;
 * onDestroyView unregisters. A CityUpdateEvent retitles the second tab and stores its code in
 * region. Search forwards that region on the second page, or the account hometown on the third.
 * Tapping the top bar asks the visible page to scroll back to its start.
 */
package com.norvinex.xcgs.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.ViewPagerAdapter;
import com.norvinex.xcgs.base.BaseFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.CityUpdateEvent;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.nav.ScanActivity;
import com.norvinex.xcgs.nav.SearchTagActivity;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.NavigationFollowScrollLayout;
import com.norvinex.xcgs.views.ScrollToTopListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页fragment，包含推荐、附近、家乡三个标签页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    NavigationFollowScrollLayout native_bar;
    ViewPager viewpager;
    ImageView im_search;
    ImageView im_sao;
    RelativeLayout rl_top;
    List<Fragment> fragments;
    private Context mContext;
    /**
     * City code from the latest CityUpdateEvent; it stays null until one arrives.
     */
    private String region;
    /**
     * Request code passed with the camera permission request.
     */
    private int REQ_LOAD = 400;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration comes before the early return, so a view reused after onDestroyView
        // unregistered still receives city events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the base returns a view, the existing rootView is handed back and the binding and
        // pager setup below are skipped.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_home, null);

        ButterKnife.inject(this, rootView);

        mContext = getActivity();

        im_sao.setOnClickListener(this);
        im_search.setOnClickListener(this);

        initViewPager();

        // The visible page scrolls only when FastClickUtil.isFastClick() returns true. The current
        // index reads the same list the adapter was built from, so it stays in range.
        rl_top.setOnClickListener(view -> {
            if (FastClickUtil.isFastClick()) {
                if (fragments != null && viewpager != null) {
                    Fragment fragment = fragments.get(viewpager.getCurrentItem());
                    if (fragment instanceof ScrollToTopListener) {
                        ((ScrollToTopListener) fragment).toTop();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        native_bar.setOnNaPageChangeListener(new NavigationFollowScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The order matters: index 1 (nearby) is retitled by onCityUpdate, and onClick reads
        // indices 1 and 2 to choose the search region.
        fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());
        fragments.add(new AreaFragment());
        fragments.add(new HomeTownFragment());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // The three titles line up with the fragments added above, in the same order.
        native_bar.setViewPager(getActivity(), new String[]{"推荐", "附近", "家乡"}, viewpager,
                R.color.course_color, R.color.txt_dark, 15, 17, 10,
                true, R.color.txt_gray, 0, 0, 0, 65);
        native_bar.setNavLine(getActivity(), 1, R.color.primary);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_sao:
                // Without camera permission, this tap only requests it with REQ_LOAD and does not
                // open the scanner.
                if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                    openScanner(getActivity());
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQ_LOAD);
                }
                break;
            case R.id.im_search:
                // For example, on page 1 with region set the code goes as the "region" extra; on
                // page 0, or on page 1 with region still empty, no extra is added.
                int index = viewpager.getCurrentItem();
                Intent search = new Intent(mContext, SearchTagActivity.class);
                if (index == 1) {
                    if (!TextUtils.isEmpty(region)) {
                        search.putExtra("region", region);
                    }
                } else if (index == 2) {
                    // Constants.acc may give null here, which is checked before the hometown is
                    // read.
                    Account acc = Constants.acc(getContext());
                    if (acc != null && acc.getHometown() != null) {
                        search.putExtra("region", acc.getHometown());
                    }
                }
                startActivity(search);
                break;
        }
    }

    /**
     * Static, so it needs only an Activity to start ScanActivity.
     */
    public static void openScanner(Activity activity) {
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Delivered on the main thread because it changes the tab bar's title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityUpdate(CityUpdateEvent event) {
        native_bar.setTitle(1, event.name);
        region = event.code;
    }
}
