/*
 * Shows one image in a dialog through the app's ImageLoader. The view is built in code with a
 * fixed 3:4 width-to-height ratio, and a tap anywhere on it closes the dialog. Because the view
 * exists from construction on, loadImage can be called before or after show.
 */
package com.allaria.zjzzz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.allaria.zjzzz.utils.fresco.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 大图预览，点击关闭
 */
public class PhotoDialog extends Dialog {
    private final SimpleDraweeView photoView;

    public PhotoDialog(Context context) {
        super(context);
        photoView = new SimpleDraweeView(context);
        // The aspect ratio is width over height, so a 300-pixel-wide view gets a height of 400
        // pixels.
        photoView.setAspectRatio(0.75f);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The width matches the dialog; the height then follows from the aspect ratio.
        setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().load(photoView, url);
    }
}
