// Stand-in for PictureSelector's PictureMimeType (media kinds and the camera file suffix).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Suffix of the camera's photo file. */
    public static final String JPEG = ".JPEG";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** Media type of a MIME string such as "image/png" or "video/mp4". */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
