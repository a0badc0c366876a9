/*
 * A tabbed home screen. Each of the three tab views replaces the single container with a newly
 * created fragment, so no tab keeps its state between switches. The first tab is added only on a
 * fresh start; after recreation the fragment manager restores the last one. Permission results are
 * passed on to PermissionHelper.
 */
package com.allaria.zjzzz.module.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.module.album.AlbumFragment;
import com.allaria.zjzzz.module.mainpage.MainpageFragment;
import com.allaria.zjzzz.module.mine.MineFragment;
import com.allaria.zjzzz.utils.PermissionHelper;

/**
 * 首页：首页、相册、我的 三个tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_tab_home).setOnClickListener(this);
        findViewById(R.id.main_tab_album).setOnClickListener(this);
        findViewById(R.id.main_tab_mine).setOnClickListener(this);
        // Skipped when restoring; otherwise a new home fragment would replace the restored tab.
        if (savedInstanceState == null) {
            showTab(new MainpageFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(new MainpageFragment());
                break;
            case R.id.main_tab_album:
                showTab(new AlbumFragment());
                break;
            case R.id.main_tab_mine:
                showTab(new MineFragment());
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // replace removes whatever is in the container, so tapping the current tab rebuilds it
        // from scratch.
        getFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework call so that requests made through PermissionHelper
        // receive their answer.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
