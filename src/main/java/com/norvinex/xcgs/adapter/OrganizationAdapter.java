/*
 * Shows organizations as list rows. Each row has a picture loaded from the avatar path built from
 * the organization id, the contact name as title, an optional per-person price and the address.
 */
package com.norvinex.xcgs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Organization;
import com.norvinex.xcgs.utils.GlideLoad;

import java.util.List;

public class OrganizationAdapter extends BaseQuickAdapter<Organization, BaseViewHolder> {

    public OrganizationAdapter(List<Organization> data) {
        super(R.layout.item_type_rmd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Organization item) {
        ImageView imPic = helper.getView(R.id.im_pic);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvAddress = helper.getView(R.id.tv_address);

        // longValue puts the plain numeric id into the path, giving ".../p/a/head/<id>/head.png".
        String url = Constants.URL_PREFIX + "/p/a/head/" + item.getId().longValue() + "/head.png";
        GlideLoad.setImageView(mContext, url, imPic, null);
        tvTitle.setText(item.getContactName());
        // A null price hides the label. Otherwise it reads "￥<value>/人", for example 50 becomes
        // "￥50/人". Both branches set visibility because rows are recycled.
        if (item.getConsumePer() == null) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("￥" + item.getConsumePer() + "/人");
        }
        tvAddress.setText(item.getAddress());
    }
}
