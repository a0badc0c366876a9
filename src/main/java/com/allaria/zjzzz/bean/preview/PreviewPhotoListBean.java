/*
 * The set of preview photos that the camera screen hands whole to the editor as one Serializable
 * extra.
 */
package com.allaria.zjzzz.bean.preview;

import java.io.Serializable;
import java.util.List;

public class PreviewPhotoListBean implements Serializable {
    private List<PreviewPhotoBean> photoList;

    public List<PreviewPhotoBean> getPhotoList() {
        return photoList;
    }
}
