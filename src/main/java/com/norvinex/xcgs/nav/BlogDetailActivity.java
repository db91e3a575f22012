/*
 * Shows one blog post: author header, image banner, tags, text, counters, follow buttons and a
 * grid of related posts. The post comes from the launching intent. It arrives either as a
 * serialized Blog, which is drawn at once and then refreshed from the server, or as an id whose
 * fetch draws the screen when the reply arrives. Every server reply comes back through onJson and
 * is routed by the tag string given to Constants.get. The blog field is the shared state:
 * rendering, the recommend filter, label clicks and the follow toggle all read it, and each
 * fetched copy replaces it.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;
import com.norvinex.xcgs.views.BannerLayout;
import com.norvinex.xcgs.views.FullLinearLayout;
import com.norvinex.xcgs.views.GlideImageLoader;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogDetailActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {

    /**
     * Package-private so the generated ViewInjector in this package can assign and clear these
     * views. Their names must stay in step with that class.
     */
    ImageView im_rd_back;
    CircleImageView im_photo;
    TextView tv_title;
    TextView tv_hour;
    ImageView im_top_share;
    LinearLayout linear_attention;
    LinearLayout linear_already_attention;
    BannerLayout sup_banner;
    RelativeLayout relative_area;
    TextView tv_province;
    TextView tv_city;
    ExpandableTextView tv_explain;
    TextView tv_com_num;
    RecyclerView recycle_comment;
    TextView tv_all_comment;
    RecyclerView recycle_recommend;
    RelativeLayout relative_num;
    RelativeLayout relative_comment;
    LinearLayout linear_rmd;
    TextView tv_att;
    TextView tv_like_num;
    TextView tv_comment_num;
    TextView tv_share_num;
    LabelsView tv_tag;
    ImageView im_cert;
    TextView tv_access_num;
    TextView tv_pub_loc;
    NestedScrollView scrollView;
    private Context mContext;
    private Blog blog;

    @Override
    public int setLayoutId() {
        return R.layout.activity_blog;

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.d("net-city", "init view");
        mContext = this;
        im_rd_back.setOnClickListener(this);
        linear_attention.setOnClickListener(this);
        linear_already_attention.setOnClickListener(this);
        recycle_comment.setNestedScrollingEnabled(false);
        recycle_recommend.setNestedScrollingEnabled(false);
        getBlog(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("net-city", "on new intent");
        super.onNewIntent(intent);
        scrollView.smoothScrollTo(0, 0);
        getBlog(intent);
    }

    /**
     * Either path reassigns blog, so an intent carrying only an id leaves blog null until the
     * "blog" reply arrives. An id of 0 is the default for a missing extra and means nothing is
     * fetched. A serialized blog is drawn immediately, and its "update_blog" refresh later updates
     * only the counters and follow state.
     */
    private void getBlog(Intent intent) {
        blog = (Blog) intent.getSerializableExtra("blog");
        if (blog != null) {
            initView(blog);
            Constants.get("/p/blog/get/" + blog.getId(), "update_blog", this, this);
        }
        else {
            long blogId = intent.getLongExtra("id", 0);
            if (blogId != 0) {
                Constants.get("/p/blog/get/" + blogId, "blog", this, this);
            }
        }
    }

    private void initView(Blog blog) {
        this.blog = blog;
        // The avatar URL is built from the creator id alone, so every post by the same author
        // loads the same head image.
        final String headUrl = Constants.URL_PREFIX + "/p/a/head/" + blog.getCreatorId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, headUrl, im_photo);
        final String imgs = blog.getImgs();
        final ArrayList<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            sup_banner.setVisibility(View.VISIBLE);
            // imgs holds either one absolute URL or '/'-separated file names. For example,
            // "a.jpg/b.jpg" on post 7 by creator 3 yields two URLs ending in /p/blog/img/7/3/a.jpg
            // and /p/blog/img/7/3/b.jpg. The same urls list later feeds the banner click handler.
            if (imgs.startsWith("http")) {
                urls.add(imgs);
            }
            else {
                final String[] split = imgs.split("/");
                for (String s : split) {
                    urls.add(Constants.URL_PREFIX + "/p/blog/img/" + blog.getId() + "/" + blog.getCreatorId() + "/" + s);
                }
            }
            sup_banner.setImageLoader(new GlideImageLoader());
            sup_banner.setViewUrls(urls);
        }
        else {
            sup_banner.setVisibility(View.GONE);
        }
        // Creator types 1, 2 and 3 each pick a badge icon. Any other value, or null, leaves
        // im_cert as it already was.
        if (blog.getCreatorType() != null) {
            if (blog.getCreatorType() == 1) {
                //红V
                im_cert.setVisibility(View.VISIBLE);
                im_cert.setImageResource(R.mipmap.ic_cer_red);
            }
            else if (blog.getCreatorType() == 2) {
                im_cert.setVisibility(View.VISIBLE);
                im_cert.setImageResource(R.mipmap.ic_cert);
            }
            else if (blog.getCreatorType() == 3) {
                im_cert.setVisibility(View.VISIBLE);
                im_cert.setImageResource(R.mipmap.ic_cer_blue);
            }
        }
        if (TextUtils.isEmpty(blog.getLocName())) {
            relative_area.setVisibility(View.GONE);
        }
        else {
            tv_province.setText(blog.getLocName());
        }
        final String content = blog.getContent();
        final String tags = blog.getTags();
        if (TextUtils.isEmpty(tags)) {
            tv_tag.setVisibility(View.GONE);
        }
        else {
            tv_tag.setVisibility(View.VISIBLE);
            // Tags are comma-separated. A tag click searches SearchDetailActivity for that tag
            // within the post's region code, read from blog when the click happens.
            List<String> labels = Arrays.asList(tags.split(","));
            tv_tag.setLabels(labels);
        }
        if (TextUtils.isEmpty(content)) {
            tv_explain.setVisibility(View.GONE);
        }
        else {
            tv_explain.setVisibility(View.VISIBLE);
            tv_explain.setContent(content);
        }
        final Date createTime = blog.getCreateTime();
        if (createTime != null) {
            tv_hour.setText(TimeUtil.getTimeFormatText(createTime));
        }
        // The manager is built horizontal and then switched to vertical, with its own scrolling
        // disabled so the comment list scrolls only with the page. Both layout managers are
        // rebuilt each time a post is drawn.
        FullLinearLayout fullLinearLayout = new FullLinearLayout(BlogDetailActivity.this, LinearLayoutManager.HORIZONTAL);
        fullLinearLayout.setScrollEnabled(false);
        fullLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_comment.setLayoutManager(fullLinearLayout);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycle_recommend.setLayoutManager(manager);
        // Passes the full URL list plus the tapped index, so DetailImgActivity can open at that
        // image and page through the rest.
        sup_banner.setOnBannerItemClickListener(position -> {
            Intent intent = new Intent(mContext, DetailImgActivity.class);
            intent.putStringArrayListExtra("imageUrls", urls);
            intent.putExtra("position", position);
            startActivity(intent);
        });
        tv_tag.setOnLabelClickListener((label, data, position) -> {
            Intent intent = new Intent(mContext, SearchDetailActivity.class);
            intent.putExtra("tag", label.getText().toString());
            intent.putExtra("region", blog.getRegionCode());
            mContext.startActivity(intent);
        });
        if (TextUtils.isEmpty(blog.getPubLoc())) {
            tv_pub_loc.setVisibility(View.GONE);
        }
        else {
            tv_pub_loc.setText(blog.getPubLoc());
            tv_pub_loc.setVisibility(View.VISIBLE);
        }
        // Order matters: the counters, recommendations and log call all read the blog assigned at
        // the top of this method. The "log" reply reaches onJson's default branch and is ignored.
        updateMoreInfo();
        getRecommends();
        Constants.get("/p/blog/log/" + blog.getId(), "log", null, this);
    }

    /**
     * Also called on its own for each "update_blog" reply, so it must depend only on the blog
     * field. It hides both follow buttons on the viewer's own post. When acc returns null, the
     * own-post check is skipped and the followed flag decides.
     */
    private void updateMoreInfo() {
        tv_title.setText(blog.getCreatorNick());
        Account account = Constants.acc(this);
        if (account != null && account.getId().equals(blog.getCreatorId())) {
            //自己的博文
            linear_attention.setVisibility(View.GONE);
            linear_already_attention.setVisibility(View.GONE);
        }
        else if (blog.isFollowed()) {
            linear_attention.setVisibility(View.GONE);
            linear_already_attention.setVisibility(View.VISIBLE);
        }
        else {
            linear_attention.setVisibility(View.VISIBLE);
            linear_already_attention.setVisibility(View.GONE);
        }
        // Null counters show as "0". The like icon switches between red and plain according to
        // isLiked.
        tv_share_num.setText((blog.getShareNum() == null ? 0 : blog.getShareNum()) + "");
        tv_like_num.setText((blog.getLikeNum() == null ? 0 : blog.getLikeNum()) + "");
        tv_comment_num.setText((blog.getCommentNum() == null ? 0 : blog.getCommentNum()) + "");
        tv_like_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(blog.isLiked() ? R.drawable.ic_like_red : R.drawable.ic_like), null, null, null);
        if (blog.getAccessNum() != null) {
            tv_access_num.setText("被看过 " + blog.getAccessNum() + "次");
            tv_access_num.setVisibility(View.VISIBLE);
        }
        else {
            tv_access_num.setVisibility(View.GONE);
        }
        // Hands the current blog and its views to BlogEventParser. Running it again after a
        // refresh passes the new Blog object.
        BlogEventParser.inject(this, 0, blog, null, tv_like_num, tv_comment_num, tv_share_num, null, im_photo, relative_area, im_top_share, null,
                new ExpandableTextView[]{tv_explain}, null, null);
    }

    /**
     * Tags take priority: a post with tags asks for posts sharing them, and only an untagged post
     * falls back to its region code.
     */
    private void getRecommends() {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(blog.getTags())) {
            map.put("region", blog.getRegionCode());
        }
        else {
            map.put("tags", blog.getTags());
        }
        Constants.get("/p/blog/search/0/10", map, "recommends", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.im_rd_back:
            finish();
            break;
        case R.id.linear_attention:
        case R.id.linear_already_attention:
            // A screen reused for a post given by id has no blog until it comes; the tap waits
            // for it.
            if (blog == null) {
                break;
            }
            // The flag and buttons flip before the request is sent. The "follow" and "un_follow"
            // replies fall to onJson's default branch, so the displayed state stays flipped
            // whatever the server answers.
            blog.setFollowed(!blog.isFollowed());
            if (blog.isFollowed()) {
                linear_already_attention.setVisibility(View.VISIBLE);
                linear_attention.setVisibility(View.GONE);
                Constants.get("/home/follow/add/" + blog.getCreatorId(), "follow", null, BlogDetailActivity.this);
            }
            else {
                linear_already_attention.setVisibility(View.GONE);
                linear_attention.setVisibility(View.VISIBLE);
                Constants.get("/home/follow/cancel/" + blog.getCreatorId(), "un_follow", null, BlogDetailActivity.this);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onJson(JSONObject message, String tag) {
        // A missing or non-"ok" status makes ok false, and each tag branch then leaves the screen
        // unchanged.
        boolean ok = "ok".equals(message.getString("status"));
        switch (tag) {
        case "blog":
            if (ok && message.containsKey("message")) {
                initView(message.getJSONObject("message").toJavaObject(Blog.class));
            }
            break;
        case "recommends":
            if (ok) {
                final JSONObject jsonObject = message.getJSONObject("message");
                List<Blog> blogs;
                // A reply without "results" yields an empty list, so the recommend section stays
                // in whatever visibility it already had.
                if (jsonObject.containsKey("results")) {
                    blogs = jsonObject.getJSONArray("results").toJavaList(Blog.class);
                }
                else {
                    blogs = new ArrayList<>();
                }
                // Removes the current post, the first match only. The break is required because
                // removing from a list inside a for-each loop throws
                // ConcurrentModificationException on the next step. Inside the loop, this.blog is
                // needed because the loop variable shadows the field.
                for (Blog blog : blogs) {
                    if (blog.getId().equals(this.blog.getId())) {
                        blogs.remove(blog);
                        break;
                    }
                }
                if (blogs.size() > 0) {
                    linear_rmd.setVisibility(View.VISIBLE);
                    final BlogGridAdapter homeRecommendAdapter = new BlogGridAdapter(blogs, null, null);
                    recycle_recommend.setAdapter(homeRecommendAdapter);
                }
            }
            break;
        // Replaces blog with the server copy and refreshes only the counters and follow state.
        // There is no break here, so control falls into default, which only breaks.
        case "update_blog":
            if (ok && message.containsKey("message")) {
                this.blog = message.getJSONObject("message").toJavaObject(Blog.class);
                updateMoreInfo();
            }
        default:
            break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_r);
    }
}
