package com.norvinex.xcgs.main;

import android.app.Application;

import com.norvinex.xcgs.toast.ToastUtils;

import io.paperdb.Paper;

/**
 * Sets up the local store and the toasts before any screen runs.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        ToastUtils.init(this);
    }
}
