/*
 * The builder fills a single instance field by field; MediaActivity.startImport reads only the
 * resolution mode from the built object.
 */
package com.norvinex.xcgs.svideo.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/**
 * What an imported video is edited into: output ratio and resolution (0 360p, 1 480p, 2 540p,
 * 3 720p wide), how the picture fills it, quality, encoder, and the optional extras (tail
 * animation, music, watermark).
 */
public class AlivcEditInputParam {
    private int ratio;
    /**
     * Index into MediaActivity's width table; values outside 0..3 are clamped there.
     */
    private int resolutionMode;
    private VideoDisplayMode scaleMode;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;
    private boolean hasTailAnimation;
    private boolean canReplaceMusic;
    private boolean hasWaterMark;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public static class Builder {
        /**
         * build hands out this same object, so setters called after build still change what was
         * built.
         */
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            param.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setCanReplaceMusic(boolean canReplaceMusic) {
            param.canReplaceMusic = canReplaceMusic;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public Builder setHasWaterMark(boolean hasWaterMark) {
            param.hasWaterMark = hasWaterMark;
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
