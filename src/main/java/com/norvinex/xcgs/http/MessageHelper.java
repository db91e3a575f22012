package com.norvinex.xcgs.http;

import io.paperdb.Paper;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the conversation list: the other member, the last text and time, read or not.
 * The list is kept per account in the Paper book "messages"; entries of the same chat (sender) are equal.
 */
public class MessageHelper implements Serializable {

    long senderId;
    String senderNick;
    long ts;
    String content;
    boolean read;
    Long count;

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public static ArrayList<MessageHelper> restore(Long accountId) {
        ArrayList<MessageHelper> list = Paper.book("messages").read(String.valueOf(accountId));
        return list == null ? new ArrayList<>() : list;
    }

    public static void persists(ArrayList<MessageHelper> list, Long accountId) {
        Paper.book("messages").write(String.valueOf(accountId), new ArrayList<>(list));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageHelper && ((MessageHelper) o).senderId == senderId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(senderId);
    }
}
