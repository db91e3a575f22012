/*
 * A normal listener that also hears upload progress in bytes sent.
 */
package com.norvinex.xcgs.http;

public interface HttpUploadListener extends HttpNormalListener {
    public void onProgress(long total, long length);
}
