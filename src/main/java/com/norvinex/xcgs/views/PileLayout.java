/*
 * Lays children out in a row, each starting two thirds of its own width after the previous child's
 * start; later children are drawn over earlier ones. onMeasure and onLayout use the same step, so
 * the measured width matches the laid-out span: three 30 px avatars give 30 + 20 + 20 = 70 px plus
 * padding.
 */
package com.norvinex.xcgs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of children (visitor avatars) each overlapping the one before it by a third of its width.
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child adds its full width; each later child adds only its step.
            width += i == 0 ? child.getMeasuredWidth() : step(child);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int inner = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                left += step(child);
            }
            // Centres the child within the padded height; e.g. inner 40 and a 30 px child puts top
            // at the top padding + 5.
            int top = getPaddingTop() + (inner - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** How far a child starts after the one before it. */
    private static int step(View child) {
        // Integer division truncates: a 31 px child steps 62 / 3 = 20 px.
        return child.getMeasuredWidth() * 2 / 3;
    }
}
