/*
 * Every method builds one Glide request from a URL and loads it into an ImageView. model picks the
 * cookie-carrying form of the address when asked, and completed adapts an optional
 * LoadCompletedListener into a Glide RequestListener that reports success or failure. The shorter
 * overloads of setHeadImgView and setImageView pass cookie as false.
 */
package com.norvinex.xcgs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpCookieStore;

/**
 * Loads the app's pictures into views with Glide. With cookie set, the request carries the
 * session cookie, for pictures under /m/home that only the signed-in member may see.
 */
public class GlideLoad {

    /**
     * Told true when the picture is ready and false when loading it failed.
     */
    public interface LoadCompletedListener {
        void onCompleted(boolean success);
    }

    public static void setHeadImgView(Context c, String url, ImageView view) {
        setHeadImgView(c, url, view, false);
    }

    public static void setHeadImgView(Context c, String url, ImageView view, boolean cookie) {
        Glide.with(c).load(model(c, url, cookie)).apply(RequestOptions.centerCropTransform()).into(view);
    }

    public static void setImageView(Context c, String url, ImageView view, LoadCompletedListener listener) {
        setImageView(c, url, view, listener, false);
    }

    public static void setImageView(Context c, String url, ImageView view, LoadCompletedListener listener, boolean cookie) {
        Glide.with(c).load(model(c, url, cookie)).listener(completed(listener)).into(view);
    }

    /** A video's cover, cropped to fill the view. */
    public static void setVideoImage(Context c, String url, ImageView view) {
        Glide.with(c).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    /** A picture scaled to width x height dp, cropped to fill. */
    public static void setDetailImage(Context c, int width, int height, String url, ImageView view, LoadCompletedListener listener) {
        // Sizes are converted from dp to pixels, truncated toward zero: 100 x 80 dp at density
        // 2.75 requests a 275 x 220 pixel picture.
        float d = c.getResources().getDisplayMetrics().density;
        Glide.with(c).load(url)
                .apply(RequestOptions.centerCropTransform().override((int) (width * d), (int) (height * d)))
                .listener(completed(listener)).into(view);
    }

    /** A city's title picture: an address, or a name stored with the city on the server. */
    public static void setCityTitleImg(Context c, Long cityId, String titleImage, ImageView view) {
        // A null or empty name loads nothing and leaves the view as it was.
        if (TextUtils.isEmpty(titleImage)) return;
        // A value containing "://" is taken as a full address and used as is; anything else is
        // taken as a file name under this city's title-image path on the server.
        String url = titleImage.contains("://") ? titleImage
                : Constants.URL_PREFIX + "/p/city/title/img/" + cityId + "/" + titleImage;
        Glide.with(c).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    private static Object model(Context c, String url, boolean cookie) {
        // A null url is passed through unchanged even when cookie is true, so the cookie store is
        // only asked to wrap real addresses.
        return cookie && url != null ? HttpCookieStore.ins(c).urlWithCookie(url) : url;
    }

    private static RequestListener<Drawable> completed(LoadCompletedListener listener) {
        // No listener means no RequestListener, so the request runs without callbacks.
        if (listener == null) return null;
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onCompleted(false);
                // Returning false leaves Glide to handle the result as usual, so the target still
                // shows the picture or the failure; the listener only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onCompleted(true);
                return false;
            }
        };
    }
}
