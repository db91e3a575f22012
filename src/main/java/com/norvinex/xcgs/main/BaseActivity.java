package com.norvinex.xcgs.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from setLayoutId(), injects the views, then calls
 * initView. While isSupportSwipeBack() is true, a swipe that starts at the left edge and moves a
 * third of the screen to the right closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int EDGE_DP = 24;
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        ButterKnife.inject(this);
        initView(savedInstanceState);
    }

    public abstract int setLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < EDGE_DP * getResources().getDisplayMetrics().density ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                swipeStartX = -1;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
