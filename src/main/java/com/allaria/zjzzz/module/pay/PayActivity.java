/*
 * A payment screen that only displays the order passed in as the Serializable extra "order": its
 * number, its spec name and its amount prefixed with ¥.
 */
package com.allaria.zjzzz.module.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.order.Order;

/**
 * 支付：显示待付订单的单号、规格和金额(支付服务不在本应用内)
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The same key OrderListActivity uses; the order and its spec must both be non-null here.
        Order order = (Order) getIntent().getSerializableExtra("order");
        ((TextView) findViewById(R.id.pay_ordernum)).setText(order.getOrderNumber());
        ((TextView) findViewById(R.id.pay_photoname)).setText(order.getSpec().getName());
        ((TextView) findViewById(R.id.pay_amount)).setText("¥" + order.getAmount());
    }
}
