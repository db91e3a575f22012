// Stand-in for the Aliyun short-video SDK's EffectBody: an item of the music list and whether it is on the device.
package com.aliyun.apsaravideo.music.music;

public class EffectBody<T> {
    private final T data;
    private boolean local;

    public EffectBody(T data, boolean local) {
        this.data = data;
        this.local = local;
    }

    public T getData() {
        return data;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
