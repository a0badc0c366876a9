/*
 * Runs runtime permission requests. requestPermissions stores the caller's callback under its
 * request code, and the activity must forward its onRequestPermissionsResult here so that callback
 * is found, removed and told the outcome. The callbacks live in one static map shared by all
 * screens. showPermissionDialog handles the denied case by sending the user to this app's system
 * settings page.
 */
package com.allaria.zjzzz.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

/**
 * 运行时权限：请求结果按请求码交回对应的回调
 */
public class PermissionHelper {
    /**
     * Keyed by request code; an entry lives from the request until its result comes back.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface PermissionDenyCallback {
        //去设置页开启权限
        void onConfirm();

        //用户拒绝
        void onCancel();
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks for them and answers
     * from onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        // One missing permission is enough to ask for the whole array again, including the ones
        // already held.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A later request with the same code replaces an earlier pending callback.
                callbacks.put(requestCode, callback);
                activity.requestPermissions(permissions, requestCode);
                return;
            }
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes with no stored callback, including ones already answered, are ignored.
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before the callback runs, so the callback can start a new request with the same
        // code.
        callbacks.remove(requestCode);
        // One denial denies all: grantResults {GRANTED, DENIED} calls onDenied once and never
        // onGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty result array counts as denied.
        if (grantResults.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Confirming opens this app's settings screen for requestCode; cancelling means the user
     * declines.
     */
    public static void showPermissionDialog(final Activity activity, String message, final PermissionDenyCallback callback, final int requestCode) {
        new ConfirmDialog(activity, message, true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                // onConfirm runs before the settings screen opens; passing requestCode brings the
                // return back to the activity's onActivityResult.
                callback.onConfirm();
                // The "package" URI carrying this app's package name selects this app's details
                // page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        }).show();
    }

    /**
     * Back from the settings screen: nothing is kept for it here, the screen asks again when it
     * starts.
     */
    public static void onActivityResult(int requestCode, Activity activity) {
    }
}
