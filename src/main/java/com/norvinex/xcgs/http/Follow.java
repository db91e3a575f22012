/*
 * Serializable bean that adds a follow relation to Account: the followed user's and the owner's
 * ids and nicknames, a timestamp, and two flags.
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

public class Follow extends Account implements Serializable {

    /**
     * The ids and the timestamp are boxed, so they stay null until set, while the two boolean
     * flags default to false.
     */
    Long followId;
    String followNick;
    Long ownerId;
    String ownerNick;
    Long timestamp;
    boolean eachother = false;
    boolean selected = false;

    public String getFollowNick() {
        return followNick;
    }

    public void setFollowNick(String followNick) {
        this.followNick = followNick;
    }

    public Long getFollowId() {
        return followId;
    }

    public void setFollowId(Long followId) {
        this.followId = followId;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isEachother() {
        return eachother;
    }

    public void setEachother(boolean eachother) {
        this.eachother = eachother;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
