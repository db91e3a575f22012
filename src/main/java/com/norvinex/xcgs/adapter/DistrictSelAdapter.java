/*
 * Shows each District as a single text view holding its name and passes a tap on that text to the
 * handler given at construction. A null handler makes taps do nothing.
 */
package com.norvinex.xcgs.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.District;

import java.util.List;

public class DistrictSelAdapter extends BaseQuickAdapter<District, BaseViewHolder> {
    private OnDistrictSelHandler mHandler;

    public DistrictSelAdapter(List<District> data, OnDistrictSelHandler handler) {
        super(R.layout.item_district_sel, data);
        mHandler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, District item) {
        final TextView select = helper.getView(R.id.select);
        select.setText(item.getName());
        select.setOnClickListener(view -> {
            if(mHandler!=null){
                mHandler.onDistrictSel(item);
            }
        });
    }

    /**
     * Callback that receives the District whose row was tapped.
     */
    public interface OnDistrictSelHandler {
        void onDistrictSel(District district);
    }
}
