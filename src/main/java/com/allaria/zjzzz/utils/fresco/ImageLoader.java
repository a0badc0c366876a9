/*
 * Sets Fresco drawee views from a URL or a local file path, through one shared instance.
 */
package com.allaria.zjzzz.utils.fresco;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows url and tags the view with it, so a click handler can read what is shown.
     */
    public void load(SimpleDraweeView view, String url) {
        // The tag is set before loading starts, so it holds the URL even while the image is still
        // on its way.
        view.setTag(url);
        view.setImageURI(url);
    }

    //加载失败或无地址时显示占位图
    public void load(SimpleDraweeView view, String url, int placeholderRes) {
        // The resource is set on the view's hierarchy, so it stays for later loads into the same
        // view.
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.getHierarchy().setFailureImage(placeholderRes);
        load(view, url);
    }

    public void display(SimpleDraweeView view, String filePath) {
        view.setImageURI(Uri.fromFile(new File(filePath)));
    }
}
