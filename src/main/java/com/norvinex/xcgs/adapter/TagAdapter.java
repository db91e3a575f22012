/*
 * Shows strings as tags and reports a tapped tag's position through TagUpdate. The second
 * constructor accepts another layout, which must still contain linear_tags and tv_tags.
 */
package com.norvinex.xcgs.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface TagUpdate {
        void onTagClick(int position);
    }

    /**
     * Called without a null check, so a non-null TagUpdate is required.
     */
    private TagUpdate tagUpdate;

    public TagAdapter(List<String> data, TagUpdate tu) {
        super(R.layout.item_r_tags, data);
        tagUpdate = tu;
    }

    public TagAdapter(List<String> data, TagUpdate tu, int res) {
        super(res, data);
        tagUpdate = tu;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The position is captured when the row is bound, and the click reports that value.
        int pos = helper.getAdapterPosition();
        LinearLayout linearLayout = helper.getView(R.id.linear_tags);
        helper.setText(R.id.tv_tags, item);
        linearLayout.setOnClickListener(v -> {
            tagUpdate.onTagClick(pos);
        });
    }
}
