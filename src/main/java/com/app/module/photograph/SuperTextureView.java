/*
 * A TextureView subclass whose shorter constructors chain to the three-argument one, passing null
 * attributes and a style of 0.
 */
package com.app.module.photograph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SuperTextureView extends TextureView {

    private int viewWidth = 0;
    private int viewHeight = 0;

    public SuperTextureView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public SuperTextureView(Context context) {
        this(context, null);
    }

    public SuperTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
