// Stand-in for the Aliyun short-video SDK's MusicFileBean: one music track.
package com.aliyun.svideo.base.http;

public class MusicFileBean {
    public String title;
    public String artist;
    /** Length in ms, 0 when unknown. */
    public int duration;
    private final String musicId;
    private String path;

    /** url is not kept: the tracks play from their local path. */
    public MusicFileBean(String title, String artist, String musicId, String url) {
        this.title = title;
        this.artist = artist;
        this.musicId = musicId;
    }

    public String getMusicId() {
        return musicId;
    }

    /** The local file, once there is one; else null. */
    public String getPath() {
        return path;
    }

    /** The local file, once there is one. */
    public void setPath(String path) {
        this.path = path;
    }
}
