/*
 * Shows map search suggestions, each as its key plus "city.district", and passes a tapped
 * suggestion to the selection handler.
 */
package com.norvinex.xcgs.adapter;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;

import java.util.List;

public class SearchCityAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

    public interface OnSelHandler {
        void onAddress(SuggestionResult.SuggestionInfo suggestionInfo);
    }

    private OnSelHandler mOnSelHandler;

    public SearchCityAdapter(List<SuggestionResult.SuggestionInfo> data, OnSelHandler onSelHandler) {
        super(R.layout.item_gps_city, data);
        mOnSelHandler = onSelHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        helper.setText(R.id.tv_cur_city, item.key);
        // City "A" and district "B" display as "A.B". A null field is concatenated as the text
        // "null".
        helper.setText(R.id.tv_name, item.city + "." + item.district);

        helper.getView(R.id.linear_address).setOnClickListener(v -> {
            // With no handler, taps are ignored.
            if (mOnSelHandler != null) {
                mOnSelHandler.onAddress(item);
            }
        });
    }
}
