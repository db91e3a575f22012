package com.norvinex.xcgs.http;

import android.content.Context;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * CookieJar keyed by scheme plus host only. Every cookie stored for an origin is sent to it,
 * whatever the path or expiry.
 */
public class HttpCookieStore implements CookieJar {
    private static HttpCookieStore _ins;
    /** The app server's origin, scheme plus host, as loadForRequest keys it. */
    private static final String ORIGIN = Constants.URL_BASE.substring(0, Constants.URL_BASE.indexOf("://") + 3) + Constants.M_HOST;

    public static HttpCookieStore ins(Context context) {
        // The singleton is built once. The session cookie is seeded only if the first caller
        // passes a context and a stored sid exists, and later contexts are ignored.
        if (_ins == null) {
            _ins = new HttpCookieStore();
            if (context != null) {
                String sid = Constants.sid(context);
                if (sid != null) {
                    List<Cookie> list = new Vector<>();
                    Cookie c = new Cookie.Builder()
                            .domain(Constants.M_HOST)
                            .name("JSESSIONID")
                            .value(sid)
                            .path(Constants.CTX_PATH)
                            .secure()
                            .httpOnly()
                            .build();
                    list.add(c);
                    _ins.cookies.put(ORIGIN, list);
                }
            }
        }
        return _ins;
    }

    private Map<String, List<Cookie>> cookies = new Hashtable<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String origin = "http://" + url.host();
        if (url.isHttps()) {
            origin = "https://" + url.host();
        }
        List<Cookie> list = cookies.get(origin);
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Builds a Glide URL carrying the cookies stored under url's own origin, so a picture on
     * another host gets none of the app server's. The header looks like "JSESSIONID=abc; ", with a
     * trailing separator.
     */
    public GlideUrl urlWithCookie(String url) {
        HttpUrl u = HttpUrl.parse(url);
        List<Cookie> list = u == null ? null : loadForRequest(u);
        if (list != null && list.size() > 0) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            StringBuilder sb = new StringBuilder();
            for (Cookie c : list) {
                sb.append(c.name());
                sb.append("=");
                sb.append(c.value());
                sb.append("; ");
            }
            builder.addHeader("Cookie",sb.toString());
            return new GlideUrl(url, builder.build());
        } else {
            return new GlideUrl(url);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // An empty list changes nothing.
        if (cookies.size() == 0) return;
        String origin = "http://" + url.host();
        if (url.isHttps()) {
            origin = "https://" + url.host();
        }
        List<Cookie> list = this.cookies.get(origin);
        if (list == null) {
            // The first save copies into a Vector. Later saves replace a stored cookie of the same
            // name, so a renewed session is sent alone.
            list = new Vector<>(cookies);
            this.cookies.put(origin, list);
        } else {
            for (Cookie c : cookies) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).name().equals(c.name())) list.remove(i);
                }
            }
            list.addAll(cookies);
        }
    }

}
