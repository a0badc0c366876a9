/*
 * Pairs the photograph screen's view and presenter: the view shows loading, the preview list or an
 * error, and the presenter loads previews from a Base64 photo and a spec id.
 */
package com.app.module.photograph;

import com.allaria.zjzzz.base.Startable;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;

public class PhotographContract {
    interface View {
        void attachView(Object presenter);

        void showPhotoList(PreviewPhotoListBean previewPhotoListBean);

        void showError(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends Startable {
        void loadPhotoList(String imageBase64, String specId);
    }
}
