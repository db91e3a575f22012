// Stand-in for the Aliyun short-video SDK's ToastUtils (the same toasts as the common ToastUtil).
package com.aliyun.svideo.common.utils;

import android.content.Context;

import com.aliyun.common.utils.ToastUtil;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        ToastUtil.showToast(context, resId);
    }

    public static void show(Context context, String text) {
        ToastUtil.showToast(context, text);
    }
}
