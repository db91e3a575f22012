/*
 * Receives a decoded bitmap and the request's String tag.
 */
package com.norvinex.xcgs.http;

import android.graphics.Bitmap;

public interface HttpBitmapListener extends HttpResponseListener {
    public void onBitmap(Bitmap bitmap, String tag);
}
