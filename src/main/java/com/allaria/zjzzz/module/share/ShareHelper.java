/*
 * Shares through the system chooser with a plain-text intent. The subject is the title, and the
 * body puts the title, summary and link on three lines.
 */
package com.allaria.zjzzz.module.share;

import android.content.Context;
import android.content.Intent;

import com.allaria.zjzzz.bean.share.ShareContent;

/**
 * 通过系统分享面板分享标题、摘要和链接
 */
public class ShareHelper {
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share(ShareContent content, String platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        // Null fields appear as the text "null"; for example, a missing summary gives title, null
        // and link on three lines.
        intent.putExtra(Intent.EXTRA_TEXT, content.getTitle() + "\n" + content.getSummary() + "\n" + content.getLinkUrl());
        // The content title also serves as the chooser's heading.
        context.startActivity(Intent.createChooser(intent, content.getTitle()));
    }

    //系统分享面板不返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
