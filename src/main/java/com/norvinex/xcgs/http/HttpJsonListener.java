/*
 * Receives the parsed JSON body and the request's String tag.
 */
package com.norvinex.xcgs.http;

import com.alibaba.fastjson.JSONObject;

public interface HttpJsonListener extends HttpResponseListener {
    public void onJson(JSONObject json,String tag);
}
