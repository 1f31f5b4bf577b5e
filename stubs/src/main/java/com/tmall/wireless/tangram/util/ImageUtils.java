/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.util.ImageUtils (Tangram is not served
 * here): loads an image address into an ImageView with Glide, as Tangram's default loader does.
 */
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static void doLoadImageUrl(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
