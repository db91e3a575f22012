/*
 * Holds the app's server addresses and a process-wide session state, and sends get, post, download
 * and http requests through one lazily built OkHttp client; silenceLogin builds its own client.
 * Account, session id and location are cached in static fields and persisted in the PaperDB
 * "prefs" book: they are loaded on first read and erased by passing null. Most methods take a
 * Context only to remember its application context. Until some call has supplied one, acc and sid
 * skip storage and the request methods quietly do nothing. Requests run asynchronously, and
 * results reach listeners through HttpCallback.
 */
package com.norvinex.xcgs.http;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Constants {

    public static final String CTX_PATH = "/m";
    /** The app server's address: the system property "xcgs.url.base", by default https://m.townstory.example. */
    public static final String URL_BASE = System.getProperty("xcgs.url.base", "https://m.townstory.example");
    public static final String M_HOST = URL_BASE.replaceFirst("^[a-z]+://", "").replaceFirst("[:/].*$", "");
    /**
     * Drops a leading "m." from M_HOST, so "m.name.test" becomes "name.test"; a host without that
     * prefix is kept as is.
     */
    static final String HOST = M_HOST.replaceFirst("^m\\.", "");
    static final String HOME_PATH = CTX_PATH + "/home";
    /**
     * get, post and download append any path that does not start with "http" to this prefix.
     */
    public static final String URL_PREFIX = URL_BASE + CTX_PATH;

    /**
     * Matches exactly eleven digits: one of the listed three-digit prefixes followed by eight more
     * digits.
     */
    public static final Pattern REGEX_MOBILE = Pattern.compile("^(100|13[0-9]|15[012356789]|16[0-9]|17[0-9]|18[0-9]|19[0-9]|14[57])[0-9]{8}$");
    /**
     * Static caches shared by every method. _context is overwritten with the application context
     * by each call that passes a non-null Context, and _http is built once from it.
     */
    private static Account _account = null;
    private static String _jsessionid = null;
    private static Context _context = null;
    private static JSONObject _location = null;
    private static OkHttpClient _http = null;

    //最大视频长度
    public static int getMaxVideoDur(Context c) {
        Account acc = acc(c);
        // The account stores seconds and the result is milliseconds: 60 becomes 60000. When the
        // value is unset, the result is 15000.
        return acc.getMaxVideoDur() == null ? 15000 : acc.getMaxVideoDur().intValue() * 1000;
    }

    //最小视频长度
    public static int getMinVideoDur() {
        return 2000;
    }

    /**
     * Only the text after the first '?' is read, so a URL without one yields an empty map.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<>();
        int i = url.indexOf('?');
        if (i != -1) {
            String qStr = url.substring(i + 1);
            if (qStr.length() > 0) {
                String[] qs = qStr.split("&");
                for (String q : qs) {
                    String[] p = q.split("=");
                    // A part must split on '=' into exactly two pieces: in "a=1&b&c=x=y&d=" only a
                    // is kept. A repeated key keeps its last value.
                    if (p.length == 2) {
                        try {
                            // Values are URL-decoded as UTF-8, while keys are kept raw.
                            map.put(p[0], URLDecoder.decode(p[1], "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
            }
        }
        return map;
    }

    public static Account acc(Context c) {
        if (c != null) {
            _context = c.getApplicationContext();
        }
        // Loads lazily from storage. A parse error leaves the cache null, so the next call tries
        // again.
        if (_account == null && _context != null) {
            String acc = Constants.pref("acc_info");
            if (acc != null) {
                try {
                    _account = JSON.parseObject(acc).toJavaObject(Account.class);
                } catch (Exception e) {

                }
            }
        }
        return _account;
    }

    public static String sid(Context c) {
        if (c != null) {
            _context = c.getApplicationContext();
        }
        // A missing stored id stays null and is looked up again on every call.
        if (_jsessionid == null && _context != null) {
            _jsessionid = Constants.pref("sid");
        }
        return _jsessionid;
    }

    public static void acc(JSONObject acc, Context c) {
        if (c != null) _context = c.getApplicationContext();
        Account a = null;
        if (acc != null) {
            try {
                // A conversion error leaves null here, so the cached account is cleared rather
                // than kept.
                a = acc.toJavaObject(Account.class);
            } catch (Exception e) {

            }
        }
        _account = a;
        if (_context != null) {
            // Storage is written only once a context has been captured; a null account deletes the
            // stored entry.
            Constants.pref("acc_info", acc == null ? null : acc.toJSONString());
        }
    }

    public static void acc(Account acc, Context c) {
        if (c != null) _context = c.getApplicationContext();
        _account = acc;
        if (_context != null) {
            Constants.pref("acc_info", acc == null ? null : JSON.toJSONString(acc));
        }
    }

    public static void sid(String sid, Context c) {
        if (c != null) _context = c.getApplicationContext();
        _jsessionid = sid;
        if (_context != null) {
            Constants.pref("sid", sid);
        }
    }

    public static void location(JSONObject loc, Context c) {
        if (c != null) _context = c.getApplicationContext();
        _location = loc;
        // Unlike the account and session setters, this writes storage even when no context has
        // been captured, because pref does not use one.
        Constants.pref("location", loc == null ? null : loc.toJSONString());
    }

    public static JSONObject location(Context c) {
        if (c != null) _context = c.getApplicationContext();
        // The memory copy wins; storage is parsed only while the cache is null.
        if (_location != null) return _location;
        String s = Constants.pref("location");
        _location = s == null ? null : JSON.parseObject(s);
        return _location;
    }

    public static void pref(String prefName, String prefVal) {
        Book b = Paper.book("prefs");
        if (b != null) {
            Log.d("net-city", "write prefs :" + prefName);
            // A null value deletes the key, which is how every setter given null erases its stored
            // entry.
            if (prefVal == null) {
                b.delete(prefName);
            } else {
                b.write(prefName, prefVal);
            }
        }

    }

    public static String pref(String prefName) {
        Book b = Paper.book("prefs");
        if (b != null) {
            String prefVal = b.read(prefName);
            Log.d("net-city", "read prefs from paperdb:" + prefName);
            return prefVal;
        }
        return null;
    }

    public interface SilenceLoginListener {
        void onReturn(boolean loginSuccess);
    }

    //静默登录：用保存的token登录，listener为空时同步执行
    public static boolean silenceLogin(Context c, SilenceLoginListener listener) {
        if (c != null) _context = c.getApplicationContext();
        try {
            // Passing null makes acc rely on the context captured just above.
            Account acc = Constants.acc(null);
            if (acc == null) {
                if (listener != null) listener.onReturn(false);
                return false;
            }
            String token = acc.getAuthToken();
            Log.d("net-city", "silence login use token");
            // This client shares the cookie store with the main client but not its interceptor,
            // and it is rebuilt on every call.
            OkHttpClient http = new OkHttpClient.Builder()
                    .cookieJar(HttpCookieStore.ins(_context))
                    .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
            // The stored token is URL-encoded into the query. A null token makes the encoder
            // throw, and the catch below then returns false.
            Request request = new Request.Builder()
                    .get()
                    .url(URL_PREFIX + "/login?_regid=" + JPushInterface.getRegistrationID(_context) + "&_t=1&token=" + URLEncoder.encode(token, "utf-8"))
                    .header("Accept", "application/json")
                    .build();
            // The synchronous branch blocks the caller. Under Android's default policy a network
            // call on the main thread throws, and the catch turns that into false.
            if (listener == null) {
                Log.d("net-city", "执行同步静默登录！");
                Response res = http.newCall(request).execute();
                Log.d("net-city", "同步静默登录返回状态码：" + res.code());
                if (res.isSuccessful() && res.body() != null) {
                    String s = res.body().string();
                    if (s != null) {
                        JSONObject resJson = JSON.parseObject(s);
                        // Success means status "ok". The "message" object becomes the new account
                        // and "jsessionid" the new session id, both persisted.
                        if ("ok".equals(resJson.getString("status"))) {
                            // 更新用户验证信息
                            acc(resJson.getJSONObject("message"), _context);
                            sid(resJson.getString("jsessionid"), _context);
                            return true;
                        }
                    }
                }
                // Any other status, HTTP error or empty body clears the session id and the
                // account.
                res.close();
                sid(null, _context);
                acc((Account) null, _context);
                return false;
            } else {
                Log.d("net-city", "执行异步静默登录！");
                // The callback runs on an OkHttp worker thread, so the listener must not touch
                // views directly.
                http.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        Log.d("net-city", "异步静默登录失败：" + e.getMessage());
                        // A transport failure clears the stored account and reports false.
                        Constants.acc((Account) null, _context);
                        listener.onReturn(false);
                    }

                    @Override
                    public void onResponse(Call c, Response res) throws IOException {
                        Log.d("net-city", "异步静默登录成功：" + res.code());
                        if (res.isSuccessful() && res.body() != null) {
                            String s = res.body().string();
                            if (s != null) {
                                JSONObject resJson = JSON.parseObject(s);
                                if ("ok".equals(resJson.getString("status"))) {
                                    // 更新用户验证信息
                                    acc(resJson.getJSONObject("message"), _context);
                                    sid(resJson.getString("jsessionid"), _context);
                                    Log.d("net-city", "token静默登录成功！");
                                    listener.onReturn(true);
                                    return;
                                }
                            }
                        }
                        // 清除本地的账号信息
                        res.close();
                        acc((Account) null, _context);
                        sid(null, _context);
                        listener.onReturn(false);
                    }
                });
            }
            // The asynchronous branch always returns false at once; the real result arrives only
            // through the listener.
            return false;
        } catch (Exception e) {
            Log.d("net-city", e.getMessage(), e);
            if (listener != null) listener.onReturn(false);
            return false;
        }
    }

    //OkHttp封装
    public static void http(Request request, HttpCallback callback) {
        OkHttpClient c = _http_c();
        // Before any context has been captured the request is dropped and the callback is never
        // called.
        if (c == null) return;
        c.newCall(request).enqueue(callback);
    }

    //Get方法
    public static void get(String path, String consoleTag, HttpResponseListener taskListener, Context c) {
        get(path, null, null, consoleTag, taskListener, c);
    }

    public static void get(String path, Map<String, String> data, String consoleTag, HttpResponseListener taskListener, Context c) {
        get(path, data, null, consoleTag, taskListener, c);
    }

    public static void get(String path, Map<String, String> data, Map<String, String> headers, String consoleTag, HttpResponseListener taskListener, Context c) {
        if (c != null) _context = c.getApplicationContext();
        OkHttpClient cli = _http_c();
        if (cli == null) return;
        StringBuilder sb = new StringBuilder();
        // Values are URL-encoded and keys are not, and pairs follow the map's iteration order. For
        // example {"p":"2","q":"a b"} can give "p=2&q=a+b".
        if (data != null && data.size() > 0) {
            int i = 0;
            for (String key : data.keySet()) {
                if (i > 0) sb.append("&");
                try {
                    sb.append(key);
                    sb.append("=");
                    sb.append(URLEncoder.encode(data.get(key), "utf-8"));
                } catch (Exception e) {
                }
                i++;
            }
        }
        // Absolute URLs are used as given; anything else is appended to URL_PREFIX.
        String purl = path.startsWith("http") ? path : (URL_PREFIX + path);
        if (sb.length() > 0) {
            purl = purl + "?" + sb.toString();
        }
        Request.Builder reqb = new Request.Builder()
                .get()
                .url(purl);
        // Caller headers are added first, and JSON is requested unless the caller set its own
        // Accept.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                reqb.addHeader(key, headers.get(key));
            }
            if (!headers.containsKey("Accept")) {
                reqb.addHeader("Accept", "application/json");
            }
        } else {
            reqb.addHeader("Accept", "application/json");
        }
        // The console tag becomes the request's OkHttp tag.
        if (consoleTag != null) {
            reqb.tag(consoleTag);
        }
        Request request = reqb.build();
        // The callback is keyed by the request's hash code.
        cli.newCall(request).enqueue(HttpCallback.of(request.hashCode(), taskListener));
    }

    public static void post(String path, Map<String, Object> data, String consoleTag, HttpResponseListener taskListener, Context c) {
        post(path, false, data, null, consoleTag, taskListener, c);
    }

    //OKHttp post方法
    public static void post(String path, boolean multi, Map<String, Object> data, Map<String, String> headers, String consoleTag, HttpResponseListener taskListener, Context c) {
        if (c != null) _context = c.getApplicationContext();
        OkHttpClient cli = _http_c();
        if (cli == null) return;
        RequestBody rb;
        String purl = path.startsWith("http") ? path : (URL_PREFIX + path);
        if (multi) {
            MultipartBody.Builder mbb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (data != null) {
                for (String key : data.keySet()) {
                    Object val = data.get(key);
                    if (val == null) continue;
                    if (val instanceof File) {
                        File file = (File) val;
                        // The MIME type comes from the file name's extension. A file whose
                        // extension maps to no type, such as "clip.xyz", is left out without any
                        // error.
                        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                        if (fileType != null) {
                            mbb.addFormDataPart(key, file.getName(), RequestBody.create(file, MediaType.parse(fileType)));
                        }
                    } else if (val instanceof Collection) {
                        // Every element of a collection value must be a File; each one is added as
                        // a separate part under the same key.
                        for (File file : (Collection<File>) val) {
                            String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                            if (fileType != null) {
                                mbb.addFormDataPart(key, file.getName(), RequestBody.create(file, MediaType.parse(fileType)));
                            }
                        }
                    } else {
                        String vstr = val.toString();
                        mbb.addFormDataPart(key, vstr);
                    }
                }
            }
            // An upload listener gets the multipart body wrapped in ExMultipartBody, which
            // receives the listener.
            if (taskListener instanceof HttpUploadListener) {
                rb = new ExMultipartBody(mbb.build(), (HttpUploadListener) taskListener);
            } else {
                rb = mbb.build();
            }
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            if (data != null) {
                for (String key : data.keySet()) {
                    Object val = data.get(key);
                    if (val == null) continue;
                    // Form values are sent as their toString(), so numbers and booleans need no
                    // conversion by the caller.
                    String vstr = val.toString();
                    fb.add(key, vstr);
                }
            }
            rb = fb.build();
        }
        Request.Builder reqb = new Request.Builder()
                .url(purl)
                .post(rb);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                String hstr = headers.get(key);
                // Null header values are skipped instead of being added.
                if (hstr == null) continue;
                reqb.addHeader(key, hstr);
            }
            if (!headers.containsKey("Accept")) {
                reqb.addHeader("Accept", "application/json");
            }
        } else {
            reqb.addHeader("Accept", "application/json");
        }
        if (consoleTag != null) {
            reqb.tag(consoleTag);
        }
        Request request = reqb.build();
        cli.newCall(request).enqueue(HttpCallback.of(request.hashCode(), taskListener));
    }

    /**
     * Returns the Call so the caller can cancel the download, or null when no client could be
     * built. No Accept header is added, and the console tag is passed to HttpCallback instead of
     * being set on the request.
     */
    public static Call download(String purl, String consoleTag, HttpDownloadListener taskListener, Context c) {
        if (c != null) _context = c.getApplicationContext();
        OkHttpClient cli = _http_c();
        if (cli == null) return null;
        String durl = purl.startsWith("http") ? purl : (URL_PREFIX + purl);
        Request request = new Request.Builder()
                .url(durl)
                .get()
                .build();
        Call call = cli.newCall(request);
        call.enqueue(HttpCallback.of(request.hashCode(), taskListener, consoleTag));
        return call;
    }

    /**
     * Synchronized, so concurrent first calls build a single shared client.
     */
    private synchronized static OkHttpClient _http_c() {
        if (_http == null) {
            if (_context == null) {
                // A null result is not cached, so a later call that has a context will build the
                // client.
                return null;
            }
            _http = new OkHttpClient.Builder()
                    .cookieJar(HttpCookieStore.ins(_context))
                    .addInterceptor(HttpInterceptor.ins(_context))
                    .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        }
        return _http;
    }
}
