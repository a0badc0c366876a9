/*
 * Both overloads start the same ACTION_GET_CONTENT intent for images under request code 23, so the
 * caller's onActivityResult must match REQUEST_CODE.
 */
package com.allaria.zjzzz.module.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * Opens the system image picker; the result comes back with request code 23 and is read with
 * Matisse.obtainPathResult.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 23;

    public static void open(Activity activity, int max, boolean capture) {
        // The Activity and Fragment versions differ only in which component receives the result.
        activity.startActivityForResult(intent(max), REQUEST_CODE);
    }

    public static void open(Fragment fragment, int max, boolean capture) {
        fragment.startActivityForResult(intent(max), REQUEST_CODE);
    }

    //系统选择器不提供拍照入口，capture不起作用
    private static Intent intent(int max) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection is requested only when max is greater than 1; the exact count is not
        // passed to the picker.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        return intent;
    }
}
