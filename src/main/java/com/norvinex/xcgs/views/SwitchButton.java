package com.norvinex.xcgs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvinex.xcgs.R;

/**
 * An on/off switch drawn as a track and a round knob: red track with the knob right when on,
 * grey track with the knob left when off. A tap flips it and tells the OnSwitchListener;
 * setTurnOn sets it without telling anyone. The state is the view's activated state, and it
 * starts on.
 */
public class SwitchButton extends View {

    public interface OnSwitchListener {
        void onSwitch(View v, boolean isChecked);
    }

    private OnSwitchListener onSwitchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setActivated(true);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    public void setTurnOn(boolean turnOn) {
        setActivated(turnOn);
    }

    @Override
    public boolean performClick() {
        setActivated(!isActivated());
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(this, isActivated());
        }
        return super.performClick();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(isActivated() ? R.color.primary : R.color.switch_off));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        float inset = h / 12;
        canvas.drawCircle(isActivated() ? w - r : r, r, r - inset, paint);
    }
}
