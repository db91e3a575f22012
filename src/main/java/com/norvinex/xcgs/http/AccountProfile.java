/*
 * Holds an account's push and notification settings as a serializable bean. It has a numeric id,
 * two string identifiers and five Boolean message flags, and each one is read and written through
 * a plain getter and setter with no checks or defaults.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

public class AccountProfile implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can set them directly and
     * bypass the setters.
     */
    Long id;
    String apnid;
    String registerId;

    /**
     * The flags are boxed Boolean, so each one can be null as well as true or false, and callers
     * that unbox them must handle the unset case.
     */
    Boolean acceptAnyMessage;
    Boolean followedMessage;
    Boolean likeMessage;
    Boolean commentMessage;
    Boolean atMessage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApnid() {
        return apnid;
    }

    public void setApnid(String apnid) {
        this.apnid = apnid;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public Boolean getAcceptAnyMessage() {
        return acceptAnyMessage;
    }

    public void setAcceptAnyMessage(Boolean acceptAnyMessage) {
        this.acceptAnyMessage = acceptAnyMessage;
    }

    public Boolean getFollowedMessage() {
        return followedMessage;
    }

    public void setFollowedMessage(Boolean followedMessage) {
        this.followedMessage = followedMessage;
    }

    public Boolean getLikeMessage() {
        return likeMessage;
    }

    public void setLikeMessage(Boolean likeMessage) {
        this.likeMessage = likeMessage;
    }

    public Boolean getCommentMessage() {
        return commentMessage;
    }

    public void setCommentMessage(Boolean commentMessage) {
        this.commentMessage = commentMessage;
    }

    public Boolean getAtMessage() {
        return atMessage;
    }

    public void setAtMessage(Boolean atMessage) {
        this.atMessage = atMessage;
    }
}
