/*
 * Builds the main screen's bottom bar and switches between its pages. Each tab click runs select,
 * which hides the other tabs' fragments and shows the chosen one, or adds it once under the tag
 * "tab" + index. select also shows or hides the messages view that is part of the layout.
 * MessagesPage reloads when its tab is chosen and whenever the screen resumes. If there is no
 * network when the screen is created, a separate screen opens once.
 */
package com.norvinex.xcgs.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.fragment.BlogOfFollowedFragment;
import com.norvinex.xcgs.fragment.HomeFragment;
import com.norvinex.xcgs.fragment.MemberFragment;
import com.norvinex.xcgs.nav.AddBlogActivity;
import com.norvinex.xcgs.nav.BookFriendsActivity;
import com.norvinex.xcgs.nav.NoNetworkActivity;

/**
 * The main screen: a bottom bar of 首页, 关注, the publish button, 消息 and 我的. The three page
 * tabs hold fragments that are shown and hidden; the messages page is part of this layout.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These constants double as indexes into tabs and into the fragment tags, so their order must
     * match the array built in initView.
     */
    static final int TAB_HOME = 0;
    static final int TAB_FOLLOW = 1;
    static final int TAB_MESSAGE = 2;
    static final int TAB_MEMBER = 3;

    private TextView[] tabs;
    private View layoutMessage;
    private MessagesPage messages;

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order here must follow the TAB_* constants, because onClick passes the array index
        // straight to select.
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_follow),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_member)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_publish).setOnClickListener(this);
        layoutMessage = findViewById(R.id.layout_message);
        messages = new MessagesPage(this, layoutMessage);
        // select uses tabs, layoutMessage and messages, so it must run after all three are set.
        select(TAB_HOME);
        // Checked only at creation; losing the network later does not open this screen.
        if (!isNetworkConnected()) {
            startActivity(new Intent(this, NoNetworkActivity.class));
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Turns off the base class's edge swipe, which would otherwise finish the main screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The publish view is not in tabs, so the loop below does nothing for it.
        if (v.getId() == R.id.tv_publish) startActivity(new Intent(this, AddBlogActivity.class));
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                select(i);
            }
        }
    }

    /** The page fragment of a tab, or null for the messages page. */
    private Fragment newPage(int tab) {
        if (tab == TAB_HOME) return new HomeFragment();
        if (tab == TAB_FOLLOW) return new BlogOfFollowedFragment();
        if (tab == TAB_MEMBER) return new MemberFragment();
        // TAB_MESSAGE gets no fragment; its content is layoutMessage, toggled in select.
        return null;
    }

    /** The pages ask through this activity: 400 camera (the scanner), 101 contacts (phone friends). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty result array, as when the request is
        // interrupted, is ignored.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (requestCode == 400) HomeFragment.openScanner(this);
        if (requestCode == 101) startActivity(new Intent(this, BookFriendsActivity.class));
    }

    private void select(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            // Looking pages up by tag lets a fragment the FragmentManager already holds be reused
            // instead of added a second time.
            Fragment page = fm.findFragmentByTag("tab" + i);
            if (i != tab) {
                if (page != null) ft.hide(page);
            } else if (page != null) {
                ft.show(page);
                // Only a page shown again gets this hint; a newly added page does not get it here.
                page.setUserVisibleHint(true);
            } else if ((page = newPage(i)) != null) {
                ft.add(R.id.fl_content, page, "tab" + i);
            }
        }
        // Lets a tab switch go through even after the state was saved; such a switch can be lost
        // if the activity is recreated.
        ft.commitAllowingStateLoss();
        layoutMessage.setVisibility(tab == TAB_MESSAGE ? View.VISIBLE : View.GONE);
        // Runs after the visibility change, because refresh returns early unless the messages view
        // is visible; choosing TAB_MESSAGE therefore loads the list.
        messages.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list after returning from another screen, for example a chat, but only while
        // the messages tab is showing.
        messages.refresh();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
