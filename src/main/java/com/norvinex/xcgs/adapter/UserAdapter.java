/*
 * Binds each Account to a row of a user list, showing its name, an avatar loaded from a URL built
 * from the account id, a certification icon and description, a follower count and follow buttons.
 * The constructor reads the logged-in account once through Constants.acc and keeps its id. convert
 * compares that id with each row's id so the member's own entry shows no follow buttons. Follow
 * taps go to the OnFollowHandler supplied by the caller, and a tap on the row opens
 * MemberIndexActivity for that account.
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
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {

    private Context mContext;
    private OnFollowHandler mHandler;
    /**
     * Stays 0 when no account is stored, so no row matches it unless an account's id is 0.
     */
    private Long memberId=0L;

    public UserAdapter(Context mContext, List<Account> data, OnFollowHandler mHandler) {
        super(R.layout.item_s_user, data);
        this.mContext=mContext;
        this.mHandler = mHandler;
        Account account= Constants.acc(mContext);
        if (account!=null){
            memberId=account.getId();
        }
    }
    @Override
    protected void convert(BaseViewHolder holder, Account bean) {
        CircleImageView circleImageView=holder.getView(R.id.im_heading);
        ImageView imageView=holder.getView(R.id.im_cert);
        holder.setText(R.id.tv_name,bean.getNick());
        String certifiedDesc=bean.getCertifiedDesc();
        // Hidden first so a recycled row keeps no icon from its previous account; it becomes
        // visible only when certified is 1 or 2 and type is 1, 2 or 3.
        imageView.setVisibility(View.GONE);
        if (bean.getCertified()==0){
            imageView.setVisibility(View.GONE);
        }else if (bean.getCertified()==1){
            if (bean.getType()!=null){
                if (bean.getType()==1){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cer_red);
                }else if (bean.getType()==2){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cert);
                }else if (bean.getType()==3){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
            // A certified account with no description of its own gets a default label, and that
            // label then wins over the plain desc below.
            if (TextUtils.isEmpty(certifiedDesc)){
                certifiedDesc="实名认证用户";
            }
        }else if (bean.getCertified()==2){
            if (bean.getType()!=null){
                if (bean.getType()==1){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cer_red);
                }else if (bean.getType()==2){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cert);
                }else if (bean.getType()==3){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
            if (TextUtils.isEmpty(certifiedDesc)){
                certifiedDesc="官方认证用户";
            }
        }
        String desc=bean.getDesc();
        // The text is chosen in this order: certified description, then the account's own desc,
        // then a default uncertified label. For example, certified 0 with a null desc shows the
        // default, while certified 1 with an empty certifiedDesc shows the verified label even if
        // desc is set.
        if (TextUtils.isEmpty(certifiedDesc)){
            if (TextUtils.isEmpty(bean.getDesc())){
                desc="非认证用户";
            }else {
                desc=bean.getDesc();
            }
        }else {
            desc=certifiedDesc;
        }
        holder.setText(R.id.tv_desc,desc);
        // A null follower count is shown as 0.
        if (bean.getBeFollowedNum()!=null){
            holder.setText(R.id.tv_num,"粉丝:"+bean.getBeFollowedNum());
        }else {
            holder.setText(R.id.tv_num,"粉丝:"+0);
        }
        TextView attentionView=holder.getView(R.id.tv_attention);
        TextView alAttentionView=holder.getView(R.id.tv_al_attention);
        // The logged-in member's own entry shows no follow buttons
        if (memberId.equals(bean.getId())){
            attentionView.setVisibility(View.GONE);
            alAttentionView.setVisibility(View.GONE);
        }else {
            attentionView.setVisibility(View.VISIBLE);
            alAttentionView.setVisibility(View.VISIBLE);
            // Only one of the two buttons ends up visible: follow when the account is not
            // followed, and already-following when it is.
            if (bean.isFollowed()){
                attentionView.setVisibility(View.GONE);
                alAttentionView.setVisibility(View.VISIBLE);
            }else {
                attentionView.setVisibility(View.VISIBLE);
                alAttentionView.setVisibility(View.GONE);
            }
        }
        String urlHead=Constants.URL_PREFIX + "/p/a/head/"+bean.getId()+"/head.png";
        GlideLoad.setHeadImgView(mContext,urlHead,circleImageView);
        // Both buttons call the same onFollow, so the handler must use the account's follow state
        // to decide the action. The position is read at tap time so it reflects rows inserted or
        // removed since binding.
        attentionView.setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.onFollow(bean, holder.getAdapterPosition());
            }
        });
        alAttentionView.setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.onFollow(bean, holder.getAdapterPosition());
            }
        });
        holder.getView(R.id.relative_user).setOnClickListener(v -> {
            Intent intent=new Intent(mContext, MemberIndexActivity.class);
            intent.putExtra("typeMember","1");
            // The id goes in as a Long extra.
            intent.putExtra("memberId",bean.getId());
            mContext.startActivity(intent);
        });
    }


    /**
     * Implemented by the list's owner to act on a follow tap; the position lets it refresh just
     * that row.
     */
    public interface OnFollowHandler {
        void onFollow(Account account, int position);
    }

}
