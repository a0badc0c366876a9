/*
 * Shortcuts that build and show a ConfirmDialog with fixed texts. The confirm and logout dialogs
 * have both buttons; the message and error dialogs have only OK, so their listeners receive only
 * confirm from a button.
 */
package com.allaria.zjzzz.utils;

import android.content.Context;

public class DialogUtils {

    public static void showConfirmDialog(Context context, ConfirmDialog.ConfirmListener listener) {
        new ConfirmDialog(context, "确定要这样做吗？", true, listener).show();
    }

    public static void showLogoutDialog(Context context, ConfirmDialog.ConfirmListener listener) {
        new ConfirmDialog(context, "确定退出登录吗？", true, listener).show();
    }

    public static void showMessageDialog(Context context, String message, ConfirmDialog.ConfirmListener listener) {
        // The caller supplies the text; showCancel false hides the cancel button.
        new ConfirmDialog(context, message, false, listener).show();
    }

    public static void showErrorDialog(Context context, ConfirmDialog.ConfirmListener listener) {
        new ConfirmDialog(context, "照片生成失败，请重试", false, listener).show();
    }
}
