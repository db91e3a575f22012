/*
 * Passes each banner picture's path and target view to GlideLoad.setImageView, with null as its
 * last argument.
 */
package com.norvinex.xcgs.views;

import android.content.Context;
import android.widget.ImageView;

import com.norvinex.xcgs.utils.GlideLoad;

/**
 * Draws the banner's pictures with Glide.
 */
public class GlideImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        GlideLoad.setImageView(context, path, imageView, null);
    }
}
