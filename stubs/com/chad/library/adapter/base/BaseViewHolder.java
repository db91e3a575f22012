// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library, 2.x API).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A row of a BaseQuickAdapter: finds its views by id (cached) and wires child clicks. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * A tap on the view is handed to the adapter's OnItemChildClickListener with the row's data
     * position, read at the time of the tap.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            BaseQuickAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
            int row = getAdapterPosition();
            if (listener != null && row != RecyclerView.NO_POSITION) {
                listener.onItemChildClick(adapter, v, row - adapter.getHeaderLayoutCount());
            }
        });
        return this;
    }
}
