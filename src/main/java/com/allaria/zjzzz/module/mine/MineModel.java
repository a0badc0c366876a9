/*
 * Wraps two API calls, server message and share info. Each runs on the Rx IO scheduler and
 * delivers its result on the Android main thread. Both outcomes go to one Callback: onSuccess
 * receives the whole ApiResponse only when isSucess() is true. An unsuccessful response and a
 * NetException both go to onError with no details, so callers cannot tell them apart. Callers must
 * cast getData() to the bean type of the call they made.
 */
package com.allaria.zjzzz.module.mine;

import com.allaria.zjzzz.bean.customserver.ServerMessageBean;
import com.allaria.zjzzz.bean.share.ShareAppBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;

public class MineModel {

    public void loadServerMessage(final Callback callback){
        ApiClient.getService().getServerMessage()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ServerMessageBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ServerMessageBean> response) {
                        // A response that arrives but is flagged unsuccessful is reported the same
                        // way as a network failure.
                        if(response.isSucess()){
                            callback.onSuccess(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError();
                    }
                });
    }

    public void loadShareInfo(final Callback callback){
        ApiClient.getService().getShareInfo()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareAppBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ShareAppBean> response) {
                        if(response.isSucess()){
                            callback.onSuccess(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError();
                    }
                });
    }

    /**
     * Both loads share this callback and pass the raw ApiResponse. The presenter casts the data to
     * ServerMessageBean or ShareAppBean, depending on which load it started.
     */
    interface Callback{
        void onSuccess(ApiResponse response);
        void onError();
    }
}
