/*
 * Binds one post per row of blog_default_item: author head and nick, follow state, location,
 * pinned mark, text, media, counts and up to two comments. The logged-in account id is read once
 * in the constructor and used to hide the follow labels on the user's own posts. Each bind hides
 * the optional views first and then shows what the post needs. Media URLs are built under
 * URL_PREFIX from the post id and creator id, as in Blog4UserAdapter. BlogEventParser.inject is
 * called before the media and counts are filled, and receives the follow views, head and location
 * as targets.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.views.DefaultImageGridLayout;
import com.norvinex.xcgs.views.MaskLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认和地图界面中新鲜动态的适配器
 */
public class BlogDefaultAdapter extends BaseQuickAdapter<Blog, BaseViewHolder> {
    /**
     * Stays -1 when no account is stored at construction, so posts then show a follow label unless
     * their creator id is also -1; it is set only in the constructor.
     */
    private long aId=-1;
    private Context mContext;
    private String mUrl;

    private String mQuery;

    //构造函数
    public BlogDefaultAdapter(Context context, List<Blog> blogs, String url,String query) {
        super(R.layout.blog_default_item, blogs);
        this.mContext=context;
        this.mUrl=url;
        this.mQuery=query;
        Account account= Constants.acc(mContext);
        if(account!=null){
            aId=account.getId();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final Blog blog) {
        ExpandableTextView tv_expandable=helper.getView(R.id.tv_explain);
        final DefaultImageGridLayout gridLayout=helper.getView(R.id.layout_nine_grid);
        CircleImageView head=helper.getView(R.id.im_head);
        TextView nickNameCnt=helper.getView(R.id.tv_title);
        MaskLayout mMaskLayout=helper.getView(R.id.mask_layout);
        ImageView im_nice=helper.getView(R.id.nice_view);
        ImageView im_play=helper.getView(R.id.im_play);
        final LinearLayout linear_comment=helper.getView(R.id.linear_comment);
        ExpandableTextView tv_expand_O=helper.getView(R.id.tv_o_content);
        ExpandableTextView tv_expand_T=helper.getView(R.id.tv_t_content);
        //判断是否是自己发的，隐藏关注
        TextView tv_un_follow=helper.getView(R.id.tv_un_followed);
        TextView tv_followed=helper.getView(R.id.tv_followed);
        TextView tv_Like=helper.getView(R.id.tv_like);
        TextView tv_comment=helper.getView(R.id.tv_commit_num);
        TextView tv_share=helper.getView(R.id.tv_share_num);

        //首先隐藏所有的组件
        View[] mViews={tv_un_follow,tv_followed,tv_expandable,gridLayout,mMaskLayout,gridLayout,im_play,linear_comment,tv_expand_O,tv_expand_T};
        for (View view:mViews){
            view.setVisibility(View.GONE);
        }
        //如果不是自己
        if(aId!=blog.getCreatorId()){
            if (blog.isFollowed()){
                tv_followed.setVisibility(View.VISIBLE);
            }else {
                tv_un_follow.setVisibility(View.VISIBLE);
            }
        }
        String location="";
        //设置位置（如：杭州.下城区.西湖.灵隐寺）
        String country=blog.getPubLoc();
        if(TextUtils.isEmpty(country)){
            country="";
        }else{
            country="."+country;
        }
        location=country;
        String summary=blog.getLocName();
        if(!TextUtils.isEmpty(summary)){
            location=summary+location;
        }
        if(TextUtils.isEmpty(location)){
            helper.getView(R.id.tv_loc).setVisibility(View.GONE);
        }else {
            // Text longer than 30 characters is cut to the first 30 plus "...", so a 35-character
            // location shows 33 characters.
            String show_location=location.length()>30?location.substring(0,30)+"...":location;
            TextView tv_Location=helper.getView(R.id.tv_loc);
            tv_Location.setVisibility(View.VISIBLE);
            tv_Location.setText(show_location);
        }
        //默认主界面的内容
        String content=blog.getContent();
        if (!TextUtils.isEmpty(content)){
            tv_expandable.setVisibility(View.VISIBLE);
            tv_expandable.setContent(content);
        }

        //注入事件（点赞等）
        BlogEventParser.inject(mContext,helper.getAdapterPosition(),blog,this,tv_Like,tv_comment,tv_share,new View[]{tv_un_follow,tv_followed},head,helper.getView(R.id.tv_loc),null,new View[]{mMaskLayout}, new ExpandableTextView[]{tv_expandable,tv_expand_O,tv_expand_T}, mUrl, mQuery);
        //是否在1小时内置顶
        Long topTime=blog.getTopTimestamp();
        // 3600000 ms is one hour: a post pinned 59 minutes ago shows the top mark, one pinned 61
        // minutes ago does not, and a null timestamp hides it.
        if(topTime!=null && System.currentTimeMillis()-topTime<3600000){
            helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.ll_top).setVisibility(View.GONE);
        }
        int type=blog.getType();
        String imgs= blog.getImgs();
        if(type==1){
            if (imgs!=null){
                List<String> urlList=new ArrayList<>();
                List<String> list4Show=new ArrayList<>();
                // Empty pieces are skipped and pieces starting with "http" are kept unchanged.
                // Other names become a mini thumbnail URL and a full-size URL: "a.jpg" for post 5
                // by creator 9 gives .../p/blog/img/mini/5/9/a.jpg and .../p/blog/img/5/9/a.jpg.
                String[] str=imgs.split("/");
                for (String pic:str){
                    if(!TextUtils.isEmpty(pic)){
                        if(pic.startsWith("http")){
                            urlList.add(pic);
                            list4Show.add(pic);
                        }else{
                            urlList.add(Constants.URL_PREFIX + "/p/blog/img/mini/"+ blog.getId()+"/"+blog.getCreatorId()+"/"+pic);
                            list4Show.add(Constants.URL_PREFIX + "/p/blog/img/"+blog.getId()+"/"+blog.getCreatorId()+"/"+pic);
                        }
                    }
                }

                // More than one image uses the grid. A single image fills the masked preview, and
                // none shows nothing.
                if(urlList.size()>1){
                    gridLayout.setVisibility(View.VISIBLE);
                    gridLayout.setIsShowAll(false);
                    gridLayout.setUrls(urlList,list4Show);
                    gridLayout.setBlogId(blog.getId());
                }else if(urlList.size()==1){
                    mMaskLayout.setVisibility(View.VISIBLE);
                    GlideLoad.setImageView(mContext, list4Show.get(0), im_nice,null);
                }

            }
        }else if(type==2 && imgs!=null) {
            mMaskLayout.setVisibility(View.VISIBLE);
            im_play.setVisibility(View.VISIBLE);
            if(!imgs.contains("://")){
                imgs=Constants.URL_PREFIX + "/p/blog/img/"+blog.getId()+"/"+blog.getCreatorId()+"/"+imgs;
            }
            GlideLoad.setVideoImage(mContext,imgs,im_nice);
        }
        String url_head=Constants.URL_PREFIX + "/p/a/head/"+blog.getCreatorId()+"/head.png";
        GlideLoad.setHeadImgView(mContext,url_head,head);

        nickNameCnt.setText(blog.getCreatorNick());
        // Null counts fall back to 0 before being turned into text.
        tv_comment.setText((blog.getCommentNum()==null?0:blog.getCommentNum())+"");
        tv_share.setText((blog.getShareNum()==null?0:blog.getShareNum())+"");
        // Liked posts get the primary colour and red heart, others the gray colour and plain
        // heart; both branches set both, so a reused row does not keep the old state.
        if(blog.isLiked()){
            tv_Like.setTextColor(mContext.getResources().getColor(R.color.primary));
            Drawable d=mContext.getResources().getDrawable(R.drawable.ic_like_red);
            tv_Like.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
        }else {
            tv_Like.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            Drawable d=mContext.getResources().getDrawable(R.drawable.ic_like);
            tv_Like.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
        }
        tv_Like.setText((blog.getLikeNum()==null?0:blog.getLikeNum())+"");

        List<Comment> comments=blog.getComments();
        // Only the first two comments are shown, each as "@" plus the nick, a space and the text;
        // a second comment fills tv_expand_T.
        if(comments!=null && comments.size()>0){
            linear_comment.setVisibility(View.VISIBLE);
            Comment comment=comments.get(0);
            tv_expand_O.setVisibility(View.VISIBLE);
            tv_expand_O.setContent("@"+comment.getCreatorNick()+" "+comment.getContent());
            if(comments.size()>1){
                tv_expand_T.setVisibility(View.VISIBLE);
                Comment comment1=comments.get(1);
                tv_expand_T.setContent("@"+comment1.getCreatorNick()+" "+comment1.getContent());
            }
        }

        TextView tv_local=helper.getView(R.id.tv_local);
        // A null or 1 local hides the label; any other value shows the visitor-post label.
        if(blog.getLocal()==null || blog.getLocal()==1){
            tv_local.setVisibility(View.GONE);
        }else{
            tv_local.setText("游客发布");
            tv_local.setVisibility(View.VISIBLE);
        }

    }
}
