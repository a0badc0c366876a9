/*
 * A shared helper that turns a Camera preview upright, using the sensor's mounting angle and the
 * screen's current rotation.
 */
package com.allaria.zjzzz.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraHelper {
    private static final CameraHelper instance = new CameraHelper();

    public static CameraHelper getInstance() {
        return instance;
    }

    /**
     * Turns the preview upright for the screen's rotation and the sensor's mounting.
     */
    public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The display rotation in degrees; ROTATION_0 leaves it at 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front camera: the angles are added and then negated. For example, a sensor at 270 with
        // the screen at 0 gives (360 - 270 % 360) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头是镜像的
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: the screen turn is subtracted from the sensor angle. For example,
            // sensor 90 with screen 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
