/*
 * Shows one blog's video with its author, counters, tags and text, and reacts to like, follow,
 * lock and tag taps. setBlog and onCreateView both end in updateView, which shows an empty state
 * or binds the blog. A full reload also sets up the player and requests fresh details, whose reply
 * rebinds without reloading. play and stop can be called before the view or blog exists;
 * requiredPlay remembers a pending play until updateView sets up the player. Scale and lock
 * changes go out through PlayerActionListener and come back in through setThumbScaleType and
 * setLock.
 */
package com.norvinex.xcgs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.base.BaseFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.nav.SearchDetailActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.widget.BlogVideoPlayer;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class BlogVideoFragment extends BaseFragment implements View.OnClickListener {

    BlogVideoPlayer mp_video;
    CircleImageView im_head;
    ImageView im_add;
    TextView tv_nick;
    LinearLayout linear_like;
    ImageView im_like;
    LinearLayout linear_notice;
    LinearLayout linear_share;
    ImageView iv_lock;
    TextView tv_praise;
    TextView tv_notice;
    TextView tv_share;
    ExpandableTextView tv_content;
    TextView tv_province;
    LabelsView tv_tag;
    LinearLayout ll_video_desc;
    LinearLayout ll_video_controls;
    TextView tv_access_num;
    TextView tv_pub_loc;
    ImageView iv_thumb;
    TextView tv_none;
    ImageView iv_logo;

    private Blog blog;
    /**
     * Reset to false by every updateView, so the first onUiToPlayingClear after a bind leaves the
     * overlays visible and only later calls hide them.
     */
    private boolean controlsFlag = false;
    private Animation slideInLeft = null;
    private Animation slideInRight = null;
    private Animation slideOutLeft = null;
    private Animation slideOutRight = null;
    /**
     * Guards the view log so it is sent at most once per full reload of a blog.
     */
    boolean isLog = false;
    /**
     * Set by play when it cannot start yet; a later full updateView reads it and starts playback.
     */
    boolean requiredPlay = false;

    /**
     * Only a blog with a different id triggers a rebind; the same id returns early even if other
     * fields differ.
     */
    public void setBlog(Blog b) {
        // nothing to do when both are absent or both refer to the same blog
        if (b == null && blog == null) return;
        if (blog != null && b != null && blog.getId().equals(b.getId())) return;
        // A null b with a current blog also gets here, which switches the fragment to its empty
        // state.
        this.blog = b;
        updateView(true);
    }

    public Blog getBlog() {
        return blog;
    }

    Context mContext;

    @Override
    public void onDestroyView() {
        // Dropping the blog and pending play means a recreated view starts empty until setBlog is
        // called again.
        blog = null;
        requiredPlay = false;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        // When the base call already yields a view, rootView is returned as is, skipping
        // inflation, binding and listener setup.
        if (super.onCreateView(inflater, container, savedInstanceState) != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_blog_video, null);
        ButterKnife.inject(this, rootView);

        im_add.setOnClickListener(this);
        linear_like.setOnClickListener(this);
        iv_lock.setOnClickListener(this);
        mp_video.setOnStateChangeListener(new BlogVideoPlayer.OnStateChangeListener() {
            @Override
            public void onChange(int state) {
                // State 4 triggers the view log request; the response is ignored because no
                // listener is passed.
                if (state == 4) {
                    if (!isLog) {
                        isLog = true;
                        Constants.get("/p/blog/log/" + blog.getId(), "log", null, mContext);
                    }
                }
            }

            @Override
            public void onFillChange(boolean f) {
                // f true maps to CENTER_CROP and false to CENTER_INSIDE, so the host can match its
                // own thumbnails.
                if (mPlayerActionListener != null) {
                    mPlayerActionListener.onScaleTypeChange(f ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            @Override
            public void onUiToPlayingClear() {
                // Skipped on the first call after a bind (controlsFlag false), so the overlays
                // stay visible when playback first starts.
                if (controlsFlag) {
                    if (slideOutLeft == null)
                        slideOutLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_l);
                    ll_video_desc.startAnimation(slideOutLeft);
                    if (slideOutRight == null)
                        slideOutRight = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
                    ll_video_controls.startAnimation(slideOutRight);
                    // Visibility is set to GONE right after starting the slide-out animation.
                    // Animations are loaded once and cached in the fields.
                    ll_video_desc.setVisibility(View.GONE);
                    ll_video_controls.setVisibility(View.GONE);
                }

                controlsFlag = true;
            }

            @Override
            public void onUiToPlayingShow() {
                // Views are made visible before their slide-in animations start so the animation
                // is drawn.
                ll_video_desc.setVisibility(View.VISIBLE);
                ll_video_controls.setVisibility(View.VISIBLE);

                if (slideInLeft == null)
                    slideInLeft = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
                ll_video_desc.startAnimation(slideInLeft);

                if (slideInRight == null)
                    slideInRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_r);
                ll_video_controls.startAnimation(slideInRight);
            }
        });

        tv_tag.setOnLabelClickListener((view, label, position) -> {
            Intent intent = new Intent(mContext, SearchDetailActivity.class);
            // The tapped label's text becomes the "tag" extra of the search screen.
            intent.putExtra("tag", view.getText().toString());
            mContext.startActivity(intent);
        });

        updateView(true);
        return rootView;
    }

    private void updateView(boolean reload) {
        // Before the view exists only the blog is stored; onCreateView calls this again once the
        // views are bound.
        if (rootView == null) return;
        if (blog == null) {
            ll_video_desc.setVisibility(View.GONE);
            ll_video_controls.setVisibility(View.GONE);
            mp_video.setVisibility(View.GONE);
            iv_thumb.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
            return;
        }
        BlogEventParser.inject(mContext, 0, blog, null, null, linear_notice,
                linear_share, null, im_head, tv_province, null, null, new ExpandableTextView[]{tv_content}, null, null);
        tv_none.setVisibility(View.GONE);
        ll_video_desc.setVisibility(View.VISIBLE);
        ll_video_controls.setVisibility(View.VISIBLE);
        iv_thumb.setVisibility(View.VISIBLE);
        controlsFlag = false;
        Account me = Constants.acc(mContext);
        // The follow button is hidden for the viewer's own blogs and for creators already
        // followed; the nickname is shown instead.
        if ((me != null && me.getId().equals(blog.getCreatorId())) || blog.isFollowed()) {
            im_add.setVisibility(View.GONE);
            tv_nick.setVisibility(View.VISIBLE);
        } else {
            im_add.setVisibility(View.VISIBLE);
            tv_nick.setVisibility(View.GONE);
        }
        tv_nick.setText(blog.getCreatorNick());
        if (blog.isLiked())
            im_like.setImageResource(R.drawable.ic_like_fill_red);
        else
            im_like.setImageResource(R.drawable.ic_like_fill_white);
        if (blog.getAccessNum() != null) {
            tv_access_num.setVisibility(View.VISIBLE);
            tv_access_num.setText("被看过 " + blog.getAccessNum() + " 次");
        } else {
            tv_access_num.setVisibility(View.GONE);
        }
        // Null counters are shown as 0.
        tv_praise.setText((blog.getLikeNum() == null ? 0 : blog.getLikeNum()) + "");
        tv_notice.setText((blog.getCommentNum() == null ? 0 : blog.getCommentNum()) + "");
        tv_share.setText((blog.getShareNum() == null ? 0 : blog.getShareNum()) + "");

        // Only a full reload resets isLog, loads images, tags, text and the player, and requests
        // details. The detail reply calls updateView(false), so it cannot start another request.
        if (reload) {
            isLog = false;
            String url = Constants.URL_PREFIX + "/p/a/head/" + blog.getCreatorId() + "/head.png";
            GlideLoad.setHeadImgView(mContext, url, im_head);
            String imgs = blog.getImgs();
            // A relative value is turned into a server URL from the blog id, creator id and the
            // part before the first "/". For example "a.jpg/b.jpg" for blog 7 by creator 3 yields
            // URL_PREFIX + "/p/blog/img/7/3/a.jpg".
            if (!imgs.startsWith("http"))
                imgs = Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + imgs.split("/")[0];
            Glide.with(mContext).load(imgs).into(mp_video.thumbImageView);
            Glide.with(mContext).load(imgs).into(iv_thumb);
            String province = blog.getLocName();
            if (province != null) {
                tv_province.setVisibility(View.VISIBLE);
                tv_province.setText(province);
            } else {
                tv_province.setVisibility(View.INVISIBLE);
            }
            String tags = blog.getTags();
            if (!TextUtils.isEmpty(tags)) {
                tv_tag.setVisibility(View.VISIBLE);
                // Tags are split on commas, so "food,travel" gives two labels; an empty string
                // hides the view.
                List<String> strings = Arrays.asList(tags.split(","));
                tv_tag.setLabels(strings);
            } else {
                tv_tag.setVisibility(View.GONE);
            }
            String content = blog.getContent();
            if (content == null || "".equals(content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setContent(content);
            }
            if (TextUtils.isEmpty(blog.getPubLoc())) {
                tv_pub_loc.setVisibility(View.GONE);
            } else {
                tv_pub_loc.setText(blog.getPubLoc());
                tv_pub_loc.setVisibility(View.VISIBLE);
            }

            mp_video.setUp(blog.getVideo(), "", 0);
            // A play requested before the blog or view existed starts here, after setUp has given
            // the player its source.
            if (requiredPlay) play();

            // 获取博客详情
            HttpJsonListener detailListener = (object, tag) -> {
                // 接口回调
                if ("ok".equals(object.getString("status")) && object.containsKey("message")) {
                    Blog newBlog = object.getJSONObject("message")
                            .toJavaObject(Blog.class);
                    // The reply is dropped if the fragment was cleared or moved to another blog
                    // while it was in flight. The list index from the current blog is carried over
                    // to the fetched copy.
                    if (blog == null || !blog.getId().equals(newBlog.getId())) return;
                    newBlog.setIndex(blog.getIndex());
                    blog = newBlog;
                    updateView(false);
                }
            };
            Constants.get("/p/blog/get/" + blog.getId(), "blog", detailListener, mContext);
        }
    }

    @Override
    public void onClick(View view) {
        Account me = Constants.acc(mContext);
        switch (view.getId()) {
            case R.id.iv_lock:
                // Asks the host for the opposite of the current lock; mLocked itself changes only
                // when the host calls setLock.
                if (mPlayerActionListener != null)
                    mPlayerActionListener.onLockChange(!mLocked);
                break;
            case R.id.ll_like: {
                if (me == null) {
                    ToastUtils.show("需要先登录才能点赞！");
                    return;
                }
                // Toggles the like locally before the request is sent and clamps the count at 0.
                // For example, a null count becomes 1 when liked, and 0 being unliked becomes -1
                // and is stored as 0.
                Integer nums = blog.getLikeNum() == null ? 0 : blog.getLikeNum();
                blog.setLiked(!blog.isLiked());
                nums = blog.isLiked() ? nums + 1 : nums - 1;
                blog.setLikeNum(nums >= 0 ? nums : 0);
                if (blog.isLiked())
                    im_like.setImageResource(R.drawable.ic_like_fill_red);
                else
                    im_like.setImageResource(R.drawable.ic_like_fill_white);
                tv_praise.setText(blog.getLikeNum() + "");
                // The path ends in add or cancel to match the new state. The result is not
                // checked, so the local toggle stands even if the request fails.
                String url = "/home/blog/access/" + (blog.isLiked() ? "add" : "cancel")
                        + "/1/" + blog.getId();
                Constants.get(url, "like", null, mContext);
                break;
            }
            case R.id.im_add:
                // Marks the creator as followed and swaps the button for the nickname right away;
                // the follow request's reply is ignored.
                blog.setFollowed(true);
                im_add.setVisibility(View.GONE);
                tv_nick.setVisibility(View.VISIBLE);
                Constants.get("/home/follow/add/" + blog.getCreatorId(), "follow", null, mContext);
                break;
        }
    }

    public void play() {
        // Set before the checks so a call made too early is remembered. It is cleared again once
        // playback actually starts.
        requiredPlay = true;
        if (blog == null) return;
        if (mp_video == null) return;
        requiredPlay = false;
        mp_video.setVisibility(View.VISIBLE);
        mp_video.startVideo();
    }

    public void stop() {
        // Cancels any pending play and hides the player view.
        requiredPlay = false;
        if (mp_video != null)
            mp_video.setVisibility(View.GONE);
    }


    public void setThumbScaleType(ImageView.ScaleType scaleType) {
        if (iv_thumb != null)
            iv_thumb.setScaleType(scaleType);
        // The player fills by cropping only when the thumbnail uses CENTER_CROP; any other scale
        // type is passed as false.
        if (mp_video != null) mp_video.resetVideoDisplay(scaleType == ImageView.ScaleType.CENTER_CROP);
    }

    private PlayerActionListener mPlayerActionListener;

    public void setScaleTypeListener(PlayerActionListener l) {
        this.mPlayerActionListener = l;
    }

    private boolean mLocked = false;

    /**
     * Can be called before the view exists; the icon updates only when iv_lock is bound. The
     * stored value still drives the next lock tap.
     */
    public void setLock(boolean lock) {
        this.mLocked = lock;
        if (iv_lock != null)
            iv_lock.setImageResource(mLocked ? R.drawable.ic_lock : R.drawable.ic_unlock);
    }

    /**
     * Implemented by the host: onScaleTypeChange carries the player's fill mode out, and
     * onLockChange carries the requested lock state.
     */
    public interface PlayerActionListener {
        void onScaleTypeChange(ImageView.ScaleType scaleType);

        void onLockChange(boolean isLock);
    }
}
