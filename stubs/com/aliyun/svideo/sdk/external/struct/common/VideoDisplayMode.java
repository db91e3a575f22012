// Stand-in for the Aliyun short-video SDK's VideoDisplayMode (how a frame fills its box).
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    /** The whole frame, scaled to fit. */
    SCALE
}
