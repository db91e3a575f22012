/*
 * Binds Mobile contacts to item_books rows. A contact with id 0 gets the invite view, and any
 * other id gets the follow view; the already-followed view is always hidden. Taps on these views
 * are forwarded to the Callback. For each id-0 row, binding also calls onRequestData, and it does
 * so again every time that row is rebound.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.bean.Mobile;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BooksFriendsAdapter  extends BaseQuickAdapter<Mobile, BaseViewHolder> {
    private Context mContext;
    private Callback callback;

    public BooksFriendsAdapter(Context context, List<Mobile> user, Callback callback) {
        super(R.layout.item_books, user);
        this.mContext = context;
        this.callback = callback;
    }
    @Override
    protected void convert(BaseViewHolder helper, Mobile item) {
        int position = helper.getAdapterPosition();
        CircleImageView imageView = helper.getView(R.id.im_heading);
        helper.setText(R.id.tv_name, item.getName());
        String url = Constants.URL_PREFIX + "/p/a/head/" + item.getId() + "/head.png";
        GlideLoad.setHeadImgView(mContext, url, imageView);
        LinearLayout tv_attention = helper.getView(R.id.linear_attention);
        LinearLayout linear_yq = helper.getView(R.id.linear_yq);
        LinearLayout linear_already_attention = helper.getView(R.id.linear_already_attention);
        // Id 0 marks a contact without a resolved account, so it can only be invited, not
        // followed.
        if (item.getId() == 0) {
            tv_attention.setVisibility(View.GONE);
            linear_yq.setVisibility(View.VISIBLE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
            linear_yq.setVisibility(View.GONE);
        }
        linear_already_attention.setVisibility(View.GONE);
        // The position is captured when the row is bound, so the listeners report the position
        // that was current at binding time.
        tv_attention.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFollow(position, item);
            }
        });
        linear_yq.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSendSms(position, item);
            }
        });
        // Called during binding, so the callback must not synchronously rebind this row, or
        // binding will loop.
        if (item.getId() == 0) {
            if (callback != null) {
                callback.onRequestData(position);
            }
        }
    }
    public interface Callback {
        void onFollow(int position, Mobile item);
        void onSendSms(int position, Mobile item);
        void onRequestData(int position);
    }
}
