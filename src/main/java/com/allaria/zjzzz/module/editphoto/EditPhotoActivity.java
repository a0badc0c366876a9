/*
 * A preview screen fed by the photo list that the camera screen puts in its Intent under
 * CameraActivity.EXTRA_PREVIEW_LIST. The first photo is shown at once. ColorSelectView gets the
 * whole list, and picking a colour reloads the same view with that photo's URL.
 */
package com.allaria.zjzzz.module.editphoto;

import android.os.Bundle;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.preview.PreviewPhotoBean;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.utils.fresco.ImageLoader;
import com.allaria.zjzzz.view.view.selectcolor.ColorSelectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.app.module.photograph.CameraActivity;

/**
 * 照片预览：先显示第一张，色块切换不同背景色的照片
 */
public class EditPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // Final so the colour listener below can reuse the same view.
        final SimpleDraweeView photoView = (SimpleDraweeView) findViewById(R.id.edit_photo);
        // Expects a non-null list with at least one entry, because index 0 is read directly.
        PreviewPhotoListBean photos = (PreviewPhotoListBean) getIntent().getSerializableExtra(CameraActivity.EXTRA_PREVIEW_LIST);
        ImageLoader.getInstance().load(photoView, photos.getPhotoList().get(0).getPhotoUrl());
        ((ColorSelectView) findViewById(R.id.edit_color_select)).setColorLists(photos.getPhotoList(), new ColorSelectView.OnColorSelectListener() {
            @Override
            public void onColorSelected(PreviewPhotoBean item) {
                ImageLoader.getInstance().load(photoView, item.getPhotoUrl());
            }
        });
    }
}
