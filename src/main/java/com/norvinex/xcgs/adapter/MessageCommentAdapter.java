/*
 * Binds comment, reply and mention notices. Each row shows the sender's avatar and nickname, the
 * content, an action label chosen by the adapter type and the message category, an unread dot, a
 * relative time and a thumbnail of the target blog. The blog is looked up in a map carried by the
 * message, keyed by its target id. Binding an unread row calls the flag-read handler. Tapping the
 * avatar opens the sender's member page, and tapping the row opens the blog when one was found.
 */
package com.norvinex.xcgs.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageCommentAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    /**
     * A value of 1 selects the comment/reply labels; any other value selects the mention labels.
     */
    private int type;

    public interface OnFlagReadHandler {
        void onFlagRead(int type);
    }

    /**
     * May be null; it is checked before each call.
     */
    private OnFlagReadHandler mOnFlagReadHandler;

    public MessageCommentAdapter(List<Message> data, int type, OnFlagReadHandler onFlagRead) {
        super(R.layout.item_message_comment, data);
        this.type = type;
        mOnFlagReadHandler = onFlagRead;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        RelativeLayout relativeComment = helper.getView(R.id.relative_comment);
        ImageView imPoint = helper.getView(R.id.im_point);
        TextView tvHour = helper.getView(R.id.tv_hour);
        CircleImageView headImg = helper.getView(R.id.im_heading);
        TextView tvName = helper.getView(R.id.tv_name);
        ExpandableTextView tvContent = helper.getView(R.id.tv_content);
        TextView tvComment = helper.getView(R.id.tv_comment);
        ImageView niceImg = helper.getView(R.id.nice_img);
        // The avatar URL is built from the operator id only, so every notice from one sender shows
        // the same picture.
        String headUrl = Constants.URL_PREFIX + "/p/a/head/" + item.getOperatorId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, headUrl, headImg);
        tvName.setText(item.getOperatorNick());
        String content = item.getContent();
        // Null or empty content is written as "" so a recycled row never keeps the previous
        // notice's text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            tvContent.setText("");
        }

        // Type 1 shows category 24 as a comment on your post and any other category as a reply to
        // your comment. Other types show category 384 as a mention in a post and anything else as
        // a mention in a comment.
        if (type == 1) {
            tvComment.setText(item.getCategory() == 24 ? "评论了你的动态" : "回复了你的评论");
        } else {
            tvComment.setText(item.getCategory() == 384 ? "在动态中@了你" : "在评论中@了你");
        }
        // Unread rows report the type on every bind, so the list marks its notices read; the
        // handler may receive the same value repeatedly.
        if (item.isRead()) {
            imPoint.setVisibility(View.GONE);
        } else {
            imPoint.setVisibility(View.VISIBLE);
            if (mOnFlagReadHandler != null) {
                mOnFlagReadHandler.onFlagRead(type);
            }
        }
        long hour = item.getTimestamp();
        // Time is measured against the clock at bind time, so a rebind refreshes the label.
        tvHour.setText(TimeUtil.getTimeFormatText(System.currentTimeMillis(), hour));

        Blog blog = null;
        // Either map may be null, and a target id absent from the map also leaves blog null.
        if (item.getBlogs() != null) {
            blog = item.getBlogs().get(item.getTargetId());
        }
        Comment comment = null;
        if (item.getComments() != null) {
            comment = item.getComments().get(item.getTargetId());
        }
        // For blog type 1, images are stored as a slash-separated list and the first name is used.
        // For example, "a.jpg/b.jpg" gives ".../p/blog/img/<id>/<creatorId>/a.jpg". Other types
        // treat a value containing "://" as a full URL and anything else as one file name under
        // the same path.
        if (blog != null) {
            if (!TextUtils.isEmpty(blog.getImgs())) {
                niceImg.setVisibility(View.VISIBLE);
                String url = null;
                if (blog.getType() == 1) {
                    String[] imgs = blog.getImgs().split("/");
                    // split can return an empty array, for example for "/", in which case url
                    // stays null and no image is requested.
                    if (imgs.length > 0) {
                        url = Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + imgs[0];
                    }
                } else {
                    if (blog.getImgs().contains("://")) {
                        url = blog.getImgs();
                    } else {
                        url = Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + blog.getImgs();
                    }
                }
                if (url != null) {
                    GlideLoad.setImageView(mContext, url, niceImg, null);
                }
            } else {
                niceImg.setVisibility(View.GONE);
            }
        } else {
            // A missing blog shows the deleted-picture placeholder instead of hiding the slot.
            niceImg.setVisibility(View.VISIBLE);
            niceImg.setImageResource(R.mipmap.ic_pic_delete);
        }

        headImg.setOnClickListener(v -> {
            //未读变已读
            imPoint.setVisibility(View.GONE);
            Intent memberIntent = new Intent(mContext, MemberIndexActivity.class);
            memberIntent.putExtra("memberId", item.getOperatorId());
            mContext.startActivity(memberIntent);
        });
        // The lambda below needs an effectively final copy, because blog is reassigned above.
        Blog finalBlog = blog;
        relativeComment.setOnClickListener(v -> {
            // When the blog was not found, tapping the row does nothing.
            if (finalBlog != null) {
                BlogEventParser.toBlog(finalBlog, mContext, null, null, null);
            }
        });
    }
}
