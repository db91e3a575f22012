/*
 * Binds one post per row of blog_4_user_item: author name, relative time, text, the first two
 * comments, like/comment/share counts, and either an image grid, a single image or a video cover.
 * Each bind first hides every optional view and then shows only those the post needs, because
 * RecyclerView rows are reused for different posts. Image names from the post are expanded into
 * thumbnail and full-size URLs under URL_PREFIX using the post id and creator id. Click handling
 * is attached last through BlogEventParser.inject, which also receives the URL and query given to
 * the constructor.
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
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;
import com.norvinex.xcgs.views.DefaultImageGridLayout;
import com.norvinex.xcgs.views.MaskLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 指定用户的（新鲜动态）展示界面的适配器
 */
public class Blog4UserAdapter extends BaseQuickAdapter<Blog,BaseViewHolder> {
    private Context mContext;
    /**
     * mUrl and mQuery are only stored here and handed to BlogEventParser.inject on every bind.
     */
    String mUrl;
    String mQuery;

    //构造函数
    public Blog4UserAdapter(Context context, List<Blog> blogs,String murl,String query) {
        super(R.layout.blog_4_user_item, blogs);
        this.mContext=context;
        this.mUrl=murl;
        this.mQuery=query;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Blog blog) {
        TextView tv_name=helper.getView(R.id.tv_name);
        TextView tv_time=helper.getView(R.id.tv_hour);
        //文章类型如果是图集的处理
        final DefaultImageGridLayout gridLayout=helper.getView(R.id.layout_nine_grid);
        //视频的默认占位图：蒙版MaskLayout和占位图ImageView
        MaskLayout mMaskLayout=helper.getView(R.id.mask_layout);
        ImageView im_nice=helper.getView(R.id.nice_view);
        ImageView im_play=helper.getView(R.id.im_play);
        CircleImageView head=helper.getView(R.id.im_head);
        //文章的评论区域
        final LinearLayout layout_comment=helper.getView(R.id.linear_comment);
        //文章的内容
        ExpandableTextView tv_att_content=helper.getView(R.id.tv_att_content);
        //评论的内容
        ExpandableTextView tv_o_content=helper.getView(R.id.tv_o_content);
        ExpandableTextView tv_t_content=helper.getView(R.id.tv_t_content);
        TextView tv_Like=helper.getView(R.id.tv_like);
        TextView tv_share=helper.getView(R.id.tv_share_num);
       TextView tv_comment=helper.getView(R.id.tv_commit_num);
        //设置用户的名称
        tv_name.setText(blog.getCreatorNick());
        Date timeDate=blog.getCreateTime();
        // A missing creation time clears the text so a reused row does not keep another post's
        // time.
        if (timeDate!=null){
            //格式化时间时长
            String timeText= TimeUtil.getTimeFormatText(timeDate);
            tv_time.setText(timeText);
        }else {
            tv_time.setText("");
        }
        //首先隐藏所有可能的组件
        String mContent=blog.getContent();
        // tv_local is not listed here because it is set explicitly in both branches further down.
        View[] mViews={gridLayout,mMaskLayout,im_nice,im_play,layout_comment,tv_att_content,tv_o_content,tv_t_content};
        for(View view:mViews){
            view.setVisibility(View.GONE);
        }
        //文章内容存在的情况下显示内容
        if (!TextUtils.isEmpty(mContent)){
            tv_att_content.setVisibility(View.VISIBLE);
            tv_att_content.setContent(mContent);
        }

        int type=blog.getType();
        String picPrivate= blog.getImgs();
        // Type 1 takes imgs as names joined by "/": "a.jpg/b.jpg" for post 5 by creator 9 gives
        // thumbnails URL_PREFIX/p/blog/img/mini/5/9/a.jpg and full images
        // URL_PREFIX/p/blog/img/5/9/a.jpg.
        if(type==1){
            if (picPrivate!=null){
                List<String> urlList=new ArrayList<>();
                List<String> list4Show=new ArrayList<>();
                String[] imgs=picPrivate.split("/");
                for (String img:imgs){
                    // Empty pieces, such as those from a leading, trailing or doubled slash, are
                    // skipped.
                    if(!TextUtils.isEmpty(img)){
                        // Pieces starting with "http" go into both lists unchanged. Other names
                        // get the mini path in urlList, which feeds the grid, and the plain path
                        // in list4Show, the full-size list.
                        if(img.startsWith("http")){
                            urlList.add(img);
                            list4Show.add(img);
                        }else{
                            //id,creatorId
                            urlList.add(Constants.URL_PREFIX + "/p/blog/img/mini/"+blog.getId()+"/"+blog.getCreatorId()+"/"+img);
                            list4Show.add(Constants.URL_PREFIX + "/p/blog/img/"+blog.getId()+"/"+blog.getCreatorId()+"/"+img);
                        }
                    }
                }

                //文章的内容：图集如果张数多于1，显示图集
                int num=urlList.size();
                // Two or more images use the grid in collapsed mode. Exactly one shows its
                // full-size URL in the masked preview. Zero leaves all media hidden.
                if(num>1){
                    gridLayout.setVisibility(View.VISIBLE);
                    gridLayout.setIsShowAll(false);
                    gridLayout.setUrls(urlList,list4Show);
                    gridLayout.setBlogId(blog.getId());
                }else if(num==1){
                    mMaskLayout.setVisibility(View.VISIBLE);
                    im_nice.setVisibility(View.VISIBLE);
                    GlideLoad.setImageView(mContext,list4Show.get(0), im_nice,null);
                }
            }
        }else if(type==2 && picPrivate!=null){
            //文章的内容：如果是视频，加载视频封面
            mMaskLayout.setVisibility(View.VISIBLE);
            im_nice.setVisibility(View.VISIBLE);
            im_play.setVisibility(View.VISIBLE);
            if(!picPrivate.contains("://")){
                picPrivate=Constants.URL_PREFIX + "/p/blog/img/"+blog.getId()+"/"+blog.getCreatorId()+"/"+picPrivate;
            }
            GlideLoad.setVideoImage(mContext,picPrivate,im_nice);
        }

        String url_head=Constants.URL_PREFIX + "/p/a/head/"+blog.getCreatorId()+"/head.png";
        GlideLoad.setHeadImgView(mContext,url_head,head);
        // Null counts display as "0" rather than "null".
        tv_share.setText(blog.getShareNum()==null?"0":blog.getShareNum()+"");
        // Only the icon marks the liked state; unlike BlogDefaultAdapter, the text colour is left
        // as the layout set it.
        if (blog.isLiked()){
            Drawable d=mContext.getResources().getDrawable(R.drawable.ic_like_red);
            tv_Like.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
        }else {
            Drawable d=mContext.getResources().getDrawable(R.drawable.ic_like);
            tv_Like.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
        }
        tv_Like.setText((blog.getLikeNum()==null?0:blog.getLikeNum())+"");
        tv_comment.setText((blog.getCommentNum()==null?0:blog.getCommentNum())+"");
        List<Comment> comments=blog.getComments();
        if(comments!=null && comments.size()>0){
            layout_comment.setVisibility(View.VISIBLE);
            // With two or more comments only the first two are shown, each as "@" plus the nick, a
            // space and the text, for example "@nick hello".
            if (comments.size()>1){
                tv_o_content.setVisibility(View.VISIBLE);
                tv_t_content.setVisibility(View.VISIBLE);
                String name2=comments.get(1).getCreatorNick();
                String com2Name="@"+name2+" ";
                String text2=com2Name+comments.get(1).getContent();
                tv_t_content.setContent(text2);
            }else {
                tv_o_content.setVisibility(View.VISIBLE);
            }
            String name1=comments.get(0).getCreatorNick();
            String com1Name="@"+name1+" ";
            String text1=com1Name+comments.get(0).getContent();
            tv_o_content.setContent(text1);
        }

        TextView tv_local=helper.getView(R.id.tv_local);
        // A null or 1 local hides the label; any other value shows the visitor-post label.
        if(blog.getLocal()==null || blog.getLocal()==1){
            tv_local.setVisibility(View.GONE);
        }else{
            tv_local.setText("游客发布");
            tv_local.setVisibility(View.VISIBLE);
        }
        // Called after every view is filled, using the adapter position at bind time. The like,
        // comment and share counters, relative_pic, im_share, the mask and the three text views
        // are passed as targets, with null for the follow views.
        BlogEventParser.inject(mContext,helper.getAdapterPosition(),blog, this,tv_Like,tv_comment,tv_share,null,helper.getView(R.id.relative_pic),null,helper.getView(R.id.im_share),new View[]{mMaskLayout},new ExpandableTextView[]{tv_att_content,tv_o_content,tv_t_content}, mUrl, mQuery);
    }
}
