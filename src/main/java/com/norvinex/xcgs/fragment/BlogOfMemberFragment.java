/*
 * Shows one member's blogs in a list that loads more on pull-up, and lets the viewer delete an
 * entry after a confirmation dialog. The member id comes from the arguments that newInstance sets.
 * getBlogs picks the own-blog endpoint when the logged-in account has that id, and the public
 * by-creator endpoint otherwise. Replies reach onJson under the "blogs" or "del_blog" key. offset,
 * hasMore and isClear carry paging state from request to reply, and delPosition carries the row
 * chosen in onDelete to the delete reply.
 */
package com.norvinex.xcgs.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogOfMemberAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BlogOfMemberFragment extends BaseFragment
        implements SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, BlogOfMemberAdapter.OnDelHandler {

    /**
     * Package-private so that the view injector can assign them.
     */
    SimpleRefreshLayout swipe_dy_like;
    RecyclerView recycle_d_like;
    LinearLayout linear_no;

    /**
     * Kept so that onCreateView can return the existing view when the base class reports one.
     */
    private View view;
    private BlogOfMemberAdapter blogOfMemberAdapter;

    /**
     * Passed to the adapter; offset is read from its size after each reply.
     */
    final public List<Blog> blogs = new ArrayList<>();
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;

    /**
     * Read from the arguments newInstance sets, so a fragment the system makes again keeps it.
     */
    Long memberId = null;

    boolean isClear = true;

    /**
     * Row picked for deletion, or -1 before any pick; it is set even when the dialog is cancelled,
     * and the delete reply range-checks it.
     */
    private int delPosition = -1;

    /**
     * The id goes into the arguments instead of a field, so initView must run on a fragment made
     * here; without arguments, getArguments returns null.
     */
    public static Fragment newInstance(long memberId) {
        BlogOfMemberFragment fragment = new BlogOfMemberFragment();
        Bundle args = new Bundle();
        args.putLong("memberId", memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(super.onCreateView(inflater,container,savedInstanceState) != null)
            return view;

        // This local shadows the field and is copied into it once injection is done.
        View view = inflater.inflate(R.layout.fragment_self,null);
        ButterKnife.inject(this, view);
        this.view = view;
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        // 根据传入的人，初始化所需要请求的数据，和界面的显示
        memberId = getArguments().getLong("memberId");

        swipe_dy_like.setScrollEnable(true);
        swipe_dy_like.setPullUpEnable(true);
        // Pull-down is off, so the list reloads from the start only through the getBlogs(true)
        // call in initView, while pull-up loads more.
        swipe_dy_like.setPullDownEnable(false);
        swipe_dy_like.setOnSimpleRefreshListener(this);
        swipe_dy_like.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_dy_like.setFooterView(new SimpleLoadView(getActivity()));
        swipe_dy_like.setBottomView(new SimpleBottomView(getActivity()));

        recycle_d_like.setLayoutManager(new LinearLayoutManager(getActivity()));
        blogOfMemberAdapter = new BlogOfMemberAdapter(getContext(), blogs,false, this,null,null);
        blogOfMemberAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycle_d_like.setAdapter(blogOfMemberAdapter);

        getBlogs(true);
    }


    /**
     * Unlike the followed list, this method checks neither login nor context before sending. For
     * member 42 at offset 10, a non-owner requests "/p/blog/list/by/creator/42/10/10".
     */
    private void getBlogs(boolean isClear){

        if (isClear) {
            this.offset = 0;
            this.hasMore = true;
        }
        if (!this.hasMore)
            return;

        this.isClear = isClear;
        Account acc = Constants.acc(getContext());
        // The viewer's own blogs use the self endpoint; anyone else's, or any request without a
        // login, uses the public creator endpoint.
        if (acc != null && acc.getId().equals(memberId)) {
            Constants.get("/home/blog/self/list/" + offset+"/"+count,"blogs",this,getContext());
        } else {
            Constants.get("/p/blog/list/by/creator/"+memberId +"/"+offset+"/"+count, "blogs", this, getContext());
        }
    }


    @Override
    public void onDelete(int i,Blog blog) {
        delPosition = i;
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null)
            return;
        window.setContentView(R.layout.dialog_sure_cancel);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);

        tv_title.setText("确认要删除吗？");
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            // The reply arrives under "del_blog", and onJson removes the row at delPosition then.
            Constants.get("/home/blog/del/"+blog.getId(),"del_blog",this,getContext());
        });
    }

    @Override
    public void onRefresh() {
        getBlogs(true);
    }

    @Override
    public void onLoadMore() {
        getBlogs(false);
    }

    @Override
    public void onJson(JSONObject json, String key) {
        // Both indicators stop before the status check, so a failed reply still ends the spinners.
        swipe_dy_like.onRefreshComplete();
        swipe_dy_like.onLoadMoreComplete();
        String status = json.getString("status");
        if(!"ok".equals(status))
            return;
        switch (key){
            case "blogs":
                if(isClear){
                    isClear = false;
                    blogs.clear();
                }
                List<Blog> arr = (json.containsKey("message") ? json.getJSONArray("message").toJavaList(Blog.class) : new ArrayList<>());

                // A full page of 10 keeps hasMore true; a shorter page ends paging and shows the
                // no-more footer.
                hasMore = arr.size() >= count;
                Log.d("net-city","blog of member has more:"+ hasMore);
                swipe_dy_like.showNoMore(!hasMore);

                if(arr.size() > 0){
                    blogOfMemberAdapter.addData(arr);
                }
                offset = blogs.size();

                // An empty list swaps the refresh layout for the linear_no view.
                if(blogs.size() == 0){
                    linear_no.setVisibility(View.VISIBLE);
                    swipe_dy_like.setVisibility(View.GONE);
                }else {
                    linear_no.setVisibility(View.GONE);
                    swipe_dy_like.setVisibility(View.VISIBLE);
                }
                break;

            case "del_blog":
                // The range check skips the removal when delPosition is -1 or past the end. After
                // a removal, offset follows the row count, so deleting one of 17 rows makes the
                // next page start at 16.
                if(delPosition >= 0 && delPosition < blogs.size()){
                    blogOfMemberAdapter.remove(delPosition);
                    offset = blogs.size();
                }
                break;
        }
    }

}
