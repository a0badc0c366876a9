/*
 * Loads an order for the detail screen by reusing PayModel.queryOrder and passes the result
 * directly to the view's showOrder. The constructor registers itself with the view through
 * setPresenter. start does nothing.
 */
package com.allaria.zjzzz.module.orderdetail;

import android.support.annotation.Nullable;

import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.module.pay.PayModel;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    private OrderDetailContract.View view;
    private PayModel payModel;
    public OrderDetailPresenter(OrderDetailContract.View view){
        this.view=view;
        payModel=new PayModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadOrder(@Nullable int id, @Nullable String orderNumber) {
        // There is no loading indicator, and a failure is ignored, so the screen keeps what it
        // showed before.
        payModel.queryOrder(id, orderNumber, new PayModel.OrderCallback() {
            @Override
            public void onSuccess(Order order) {
                view.showOrder(order);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
