/*
 * Renders MessageHelper entries as rows with the sender's avatar, nickname, relative time, content
 * and an unread marker. convert registers the chat and delete areas as child clicks. The
 * constructor makes this adapter its own child-click listener, so those clicks arrive in
 * onItemChildClick. Delete taps go to OnDelHandler with the item and position, while chat taps
 * open ChatActivity for the sender and mark the item read.
 */
package com.norvinex.xcgs.adapter;

import android.app.Activity;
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
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.MessageHelper;
import com.norvinex.xcgs.nav.ChatActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 消息适配器
 */
public class MessageAdapter extends BaseQuickAdapter<MessageHelper, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private Context mContext;
    private OnDelHandler mOnDelHandler;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        MessageHelper item = getItem(position);
        if(i==R.id.linear_delete){
            if (mOnDelHandler != null) {
                mOnDelHandler.onDelete(item,position);
            }
        }else if(i==R.id.ll_comment){
            if (Constants.acc(mContext) == null) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_b, 0);
                return;
            }
            if(item.getSenderId()!=0) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("memberId", item.getSenderId());
                intent.putExtra("name", item.getSenderNick());
                mContext.startActivity(intent);
                item.setRead(true);
                adapter.setData(position,item);
            }
        }
    }

    public interface OnDelHandler {
        void onDelete(MessageHelper message, int pos);
    }

    public MessageAdapter(Context context, OnDelHandler delHandler) {
        super(R.layout.item_notice);
        this.mContext = context;
        this.mOnDelHandler = delHandler;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageHelper item) {
        //头像
        final CircleImageView img = helper.getView(R.id.im_comment);
        String head = Constants.URL_PREFIX + "/p/a/head/" + item.getSenderId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, head, img);
        //名称
        helper.setText(R.id.tv_name, item.getSenderNick());
        //时间
        final TextView tvHour = helper.getView(R.id.tv_hour);
        long ts = item.getTs();
        // TimeUtil formats the message timestamp relative to the current time.
        tvHour.setText(TimeUtil.getTimeFormatText(System.currentTimeMillis(), ts));
        //聊天内容
        String content = item.getContent();
        // Null or empty content falls back to the fixed '发送了消息' text.
        if(TextUtils.isEmpty(content)){
            helper.setText(R.id.tv_content, "发送了消息");
        }else {
            helper.setText(R.id.tv_content, content);
        }
        //聊天
        final LinearLayout llChat = helper.getView(R.id.ll_comment);
        //删除
        final LinearLayout llDel = helper.getView(R.id.linear_delete);
        llChat.setVisibility(View.VISIBLE);
        llDel.setVisibility(View.VISIBLE);
        final ImageView imNew = helper.getView(R.id.im_news);
        // Driven by the item's read flag, which onItemChildClick sets when the chat area is
        // opened.
        if(item.isRead()){
            imNew.setVisibility(View.GONE);
        }else{
            imNew.setVisibility(View.VISIBLE);
        }
        // These two registrations are what send taps on the delete and chat areas to
        // onItemChildClick; without them neither area responds.
        helper.addOnClickListener(R.id.linear_delete);
        helper.addOnClickListener(R.id.ll_comment);
    }
}
