/*
 * Search results screen that reads its query from intent extras, shows one of them in the search
 * box and fills three titled tabs with blog, organisation and user search fragments built from the
 * same extras. Tapping the search row or the clear button closes the screen.
 */
package com.norvinex.xcgs.nav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.fragment.BlogSearchFragment;
import com.norvinex.xcgs.fragment.OrganizeSearchFragment;
import com.norvinex.xcgs.fragment.UserSearchFragment;
import com.norvinex.xcgs.main.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // type defaults to 0 when absent; only 0 and 1 add fragments below.
        type = intent.getIntExtra("type", 0);
        region = intent.getStringExtra("region");
        category = intent.getStringExtra("cate");
        tag = intent.getStringExtra("tag");
        topic = intent.getStringExtra("topic");
        nick = intent.getStringExtra("nick");
        text = intent.getStringExtra("text");

        linear_text.setOnClickListener(this);
        tv_clear.setOnClickListener(this);

        // The box shows the first non-empty of text, tag, topic, nick and category; e.g. with
        // empty text, tag "a" and topic "b" it shows "a". region is never shown.
        if(!TextUtils.isEmpty(text)){
            et_search.setText(text);
        }else if(!TextUtils.isEmpty(tag)){
            et_search.setText(tag);
        }else if(!TextUtils.isEmpty(topic)){
            et_search.setText(topic);
        }else if(!TextUtils.isEmpty(nick)){
            et_search.setText(nick);
        }else if(!TextUtils.isEmpty(category)){
            et_search.setText(category);
        }

        viewpager.clearDisappearingChildren();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        String[] titles = new String[]{"动态", "机构", "用户"};
        if(type == 0 || type == 1){
            // Each fragment receives the raw extras, including a null text, not the box's content;
            // only the blog search also receives topic and nick.
            fragmentList.add(BlogSearchFragment.newInstance(text,region,category,topic,tag,nick));
            fragmentList.add(OrganizeSearchFragment.newInstance(text,region,category,tag));
            fragmentList.add(UserSearchFragment.newInstance(text,region,category,tag));
        }

        tabLayout.setViewPager(viewpager, titles, this, fragmentList);
    }

    int type = 0;

    String text;
    String region;
    String category;
    String tag;
    String topic;
    String nick;

    LinearLayout linear_text;
    TextView et_search;
    TextView tv_clear;
    SlidingTabLayout tabLayout;
    ViewPager viewpager;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void onClick(View v) {
        // Both the search row and the clear button end the screen, returning to whatever opened
        // it.
        switch (v.getId()){
            case R.id.linear_text:
                finish();
                break;
            case R.id.tv_clear:
                finish();
                break;
        }
    }
}
