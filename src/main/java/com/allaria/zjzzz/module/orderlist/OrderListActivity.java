/*
 * Lists the user's orders and opens the detail screen on a tap. The adapter is bound once to the
 * activity's own list. loadOrders later refills that same list in place and notifies the adapter,
 * so the list object must never be replaced. On a tap, the row's position is looked up from the
 * clicked view, and the Order at that index is passed as the Serializable extra "order". Rows show
 * the spec name, order number and status text through OrderItemBinder.
 */
package com.allaria.zjzzz.module.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.module.orderdetail.OrderDetailActivity;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.utils.ToastUtils;
import com.allaria.zjzzz.view.view.BaseRecyclerAdapter;
import com.allaria.zjzzz.view.view.ListenerHolder;
import com.allaria.zjzzz.view.view.CommonRecyclerAdapter;
import com.allaria.zjzzz.view.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单，点击进入订单详情
 */
public class OrderListActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference; final keeps the two pointing at the same object.
     */
    private final List<Order> list = new ArrayList<>();
    private CommonRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter(this);
        adapter.setItemBinder(new OrderItemBinder());
        adapter.setData(list);
        adapter.setOnItemClickListener(new ListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // The clicked row view is mapped back to its adapter position, which indexes the
                // same list the adapter shows.
                intent.putExtra("order", list.get(recyclerView.getChildAdapterPosition(view)));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        loadOrders();
    }

    /**
     * The request runs on the io scheduler and its reply on the main thread, where the list and
     * adapter may be changed.
     */
    private void loadOrders() {
        ApiClient.getService().getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Order>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<Order>> response) {
                        if (response.isSucess()) {
                            // Cleared before adding, so a reload replaces the rows instead of
                            // appending to them.
                            list.clear();
                            list.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A failed reply keeps the rows already shown and only shows the
                            // server message.
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast("网络不给力");
                    }
                });
    }

    /**
     * The row binder for CommonRecyclerAdapter: it supplies the row layout and fills one row from
     * the raw list passed in.
     */
    static class OrderItemBinder extends BaseRecyclerAdapter {
        @Override
        public int getLayoutId() {
            return R.layout.template_order;
        }

        @Override
        public void convert(ViewHolder holder, int position, List list) {
            // The list is raw, so each item is cast back to Order; the order's spec must be
            // non-null for the next line.
            Order order = (Order) list.get(position);
            ((TextView) holder.getView(R.id.template_order_name)).setText(order.getSpec().getName());
            ((TextView) holder.getView(R.id.template_order_number)).setText(order.getOrderNumber());
            ((TextView) holder.getView(R.id.template_order_status)).setText(statusText(order.getStatus()));
        }

        /**
         * Maps status codes to labels: 10 is pending, 20 is paid and 30 is refunded. Every other
         * code, 0 included, reads as closed; for example, 25 shows 已关闭.
         */
        private static String statusText(int status) {
            switch (status) {
                case 10:
                    return "待支付";
                case 20:
                    return "支付成功";
                case 30:
                    return "已退款";
                default:
                    return "已关闭";
            }
        }
    }
}
