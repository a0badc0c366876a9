/*
 * Wraps the two network calls of the search screen and reports each one through a two-method
 * Callback. searchSizes sorts replies itself, sending a failed status to onError with the server
 * message. requestPreview passes every parsed reply to onSuccess and leaves the status check to
 * the caller. In both methods, transport failures reach onError with one fixed text.
 */
package com.allaria.zjzzz.module.search;

import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs requests on the io scheduler and delivers their results on the Android main
 * thread.
 */
public class SearchDataSource {

    /**
     * onSuccess receives the raw response, and callers cast its data to the bean that their
     * request expects.
     */
    public interface Callback {
        void onSuccess(ApiResponse apiResponse);

        void onError(String message);
    }

    public void searchSizes(String key, int pageNo, final Callback callback) {
        ApiClient.getService().searchSpecs(key, pageNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SelectSizeListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<SelectSizeListBean> response) {
                        // A reply that parsed but carries a failure status becomes an error here,
                        // so search callers only ever see successful responses in onSuccess.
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
     * The JSON body pairs the keys "file" and "specId" with imageBase64 and specId, in that order.
     */
    public void requestPreview(String imageBase64, String specId, final Callback callback) {
        ApiClient.getService().previewPhoto(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("file", "specId"), imageBase64, specId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PreviewPhotoListBean>() {

                    @Override
                    public void onSuccess(ApiResponse<PreviewPhotoListBean> response) {
                        // No status check is made here; SearchPresenterImpl.submitPhoto checks
                        // isSucess on the response itself.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError("网络不给力");
                    }
                });
    }
}
