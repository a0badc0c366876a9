package com.app.module.photograph;

import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传照片，取回各背景色的预览照片
 */
public class PhotographPresenter implements PhotographContract.Presenter {
    private PhotographContract.View view;

    public PhotographPresenter(PhotographContract.View view) {
        this.view = view;
        view.attachView(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPhotoList(String imageBase64, String specId) {
        view.showLoading();
        ApiClient.getService().previewPhoto(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("file", "specId"), imageBase64, specId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PreviewPhotoListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<PreviewPhotoListBean> response) {
                        view.hideLoading();
                        if (response.isSucess()) {
                            view.showPhotoList(response.getData());
                        } else {
                            view.showError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        view.hideLoading();
                        view.showError("网络不给力");
                    }
                });
    }
}
