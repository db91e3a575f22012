/*
 * Binds CityVideo items to item_city_video rows. Each row shows its title and a thumbnail that
 * GlideLoad loads at 100 by 75. The im_bg overlay is visible only on the row whose position equals
 * currentPosition. Tapping a thumbnail stores that row's position and passes its CityVideo to the
 * OnSelectedHandler given at construction.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.CityVideo;
import com.norvinex.xcgs.utils.GlideLoad;

import java.util.List;

public class CityVideoAdapter extends BaseQuickAdapter<CityVideo, BaseViewHolder> {
    private Context mContext;
    private OnSelectedHandler mOnSelectedHandler;
    /**
     * Position of the selected row. It starts at 0, so the first item is marked before any tap,
     * and it is read only while a row is being bound.
     */
    private int currentPosition = 0;

    public interface OnSelectedHandler{
        void onSelected(CityVideo cityVideo);
    }


    public CityVideoAdapter(Context context,List<CityVideo> dat, OnSelectedHandler onSelectedHandler) {
        super(R.layout.item_city_video, dat);
        this.mContext = context;
        this.mOnSelectedHandler = onSelectedHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVideo item) {
        // Captured once per bind, so the click lambda below stores the position this row had when
        // it was bound.
        final int p = helper.getAdapterPosition();
        ImageView imbg = helper.getView(R.id.im_bg);
        ImageView im_pic = helper.getView(R.id.im_pic);
        TextView tv = helper.getView(R.id.im_title);
        tv.setText(item.getTitle());
        GlideLoad.setDetailImage(mContext,100,75,item.getThumb(),im_pic,null);
        if(currentPosition == p){
            imbg.setVisibility(View.VISIBLE);
        }else{
            imbg.setVisibility(View.GONE);
        }

        im_pic.setOnClickListener((view)->{
            currentPosition = p;
            if(null != this.mOnSelectedHandler){
                this.mOnSelectedHandler.onSelected(item);
            }
        });
    }
}
