/*
 * Holds one city video as plain serializable fields, each with a getter and a setter that store
 * and return the value unchanged.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

/**
 * A short video shown on a city page.
 */
public class CityVideo implements Serializable {

    Long id;
    String title;
    String thumb;
    String url;
    /**
     * likeNum and liked are independent: setLiked does not touch likeNum, so code that toggles a
     * like must update both fields.
     */
    int likeNum;
    boolean liked;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
