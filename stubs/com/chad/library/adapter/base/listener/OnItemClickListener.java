// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener (com.chad.library, 2.x API).
package com.chad.library.adapter.base.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added with RecyclerView.addOnItemTouchListener: a tap (down and up on the same data row, with
 * little movement) calls onSimpleItemClick with the row's data position. Header and footer rows
 * are not reported. It never takes the touch away from the rows.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private View downChild;
    private float downX, downY;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChild = rv.findChildViewUnder(e.getX(), e.getY());
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) downChild = null;
                break;
            case MotionEvent.ACTION_UP:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && child == downChild && rv.getAdapter() instanceof BaseQuickAdapter) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int row = rv.getChildAdapterPosition(child);
                    if (row != RecyclerView.NO_POSITION && adapter.getItemViewType(row) == 0) {
                        onSimpleItemClick(adapter, child, row - adapter.getHeaderLayoutCount());
                    }
                }
                downChild = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                downChild = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
