package com.norvinex.xcgs.http;

/**
 * 接口作为多种接口的共性存在
 * */
public interface HttpResponseListener {
}
