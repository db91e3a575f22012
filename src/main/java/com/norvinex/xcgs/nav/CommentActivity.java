/*
 * Shows the comments of one blog, passed as the "blog" extra, in a window along the bottom of the
 * screen. Comments are fetched a page at a time using offset and count. In onJson, top-level
 * comments become rows and replies are attached to their parent's replies list. commentHash maps
 * the id of every loaded comment, and its size becomes the next offset. Sending text from the
 * input either adds a comment to the blog or replies to replyId, which is set by tapping a row.
 * Likes and deletes change the local data first and then send a request. The @ button opens a
 * follow picker and appends the chosen nick to the input.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CommentAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.views.SwipeItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends Activity implements CommentAdapter.OnCommentListener, SimpleRefreshLayout.OnSimpleRefreshListener,HttpJsonListener,View.OnClickListener {
    @InjectView(R.id.swipe_comment)
    SimpleRefreshLayout swip_comment;
    @InjectView(R.id.recycle_comment)
    RecyclerView recycle_comment;
    @InjectView(R.id.tv_no_data)
    TextView tv_no_data;
    @InjectView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @InjectView(R.id.im_close)
    ImageView im_close;
    @InjectView(R.id.ed_ping)
    EditText ed_ping;
    @InjectView(R.id.im_at)
    ImageView im_at;
    private int offset = 0;
    /**
     * The page size. A page with fewer rows than this ends paging.
     */
    private int count = 20;
    Blog blog;
    private CommentAdapter mCommentAdapter;
    /**
     * Once this is false, listComments sends no request.
     */
    private boolean hasMore = true;
    private List<Comment> comments;
    /**
     * Holds every loaded comment by id, top-level and reply alike. It is used to find a reply's
     * parent, and its size is the next page offset.
     */
    private Map<Long,Comment> commentHash = new HashMap<>();
    /**
     * When true, the next "comments" response replaces the list instead of adding to it. It is
     * true for the first load and after onRefresh.
     */
    boolean isClear = true;

    /**
     * The id of the comment being replied to; null means a new top-level comment.
     */
    Long replyId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        try{
            // The window is made full width and content height and placed at the bottom; errors
            // here are ignored.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }catch (Exception e){
        }
        initView();
    }

    public void initView() {
        ButterKnife.inject(this);
        blog = (Blog) getIntent().getSerializableExtra("blog");
        swip_comment.setScrollEnable(true);
        swip_comment.setPullUpEnable(true);
        // Only pull-up loading is on; pull-down refresh is off.
        swip_comment.setPullDownEnable(false);
        swip_comment.setOnSimpleRefreshListener(this);
        swip_comment.setHeaderView(new SimpleRefreshView(this));
        swip_comment.setFooterView(new SimpleLoadView(this));
        swip_comment.setBottomView(new SimpleBottomView(this));
        recycle_comment.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recycle_comment.setLayoutManager(new LinearLayoutManager(this));
        comments = new ArrayList<>();
        mCommentAdapter = new CommentAdapter(comments, this);
        mCommentAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_comment.setAdapter(mCommentAdapter);
        ed_ping.setOnEditorActionListener((v, i, event) -> {
            // Repeated fast editor actions are dropped. The login check runs before the action
            // check, so any editor action while logged out shows the login toast.
            if (FastClickUtil.isFastClick()) {
                return false;
            }
            if (Constants.acc(this) == null) {
                ToastUtils.show("请先登录～～");
                return false;
            }
            if (i == EditorInfo.IME_ACTION_SEND) {
                String ping = ed_ping.getText().toString();
                if (!TextUtils.isEmpty(ping)) {
                    // The input is cleared as soon as the request is sent.
                    ed_ping.setText("");
                    Map<String,Object> params = new HashMap<>();
                    params.put("content",ping);
                    // A set replyId sends a reply to that comment; otherwise the text is posted as
                    // a new comment on the blog.
                    if(replyId!=null) {
                        Constants.post("/home/comment/reply/" + replyId, params, "add_comment", this, this);
                    }else{
                        Constants.post("/home/blog/comment/add/" + blog.getId(), params, "add_comment", this, this);
                    }
                } else {
                    ToastUtils.show("输入的内容不能为空");
                }
                return true;
            }
            return false;
        });
        im_close.setOnClickListener(this);
        im_at.setOnClickListener(this);
        listComments();
    }

    private void listComments(){
        if(hasMore) {
            // The path carries offset and count. For example, with 20 comments loaded the next
            // request asks for offset 20 and count 20.
            Constants.get("/p/comment/list/1/" + blog.getId() + "/" + offset + "/" + count, "comments", this, this);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and the reply target and loads the first page again. isClear makes that
        // response replace the list.
        offset =0;
        hasMore = true;
        isClear = true;
        commentHash.clear();
        replyId = null;
        ed_ping.setHint("下一句神评论就是你的...");
        listComments();
    }

    @Override
    public void onLoadMore() {
        listComments();
    }

    @Override
    public void onJson(JSONObject json,String tag) {
        boolean ok = "ok".equals(json.getString("status"));
        switch (tag){
            case "add_comment":
                // The hint resets whether or not the post succeeded.
                ed_ping.setHint("下一句神评论就是你的...");
                if(ok){
                    // A reply is added from "message" to its parent's replies, and the parent's
                    // row is redrawn. A new top-level comment reloads the whole list through
                    // onRefresh.
                    if(replyId!=null) {
                        Comment comment = commentHash.get(replyId);
                        replyId = null;
                        if(comment!=null){
                            ArrayList<Comment> commentList = comment.getReplies();
                            if(commentList==null){
                                commentList = new ArrayList<>();
                                comment.setReplies(commentList);
                            }
                            commentList.add(json.getJSONObject("message").toJavaObject(Comment.class));
                            mCommentAdapter.setData(comment.getIndex(),comment);
                        }
                    }else {
                        onRefresh();
                    }
                }
                return;
            case "comments":
                if(isClear){
                    isClear = false;
                    comments.clear();
                    // The rows added below are announced one by one, so the list must first be
                    // known to be empty.
                    mCommentAdapter.notifyDataSetChanged();
                }
                // Both completion calls run on every response, which stops whichever loading
                // indicator is active.
                swip_comment.onRefreshComplete();
                swip_comment.onLoadMoreComplete();
                if(ok){
                    List<Comment> newComments  = json.getJSONArray("message").toJavaList(Comment.class);
                    // With count 20, a page of 20 keeps paging on. A page of 13 ends it and shows
                    // the no-more footer.
                    hasMore = newComments.size() >= count;
                    swip_comment.showNoMore(!hasMore);
                    if(newComments.size()>0) {
                        // This is the first of two passes. It registers every id and adds the
                        // top-level rows, those with replyId null or 0. The second pass then
                        // attaches replies, so a reply that comes before its parent in the same
                        // page still finds it. A reply whose parent is not loaded stays in
                        // commentHash but is not shown.
                        for(Comment c : newComments){
                            commentHash.put(c.getId(),c);
                            if(c.getReplyId()==null || c.getReplyId()==0) {
                                // The stored index is the row's position: the list size just
                                // before the row is appended.
                                c.setIndex(comments.size());
                                mCommentAdapter.addData(c);
                            }
                        }
                        for(Comment c : newComments){
                            if (c.getReplyId()!=null && c.getReplyId() > 0) {
                                Comment pc = commentHash.get(c.getReplyId());
                                if(pc!=null){
                                    ArrayList<Comment> commentList = pc.getReplies();
                                    if(commentList==null){
                                        commentList = new ArrayList<>();
                                        pc.setReplies(commentList);
                                    }
                                    commentList.add(c);
                                    mCommentAdapter.setData(pc.getIndex(),pc);
                                }
                            }
                        }
                    }
                    // When no rows exist, the empty message replaces the list.
                    if(comments.size()==0){
                        tv_no_data.setVisibility(View.VISIBLE);
                        swip_comment.setVisibility(View.GONE);
                    }else{
                        swip_comment.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }
                    // Only top-level rows are counted. For example, 3 comments with 5 replies
                    // shows 3.
                    tv_comment_num.setText("共" + comments.size() + "条评论");
                    // Replies count toward the offset. For example, 20 top-level comments and 5
                    // replies give an offset of 25.
                    offset = commentHash.size();
                }
                return;
        }
    }

    @Override
    public void onLike(Comment item, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The like toggles locally before the request. The "like" tag has no case in onJson, so
        // the response never changes it.
        item.setLiked(!item.isLiked());
        // For example, an unliked comment with 4 likes becomes liked with 5, and a second tap
        // brings it back to 4.
        item.setLikeNum(item.isLiked() ? item.getLikeNum() + 1 : item.getLikeNum() - 1);
        // A reply's position is its place among its parent's replies, so a reply is redrawn
        // through its parent's row.
        if (item.getIndex() == -1) {
            Comment pc = commentHash.get(item.getReplyId());
            if (pc != null) {
                mCommentAdapter.setData(pc.getIndex(), pc);
            }
        } else {
            mCommentAdapter.setData(position, item);
        }
        Constants.get("/home/comment/like/" + item.getId(), "like", this, this);
    }

    @Override
    public void onDel(Comment item, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // A reply is removed from commentHash and from its parent's list, and the parent's row is
        // redrawn. The count text is left as it is, because it counts top-level rows only.
        if(item.getIndex() == -1){
            commentHash.remove(item.getId());
            Comment pc = commentHash.get(item.getReplyId());
            if(pc!=null && pc.getReplies()!=null){
                pc.getReplies().remove(item);
                mCommentAdapter.setData(pc.getIndex(),pc);
            }
        }else {
            mCommentAdapter.remove(position);
            // The server drops the comment with its replies, so they leave the loaded count too.
            commentHash.remove(item.getId());
            if(item.getReplies()!=null){
                for(Comment r : item.getReplies()) commentHash.remove(r.getId());
            }
            // The rows below move up one, so their stored row positions follow.
            for (int i = position; i < comments.size(); i++) {
                comments.get(i).setIndex(i);
            }
            tv_comment_num.setText("共" + comments.size() + "条评论");
        }
        // The next page starts after what is still loaded.
        offset = commentHash.size();
        // The response uses the tag "del", which onJson does not handle.
        Constants.get("/home/comment/del/" + item.getId(), "del", null, this);
    }

    @Override
    public void onClick(Comment item, int childId) {
        Log.d("net-city","on click:"+item.getIndex()+";"+item.getReplyId());
        // Tapping a top-level row makes it the reply target. The hint then shows its author's
        // nick, and the keyboard opens 100 ms after focus. Tapping a reply clears the target back
        // to a new comment.
        if (item.getIndex() != -1) {
            replyId = item.getId();
            ed_ping.setHint("回复:" + item.getCreatorNick());
            ed_ping.setSelection(ed_ping.getText().length());
            ed_ping.requestFocus();
            ed_ping.postDelayed(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(ed_ping, 0);
                }
            }, 100);
        }else {
            replyId = null;
            ed_ping.setHint("下一句神评论就是你的...");
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.slide_out_to_b);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_close:
                finish();
                break;
            case R.id.im_at:
                // "single" mode asks the picker for one follow; request code 100 is matched in
                // onActivityResult.
                Intent intent = new Intent(this,MyFollowsActivity.class);
                intent.putExtra("mode","single");
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100){
            if(requestCode == 100 && resultCode == Activity.RESULT_OK){
                Bundle b = data.getExtras();
                if(b!=null){
                    String followNick = b.getString("followNick");
                    // "@", the nick and a space are appended at the end, and the cursor moves
                    // there. For example, the text "hi" with the nick "x" becomes "hi@x ".
                    ed_ping.append("@");
                    ed_ping.append(followNick);
                    ed_ping.append(" ");
                    ed_ping.setSelection(ed_ping.getText().length());
                    ed_ping.requestFocus();
                    ed_ping.postDelayed(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(ed_ping, 0);
                        }
                    }, 100);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the screen for the given blog. The slide-in animation is applied only when the
     * context is an Activity.
     */
    public static void startComment(Context context,Blog blog){
        Intent intent = new Intent(context,CommentActivity.class);
        intent.putExtra("blog",blog);
        context.startActivity(intent);
        if(context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_b, 0);
        }
    }
}
