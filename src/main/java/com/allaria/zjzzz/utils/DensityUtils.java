/*
 * Returns the screen width in pixels from the context's display metrics.
 */
package com.allaria.zjzzz.utils;

import android.content.Context;

public class DensityUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
