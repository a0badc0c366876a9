/*
 * Runs a full-screen photo capture screen on the old Camera API, showing the preview on a
 * SurfaceView and taking a picture either from the shutter or from a gallery pick. Either way, the
 * file path goes to onPhotoPicked, which encodes it and hands it to the presenter; a non-empty
 * photo list then opens EditPhotoActivity. onStart asks for permissions each time, and the first
 * grant sets up the surface and starts a worker thread that finds the newest gallery image. The
 * camera is opened in onResume or surfaceChanged and released in onPause or surfaceDestroyed, and
 * each release sets the field back to null. A main-thread handler carries the thumbnail path back
 * from that thread and also drives a three-second rotation of tip texts.
 */
package com.app.module.photograph;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.dialog.LoadingDialog;
import com.allaria.zjzzz.module.editphoto.EditPhotoActivity;
import com.allaria.zjzzz.module.imagepicker.ImagePicker;
import com.allaria.zjzzz.utils.CameraHelper;
import com.allaria.zjzzz.utils.ConfirmDialog;
import com.allaria.zjzzz.utils.DensityUtils;
import com.allaria.zjzzz.utils.DialogUtils;
import com.allaria.zjzzz.utils.ImageSaver;
import com.allaria.zjzzz.utils.PermissionHelper;
import com.allaria.zjzzz.utils.SessionManager;
import com.allaria.zjzzz.utils.ToastUtils;
import com.allaria.zjzzz.utils.fresco.ImageLoader;
import com.zhihu.matisse.Matisse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @desc 拍照
 */

public class CameraActivity extends BaseActivity implements DialogInterface.OnDismissListener, SurfaceHolder.Callback, View.OnClickListener, PhotographContract.View {
    /**
     * 统计标记
     */
    private static final String TAG = "拍摄图片";
    /**
     * Key under which the presenter's PreviewPhotoListBean is handed to EditPhotoActivity.
     */
    public static final String EXTRA_PREVIEW_LIST = "previewphotolist";

    /**
     * Tags carried through checkPermissionsThen into handleTagAction, so the action chosen before
     * the permission prompt runs after the grant.
     */
    private static final String TAG_INIT = "init";
    private static final String TAG_TAKE_PHOTO = "PaiZhao";
    private static final String TAG_ALBUM = "XiangCe";

    private LoadingDialog loadingDialog;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private int specId;
    private Camera camera;
    private PhotographContract.Presenter presenter;
    private ImageView flashButton;
    private TextView tipsText;
    private ImageView switchButton;
    private ImageView closeButton;
    private LinearLayout takePhotoButton;


    private SimpleDraweeView albumImage;

    private CameraGuideView guideView;
    private LinearLayout guideLayout;

    private OrientationListener orientationListener;

    private Context context;


    private Handler handler;//ui线程

    /**
     * Time in milliseconds of the last shutter press accepted by isDoubleClick; 0 until the first
     * press.
     */
    private long time;

    /**
     * Request codes for PermissionHelper: the first for the runtime request, the second for the
     * denial dialog, whose result comes back through onActivityResult.
     */
    private final int permissionRequestCode = 0x0d;
    private final int permissionDeniedCode = 0x0e;
    /**
     * Index passed to Camera.open; switchCamera steps it modulo the number of cameras, and
     * OrientationListener reads its facing.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;//后摄
    private int flashState = 0;//0为关闭 1为打开
    /**
     * Set once by LatestImageLoader; while empty, no gallery thumbnail has been found yet.
     */
    private String latestImagePath = "";
    /**
     * Counts tip changes; startTipRotation takes it modulo 4, and starting at 1 makes tips1 the
     * first tip shown.
     */
    private int tipIndex = 1;

    /**
     * Receives the presenter as a plain Object and casts it; onCreate keeps no reference to the
     * presenter it builds, so in this class the field is filled only through this call.
     */
    @Override
    public void attachView(Object presenter) {
        setPresenter((PhotographContract.Presenter) presenter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Spec id from the launching intent, 0 when absent, sent as a string with every photo in
        // onPhotoPicked.
        specId = getIntent().getIntExtra("specid", 0);
        new PhotographPresenter(this);

        // Created before initViews because startTipRotation, called there, posts to this handler.
        handler = new MessageHandler(this);
        setContentView(R.layout.activity_camera);
        context = this;

        initViews();

    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so permissions are checked again after the app returns from the
        // background.
        checkPermissionsThen(TAG_INIT);
    }

    /**
     * 检查权限
     */
    private void checkPermissionsThen(final String tag) {
        // Asks for camera, storage write and phone-state permissions together; the tag is kept in
        // the callback so onGranted runs the action that was asked for.
        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}, permissionRequestCode, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        handleTagAction(tag);
                    }

                    @Override
                    public void onDenied() {
                        showPermissionDenied();
                    }
                });
    }

    private void showPermissionDenied() {
        // On cancel the screen closes; confirm does nothing here.
        PermissionHelper.showPermissionDialog(this, getString(R.string.need_permission_splash), new PermissionHelper.PermissionDenyCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        }, permissionDeniedCode);
    }

    /**
     * While surfaceView is still null, a grant only loads the thumbnail and builds the surface,
     * and the tag is not acted on; once the surface exists, each tag runs its action and TAG_INIT
     * does nothing.
     */
    private void handleTagAction(String tag) {
        if (surfaceView == null) {
            prepareCameraView();
            initSurface();
        } else {
            switch (tag) {
                case TAG_INIT:
                    break;
                case TAG_TAKE_PHOTO:
                    // Shutter presses within one second of the last accepted press are dropped.
                    if (!isDoubleClick()) {
                        takePicture();
                    }
                    break;
                case TAG_ALBUM:
                    // Opens the picker for one image; the choice returns in onActivityResult under
                    // ImagePicker.REQUEST_CODE.
                    ImagePicker.open(this, 1, false);
                    break;
            }
        }
    }

    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // With this callback added, surfaceChanged later opens the camera if needed and starts the
        // preview.
        surfaceHolder.addCallback(this);
        orientationListener = new OrientationListener(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(this);
        // Makes the surface 16:9 in portrait; the division comes first, so a width of 1080 gives
        // 120 * 16 = 1920, and 1085 also gives 1920.
        params.height = (params.width / 9) * 16;
        surfaceView.setLayoutParams(params);
        surfaceHolder.setKeepScreenOn(true);
    }

    private void initViews() {
        guideLayout = (LinearLayout) findViewById(R.id.camera_guidelayout);
        loadingDialog = new LoadingDialog(this, 1);
        loadingDialog.setOnDismissListener(this);
        takePhotoButton = (LinearLayout) findViewById(R.id.img_camera);
        takePhotoButton.setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.camera_tips);
        albumImage = (SimpleDraweeView) findViewById(R.id.camera_album_image);
        albumImage.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.camera_close);
        closeButton.setOnClickListener(this);
        switchButton = (ImageView) findViewById(R.id.camera_frontback);
        switchButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.flash_light);
        flashButton.setOnClickListener(this);

        findViewById(R.id.mTvGonglue).setOnClickListener(this);
        // Starts the tip loop; the first change comes three seconds later.
        startTipRotation();


    }

    private void prepareCameraView() {
        loadLatestImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_camera: {
                checkPermissionsThen(TAG_TAKE_PHOTO);
                break;
            }
            case R.id.flash_light: {
                // The flash is refused on the front camera with a toast, before the camera is even
                // checked.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置摄像头
                    ToastUtils.showToast("请切换为后置摄像头开启闪光灯");
                    return;
                }
                // No open camera, for example after Camera.open failed, leaves the flash as it is.
                if (camera == null) {
                    break;
                }
                Camera.Parameters parameters = camera.getParameters();
                // Toggles between off and torch; torch keeps the light on all the time rather than
                // firing it only at capture.
                switch (flashState) {
                    case 0://关闭
                        flashState = 1;
                        flashButton.setImageResource(R.mipmap.flash_open);
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        break;
                    case 1:
                        flashState = 0;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        flashButton.setImageResource(R.mipmap.flash_close);
                        break;
                }
                break;
            }
            case R.id.camera_close: {//返回
                finish();
                break;
            }
            case R.id.camera_album_image: {//相册
                checkPermissionsThen(TAG_ALBUM);
                break;
            }
            case R.id.camera_frontback: {//切换前后置
                switchCamera();
                break;
            }

            case R.id.mTvGonglue:
                showGuide();
                break;
        }
    }

    public void switchCamera() {

        // Releases the current camera first, because only one can be open; with two cameras the
        // index goes 0, 1, 0.
        releaseCamera();
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();

        camera = openCamera(cameraId);
        // The preview restarts only if the surface exists; a failed open leaves camera null, which
        // startPreview ignores.
        if (surfaceHolder != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only after onPause released the camera; before the surface exists,
        // surfaceChanged starts the preview instead.
        if (camera == null) {
            camera = openCamera(cameraId);
            if (surfaceHolder != null)
                startPreview(camera, surfaceHolder);
        }

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // showGuide stores the shown flag, so the guide opens on its own only once.
        if (!SessionManager.getInstance().isGuideShown()) {
            showGuide();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here lets other apps use the camera while this screen is paused.
        releaseCamera();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Returns null on any failure, such as the camera being busy or the id being bad; every caller
     * checks for null.
     */
    private Camera openCamera(int id) {
        Camera result = null;
        try {
            result = Camera.open(id);//开启摄像头
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 开启取景
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera != null) {

            try {
                // Sets preview size and focus before the display is attached and the preview
                // starts, since the preview size can't change during a running preview.
                configureCamera(camera);
                camera.setPreviewDisplay(holder);
                CameraHelper.getInstance().setDisplayOrientation(this, cameraId, camera);
                camera.startPreview();//开启预览
            } catch (IOException e) {
                // If setPreviewDisplay fails, the error is printed and the preview is not started.
                e.printStackTrace();
            }
        }


    }




    /**
     * 拍摄照片
     */
    private void takePicture() {
        if (camera != null) {
            //执行拍照
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The toast shows as soon as the data arrives, before the file is written.
                    ToastUtils.showToast("拍照成功！", false);
                    BufferedOutputStream bos = null;
                    FileOutputStream fos = null;
                    File file = null;
                    try {

                        file = createPhotoFile();
                        fos = new FileOutputStream(file);
                        bos = new BufferedOutputStream(fos);
                        bos.write(data);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                                // onPhotoPicked runs only after the buffered stream closes without
                                // error, so the file is complete before it is encoded; if the
                                // stream was never created, nothing is sent.
                                onPhotoPicked(file.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The preview stays stopped after a shot until onDismiss restarts it when the
                    // loading dialog closes.
                    CameraActivity.this.camera.stopPreview();
                }
            });
        }
    }

    /**
     * 创建文件
     */
    private File createPhotoFile() {
        String storePath;
        // Checks for a trailing slash so the path gets exactly one separator before photo.
        if (Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/")) {
            storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "photo";
        } else {
            storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo";
        }
        File fileDir = new File(storePath);//SD卡下photo文件

        // File names follow verify_photo_yyyy-MMdd-HHmmss.jpg, so two shots in the same second
        // share a name and the second write replaces the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMdd-HHmmss");
        String date = dateFormat.format(new Date());
        File file = new File(fileDir, "verify_photo_" + date + ".jpg");
        // The folder and an empty file are made only for a new name; a failure is printed and the
        // file is still returned, and the caller catches the write error.
        if (!file.exists()) {
            fileDir.mkdirs();
            try {
                file.createNewFile();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return file;
    }


    private void configureCamera(Camera camera) {
        // Any failure here, including a null size from chooseOptimalSize, is swallowed and the
        // camera keeps its previous parameters.
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            // Passes the surface's current height, then its width, matching chooseOptimalSize's
            // parameter order.
            Camera.Size size = chooseOptimalSize(sizeList, surfaceView.getHeight(), surfaceView.getWidth());

            parameters.setPreviewSize(size.width, size.height);
            // Continuous picture focus is set only where the camera lists it.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // The picture size is set to the chosen preview size where the camera supports it, so
            // the saved photo matches the preview ratio.
            if (parameters.getSupportedPictureSizes().contains(size)) {
                parameters.setPictureSize(size.width, size.height);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    private Camera.Size chooseOptimalSize(List<Camera.Size> previewSizeList, int surfaceHeight, int surfaceWidth) {
        final double ASPECT_TOLERANCE = 0.1;
        // The target is height over width of the portrait surface, compared below with width over
        // height of each camera size, whose sizes are landscape; a 1080 x 1920 surface gives
        // 1.778, matching a 1920 x 1080 size.
        double targetRatio = (double) surfaceHeight /  surfaceWidth;
        // A null list gives a null size, which configureCamera's catch absorbs.
        if (previewSizeList == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = surfaceHeight;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : previewSizeList) {
            double ratio = (double) size.width / size.height;

                // Sizes more than 0.1 off the target ratio are skipped; for a target of 1.778, a
                // 4:3 size at 1.333 is off by 0.44 and skipped.
                if (Math.abs(ratio- targetRatio) > ASPECT_TOLERANCE){
                    continue;
                }
                // Keeps the size whose height is closest to the surface height; the strict
                // comparison keeps the first of equal candidates.
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }


        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : previewSizeList) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    private void releaseCamera() {
        // The null check makes a second call do nothing, and setting the field to null lets
        // onResume and surfaceChanged reopen later.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Nothing happens here; the camera starts in surfaceChanged, which follows creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Opens the camera if onResume could not, or if the surface came back after
        // surfaceDestroyed released it.
        if (camera == null) {
            camera = openCamera(cameraId);
        }
        // The orientation listener is on only while the surface exists.
        orientationListener.enable();
        startPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        orientationListener.disable();
        releaseCamera();
    }
    public void setPresenter(PhotographContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPhotoList(PreviewPhotoListBean previewPhotoListBean) {
        // A null or empty list ends silently; otherwise the whole bean goes to the edit screen.
        if (previewPhotoListBean.getPhotoList() == null || previewPhotoListBean.getPhotoList().size() == 0) {
            return;
        } else {
            Intent editIntent = new Intent(this, EditPhotoActivity.class);
            editIntent.putExtra(EXTRA_PREVIEW_LIST, previewPhotoListBean);
            startActivity(editIntent);
        }
    }

    @Override
    public void showError(String msg) {
        // The dialog's confirm and cancel actions do nothing further.
        DialogUtils.showErrorDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }
        });

    }

    @Override
    public void showLoading() {
        // The isShowing checks keep the dialog from being shown or dismissed twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed on to PermissionHelper with the request code used in
        // checkPermissionsThen.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to PermissionHelper first, including one from the denial dialog's
        // request code.
        PermissionHelper.onActivityResult(requestCode, this);
        // 相册选择返回
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first chosen path is used, and an empty path is ignored.
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                if (!TextUtils.isEmpty(paths.get(0))) {
                    onPhotoPicked(paths.get(0));
                }
            }
        }

    }

    public void onPhotoPicked(String file) {
        if (presenter != null) {
            // The path is encoded by ImageSaver and specId goes as a decimal string, so 12 becomes
            // "12"; with no presenter the photo is dropped.
            presenter.loadPhotoList(ImageSaver.encodeImage(file), specId + "");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the loading dialog restarts the preview stopped after a shot; a null camera
        // is ignored.
        if (surfaceHolder != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    /**
     * 获取本地最近一张图片
     */
    private void loadLatestImage() {
        // The query thread starts only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new LatestImageLoader().start();
        }
    }

    /**
     * 检测是否双击拍照
     */
    private boolean isDoubleClick() {

        // After a press accepted at 5000 ms, a press at 5800 is rejected without moving time, and
        // one at 6000 is accepted.
        if (System.currentTimeMillis() - time < 1000) {
            return true;
        } else {
            time = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class MessageHandler extends Handler {
        private static final int MSG_SET_IMAGEVIEW = 101;

        WeakReference<CameraActivity> activityRef;

        public MessageHandler(CameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Shows the path sent by LatestImageLoader in the album button, on the main
                    // thread.
                    case MSG_SET_IMAGEVIEW: {
                        if (activity.albumImage != null) {
                            String filePath = (String) msg.obj;
                            ImageLoader.getInstance().display(activity.albumImage, filePath);
                        }
                        break;
                    }
                }
            }
        }


    }

    /**
     * Each run sets a tip and schedules the next one three seconds later; tipIndex 1, 2, 3, 4, 5
     * shows tips1, tips2, tips3, tips4, then tips1 again.
     */
    private void startTipRotation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (tipIndex % 4) {
                    case 0:
                        tipsText.setText(R.string.takepictrue_tips4);
                        break;
                    case 1:
                        tipsText.setText(R.string.takepictrue_tips1);
                        break;
                    case 2:
                        tipsText.setText(R.string.takepictrue_tips2);
                        break;
                    case 3:
                        tipsText.setText(R.string.takepictrue_tips3);
                        break;

                    default:
                        break;
                }
                tipIndex++;
                startTipRotation();
            }
        }, 3000);
    }

    private void showGuide() {
        // Builds a fresh guide view each time, clearing the old one, and records that the guide
        // has been shown.
        if (guideLayout != null && !isFinishing()) {
            guideLayout.removeAllViews();
            guideView = new CameraGuideView(this);
            guideLayout.addView(guideView.createView());
            guideLayout.setVisibility(View.VISIBLE);
            SessionManager.getInstance().setGuideShown(true);
        }
    }

    public void hideGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the MediaStore query off the main thread, and sends the newest existing image path to
     * the handler because views must be touched on the main thread.
     */
    class LatestImageLoader extends Thread {

        @Override
        public void run() {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = getContentResolver();
            // Matches JPEG, PNG or BMP rows, newest added first.
            Cursor cursor = contentResolver.query(imageUri, null,
                    "mime_type=? or mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png", "image/bmp"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File imageFile = new File(path);
                // Rows whose file no longer exists are skipped, so the first existing file wins.
                if (!imageFile.exists()) {
                    continue;
                }
                if (TextUtils.isEmpty(latestImagePath)) {
                    latestImagePath = path;
                    if (albumImage != null) {
                        Message message = new Message();
                        message.what = MessageHandler.MSG_SET_IMAGEVIEW;
                        message.obj = latestImagePath;
                        handler.sendMessage(message);
                    }
                    // Stops after the first match, so at most one message is sent.
                    break;
                }
            }
            cursor.close();
        }
    }


    /**
     * Rounds the device angle to the nearest 90 degrees and combines it with the sensor mounting
     * angle to set the JPEG rotation for the next shot.
     */
    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);

        }

        @Override
        public void onOrientationChanged(int orientation) {

            if (ORIENTATION_UNKNOWN == orientation) {
                return;
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            // Reads the info for the current cameraId on every event, so a camera switch changes
            // the formula.
            Camera.getCameraInfo(cameraId, info);
            // Rounds to the nearest quarter turn: 100 gives 90, and 350 gives 360.
            orientation = (orientation + 45) / 90 * 90;
            int rotation = 0;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera subtracts; with sensor 270 and device 90, the rotation is (270 - 90
                // + 360) % 360 = 180.
                rotation = (info.orientation - orientation + 360) % 360;

            } else {  // back-facing camera
                // Back camera adds; with sensor 90 and device 90, the rotation is 180, and with
                // device 360 it is 90.
                rotation = (info.orientation + orientation) % 360;

            }

            Camera.Parameters parameters;
            // Between a release and the next open the camera is null, and the event is ignored.
            if (camera != null) {
                parameters = camera.getParameters();
                parameters.setRotation(rotation);
                camera.setParameters(parameters);
            }


        }
    }
}
