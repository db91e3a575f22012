/*
 * Shows NameValue entries as menu cells with an image resource id and a title. Tapping a cell's
 * linear_title area opens TitleTypeActivity, passing the entry's name as extra 'cate' and its
 * value as extra 'region'.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.NameValue;
import com.norvinex.xcgs.nav.TitleTypeActivity;

import java.util.List;

public class MenuNameAdapter extends BaseQuickAdapter<NameValue, BaseViewHolder> {
    private Context mContext;
    public MenuNameAdapter(Context context, List<NameValue> data) {
        super(R.layout.item_menu, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NameValue item) {
        final ImageView imPic = helper.getView(R.id.im_pic);
        imPic.setImageResource(item.resId);
        helper.setText(R.id.tv_title, item.name);
        // The lambda captures the item bound now, so each rebind of a recycled view installs a
        // listener for the item it shows at that time.
        helper.getView(R.id.linear_title).setOnClickListener((view)->{
            Intent intent = new Intent(mContext, TitleTypeActivity.class);
            intent.putExtra("cate", item.name);
            intent.putExtra("region", item.value);
            mContext.startActivity(intent);
        });
    }

}
