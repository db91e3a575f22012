/*
 * A Dialog whose frame animation follows its visibility: the constructor sets the drawable,
 * onStart starts it and onStop stops it.
 */
package com.norvinex.xcgs.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvinex.xcgs.R;

/**
 * A small loading dialog playing a frame animation (an animation-list drawable) while it shows.
 * A tap outside it does not close it.
 */
public class CustomProgressDialog extends Dialog {
    private final ImageView image;

    public CustomProgressDialog(Context context, int animationRes) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        image = findViewById(R.id.iv_loading);
        image.setImageResource(animationRes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable d = image.getDrawable();
        // Only an AnimationDrawable is started; any other drawable is just shown still.
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    @Override
    protected void onStop() {
        // Stops the frames while the dialog is not showing; onStart starts them again when it
        // reappears.
        Drawable d = image.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        super.onStop();
    }
}
