/*
 * Holds the recording settings as plain fields, filled through the nested Builder, whose setters
 * each write straight into one shared instance and return the builder so calls can be chained.
 * Fields never set keep the Java defaults: 0 for the numbers and null for the quality and the
 * codec.
 */
package com.norvinex.xcgs.svideo.record.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/**
 * What the recorder is asked for: the shortest and longest clip (ms), the output resolution
 * (0 360p, 1 480p, 2 540p, 3 720p wide), the quality and the encoder.
 */
public class AlivcRecordInputParam {
    private int minDuration;
    private int maxDuration;
    private int resolutionMode;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public static class Builder {
        /**
         * The builder creates its one instance up front, and build hands back that same object
         * rather than a copy, so a setter called on the builder after build also changes the param
         * already handed out.
         */
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setMinDuration(int minDuration) {
            param.minDuration = minDuration;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            param.maxDuration = maxDuration;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
