/*
 * Holds a RecyclerView row, turns taps on the whole item into AdapterView.OnItemClickListener
 * calls and offers chainable setters for text, color, image and visibility by view id. The
 * constructor gives an item without a background the theme's selectable background while keeping
 * its padding. A click reports the adapter position, or, when that is unavailable, the position
 * stored by setPosition.
 */
package com.norvinex.xcgs.adapter;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * -1 means no fallback position has been set.
     */
    private int mPosition = -1;

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        if (itemView.getBackground() == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();

            // Padding is saved first because assigning a background resource can replace the
            // view's padding with the drawable's. It is restored afterwards.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();

            // Use the theme's selectable item background when the item has none
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                itemView.setBackgroundResource(outValue.resourceId);
            }

            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition is negative when the holder is not bound to a position. The
            // stored position is then used, and if neither is valid the click is dropped. The
            // parent argument is always null, so listeners must not rely on it.
            if (getAdapterPosition() >= 0) {
                mListener.onItemClick(null, v, getAdapterPosition(), getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    private View findViewById(int id) {
        // Id 0 addresses the item view itself.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    public SmartViewHolder text(int viewId, CharSequence value) {
        View view = findViewById(viewId);
        // A missing view or one of another type is skipped without error, and this is returned so
        // calls can be chained.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    public SmartViewHolder text(int viewId, int strId) {

        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(strId);
        }
        return this;
    }

    public SmartViewHolder textColorId(int viewId, int colorId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    public SmartViewHolder image(int viewId, int imgId) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imgId);
        }
        return this;
    }


    public SmartViewHolder gone(int viewId) {
        View view = findViewById(viewId);
        // The null check lets callers pass ids absent from this layout.
        if (view != null) view.setVisibility(View.GONE);
        return this;
    }

    public SmartViewHolder visible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.setVisibility(View.VISIBLE);
        return this;
    }
}
