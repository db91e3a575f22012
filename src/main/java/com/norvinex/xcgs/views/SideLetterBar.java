/*
 * Splits its height into equal cells, one per LETTERS entry, and maps positions to cells the same
 * way for drawing and for touch. onTouchEvent turns the finger's y into a cell index, clamps it to
 * the first or last cell, and reports a letter only when the index changes, so sliding within one
 * cell sends nothing new. choose holds the highlighted cell and is drawn in the primary colour;
 * when the touch ends it goes back to -1, which clears the highlight and hides the overlay.
 */
package com.norvinex.xcgs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;

/**
 * The quick index beside the city list: the locate mark "定" and the letters A to Z from top to
 * bottom. Touching or sliding over a letter reports it and shows it large in the overlay until the
 * finger lifts.
 */
public class SideLetterBar extends View {
    public static final String[] LETTERS = {"定", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView overlay;
    private int choose = -1;
    private final int chosenColor;
    private final int letterColor;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp converted with scaledDensity, so the letters follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        chosenColor = ContextCompat.getColor(context, R.color.primary);
        letterColor = ContextCompat.getColor(context, R.color.txt_dark);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? chosenColor : letterColor);
            // The baseline sits a third of the text size below the cell's centre, which roughly
            // centres the glyphs vertically.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. height 540 with 27 cells: y 100 gives 100 / 540 * 27 = 5, which is "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the bar still selects the first or last cell.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (listener != null) listener.onLetterChanged(LETTERS[index]);
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true for every action keeps the whole gesture coming to this view
                // after ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) overlay.setVisibility(GONE);
                invalidate();
                return true;
        }
        return true;
    }
}
