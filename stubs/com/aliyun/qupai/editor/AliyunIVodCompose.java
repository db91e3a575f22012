// Stand-in for the Aliyun short-video SDK's composer interface (AliyunVodCompose is its stand-in renderer).
package com.aliyun.qupai.editor;

import android.content.Context;

public interface AliyunIVodCompose {
    void init(Context context);

    /** 0 when composing has started; the callback then reports progress, completion or an error. */
    int compose(String projectJsonPath, String outputPath, AliyunIComposeCallBack callback);

    void pauseCompose();

    void resumeCompose();

    void cancelCompose();

    void release();
}
