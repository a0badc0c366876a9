/*
 * Turns a local image file into one Base64 string, and downloads remote images into the shared
 * Pictures folder on background threads. The order variant starts one download per preview photo
 * and names each file from the order number and the photo's list index.
 */
package com.allaria.zjzzz.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.allaria.zjzzz.bean.order.Order;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

public class ImageSaver {

    /**
     * 图片文件转为Base64文本，读取失败时为空串
     */
    public static String encodeImage(String path) {
        try {
            // NO_WRAP keeps the text on a single line, so it can go straight into a JSON field.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Downloads url into the pictures folder as name.jpg, off the main thread.
     */
    public static void saveImage(final String url, final String name, Context context) {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new Thread() {
            @Override
            public void run() {
                // Creates the folder when it is missing; an existing folder is left as it is.
                dir.mkdirs();
                try (InputStream in = new URL(url).openStream();
                     OutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
                    // Copies in 8 KB chunks until read returns -1; an I/O error stops the copy and
                    // is only printed, and the caller is never told.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //保存订单的全部照片
    public static void saveImage(Context context, Order order) {
        for (int i = 0; i < order.getPreviewPhotoBeanList().size(); i++) {
            // Example: order number 123 with three photos gives 123_0.jpg, 123_1.jpg and
            // 123_2.jpg, each on its own thread, so they finish in no fixed order.
            saveImage(order.getPreviewPhotoBeanList().get(i).getPhotoUrl(), order.getOrderNumber() + "_" + i, context);
        }
    }
}
