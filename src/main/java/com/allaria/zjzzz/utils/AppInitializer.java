/*
 * An Application subclass that stores the app context in a static field during onCreate and starts
 * Fresco there, so getContext returns null until the application has been created.
 */
package com.allaria.zjzzz.utils;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The application: sets up Fresco once and holds the app context for the helpers.
 */
public class AppInitializer extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Fresco must be set up before any drawee view or ImageLoader call, which is why this runs
        // in the application's onCreate.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    public static Context getContext() {
        return context;
    }

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY keeps the older paragraph spacing; this overload needs API 24 or
        // later.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
