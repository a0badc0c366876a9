/*
 * Shows short or long toasts through the application context, so callers need no activity.
 */
package com.allaria.zjzzz.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String message) {
        showToast(message, false);
    }

    public static void showToast(String message, boolean isLong) {
        Toast.makeText(AppInitializer.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
