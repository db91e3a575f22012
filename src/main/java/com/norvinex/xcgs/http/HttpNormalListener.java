/*
 * Receives the raw response, with its body parsed as JSON when possible, or else the network
 * error.
 */
package com.norvinex.xcgs.http;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface HttpNormalListener extends HttpResponseListener{
    public void onResponse(Response resp, JSONObject json,String tag);

    public void onError(Call call,IOException e);
}
