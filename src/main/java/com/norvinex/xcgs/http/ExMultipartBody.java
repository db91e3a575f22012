/*
 * Wraps a multipart request body so that each chunk OkHttp writes is counted and reported to an
 * upload listener before it reaches the real sink, while the content type and length come straight
 * from the wrapped body.
 */
package com.norvinex.xcgs.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ExMultipartBody extends RequestBody {

    MultipartBody mMultipartBody;

    HttpUploadListener mListener;

    long mCurrentLength = 0;

    public ExMultipartBody(MultipartBody mMultipartBody, HttpUploadListener listener) {
        this.mMultipartBody = mMultipartBody;
        this.mListener = listener;
    }


    @Override
    public MediaType contentType() {
        return mMultipartBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mMultipartBody.contentLength();
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            // Read once per writeTo call. It is -1 when a part's length is unknown, and that value
            // is then passed on as the total.
            final long totalLength = contentLength();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength += byteCount;
                if (mListener != null)
                    mListener.onProgress(mCurrentLength, totalLength);
                super.write(source, byteCount);
            }
        };
        BufferedSink toSend = Okio.buffer(forwardingSink);
        mMultipartBody.writeTo(toSend);
        // Flushing pushes the bytes still held in the buffer through the counting sink; without it
        // the tail would be neither sent nor counted.
        toSend.flush();
    }
}
