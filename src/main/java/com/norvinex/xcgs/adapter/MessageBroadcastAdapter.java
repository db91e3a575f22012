/*
 * Binds system broadcast messages into list rows. Each row shows the text, an optional picture
 * fetched from a path built from the message id and image name, and a time label measured against
 * a fixed reference instant. Tapping the picture area or the mask opens the message URL. Depending
 * on its host and extension, the URL opens either inside BrowserActivity or through a system view
 * intent.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.nav.BrowserActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;
import com.norvinex.xcgs.views.MaskLayout;

import java.util.List;

public class MessageBroadcastAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private Context mContext;
    /**
     * Despite the name, this holds the millisecond clock value captured once in the constructor.
     * Every row's relative time is measured against it, so labels do not advance while this
     * adapter lives.
     */
    private Long currentHour;

    public MessageBroadcastAdapter(Context context, List<Message> data) {
        super(R.layout.item_system_msg, data);
        mContext = context;

        currentHour = System.currentTimeMillis();
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        final String url = item.getUrl();
        final String img = item.getImg();
        MaskLayout maskLayout = helper.getView(R.id.mask_layout);
        helper.setText(R.id.tv_title, item.getContent());
        TextView tvHour = helper.getView(R.id.tv_hour);
        ImageView micePic = helper.getView(R.id.mice_pic);
        ImageView imPoint = helper.getView(R.id.im_point);
        maskLayout.setVisibility(View.VISIBLE);
        // Visibility is set on every bind because rows are recycled and a previous message may
        // have had a picture.
        micePic.setVisibility(TextUtils.isEmpty(img) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(img)) {
            // The picture path is prefix + "/home/msg/img/" + message id + "/0/" + image name.
            GlideLoad.setImageView(mContext, Constants.URL_PREFIX + "/home/msg/img/" + item.getId() + "/0/" + img, micePic, null, true);
        }
        Long hour = item.getTimestamp();
        imPoint.setVisibility(View.GONE);
        tvHour.setText(TimeUtil.getTimeFormatText(currentHour, hour));
        View.OnClickListener listener = v -> {

            if (!TextUtils.isEmpty(url)) {
                // Strip the query string before checking the host and the extension
                int index = url.lastIndexOf("?");
                String path = url;
                if (index != -1) {
                    path = url.substring(0, index);
                }
                // The query is already stripped here, so a URL under URL_BASE opens in
                // BrowserActivity unless its path ends in ".apk". For example,
                // "<base>/app.apk?v=2" becomes "<base>/app.apk", passes the extension test and
                // goes to the system viewer. URLs on other hosts go there too. The browser still
                // receives the full URL, query included.
                if (path.startsWith(Constants.URL_BASE) && path.lastIndexOf(".apk") != (path.length() - 4)) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                }
            }
        };
        // Both the picture area and the mask share one listener, so they behave identically.
        helper.getView(R.id.relative_pic).setOnClickListener(listener);
        maskLayout.setOnClickListener(listener);
    }
}
