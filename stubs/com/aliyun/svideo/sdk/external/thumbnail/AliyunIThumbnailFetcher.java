// Stand-in for the Aliyun short-video SDK's thumbnail fetcher interface.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        /** Cut the middle of the frame to the requested width:height. */
        Mediate
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap frameBitmap, long pts);

        void onError(int errorCode);
    }

    /** The video, and its part from start to end (ms) with overlap (ms), that frames come from. */
    void addVideoSource(String path, long startTime, long endTime, long overlapTime);

    void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** One onThumbnailReady per time (ms, from the start of the source), on the main thread. */
    void requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();
}
