/*
 * One rendered preview photo: its image URL and its background colour. Serializable so the whole
 * list fits in an Intent extra.
 */
package com.allaria.zjzzz.bean.preview;

import java.io.Serializable;

public class PreviewPhotoBean implements Serializable {
    private String photoUrl;
    //背景色 #RRGGBB
    private String color;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getColor() {
        return color;
    }
}
