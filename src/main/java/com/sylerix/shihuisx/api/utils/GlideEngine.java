/*
 * Single shared ImageEngine that the EasyPhotos picker calls to draw photos, GIFs and cached
 * bitmaps. Each request goes through Glide with the context it is given, so loads follow that
 * context's lifecycle.
 */
package com.sylerix.shihuisx.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册选图使用的 Glide 图片加载引擎（单例）
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap() makes the GIF show only as a still image instead of animating.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // submit().get() blocks until Glide delivers the bitmap, so this must not run on the main
        // thread; load failures come out as the thrown exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
