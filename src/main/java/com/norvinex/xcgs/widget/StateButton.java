/*
 * Gives the button a background of three rounded shapes picked by state: disabled, pressed, and
 * otherwise the primary colour, with white text in every state.
 */
package com.norvinex.xcgs.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.norvinex.xcgs.R;

/**
 * A rounded button in the app's colour that darkens while pressed and greys out while disabled.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int normal = getResources().getColor(R.color.primary);
        StateListDrawable bg = new StateListDrawable();
        // A StateListDrawable shows the first entry whose states match, so the disabled entry
        // outranks pressed and the empty set, which matches anything, must stay last.
        bg.addState(new int[]{-android.R.attr.state_enabled}, round(getResources().getColor(R.color.login_off)));
        bg.addState(new int[]{android.R.attr.state_pressed}, round(0xFFB0000E));
        bg.addState(new int[]{}, round(normal));
        setBackground(bg);
        setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // A 4 dp radius turned into pixels, e.g. 12 px at density 3.
        d.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        return d;
    }
}
