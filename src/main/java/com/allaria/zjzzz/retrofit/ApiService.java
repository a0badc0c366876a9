/*
 * Server endpoints as Retrofit declarations. Each returns an Observable of the common ApiResponse
 * wrapper, so callers subscribe with ApiSubscriber and check the code. GET calls pass query
 * parameters, most POST calls take a ready-made JSON RequestBody, and the upload call sends a form
 * field.
 */
package com.allaria.zjzzz.retrofit;

import com.allaria.zjzzz.bean.album.AlbumListBean;
import com.allaria.zjzzz.bean.customserver.ServerMessageBean;
import com.allaria.zjzzz.bean.login.ResultBean;
import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.bean.preview.PreviewPhotoListBean;
import com.allaria.zjzzz.bean.share.ShareAppBean;
import com.allaria.zjzzz.bean.size.SelectSizeListBean;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务端接口
 */
public interface ApiService {

    /**
     * Searches specs by key, one page at a time, selected by pageNo.
     */
    @GET("spec/search")
    Observable<ApiResponse<SelectSizeListBean>> searchSpecs(@Query("key") String key, @Query("pageNo") int pageNo);

    //{"file":base64,"specId":id}
    @POST("photo/preview")
    Observable<ApiResponse<PreviewPhotoListBean>> previewPhoto(@Body RequestBody body);

    @GET("album/list")
    Observable<ApiResponse<AlbumListBean>> getAlbumList(@Query("pageNo") int pageNo);

    //{"photoId":id}
    @POST("album/delete")
    Observable<ApiResponse<ResultBean>> deletePhoto(@Body RequestBody body);

    /**
     * Returns a bare list in data, with no cursor.
     */
    @GET("order/list")
    Observable<ApiResponse<List<Order>>> getOrderList();

    /**
     * Sends both id and orderNumber as query parameters.
     */
    @GET("order/detail")
    Observable<ApiResponse<Order>> queryOrder(@Query("id") int id, @Query("orderNumber") String orderNumber);

    //{"phone":phone}
    @POST("user/login")
    Observable<ApiResponse<ResultBean>> login(@Body RequestBody body);

    @GET("customer/message")
    Observable<ApiResponse<ServerMessageBean>> getServerMessage();

    @GET("share/info")
    Observable<ApiResponse<ShareAppBean>> getShareInfo();

    /**
     * Form-encoded: the image travels as base64 text in the field file, unlike previewPhoto, which
     * takes a JSON body.
     */
    @FormUrlEncoded
    @POST("account/upload")
    Observable<ApiResponse<ResultBean>> requestData(@Field("file") String imageBase64Code);
}
