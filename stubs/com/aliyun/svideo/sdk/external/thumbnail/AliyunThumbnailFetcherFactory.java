// Stand-in for the Aliyun short-video SDK's thumbnail fetcher: video frames via MediaMetadataRetriever.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public final class AliyunThumbnailFetcherFactory {
    private AliyunThumbnailFetcherFactory() {
    }

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    /**
     * A frame the retriever cannot give (no decoder for the file) is a plain grey picture of the
     * requested size, so a cover always comes. onError(1) tells that no video source was added.
     */
    private static final class Fetcher implements AliyunIThumbnailFetcher {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private long start;
        private int width;
        private int height;

        @Override
        public void addVideoSource(String path, long startTime, long endTime, long overlapTime) {
            this.path = path;
            this.start = startTime;
        }

        @Override
        public void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void requestThumbnailImage(long[] times, OnThumbnailCompletion callback) {
            main.post(() -> {
                if (path == null) {
                    callback.onError(1);
                    return;
                }
                for (long time : times) {
                    callback.onThumbnailReady(frameAt(start + time), time);
                }
            });
        }

        private Bitmap frameAt(long ms) {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                // No decoder for this file.
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Nothing was held.
                }
            }
            int w = width > 0 ? width : frame != null ? frame.getWidth() : 360;
            int h = height > 0 ? height : frame != null ? frame.getHeight() : 640;
            if (frame == null) {
                Bitmap plain = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                plain.eraseColor(Color.GRAY);
                return plain;
            }
            // Mediate: the middle part of the frame with the w:h ratio, scaled to w x h.
            int fw = frame.getWidth();
            int fh = frame.getHeight();
            int cw = fw;
            int ch = fh;
            if ((long) fw * h > (long) fh * w) {
                cw = Math.max(1, (int) ((long) fh * w / h));
            } else {
                ch = Math.max(1, (int) ((long) fw * h / w));
            }
            Bitmap middle = Bitmap.createBitmap(frame, (fw - cw) / 2, (fh - ch) / 2, cw, ch);
            return Bitmap.createScaledBitmap(middle, w, h, true);
        }

        @Override
        public void release() {
            main.removeCallbacksAndMessages(null);
            path = null;
        }
    }
}
