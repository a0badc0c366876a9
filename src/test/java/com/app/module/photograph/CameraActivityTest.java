/*
 * Tests CameraActivity under Robolectric with JpegCamera replacing the camera shadow, so every
 * shot hands StubServer's JPEG to the activity's JPEG callback. setUp registers a back camera as
 * id 0 and a front one as id 1. open optionally grants the three permissions and starts the
 * activity for specid 1. camera reads the activity's private camera field by reflection. The tests
 * cover taking and picking a photo through upload to EditPhotoActivity, the first-run guide,
 * refused permissions, the torch on each camera, the one-second shutter guard and a failed upload.
 */
package com.app.module.photograph;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.StubServer;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.module.editphoto.EditPhotoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.JpegCamera.class)
public class CameraActivityTest {
    @Rule
    public final StubServer server = new StubServer();

    /**
     * Granted together in open, and echoed back with three denials in the refusal test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** The host's camera, handing over a real JPEG when a picture is taken. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * RealObject supplies the Camera instance this shadow belongs to, which is passed back
         * alongside the picture bytes.
         */
        @RealObject
        Camera realCamera;

        /**
         * Only the JPEG callback is invoked, and synchronously inside takePicture; the shutter and
         * raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // A failure to read the JPEG is rethrown as an AssertionError, since this override
                // cannot declare checked exceptions.
                jpeg.onPictureTaken(StubServer.jpeg(), realCamera);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Set by open; camera and awaitPreview both read it.
     */
    private CameraActivity activity;

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // ShadowCamera reports these infos by id, so the activity sees id 0 as back and id 1 as
        // front; the flash test relies on id 1 being the front camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private ActivityController<CameraActivity> open(boolean granted) {
        if (granted) {
            // Leaving this out starts the activity without the permissions, which is how the
            // refusal test reaches its dialogs.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // setup runs the activity through create, start and resume, with specid 1 as its only
        // extra.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("specid", 1)).setup();
        activity = controller.get();
        return controller;
    }

    private Camera camera() {
        // Reads the private field named camera, so renaming that field breaks every test calling
        // this helper.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private PreviewPhotoListBean awaitPreview() {
        // The upload finishes later, so this waits for a queued intent, takes it off the queue and
        // returns the previews it carries.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        return (PreviewPhotoListBean) edit.getSerializableExtra("previewphotolist");
    }

    @Test
    public void shotAndPickedPhotosAreUploadedAndOpenThePreview() throws Exception {
        open(true);
        assertTrue(shadowOf(camera()).isPreviewing());
        // the host's camera has no continuous focus: the app asks only for what it supports
        assertTrue(camera().getParameters().getSupportedFocusModes().contains(camera().getParameters().getFocusMode()));
        View guide = activity.findViewById(R.id.camera_guidelayout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide is visible on first run, and guide_know hides it.
        guide.findViewById(R.id.guide_know).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Advancing the main looper by six seconds runs any delayed tip change, after which the
        // tip reads takepictrue_tips2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(activity.getString(R.string.takepictrue_tips2), ((TextView) activity.findViewById(R.id.camera_tips)).getText().toString());

        // A shutter tap shows the loading dialog, saves the shot under photo with a verify_photo_
        // prefix and uploads it as photo_1.jpg. It then opens the editor with three previews while
        // the preview keeps running.
        activity.findViewById(R.id.img_camera).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, awaitPreview().getPhotoList().size());
        assertTrue(shadowOf(camera()).isPreviewing());
        File[] shots = new File(Environment.getExternalStorageDirectory(), "photo").listFiles();
        assertTrue(shots[0].getName().startsWith("verify_photo_"));
        assertTrue(Arrays.equals(StubServer.jpeg(), StubServer.get("files/photo_1.jpg")));

        activity.findViewById(R.id.camera_album_image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The album button starts a picker for a result under request code 23. Clearing the
        // started activities keeps the picker intent from being mistaken for the editor's.
        assertEquals(23, picker.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        // Handing back a file URI as the picked image makes it the second upload, stored as
        // photo_2.jpg.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(StubServer.jpegFile())));
        awaitPreview();
        assertTrue(Arrays.equals(StubServer.jpeg(), StubServer.get("files/photo_2.jpg")));

        // the guide shows once; its button brings it back
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A new CameraActivity starts with the guide hidden, so the first dismissal is remembered
        // across instances; mTvGonglue shows the guide again.
        assertEquals(View.GONE, again.findViewById(R.id.camera_guidelayout).getVisibility());
        again.findViewById(R.id.mTvGonglue).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.camera_guidelayout).getVisibility());
    }

    @Test
    public void refusedPermissionsAskToOpenSettingsOrLeave() {
        // Three denials for request code 13 bring up a dialog whose confirm button opens the app's
        // details settings screen.
        open(false);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(13, PERMISSIONS, denied);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A shutter tap followed by a second refusal shows need_permission_splash, and that
        // dialog's cancel button finishes the activity.
        activity.findViewById(R.id.img_camera).performClick();
        activity.onRequestPermissionsResult(13, PERMISSIONS, denied);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message);
        assertEquals(activity.getString(R.string.need_permission_splash), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashTurnsOnAndOffOnlyOnTheBackCamera() {
        ActivityController<CameraActivity> controller = open(true);
        ImageView flash = activity.findViewById(R.id.flash_light);
        // On the back camera each tap toggles between torch and off, and the icon's resource
        // follows the mode.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        assertEquals(R.mipmap.flash_open, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertEquals(R.mipmap.flash_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // with the camera released a tap changes nothing
        controller.pause();
        flash.performClick();
        // After pause the icon still shows flash_close, so the tap had no effect; resume reopens
        // the camera before the switch below.
        assertEquals(R.mipmap.flash_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        controller.resume();

        // The switch button opens camera id 1, the front one, where a flash tap only raises a
        // toast asking to switch back.
        activity.findViewById(R.id.camera_frontback).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        flash.performClick();
        assertEquals("请切换为后置摄像头开启闪光灯", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.camera_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondShutterTapWithinASecondIsIgnoredAndAFailedUploadSaysSo() throws Exception {
        open(true);
        View shutter = activity.findViewById(R.id.img_camera);
        // The second tap comes within a second of the first and takes no picture. After a
        // one-second sleep the third tap uploads photo_2.jpg, and photo_3.jpg never reaching the
        // server confirms the ignored tap.
        shutter.performClick();
        shutter.performClick();
        awaitPreview();
        Thread.sleep(1000);
        shutter.performClick();
        awaitPreview();
        assertTrue(StubServer.call("test/state", null).toString().contains("photo_2.jpg"));
        assertTrue(!StubServer.call("test/state", null).toString().contains("photo_3.jpg"));

        // without the server the shot ends in the error dialog
        StubServer.stop();
        // The sleep lets the one-second shutter guard expire, so this tap really shoots; the
        // failed upload then shows the retry message in the dialog.
        Thread.sleep(1000);
        shutter.performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null);
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message);
        assertEquals("照片生成失败，请重试", error.getText().toString());
    }
}
