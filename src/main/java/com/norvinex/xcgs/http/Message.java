/*
 * Holds one chat message or notice as serializable fields with plain getters and setters, plus a
 * natural order by timestamp. compareTo reads a null timestamp as 0, so messages without a time
 * sort before any message with a positive time. This lets Collections.sort order a mixed list
 * without a NullPointerException.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;
import java.util.Map;

/**
 * A chat message or notice. Sorted ascending by timestamp, oldest first.
 * blogs/comments carry the posts and comments the notice points at; imgPosition is client-side only.
 */
public class Message implements Serializable, Comparable<Message> {

    Long id;
    Long senderId;
    String senderNick;
    Long operatorId;
    String operatorNick;
    String content;
    String url;
    String img;
    /**
     * A Long that may be null; compareTo treats null as 0 instead of unboxing it.
     */
    Long timestamp;
    /**
     * A primitive boolean, so a message whose read state was never set reads as unread.
     */
    boolean read;
    int category;
    Long targetId;
    /**
     * Both maps are keyed by Long and start null until their setters run; each setter keeps the
     * caller's map.
     */
    Map<Long, Blog> blogs;
    Map<Long, Comment> comments;
    int imgPosition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public void setOperatorNick(String operatorNick) {
        this.operatorNick = operatorNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Map<Long, Blog> getBlogs() {
        return blogs;
    }

    public void setBlogs(Map<Long, Blog> blogs) {
        this.blogs = blogs;
    }

    public Map<Long, Comment> getComments() {
        return comments;
    }

    public void setComments(Map<Long, Comment> comments) {
        this.comments = comments;
    }

    public int getImgPosition() {
        return imgPosition;
    }

    public void setImgPosition(int imgPosition) {
        this.imgPosition = imgPosition;
    }

    @Override
    public int compareTo(Message o) {
        // Example: this message has no timestamp and o has 1500, so a = 0 and b = 1500.
        long a = timestamp == null ? 0 : timestamp;
        long b = o.timestamp == null ? 0 : o.timestamp;
        // Continuing the example, Long.compare(0, 1500) is negative, so the message without a
        // timestamp comes first. Long.compare also avoids the overflow that subtracting two large
        // longs could cause.
        return Long.compare(a, b);
    }
}
