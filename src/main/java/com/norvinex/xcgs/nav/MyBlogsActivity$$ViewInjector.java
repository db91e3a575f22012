package com.norvinex.xcgs.nav;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

public class MyBlogsActivity$$ViewInjector<T extends MyBlogsActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
        target.im_back = (ImageView) finder.castView(view, R.id.im_back, "field 'im_back'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        // The message names the field swip_blogs, not the id swipe_blogs; the same holds for
        // blogs_vew.
        view = finder.findRequiredView(source, R.id.swipe_blogs, "field 'swip_blogs'");
        target.swip_blogs = (SimpleRefreshLayout) finder.castView(view, R.id.swipe_blogs, "field 'swip_blogs'");
        view = finder.findRequiredView(source, R.id.blogs_view, "field 'blogs_vew'");
        target.blogs_vew = (RecyclerView) finder.castView(view, R.id.blogs_view, "field 'blogs_vew'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = (LinearLayout) finder.castView(view, R.id.linear_no, "field 'linear_no'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swip_blogs = null;
        target.blogs_vew = null;
        target.linear_no = null;
    }
}
