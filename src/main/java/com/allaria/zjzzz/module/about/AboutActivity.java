/*
 * Shows the app version, read from the package manager under the app's own package name.
 */
package com.allaria.zjzzz.module.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Stays empty if the lookup fails, so the label then shows only the "版本 " prefix.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged; the screen still opens.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
    }
}
