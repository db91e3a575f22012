/*
 * Binds Follow records into rows showing an avatar loaded from a URL built on the shown member's
 * id, a certification badge, a nickname, and either follow buttons or a selection toggle. mType
 * chooses which side of each Follow a row shows: with 1 it is the followed member (follow id and
 * follow nick), with any other value the owner. Passing an OnSelectedHandler puts every row into
 * selection mode, where the follow buttons stay hidden and a tap flips the item's selected flag.
 * Without one, a tap opens MemberIndexActivity for that member. Follow-button taps go to
 * OnFollowHandler with the item, mType and the row position.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Follow;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
    /**
     * Chooses which member of a Follow the row represents (1 for the followed member, any other
     * value for the owner), and is passed back to both handlers.
     */
    private int mType = 1;
    private Context mContext;
    private OnFollowHandler mOnFollowHandler;
    private OnSelectedHandler mOnSelectedHandler;

    /**
     * Called from either follow layout. pos is the adapter position captured when the row was
     * bound.
     */
    public interface OnFollowHandler {
        void onFollow(Follow follow, int type, int pos);
    }

    public interface OnSelectedHandler {
        void onSelect(Follow follow, int type, int pos, boolean selected);
    }

    /**
     * Only the first varargs handler is kept. Passing none leaves mOnSelectedHandler null, and
     * that turns selection mode off.
     */
    public FollowAdapter(Context context, List<Follow> data, int type, OnFollowHandler followHandler,OnSelectedHandler... sel) {
        super(R.layout.item_att_member, data);
        this.mType = type;
        this.mContext = context;
        this.mOnFollowHandler = followHandler;
        if(sel.length>0){
            mOnSelectedHandler = sel[0];
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, Follow item) {
        // Captured once at bind time. The click lambdas below report this value rather than
        // reading the position again at click time.
        final int pos = helper.getAdapterPosition();
        final CircleImageView head = helper.getView(R.id.im_head);
        final ImageView cert = helper.getView(R.id.im_cert);
        final TextView name = helper.getView(R.id.tv_name);
        final TextView ql = helper.getView(R.id.tv_qian);
        final LinearLayout linearAlready = helper.getView(R.id.linear_already);
        final ImageView imAt = helper.getView(R.id.im_att);
        final TextView tvAt = helper.getView(R.id.tv_attention);
        final LinearLayout linearAt = helper.getView(R.id.linear_attention);
        final Button btSel = helper.getView(R.id.cb_sel);
        // The button mirrors the item's own selected flag, so a recycled view does not keep the
        // previous item's state.
        btSel.setSelected(item.isSelected());
        boolean selectAble = mOnSelectedHandler!=null;
        // All three optional controls are hidden first because views are recycled. The branches
        // below show again only what this item needs.
        View[] views = new View[]{btSel,linearAlready,linearAt};
        for(View v:views){
            v.setVisibility(View.GONE);
        }
        if(selectAble){
            btSel.setVisibility(View.VISIBLE);
        }
        // Example: with mType 1 and follow id 42 the URL becomes URL_PREFIX followed by
        // /p/a/head/42/head.png. With another mType the owner id is used instead.
        final String url = Constants.URL_PREFIX + "/p/a/head/" + (mType == 1 ? item.getFollowId() : item.getOwnerId()) + "/head.png";
        GlideLoad.setHeadImgView(mContext, url, head);
        // Certified 0 hides both the badge and the description, while 1 and 2 both go through
        // showCertified. Other values leave the visibility of those views unchanged.
        if (item.getCertified() == 0) {
            cert.setVisibility(View.GONE);
            ql.setVisibility(View.GONE);
        } else if (item.getCertified() == 1) {
            showCertified(item, cert, ql);
        } else if (item.getCertified() == 2) {
            showCertified(item, cert, ql);
        }
        //是否展示关注按钮
        if(!selectAble){
            // A mutual follow shows linearAlready with the mutual icon and the '互相关注' label.
            // Otherwise type 1 rows show linearAlready labelled '取消关注', and other types show the
            // linearAt follow button.
            if (item.isEachother()) {
                linearAlready.setVisibility(View.VISIBLE);
                imAt.setImageResource(R.mipmap.ic_hx);
                tvAt.setText("互相关注");
            } else {
                if (mType == 1) {
                    linearAlready.setVisibility(View.VISIBLE);
                    tvAt.setText("取消关注");
                } else {
                    linearAt.setVisibility(View.VISIBLE);
                }
            }
            // Both layouts call the same handler with the same arguments and no action flag. The
            // handler must tell follow from unfollow from the item and mType.
            linearAlready.setOnClickListener(view -> {
                if (mOnFollowHandler != null) {
                    mOnFollowHandler.onFollow(item, mType, pos);
                }
            });

            linearAt.setOnClickListener(view -> {
                if (mOnFollowHandler != null) {
                    mOnFollowHandler.onFollow(item, mType, pos);
                }
            });
        }
        //姓名
        name.setText(mType == 1 ? item.getFollowNick() : item.getOwnerNick());
        //可选时切换选中，否则跳转个人主页
        View.OnClickListener jumpIndex = (View view)->{
            if(mOnSelectedHandler!=null) {
                btSel.setSelected(!btSel.isSelected());
                item.setSelected(btSel.isSelected());
                mOnSelectedHandler.onSelect(item,mType,pos,btSel.isSelected());
            }else{
                Intent intent = new Intent(mContext, MemberIndexActivity.class);
                intent.putExtra("memberId", mType == 1 ? item.getFollowId() : item.getOwnerId());
                mContext.startActivity(intent);
            }
        };
        helper.getView(R.id.relative_attention).setOnClickListener(jumpIndex);
        btSel.setOnClickListener(jumpIndex);
    }

    /**
     * Picks the badge by item.getType(). Type 1 shows the red badge and hides the description, 2
     * shows the standard badge with the certified description, and 3 shows the blue badge with the
     * description. A null or other type leaves both views as they were.
     */
    private void showCertified(Follow item, ImageView cert, TextView ql) {
        if (item.getType() != null) {
            if (item.getType() == 1) {
                cert.setVisibility(View.VISIBLE);
                cert.setImageResource(R.mipmap.ic_cer_red);
                ql.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                cert.setVisibility(View.VISIBLE);
                ql.setVisibility(View.VISIBLE);
                cert.setImageResource(R.mipmap.ic_cert);
                ql.setText(item.getCertifiedDesc());
            } else if (item.getType() == 3) {
                cert.setVisibility(View.VISIBLE);
                ql.setVisibility(View.VISIBLE);
                cert.setImageResource(R.mipmap.ic_cer_blue);
                ql.setText(item.getCertifiedDesc());
            }
        }
    }
}
