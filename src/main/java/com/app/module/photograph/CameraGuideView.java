/*
 * Inflates the camera tips screen and wires its R.id.guide_know button to the owning
 * CameraActivity's hideGuide. With a null parent the inflated root gets no layout params until the
 * caller adds it.
 */
package com.app.module.photograph;

import android.view.LayoutInflater;
import android.view.View;

import com.allaria.zjzzz.R;

/**
 * 拍照攻略，点击"我知道了"关闭
 */
public class CameraGuideView {
    private final CameraActivity activity;

    public CameraGuideView(CameraActivity activity) {
        this.activity = activity;
    }

    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.camera_guide, null);
        view.findViewById(R.id.guide_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideGuide();
            }
        });
        return view;
    }
}
