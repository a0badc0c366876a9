/*
 * Looks up one order by id and number and reduces the result to two callbacks on the main thread.
 * A reply with a non-zero code and any network or parse error both end in onFailure without
 * details, so callers cannot tell them apart. Only a zero code delivers the Order.
 */
package com.allaria.zjzzz.module.pay;

import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单查询
 */
public class PayModel {

    public interface OrderCallback {
        void onSuccess(Order order);

        void onFailure();
    }

    public void queryOrder(int id, String orderNumber, final OrderCallback callback) {
        ApiClient.getService().queryOrder(id, orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Order>() {
                    @Override
                    public void onSuccess(ApiResponse<Order> response) {
                        // Success here means code 0 in the reply body, not merely that an HTTP
                        // answer arrived.
                        if (response.isSucess()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onFailure();
                    }
                });
    }
}
