/*
 * Listener for a download saved to a file: progress in bytes, the finished file, or an error.
 */
package com.norvinex.xcgs.http;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public interface HttpDownloadListener extends HttpResponseListener {
    public void onSuccess(File file);

    public void onProgress(long total, long length);

    public void onError(Call call,IOException e);
}
