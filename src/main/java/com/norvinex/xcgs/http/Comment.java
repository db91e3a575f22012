/*
 * Holds one comment as serializable fields with plain getters and setters; replies nest further
 * Comment objects, so a comment and its reply thread serialize together as one tree.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A comment on a post, or a reply to a comment (replyId names the comment replied to).
 * index is client-side only: the row of a top-level comment, -1 for a reply.
 */
public class Comment implements Serializable {

    Long id;
    Long creatorId;
    String creatorNick;
    String content;
    Date createTime;
    int likeNum;
    /**
     * liked and likeNum are kept apart; changing one never adjusts the other.
     */
    boolean liked;
    /**
     * A Long, so a comment that replies to nothing can leave it null.
     */
    Long replyId;
    /**
     * Null until setReplies is called; the setter keeps the caller's list, not a copy.
     */
    ArrayList<Comment> replies;
    Long targetId;
    /**
     * An int, so an unset target type reads as 0.
     */
    int targetType;
    /**
     * Starts at -1, so a Comment that is never given a row reads as a reply until setIndex assigns
     * a top-level row number.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public ArrayList<Comment> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<Comment> replies) {
        this.replies = replies;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
