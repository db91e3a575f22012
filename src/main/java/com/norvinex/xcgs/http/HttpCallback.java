/*
 * Turns an OkHttp call result into a callback on one listener. The listener is chosen by which
 * interface it implements, tested in the order bitmap, JSON, normal, download, so a listener
 * implementing several gets only the first match and an upload listener is handled as a normal
 * one. Parsing, decoding and file writing happen on the thread OkHttp calls back on, and most
 * listener calls are posted to the main looper through one shared handler. A callback built with a
 * listener stays registered by request id until its first response or failure, and
 * listener(requestId) looks it up there.
 */
package com.norvinex.xcgs.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {

    /**
     * Pending callbacks by request id, so listener(requestId) can find an in-flight call. An entry
     * exists only when a listener was given, and it is removed on the first response or failure.
     * Its key is the callback's own reqId, so it stays while the call holds the callback.
     */
    private static Map<Integer, HttpCallback> _listeners = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * One handler on the main looper, shared by all callbacks, posts listener calls to the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns the callback still waiting under requestId, or null once it has answered or if it
     * was built without a listener.
     */
    public static HttpCallback listener(int requestId) {
        return _listeners.get(requestId);
    }

    private HttpCallback(int requestId, HttpResponseListener listener) {
        reqId = requestId;
        if (listener != null) {
            // Held weakly, and strongly by held while the call runs, so a listener that nothing
            // else holds (a lambda) still hears its reply; a finished screen is kept only until
            // then.
            this.listener = new WeakReference<HttpResponseListener>(listener);
            held = listener;
            _listeners.put(reqId, this);
        }
    }

    public static HttpCallback of(int reqId, HttpResponseListener listener) {
        return new HttpCallback(reqId, listener);
    }

    /**
     * savePath is the file that the download branch of onResponse writes to; the other branches
     * ignore it.
     */
    public static HttpCallback of(int reqId, HttpResponseListener listener, String savePath) {
        HttpCallback callback = new HttpCallback(reqId, listener);
        callback.savePath = savePath;
        return callback;
    }

    private Integer reqId;

    /**
     * Stays null when no listener was given, which makes onFailure show a toast and onResponse
     * just close the response.
     */
    private WeakReference<HttpResponseListener> listener = null;

    private HttpResponseListener held;

    private String savePath = null;

    @Override
    public void onFailure(final Call call, final IOException e) {
        if (listener != null) {
            // The entry is removed first, so listener(reqId) finds nothing once the call has
            // failed, even if the listener has already been collected.
            _listeners.remove(reqId);
            final HttpResponseListener ref = listener.get();
            if (ref == null) return;
            // Only normal and download listeners hear failures; a JSON or bitmap listener gets no
            // call at all.
            if (ref instanceof HttpNormalListener) {
                handler.post(() -> {
                    try {
                        HttpNormalListener listener = (HttpNormalListener) ref;
                        listener.onError(call, e);
                    }catch (Exception e2){
                        Log.e("net-city",e2.getMessage());
                    }
                });
            }else if(ref instanceof HttpDownloadListener){
                handler.post(() -> {
                    try {
                        HttpDownloadListener listener = (HttpDownloadListener) ref;
                        listener.onError(call, e);
                    }catch (Exception e2){
                        Log.e("net-city",e2.getMessage());
                    }
                });
            }
        }else{
            ToastUtils.show("网络不稳定，请再次尝试！");
        }
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (listener != null) {
            _listeners.remove(reqId);
            final HttpResponseListener ref = listener.get();
            // With no one to deliver to, the response is closed so its connection is released.
            if (ref == null) {
                response.close();
                return;
            }
            if (ref instanceof HttpBitmapListener) {
                InputStream inputStream = null;
                try {
                    if (response.body() != null) {
                        inputStream = response.body().byteStream();
                    }
                    if (inputStream == null) return;
                    // Decoding runs on the OkHttp thread; a stream that decodes to null posts
                    // nothing.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null) {
                        handler.post(() -> {
                            try {
                                HttpBitmapListener listener = (HttpBitmapListener) ref;
                                // The request tag is cast to String; a tag of any other type
                                // throws inside this try and is only logged.
                                listener.onBitmap(bitmap, (String) call.request().tag());
                            }catch (Exception e){
                                Log.e("net-city",e.getMessage());
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("net-city", "decode bitmap err:" + e.getMessage());
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception ee) {

                    }
                }
                return;
            }

            //判断返回的是否是JSON格式
            if (ref instanceof HttpJsonListener) {
                try {
                    // A missing body parses from this default into an empty object, so the
                    // listener is still called.
                    String str = "{}";
                    if (response.body() != null) {
                        str = response.body().string();
                    }
                    final JSONObject json = JSON.parseObject(str);
                    if (json != null) {
                        handler.post(() -> {
                            try {
                                HttpJsonListener listener = (HttpJsonListener) ref;
                                listener.onJson(json, (String) call.request().tag());
                            }catch (Exception e){
                                Log.e("net-city",e.getMessage());
                            }
                        });
                    }
                }catch (Exception e){
                    Log.e("net-city",e.getMessage());
                }
                return;
            }

            if (ref instanceof HttpNormalListener) {
                JSONObject json = null;
                try {
                    final String contentType = response.header("Content-Type");
                    // The body is parsed only when Content-Type contains application/json;
                    // otherwise, or if reading or parsing fails, json stays null.
                    if (response.body() != null && contentType != null && contentType.contains("application/json")) {
                        // string() reads the whole body, so after a JSON parse the listener should
                        // use json rather than the body.
                        String str = response.body().string();
                        if (str != null) {
                            json = JSON.parseObject(str);
                        }
                    }
                } catch (Exception e) {

                }
                final JSONObject json1 = json;
                handler.post(() -> {
                    try {
                        HttpNormalListener listener = (HttpNormalListener) ref;
                        // The listener gets the response itself on the main thread, together with
                        // the JSON or null.
                        listener.onResponse(response, json1, (String) call.request().tag());
                    }catch (Exception e){
                        Log.e("net-city",e.getMessage());
                    }
                });
                return;
            }

            if (ref instanceof HttpDownloadListener) {
                final HttpDownloadListener listener = (HttpDownloadListener) ref;
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status goes to the catch below as an IOException, before any
                    // output file is created.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    fos = new FileOutputStream(savePath);
                    int total = 0;
                    // Progress fires each time more than 100 KiB (102400 bytes) has been read
                    // since the last report; with full 2048-byte reads that is every 51st read, at
                    // 104448 bytes.
                    long calc = 1024 * 100;
                    long current = 0;
                    long contentLength = response.body().contentLength();
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        total += len;
                        current += len;
                        if (current > calc) {
                            // onProgress and onSuccess run on this OkHttp thread and are not
                            // posted like onError.
                            listener.onProgress(total, contentLength);
                            current = 0;
                        }
                    }
                    fos.flush();
                    fos.close();
                    //下载完成
                    listener.onProgress(contentLength, contentLength);
                    listener.onSuccess(new File(savePath));
                } catch (IOException e) {
                    handler.post(() -> {
                        try {
                            listener.onError(call, e);
                        }catch (Exception ee){
                            Log.e("net-city",e.getMessage());
                        }
                    });
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            // A failure to close the input stream is also reported through
                            // onError, even after onSuccess was called.
                            handler.post(() -> {
                                try {
                                    listener.onError(call, e2);
                                }catch (Exception e){
                                    Log.e("net-city",e2.getMessage());
                                }
                            });
                        }
                    }
                }
            }
        } else {
            // Without a listener the response is simply closed.
            response.close();
        }
    }

}
