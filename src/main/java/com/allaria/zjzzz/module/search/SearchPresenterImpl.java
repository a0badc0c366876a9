/*
 * Turns view requests into data source calls and routes the replies back to the view. search
 * captures the requested page in its callback, so the view learns which page a reply answers even
 * after later queries have been sent. submitPhoto brackets the preview request with the loading
 * dialog and hides it on both success and error.
 */
package com.allaria.zjzzz.module.search;

import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.utils.ToastUtils;

/**
 * Connects SearchContract.View to SearchDataSource.
 */
public class SearchPresenterImpl implements SearchContract.Presenter {

    private SearchContract.View view;

    private SearchDataSource dataSource;

    public SearchPresenterImpl(SearchContract.View view) {
        this.view = view;
        dataSource = new SearchDataSource();
        // Hands itself to the view during construction, which is how SearchActivity gets its
        // presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void search(String key, final int pageNo) {
        dataSource.searchSizes(key, pageNo, new SearchDataSource.Callback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                view.showSizeList((SelectSizeListBean) apiResponse.getData(), pageNo);
            }

            @Override
            public void onError(String message) {
                // Search errors go straight to a toast instead of through view.showMessage.
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void submitPhoto(String imageBase64, String specId) {
        view.showLoading();
        dataSource.requestPreview(imageBase64, specId, new SearchDataSource.Callback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                view.hideLoading();
                if (apiResponse.isSucess()) {
                    view.showPreview((PreviewPhotoListBean) apiResponse.getData());
                } else {
                    view.showMessage(apiResponse.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showMessage(message);
            }
        });
    }
}
