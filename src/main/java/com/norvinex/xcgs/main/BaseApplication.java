package com.norvinex.xcgs.main;

import android.app.Application;

import com.norvinex.xcgs.toast.ToastUtils;

import cn.jpush.android.api.JPushInterface;

import io.paperdb.Paper;

/**
 * Sets up the local store, the toasts and push before any screen runs.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        ToastUtils.init(this);
        JPushInterface.init(this);
    }
}
