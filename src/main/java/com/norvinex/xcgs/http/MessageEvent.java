/*
 * Event carrying one boolean; outside the package it is built through of().
 */
package com.norvinex.xcgs.http;

import java.io.Serializable;

public class MessageEvent implements Serializable {

    public boolean more = false;

    MessageEvent(boolean more){
        this.more = more;
    }

    public static MessageEvent of(boolean more){
        return new MessageEvent(more);
    }

}
