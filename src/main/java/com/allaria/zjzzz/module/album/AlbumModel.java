/*
 * Runs the album network calls through the shared API service, subscribing on an IO thread and
 * observing on the Android main thread. loadAlbums passes a page response or a failure to the
 * caller's Callback, which therefore runs on the main thread. deletePhoto sends the ids in a JSON
 * body and ignores the outcome.
 */
package com.allaria.zjzzz.module.album;

import com.allaria.zjzzz.bean.album.AlbumListBean;
import com.allaria.zjzzz.bean.login.ResultBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.utils.LoadDataPostJsonObject;

/**
 * 相册数据请求
 */

public class AlbumModel {

    //加载分页相册
    public void loadAlbums(final int pageNo, final Callback callback) {
        // pageNo is passed to the service as is; AlbumFragment starts it at 1.
        ApiClient.getService().getAlbumList(pageNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AlbumListBean>() {

                    @Override
                    public void onSuccess(ApiResponse<AlbumListBean> response) {
                        // Passes on the whole ApiResponse, not only its data; AlbumPresenterImpl
                        // checks isSucess before unwrapping it.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(NetException netException) {
                        // The NetException is dropped, so the callback learns only that the call
                        // failed.
                        callback.onError();
                    }
                });
    }

    //删除相片
    public void deletePhoto(String ids){
        // Builds the body from a "photoId" key list and the ids string via LoadDataPostJsonObject;
        // AlbumFragment passes a single id converted to a string.
        ApiClient.getService().deletePhoto(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("photoId"), ids))
                .subscribeOn(rx.schedulers.Schedulers.io())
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

    //加载数据接口
    interface Callback{
        /**
         * Takes a raw ApiResponse, so the receiver must cast its data to AlbumListBean.
         */
        void onSuccess(ApiResponse response);
        void onError();
    }


}
