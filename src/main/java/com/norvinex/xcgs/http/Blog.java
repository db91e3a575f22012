/*
 * A plain value bean: every getter returns its field as it is and every setter stores its argument
 * unchecked. Only index has an initializer; the other primitives default to zero or false when the
 * JSON lacks them. Boxed counters and ids stay null in that case, and unboxing them throws
 * NullPointerException. Because comments is a field, serializing a Blog also serializes each
 * Comment, which must therefore be Serializable.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A post: text, pictures (type 1) or a video (type 2), with its counters and the viewer's marks.
 * index is client-side only: the position in the list it was opened from, -1 when not from a list.
 */
public class Blog implements Serializable {

    Long id;
    Long creatorId;
    String creatorNick;
    Integer creatorType;
    /**
     * A primitive, so a missing type reads as 0, which is neither the picture nor the video case.
     * MessageLikeAdapter treats imgs as a '/'-separated list only when this is 1.
     */
    int type;
    String content;
    /**
     * When type is 1 this holds '/'-separated file names. For any other type it holds one value,
     * either a full URL containing "://" or a file name under the blog image path.
     */
    String imgs;
    String video;
    String tags;
    Date createTime;
    /**
     * Boxed Long, null when absent.
     */
    Long topTimestamp;
    String locName;
    String pubLoc;
    String regionCode;
    Integer local;
    /**
     * A primitive, so a missing status reads as 0.
     */
    int status;
    /**
     * The three counters are boxed and may be null, so check them before incrementing or unboxing.
     */
    Integer likeNum;
    Integer commentNum;
    Integer shareNum;
    Long accessNum;
    /**
     * These viewer marks are primitives and default to false when absent.
     */
    boolean liked;
    boolean followed;
    boolean favorited;
    /**
     * Null when the JSON has no comments key; it is not an empty list.
     */
    List<Comment> comments;
    /**
     * The -1 initializer runs for every new instance, so a parsed Blog keeps -1 until setIndex is
     * called.
     */
    int index = -1;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorNick() {
        return creatorNick;
    }

    public void setCreatorNick(String creatorNick) {
        this.creatorNick = creatorNick;
    }

    public Integer getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(Integer creatorType) {
        this.creatorType = creatorType;
    }

    /**
     * Returns the primitive type, 0 when none was set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(Long topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getPubLoc() {
        return pubLoc;
    }

    public void setPubLoc(String pubLoc) {
        this.pubLoc = pubLoc;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public Integer getLocal() {
        return local;
    }

    public void setLocal(Integer local) {
        this.local = local;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public Long getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(Long accessNum) {
        this.accessNum = accessNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only this setter changes index; nothing else here updates it when the list order changes.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
