/*
 * Sends the encoded photo and spec id to SearchDataSource.requestPreview and passes the answer to
 * the view. Loading is shown before the request and hidden on every outcome, before either the
 * list or an error is shown.
 */
package com.app.module.photograph;

import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.module.search.SearchDataSource;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;

/**
 * 上传照片，取回各背景色的预览照片
 */
public class PhotographPresenter implements PhotographContract.Presenter {
    private PhotographContract.View view;
    private SearchDataSource dataSource;

    public PhotographPresenter(PhotographContract.View view) {
        this.view = view;
        dataSource = new SearchDataSource();
        // Registers itself on the view while it is being built, so the view has its presenter as
        // soon as the constructor returns.
        view.attachView(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPhotoList(String imageBase64, String specId) {
        view.showLoading();
        dataSource.requestPreview(imageBase64, specId, new SearchDataSource.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                view.hideLoading();
                // A reply can arrive but report failure; its message then goes to showError. On
                // success the data is cast to PreviewPhotoListBean, so it must be that type.
                if (response.isSucess()) {
                    view.showPhotoList((PreviewPhotoListBean) response.getData());
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showError(message);
            }
        });
    }
}
