/*
 * Sends a base64-encoded image to the API service's requestData call on an IO thread and observes
 * on the Android main thread, where both the success and error handlers are empty, so the outcome
 * is discarded.
 */
package com.allaria.zjzzz.module.account;

import com.allaria.zjzzz.bean.login.ResultBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;

import rx.schedulers.Schedulers;

public class AccountHelper {

    public static void requestData(String imageBase64Code){
        // The returned subscription is not stored, so callers get no handle to the request or its
        // result.
        ApiClient.getService().requestData(imageBase64Code)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ResultBean>() {

                    @Override
                    public void onSuccess(ApiResponse<ResultBean> apiResponse) {
                    }

                    @Override
                    public void onError(NetException netException) {
                    }
                });
    }


}
