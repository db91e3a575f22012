/*
 * Fills each row of item_a_ember from an Account: an avatar loaded by GlideLoad from a URL built
 * on the account id, the nickname, the certification text, and a badge picked from the certified
 * flag and the type. The follow area is made visible on every bind. Tapping it hands the account
 * and its row position to the FollowHandler given by the caller, which does the actual following.
 * Tapping the row itself opens MemberIndexActivity for that account.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 推荐（橱窗）账户信息的显示适配器
 */
public class AccountRecommendAdapter extends BaseQuickAdapter<Account,BaseViewHolder>{

    private Context mContext;
    private FollowHandler mFollowHandler;

    public AccountRecommendAdapter(Context context, List<Account> accounts, FollowHandler handler) {
        super(R.layout.item_a_ember, accounts);
        this.mContext=context;
        this.mFollowHandler =handler;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Account account) {

        CircleImageView im_head=helper.getView(R.id.im_head);
        // The avatar URL depends only on the id: id 42 gives URL_PREFIX + "/p/a/head/42/head.png".
        String url=Constants.URL_PREFIX + "/p/a/head/"+account.getId()+"/head.png";
        GlideLoad.setHeadImgView(mContext,url,im_head);
        ImageView im_BigVCer=helper.getView(R.id.im_b);
        helper.setText(R.id.tv_name,account.getNick());

        helper.setText(R.id.tv_content,account.getCertifiedDesc());

        LinearLayout ll_attention=helper.getView(R.id.linear_attention);
        ll_attention.setVisibility(View.VISIBLE);
        //判断接口返回中有无该字段
        Integer certified = account.getCertified();
        // A null flag means the response lacked the field, and the badge view is then left
        // untouched.
        if (certified!=null){
            if(certified==0){
                im_BigVCer.setVisibility(View.GONE);
            }else {
                im_BigVCer.setVisibility(View.VISIBLE);
                // A null type counts as 0; only types 1, 2 and 3 pick an image.
                int mType=account.getType() != null ? account.getType() : 0;
                if(mType==1){
                    im_BigVCer.setImageResource(R.mipmap.ic_cer_red);
                }else if(mType==2){
                    im_BigVCer.setImageResource(R.mipmap.ic_cert);
                }else if(mType==3){
                    im_BigVCer.setImageResource(R.mipmap.ic_cer_blue);
                }
            }

        }

        ll_attention.setOnClickListener(v -> {
            if (mFollowHandler != null) {
                // The position is read when tapped, so it matches the row's place at that moment;
                // with no handler the tap does nothing.
                mFollowHandler.onFollow(account,helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.relative_rmd).setOnClickListener(v->{
            Intent intent=new Intent(mContext,MemberIndexActivity.class);
            intent.putExtra("memberId",account.getId());
            mContext.startActivity(intent);
        });

    }

    /**
     * Receives the tapped account and the row's adapter position at tap time.
     */
    public interface FollowHandler {

        void onFollow(Account account, int position);
    }
}
