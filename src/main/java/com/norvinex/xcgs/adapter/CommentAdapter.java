/*
 * Binds Comment objects to item_detail_comment rows: avatar, nickname, relative time, like state
 * and count, and expandable content whose links are handled by BlogEventParser. Reply, like and
 * delete taps go to the OnCommentListener, and an avatar tap opens MemberIndexActivity for that
 * creator. A comment's replies are shown by a nested CommentAdapter in recycle_replies that shares
 * the same listener, so listener calls carry the position within whichever list holds the tapped
 * comment. Delete controls appear only on comments by the signed-in account, and for those the
 * like control is hidden.
 */
package com.norvinex.xcgs.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;
import com.norvinex.xcgs.views.SwipeItemLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Receives reply, like and delete events, and is passed on to every nested reply adapter.
     */
    private OnCommentListener listener;

    /**
     * 评论事件监听
     */
    public interface OnCommentListener {
        void onClick(Comment comment, int position);// 回复点击

        void onLike(Comment comment, int position);// 点赞点击

        void onDel(Comment comment, int position);//删除评论
    }

    /**
     * Registers this adapter as its own child-click listener, so taps on the ids added in convert
     * reach onItemChildClick.
     */
    public CommentAdapter(List<Comment> comments, OnCommentListener onCommentListener) {
        super(R.layout.item_detail_comment, comments);
        this.listener = onCommentListener;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Comment comment) {
        CircleImageView im_head = baseViewHolder.getView(R.id.im_head);
        ExpandableTextView exptv = baseViewHolder.getView(R.id.tv_com_content);
        // The avatar URL is built from the creator id under Constants.URL_PREFIX rather than read
        // from the comment.
        String creatorPic = Constants.URL_PREFIX + "/p/a/head/" + comment.getCreatorId() + "/head.png";
        GlideLoad.setHeadImgView(mContext,creatorPic,im_head);//设置头像
        baseViewHolder.setText(R.id.tv_com_name, comment.getCreatorNick());
        Date createTime = comment.getCreateTime();
        // A null create time skips setting the time text.
        if (null != createTime) {
            String minusTime = TimeUtil.getTimeFormatText(createTime);
            baseViewHolder.setText(R.id.tv_hour, minusTime);
        }
        ImageView imcollect = baseViewHolder.getView(R.id.im_collect);
        if (comment.isLiked()) {
            imcollect.setImageResource(R.drawable.ic_like_red);
        } else {
            imcollect.setImageResource(R.drawable.ic_like);
        }
        baseViewHolder.setText(R.id.tv_num, comment.getLikeNum() + "");
        exptv.setContent(comment.getContent());

        BlogEventParser.setUpTextLinkListener(mContext, exptv);

        baseViewHolder.getView(R.id.relative_comment).setOnClickListener(new View.OnClickListener() {//回复评论
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // getAdapterPosition is read at tap time, so the position reflects inserts or
                    // removals made since the row was bound.
                    listener.onClick(comment, baseViewHolder.getAdapterPosition());
                }
            }
        });
        LinearLayout linear_like = baseViewHolder.getView(R.id.linear_like);
        linear_like.setOnClickListener(new View.OnClickListener() {//点赞评论
            @Override
            public void onClick(View v) {
                listener.onLike(comment, baseViewHolder.getAdapterPosition());
            }
        });
        LinearLayout linearDel = baseViewHolder.getView(R.id.linear_delete);
        LinearLayout linear_del = baseViewHolder.getView(R.id.linear_del);
        // acc is null when no account is signed in, and then every comment gets the like control
        // and no delete control.
        Account acc = Constants.acc(mContext);

        if(null != acc && acc.getId().equals(comment.getCreatorId())){
            linearDel.setVisibility(View.VISIBLE);
            linear_del.setVisibility(View.VISIBLE);
            linear_like.setVisibility(View.GONE);
        }else{
            linearDel.setVisibility(View.GONE);
            linear_del.setVisibility(View.GONE);
            linear_like.setVisibility(View.VISIBLE);
        }
        // Both delete ids are registered with the holder, so their taps go through
        // onItemChildClick rather than a listener set here.
        baseViewHolder.addOnClickListener(R.id.linear_del);
        baseViewHolder.addOnClickListener(R.id.linear_delete);
        baseViewHolder.getView(R.id.im_head).setOnClickListener((v)->{
            Intent i = new Intent(mContext, MemberIndexActivity.class);
            i.putExtra("memberId",comment.getCreatorId());
            mContext.startActivity(i);//进入他的圈子
        });
        List<Comment> rls = comment.getReplies();
        RecyclerView rcv = baseViewHolder.getView(R.id.recycle_replies);
        Log.d("net-city",""+comment.getReplies());
        // A null or empty reply list hides the nested list.
        if(null == rls || rls.size() <= 0){
            rcv.setVisibility(View.GONE);
        }else{
            // A recycled row's list has its adapter, and its touch listener, from an earlier bind.
            if(rcv.getAdapter()==null){
                rcv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
            }
            // A new layout manager and a new nested adapter are set on every bind, so the reply
            // list always shows this comment's current replies.
            rcv.setLayoutManager(new LinearLayoutManager(mContext));
            rcv.setAdapter(new CommentAdapter(comment.getReplies(),listener));
            rcv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the row's index in the adapter that owns the row, so for a reply it indexes
        // the nested adapter's list, which handles its own delete taps.
        switch (view.getId()){
            case R.id.linear_delete:// 删除评论
            case R.id.linear_del:
                if(null != listener){
                    Comment comment = getItem(position);
                    listener.onDel(comment,position);
                }
                break;
        }
    }
}
