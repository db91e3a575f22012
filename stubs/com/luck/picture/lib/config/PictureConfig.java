// Stand-in for PictureSelector's PictureConfig (picker request code, selection modes, media types).
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the callers pass to forResult and check in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
