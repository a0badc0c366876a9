/*
 * A horizontal row of square swatches, one per preview photo, each coloured from that photo's
 * colour string; tapping a swatch hands that photo to the listener. Each call to setColorLists
 * rebuilds the row from scratch.
 */
package com.allaria.zjzzz.view.view.selectcolor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allaria.zjzzz.bean.preview.PreviewPhotoBean;

import java.util.List;

/**
 * 背景色选择：每张照片一个色块，点击色块回调该照片
 */
public class ColorSelectView extends LinearLayout {

    public interface OnColorSelectListener {
        void onColorSelected(PreviewPhotoBean item);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setColorLists(List<PreviewPhotoBean> list, final OnColorSelectListener listener) {
        // Drops the old swatches and their listeners, so repeated calls do not add up.
        removeAllViews();
        // 32 dp in pixels: at density 2.0 that is 64 px, with 16 px margins on each side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (final PreviewPhotoBean item : list) {
            View swatch = new View(getContext());
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            swatch.setBackgroundColor(Color.parseColor(item.getColor()));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(item);
                }
            });
            addView(swatch, params);
        }
    }
}
