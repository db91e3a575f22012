package com.norvinex.xcgs.http;

/**
 * Posted when a silent login with the saved token has renewed the session.
 */
public class TokenLoginEvent {
}
