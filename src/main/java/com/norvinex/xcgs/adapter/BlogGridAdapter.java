/*
 * Binds one post per cell of blog_grid_item: author head and nick, one cover image, location name,
 * text and the visitor label. A video post shows its cover with a play icon; any other post shows
 * the first name in imgs from the small image path. Clicks go through BlogEventParser.inject with
 * the head and the linear container as targets and no counter views. The URL and query handed to
 * inject can be replaced through the setters, and rows bound afterwards use the new values.
 */
package com.norvinex.xcgs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 会员(个人中心)文章展示界面的适配器
 */
public class BlogGridAdapter extends BaseQuickAdapter<Blog,BaseViewHolder>{
    String mUrl;

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setmQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    String mQuery;

    //构造函数
    public BlogGridAdapter(List<Blog> blogs, String mUrl, String mQuery) {
        super(R.layout.blog_grid_item, blogs);
        this.mUrl=mUrl;
        this.mQuery=mQuery;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Blog blog) {
        // mContext is not declared in this class, so the one used below is the field inherited
        // from BaseQuickAdapter.
        CircleImageView head=helper.getView(R.id.im_head);
        ImageView imageView=helper.getView(R.id.image_item);
        ExpandableTextView expandTextView=helper.getView(R.id.name_item);
        ImageView im_play=helper.getView(R.id.im_video);
        //初始化所有可能的组件，重新设置再显示
        final String img=blog.getImgs();
        String url_head=Constants.URL_PREFIX + "/p/a/head/"+blog.getCreatorId()+"/head.png";
        View[] mViews={im_play,imageView,expandTextView};
        for (View view:mViews){
            view.setVisibility(View.GONE);
        }
        GlideLoad.setHeadImgView(mContext,url_head,head);
        // Video covers without "://" are bare names and get the post image path; they load through
        // setImageView, not the video loader the feed adapters use.
        if(blog.getType()==2 && img!=null){
            im_play.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            String url= img;
            if(!img.contains("://")){
                url=Constants.URL_PREFIX + "/p/blog/img/"+blog.getId()+"/"+blog.getCreatorId()+"/"+img;
            }
            GlideLoad.setImageView(mContext, url, imageView,null);
            //图集，取第一张图片作为图集的正面形象
        }else{
            // Only the first piece is used: imgs "a.jpg/b.jpg" for post 5 by creator 9 loads
            // URL_PREFIX/p/blog/img/small/5/9/a.jpg.
            if(img!=null && img.split("/").length>0){
                String[] str=img.split("/");
                imageView.setVisibility(View.VISIBLE);
                GlideLoad.setImageView(mContext,Constants.URL_PREFIX + "/p/blog/img/small/"+blog.getId()+"/"+blog.getCreatorId()+"/"+str[0],imageView,null);
            }
        }
        helper.setText(R.id.tv_address,blog.getLocName());
        final String content=blog.getContent();
        // Only null hides the text; an empty string still makes the view visible.
        if(content!=null){
            expandTextView.setVisibility(View.VISIBLE);
            expandTextView.setContent(content);
        }
        helper.setText(R.id.tv_name,blog.getCreatorNick());

        TextView tv_local=helper.getView(R.id.tv_local);
        if(blog.getLocal()==null || blog.getLocal()==1){
            tv_local.setVisibility(View.GONE);
        }else{
            tv_local.setText("游客发布");
            tv_local.setVisibility(View.VISIBLE);
        }

        BlogEventParser.inject(mContext,helper.getAdapterPosition(),blog, this,null,null,null,null,head,null,null,new View[]{helper.getView(R.id.linear)},new ExpandableTextView[]{expandTextView},mUrl,mQuery);
    }
}
