// Stand-in for PictureSelector's LocalMedia: one picked file with its cropped and compressed copies.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private boolean compressed;
    private int mimeType;
    private String pictureType;

    public LocalMedia() {
    }

    public LocalMedia(String path, int mimeType, String pictureType) {
        this.path = path;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** compressed tells whether the file at compressPath is a new, re-encoded one. */
    public void setCompressPath(String compressPath, boolean compressed) {
        this.compressPath = compressPath;
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /** One of PictureConfig.TYPE_IMAGE, TYPE_VIDEO, TYPE_AUDIO (what PictureMimeType.ofImage() etc. give). */
    public int getMimeType() {
        return mimeType;
    }

    /** The MIME string, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    /** Length in ms of a video or sound; the picker gives pictures, which have none. */
    public long getDuration() {
        return 0;
    }
}
