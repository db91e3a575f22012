package com.norvinex.xcgs.svideo.editor.publish;

import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.qupai.editor.AliyunVodCompose;

/** Makes the composer that renders an edited project into a video file. */
public enum ComposeFactory {
    INSTANCE;

    public AliyunIVodCompose getAliyunVodCompose() {
        return new AliyunVodCompose();
    }
}
