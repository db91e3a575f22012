/*
 * Binds each Blog in a member's post list to a blog_of_member_item row, with a delete action. The
 * constructor records the signed-in account's id, and convert compares it with each post's creator
 * id to decide what only the owner sees: the status label, tags and the delete button. convert
 * first hides every optional view, then reveals only those the post has data for, such as the
 * time, the text, image or video media, the top comments and the tags. It then passes the row's
 * views, plus mUrl and mQuery, to BlogEventParser.inject. Taps on tv_delete reach
 * onItemChildClick, which forwards them to the OnDelHandler.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.SearchDetailActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;
import com.norvinex.xcgs.views.DefaultImageGridLayout;
import com.norvinex.xcgs.views.MaskLayout;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BlogOfMemberAdapter extends BaseQuickAdapter<Blog, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Stays 0 when Constants.acc returns null, so every owner check then compares creator ids
     * against 0.
     */
    private long currentUserId = 0;
    private Context mContext;
    /**
     * When true, the delete button shows on posts the current user does not own as well.
     */
    private boolean mDeletable;
    /**
     * mUrl and mQuery are not read by the adapter itself; both are handed unchanged to
     * BlogEventParser.inject for every row.
     */
    String mUrl;
    String mQuery;
    private OnDelHandler mOnDelHandler;
    public BlogOfMemberAdapter(Context context, List<Blog> blogs, boolean deletable, OnDelHandler onDelHandler, String url, String query) {
        super(R.layout.blog_of_member_item, blogs);
        this.mContext = context;
        this.mOnDelHandler = onDelHandler;
        Account acc = Constants.acc(this.mContext);
        if (acc != null) {
            this.currentUserId = acc.getId();
        }
        this.mDeletable = deletable;
        this.mUrl = url;
        this.mQuery = query;
        // The adapter registers itself here, so clicks on child views registered in convert
        // through helper.addOnClickListener arrive in onItemChildClick.
        this.setOnItemChildClickListener(this);
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        Blog blog = getItem(position);
        // Only the delete view is acted on; other child ids are ignored. The handler gets the
        // adapter position and the blog, and the adapter does not remove the item itself.
        if (id == R.id.tv_delete) {
            if (mOnDelHandler != null) {
                mOnDelHandler.onDelete(position, blog);
            }
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, Blog item) {
        // Captured once for the BlogEventParser.inject call at the end.
        int position = helper.getAdapterPosition();
        TextView name = helper.getView(R.id.tv_name);
        DefaultImageGridLayout grid = helper.getView(R.id.layout_nine_grid);
        MaskLayout maskLayout = helper.getView(R.id.mask_layout);
        ImageView niceView = helper.getView(R.id.nice_view);
        ImageView im_play = helper.getView(R.id.im_play);
        CircleImageView imageView = helper.getView(R.id.im_head);
        TextView post_hour = helper.getView(R.id.tv_hour);
        ExpandableTextView content = helper.getView(R.id.tv_dy_content);
        TextView tv_praisenum = helper.getView(R.id.tv_like);
        TextView tv_sharenum = helper.getView(R.id.tv_share_num);
        TextView tv_comment = helper.getView(R.id.tv_commit_num);
        LinearLayout tv_content_view_line = helper.getView(R.id.linear_comment);
        ExpandableTextView tv_content_top_1 = helper.getView(R.id.tv_o_content);
        ExpandableTextView tv_content_top_2 = helper.getView(R.id.tv_t_content);
        LabelsView tv_tag = helper.getView(R.id.tv_tag);
        LinearLayout relative_video = helper.getView(R.id.relative_video); // 嵌套的video和maskLayout在内的父布局

        // Rows are recycled, so every optional view is hidden first. Otherwise content left from
        // the previous blog bound to this holder would stay visible; the blocks below reveal only
        // what this item has.
        View[] views = new View[] {post_hour, content, relative_video, grid, tv_tag, maskLayout, niceView, im_play, tv_content_view_line, tv_content_top_1, tv_content_top_2};
        for (View v : views) {
            v.setVisibility(View.GONE);
        }

        Date createTime = item.getCreateTime();

        if(createTime!=null){
            post_hour.setVisibility(View.VISIBLE);
            post_hour.setText(TimeUtil.getTimeFormatText(createTime));
        }
        String cont = item.getContent();
        // A null content keeps the text hidden, but an empty string still makes it visible.
        if (cont != null) {
            content.setVisibility(View.VISIBLE);
            content.setContent(cont);
        }
        int type = item.getType();
        String imgs = item.getImgs();
        // Type 1 posts carry images and type 2 posts a video cover; any other type shows no media.
        if (type == 1) {
            if (!TextUtils.isEmpty(imgs)) {
                relative_video.setVisibility(View.VISIBLE);

                List<String> miniUrls = new ArrayList<>();
                List<String> fullUrls = new ArrayList<>();
                // imgs is split on "/" and empty pieces are skipped. A piece starting with "http"
                // is used as is; any other piece is a file name. For example, "a.jpg" with blog id
                // 5 and creator 9 gives URL_PREFIX + "/p/blog/img/mini/5/9/a.jpg" as the thumbnail
                // and "/p/blog/img/5/9/a.jpg" as the full image.
                List<String> img = Arrays.asList(imgs.split("/"));
                for (String i : img) {
                    if (TextUtils.isEmpty(i)) {
                        continue;
                    }
                    if (i.startsWith("http")) {
                        miniUrls.add(i);
                        fullUrls.add(i);
                    } else {
                        miniUrls.add(Constants.URL_PREFIX + "/p/blog/img/mini/" + item.getId() + "/" + item.getCreatorId() + "/" + i);
                        fullUrls.add(Constants.URL_PREFIX + "/p/blog/img/" + item.getId() + "/" + item.getCreatorId() + "/" + i);
                    }

                }
                // With two or more images the grid shows the thumbnails and also gets the full
                // URLs and the blog id. With exactly one, the single image view loads the
                // full-size URL instead.
                if (miniUrls.size() > 1) {
                    grid.setVisibility(View.VISIBLE);
                    grid.setIsShowAll(false);
                    grid.setUrls(miniUrls, fullUrls);
                    grid.setBlogId(item.getId());
                } else {
                    maskLayout.setVisibility(View.VISIBLE);
                    niceView.setVisibility(View.VISIBLE);
                    GlideLoad.setImageView(mContext, fullUrls.get(0), niceView, null);
                }
            }
        } else if (type == 2) {
            if (imgs != null) {
                relative_video.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.VISIBLE);
                niceView.setVisibility(View.VISIBLE);
                im_play.setVisibility(View.VISIBLE);

                // A value without "://" counts as a bare file name and is expanded under
                // /p/blog/img/<blogId>/<creatorId>/; the play icon is always shown over the cover.
                if (!imgs.contains("://")) {
                    imgs = Constants.URL_PREFIX + "/p/blog/img/" + item.getId() + "/" + item.getCreatorId() + "/" + imgs;
                }
                GlideLoad.setVideoImage(mContext, imgs, niceView);
            }
        }
        // Avatars are fetched by creator id from a fixed head.png path, so no avatar URL is stored
        // on the post.
        String url = Constants.URL_PREFIX + "/p/a/head/" + item.getCreatorId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, url, imageView);
        name.setText(item.getCreatorNick());
        // Null counters are shown as "0" rather than "null".
        tv_sharenum.setText((item.getShareNum() == null? 0: item.getShareNum()) + "");
        tv_praisenum.setText((item.getLikeNum() == null? 0: item.getLikeNum()) + "");
        tv_comment.setText((item.getCommentNum() == null? 0: item.getCommentNum()) + "");

        int state = item.getStatus();

        // Only the owner sees the status label. Status 8 hides it, status 4 shows one text, and
        // any other status shows the other text.
        if (currentUserId == item.getCreatorId()) {
            TextView tv_state = helper.getView(R.id.tv_state);
            if (state != 8) {
                tv_state.setVisibility(View.VISIBLE);
                if (state == 4) {
                    tv_state.setText("转码中");
                } else {
                    tv_state.setText("待审核");
                }
            } else {
                tv_state.setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }
        // Picks the red or plain like icon from isLiked, and sets it as the left drawable of the
        // like counter.
        if (item.isLiked()) {
            tv_praisenum.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_like_red), null, null, null);
        } else {
            tv_praisenum.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_like), null, null, null);
        }
        tv_praisenum.setText((item.getLikeNum() == null? 0: item.getLikeNum()) + "");
        List<Comment> topList = item.getComments();
        // At most the first two comments are shown, each as "@nick content"; any further ones are
        // ignored.
        if (topList != null && topList.size() > 0) {
            tv_content_view_line.setVisibility(View.VISIBLE);
            tv_content_top_1.setVisibility(View.VISIBLE);
            if (topList.size() > 1) {
                tv_content_top_2.setVisibility(View.VISIBLE);
                tv_content_top_2.setContent("@" + topList.get(1).getCreatorNick() + " " +topList.get(1).getContent());
            }
            tv_content_top_1.setContent("@" + topList.get(0).getCreatorNick() + " " + topList.get(0).getContent());
        }
        boolean isOwner = item.getCreatorId() == currentUserId;
        // Tags show only on the owner's posts, split on commas. Tapping a label opens
        // SearchDetailActivity with that label's data in the "tag" extra.
        if (isOwner && !TextUtils.isEmpty(item.getTags())) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setLabels(Arrays.asList(item.getTags().split(",")));
            tv_tag.setOnLabelClickListener((label, data, position1) -> {
                Intent intent = new Intent(mContext, SearchDetailActivity.class);
                intent.putExtra("tag", data.toString());
                mContext.startActivity(intent);
            });
        }
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // This registration is what routes delete taps to onItemChildClick.
        helper.addOnClickListener(R.id.tv_delete);
        // The owner can always see delete; others see it only when the adapter was built with
        // deletable set.
        tv_delete.setVisibility(isOwner || mDeletable ? View.VISIBLE : View.GONE);

        TextView tv_local = helper.getView(R.id.tv_local);
        // A null or 1 local value hides the label; any other value shows a fixed text.
        if (item.getLocal() == null || item.getLocal() == 1) {
            tv_local.setVisibility(View.GONE);
        } else {
            tv_local.setText("游客发布");
            tv_local.setVisibility(View.VISIBLE);
        }

        // The share view is passed only for status 8. The mask array is null for the owner's posts
        // whose status is not 8, and holds maskLayout otherwise. All three expandable text views
        // are passed, whether they are shown or not.
        BlogEventParser.inject(mContext, position, item, this, tv_praisenum, tv_comment, tv_sharenum, null, null, null,
                item.getStatus() == 8 ? helper.getView(R.id.im_share) : null,
                isOwner && item.getStatus() != 8 ? null : new View[] {maskLayout},
                new ExpandableTextView[]{ content, tv_content_top_1, tv_content_top_2 }, mUrl, mQuery);
    }
    public interface OnDelHandler {
        void onDelete(int position, Blog item);
    }
}
