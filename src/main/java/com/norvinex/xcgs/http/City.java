/*
 * Holds one city page as plain serializable fields, each with a getter and a setter that store and
 * return the value as given, with no checks or conversions.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city page: name, region code, title image, counters and its short videos.
 */
public class City implements Serializable {

    Long id;
    String name;
    /**
     * ShareUtils puts this value into the "code" parameter of the shared city link.
     */
    String regionCode;
    /**
     * ShareUtils uses this as the share preview only when it contains "://"; an empty value or a
     * relative path such as "img/x.png" falls back to the logo under URL_BASE.
     */
    String titleImage;
    int likeNum;
    /**
     * A Long, so it can be null when never set, while likeNum, an int, reads 0.
     */
    Long accessNum;
    ArrayList<CityVideo> videos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public Long getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(Long accessNum) {
        this.accessNum = accessNum;
    }

    public ArrayList<CityVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<CityVideo> videos) {
        // Keeps the caller's list itself, so later changes to that list show through getVideos.
        this.videos = videos;
    }
}
