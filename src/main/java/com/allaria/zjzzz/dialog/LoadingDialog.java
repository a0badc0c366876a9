/*
 * A progress dialog whose text depends on type: 1 shows the photo-making message, and any other
 * value shows the generic loading text.
 */
package com.allaria.zjzzz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.allaria.zjzzz.R;

/**
 * 加载中对话框，type 1 为照片制作中
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Type 0 gives the generic loading text.
        this(context, 0);
    }

    public LoadingDialog(Context context, int type) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Touches outside the dialog do not close it, so the user cannot skip the wait that way.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.loading_text)).setText(type == 1 ? "照片制作中…" : "加载中…");
    }
}
