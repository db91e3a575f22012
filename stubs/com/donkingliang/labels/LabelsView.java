// Stand-in for LabelsView (com.donkingliang.labels).
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each label as a rounded, outlined text, left to right, wrapping onto new rows. A tap on a
 * label calls the OnLabelClickListener set at that time with the label's TextView, its string and
 * its index.
 */
public class LabelsView extends ViewGroup {
    private final int space;
    private OnLabelClickListener listener;

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between labels and between rows is fixed at 8dp here, whereas the library reads
        // word and line margins from XML attributes, which this constructor ignores.
        space = dp(8);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final String data = labels.get(i);
            final int position = i;
            // The label's look is fixed here, whereas the library takes text colour, size, padding
            // and background from attributes and setters.
            TextView label = new TextView(getContext());
            label.setText(data);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(0xFF666666);
            label.setPadding(dp(10), dp(3), dp(10), dp(3));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setStroke(dp(1), 0xFFCCCCCC);
            label.setBackground(background);
            label.setOnClickListener(v -> {
                if (listener != null) listener.onLabelClick((TextView) v, data, position);
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Places the children in rows within maxWidth; returns {widest row's right edge, height}. */
    private int[] place(int maxWidth, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            used = Math.max(used, x + w);
            x += w + space;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[] {used + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        measureChildren(unlimited ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int[] used = place(unlimited ? Integer.MAX_VALUE : size, false);
        setMeasuredDimension(resolveSize(used[0], widthMeasureSpec), resolveSize(used[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }
}
