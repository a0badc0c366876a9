package com.allaria.zjzzz.module.search;

import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.base.ApiResponse;
import com.allaria.zjzzz.retrofit.base.ApiSubscriber;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.utils.LoadDataPostJsonObject;
import com.allaria.zjzzz.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs requests on the scheduler from rx.f.c.Hc() and delivers their results on the Android main
 * thread.
 */
public class SearchDataSource {

    interface Callback {
        void onSuccess(ApiResponse apiResponse);

        void onError(String message);
    }

    /**
     * onSuccess is called only when the response reports success. A server failure passes on the
     * server's message, and a network error passes a fixed message.
     */
    public void searchSizes(String key, int pageNo, final Callback callback) {
        ApiClient.getApiService().searchSpecs(key, pageNo)
                .subscribeOn(rx.f.c.Hc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SelectSizeListBean>() {
                    @Override
                    public void onNext(ApiResponse<SelectSizeListBean> response) {
                        if (response.isSucess()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError("网络不给力");
                    }
                });
    }

    /**
     * The JSON body pairs the keys "file" and "specId" with imagePath and specId, in that order.
     */
    public void requestPreview(String imagePath, String specId, final Callback callback) {
        ApiClient.getApiService().previewPhoto(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("file", "specId"), imagePath, specId))
                .subscribeOn(rx.f.c.Hc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PreviewPhotoListBean>() {

                    // Every response is forwarded, failed ones included, and the presenter checks
                    // isSucess itself.
                    @Override
                    public void onNext(ApiResponse<PreviewPhotoListBean> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast("网络不给力");
                    }
                });
    }
}
