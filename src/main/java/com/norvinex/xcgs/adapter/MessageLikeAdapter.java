/*
 * Binds like notices. Each row shows the sender's avatar and nickname, an unread dot, a relative
 * time and the content text. For mType 1 with category 3, it also appends the liked blog's text
 * and shows its thumbnail or a deleted placeholder. The blog is found by target id in the
 * message's blog map, once while rendering and again in the row's click handler, where it opens
 * the blog. Tapping the avatar opens the sender's member page.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageLikeAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    /**
     * A caller-supplied context used for image loading and for starting activities.
     */
    private Context mContext;
    /**
     * For 1, the thumbnail depends on category; for 2, the thumbnail is always hidden. Any other
     * value leaves its visibility as the recycled row had it.
     */
    private int mType;

    public interface OnFlagReadHandler {
        void onFlagRead(int type);
    }

    private OnFlagReadHandler mOnFlagReadHandler;

    public MessageLikeAdapter(Context context, List<Message> data, int type, OnFlagReadHandler onFlagRead) {
        super(R.layout.item_give_like, data);
        mContext = context;
        mType = type;
        mOnFlagReadHandler = onFlagRead;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        ImageView imPoint = helper.getView(R.id.im_point);
        TextView tvHour = helper.getView(R.id.tv_hour);
        CircleImageView headImg = helper.getView(R.id.im_heading);
        TextView tvName = helper.getView(R.id.tv_name);

        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView niceImg = helper.getView(R.id.nice_img);
        // The avatar path is derived only from the operator id.
        String headUrl = Constants.URL_PREFIX + "/p/a/head/" + item.getOperatorId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, headUrl, headImg);
        tvName.setText(item.getOperatorNick());
        // Unread rows show the dot and report mType each time they are bound, so the list marks its
        // notices read; the handler can be called many times for one list and must tolerate repeats.
        if (item.isRead()) {
            imPoint.setVisibility(View.GONE);
        } else {
            imPoint.setVisibility(View.VISIBLE);
            if (mOnFlagReadHandler != null) {
                mOnFlagReadHandler.onFlagRead(mType);
            }
        }
        long hour = item.getTimestamp();
        tvHour.setText(TimeUtil.getTimeFormatText(System.currentTimeMillis(), hour));

        headImg.setOnClickListener(v -> {
            //未读变已读
            imPoint.setVisibility(View.GONE);
            Intent memberIntent = new Intent(mContext, MemberIndexActivity.class);
            memberIntent.putExtra("memberId", item.getOperatorId());
            mContext.startActivity(memberIntent);
        });

        // The blog text is appended after a colon, so content "X" and blog text "Y" display as
        // "X:Y". When the blog has no text, content is shown unchanged.
        String content = item.getContent();
        if (mType == 1) {
            // Only category 3 refers to a blog here; every other category under mType 1 hides the
            // thumbnail.
            if (item.getCategory() == 3) {
                Blog blog = null;
                if (item.getBlogs() != null) {
                    blog = item.getBlogs().get(item.getTargetId());
                }
                if (blog != null) {
                    if (!TextUtils.isEmpty(blog.getContent())) {
                        content += (":" + blog.getContent());
                    }
                    if (!TextUtils.isEmpty(blog.getImgs())) {
                        niceImg.setVisibility(View.VISIBLE);
                        String url = null;
                        if (blog.getType() == 1) {
                            if (blog.getImgs() != null) {
                                // Same rule as the comment list: type 1 uses the first
                                // slash-separated name. An empty split result leaves url null,
                                // which hides the view below.
                                String[] imgs = blog.getImgs().split("/");
                                if (imgs.length > 0) {
                                    url = Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + imgs[0];
                                }
                            }
                        } else {
                            // Any other type takes a value containing "://" as a complete URL and
                            // otherwise as one file name under the blog image path.
                            if (blog.getImgs().indexOf("://") != -1) {
                                url = blog.getImgs();
                            } else {
                                url = Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + blog.getImgs();
                            }
                        }
                        if (url != null) {
                            GlideLoad.setImageView(mContext, url, niceImg, null);
                        } else {
                            niceImg.setVisibility(View.GONE);
                        }
                    } else {
                        niceImg.setVisibility(View.GONE);
                    }
                } else {
                    // The blog is absent from the map, so the deleted-picture placeholder is
                    // shown.
                    niceImg.setVisibility(View.VISIBLE);
                    niceImg.setImageResource(R.mipmap.ic_pic_delete);
                }
            } else {
                niceImg.setVisibility(View.GONE);
            }
        } else if (mType == 2) {
            niceImg.setVisibility(View.GONE);
        }

        // Set after the optional append so the row shows the combined text.
        tvContent.setText(content);
        // The blog is looked up again at tap time from the same message maps. Only mType 1 with
        // category 3 and a found blog navigates anywhere.
        helper.getView(R.id.relative_praise).setOnClickListener(v -> {
            if (mType == 1) {
                if (item.getCategory() == 3) {
                    Blog blog = null;
                    if (item.getBlogs() != null) {
                        blog = item.getBlogs().get(item.getTargetId());
                    }
                    if (blog != null) {
                        BlogEventParser.toBlog(blog, mContext, null, null, null);
                    }
                } else {
                    Comment comment = null;
                    if (item.getComments() != null) {
                        comment = item.getComments().get(item.getTargetId());
                    }
                }
            }
        });
    }
}
