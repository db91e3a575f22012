package com.norvinex.xcgs.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.nav.DetailImgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The square picture grid of a post: three to a row (two for four pictures), at most nine unless
 * setIsShowAll(true) was called before setUrls.
 */
public class DefaultImageGridLayout extends ViewGroup {
    private static final int MAX = 9;
    private final int gap;
    private boolean showAll;
    /**
     * The full-size pictures, in grid order, for the picture viewer: a tap on a cell opens
     * DetailImgActivity with them ("imageUrls") at that cell ("position").
     */
    private final ArrayList<String> bigUrls = new ArrayList<>();
    private Long blogId;

    public DefaultImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /** The post the pictures belong to. */
    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    /** urls are the small pictures drawn in the grid, bigUrls the full ones in the same order. */
    public void setUrls(List<String> urls, List<String> bigUrls) {
        this.bigUrls.clear();
        this.bigUrls.addAll(bigUrls);
        int n = showAll ? urls.size() : Math.min(urls.size(), MAX);
        // A rebound row keeps the cells it has and only adds or drops the difference.
        if (getChildCount() > n) {
            removeViews(n, getChildCount() - n);
        }
        for (int i = getChildCount(); i < n; i++) {
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setBackgroundResource(R.color.line);
            int position = i;
            cell.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), DetailImgActivity.class)
                    .putStringArrayListExtra("imageUrls", new ArrayList<>(this.bigUrls)).putExtra("position", position)));
            addView(cell);
        }
        for (int i = 0; i < n; i++) {
            Glide.with(getContext()).load(urls.get(i)).into((ImageView) getChildAt(i));
        }
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int cols = columns();
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
        int rows = (n + cols - 1) / cols;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % cols) * (size + gap);
            int top = getPaddingTop() + (i / cols) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
