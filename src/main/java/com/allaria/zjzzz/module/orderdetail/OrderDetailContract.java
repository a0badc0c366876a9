/*
 * Pairs the order detail screen with a presenter that loads an order by id and order number and
 * passes it to showOrder.
 */
package com.allaria.zjzzz.module.orderdetail;

import android.support.annotation.Nullable;

import com.allaria.zjzzz.base.Startable;
import com.allaria.zjzzz.base.BaseView;
import com.allaria.zjzzz.bean.order.Order;

public class OrderDetailContract {
    interface View extends BaseView<Presenter>{
        void showOrder(Order order);
    }

    interface Presenter extends Startable{
        void loadOrder(@Nullable int id, @Nullable String orderNumber);
    }
}
