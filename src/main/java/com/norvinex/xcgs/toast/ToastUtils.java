/*
 * Keeps the application and an optional style in static fields, set by init and initStyle, and
 * show posts each toast to the main looper so callers on any thread may use it.
 */
package com.norvinex.xcgs.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a short toast from any thread, on the main thread, in the style set by initStyle.
 */
public final class ToastUtils {
    private static Application app;
    private static ToastBlackStyle style;

    public static void init(Application application) {
        app = application;
    }

    public static void initStyle(ToastBlackStyle toastStyle) {
        style = toastStyle;
    }

    public static void show(int id) {
        show(app.getText(id));
    }

    public static void show(final CharSequence text) {
        // Before init, or for null or empty text, nothing is shown.
        if (app == null || TextUtils.isEmpty(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
                // Without a style the platform's own toast view is kept.
                if (style != null) {
                    TextView view = new TextView(app);
                    // 12dp in pixels: at density 3 this is 36, giving 36px side padding, 18px top
                    // and bottom padding, and a 36px corner radius.
                    int pad = (int) (12 * app.getResources().getDisplayMetrics().density);
                    view.setPadding(pad, pad / 2, pad, pad / 2);
                    view.setText(text);
                    view.setTextColor(style.getTextColor());
                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(style.getBackgroundColor());
                    bg.setCornerRadius(pad);
                    view.setBackground(bg);
                    toast.setView(view);
                }
                toast.show();
            }
        });
    }
}
