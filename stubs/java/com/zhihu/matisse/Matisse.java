/*
 * Stand-in for the Matisse image picker library (not served by any registry here): only the one
 * call the app makes. The app opens the system picker (ImagePicker), which answers with the
 * picked images' URIs; this reads their file paths back.
 */
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects paths of file: URIs from the intent's clip data or data URI, unlike Matisse, which
 * reads its own path-list extra.
 */
public class Matisse {

    /** File paths of the picked images (file: URIs), in the order they were picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addPath(paths, data.getClipData().getItemAt(i).getUri());
            }
        } else {
            addPath(paths, data.getData());
        }
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
        }
    }
}
