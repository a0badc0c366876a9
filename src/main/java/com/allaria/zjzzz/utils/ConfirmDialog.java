/*
 * Every button click first dismisses the dialog, then calls confirm for the OK button and cancel
 * for any other id. With the cancel button hidden, only confirm can come from a click.
 */
package com.allaria.zjzzz.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allaria.zjzzz.R;

/**
 * 确认对话框：一条提示，确定和(可选的)取消按钮，点击后关闭并回调
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final ConfirmListener listener;

    public interface ConfirmListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String message, boolean showCancel, ConfirmListener listener) {
        super(context);
        // Called without a null check on every click, so the listener must not be null.
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        findViewById(R.id.confirm_ok).setOnClickListener(this);
        View cancelButton = findViewById(R.id.confirm_cancel);
        cancelButton.setOnClickListener(this);
        // When showCancel is false the button is removed from the layout, leaving only OK.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.confirm_ok) {
            listener.confirm();
        } else {
            listener.cancel();
        }
    }
}
