/*
 * An order as the server delivers it, passed between screens as an Intent extra; that is why it
 * and its nested spec and photo beans are Serializable. The status is an int code:
 * OrderListActivity shows 10, 20 and 30 as text and every other value as closed. Times and amounts
 * stay strings as received and are shown without parsing.
 */
package com.allaria.zjzzz.bean.order;

import com.allaria.zjzzz.bean.preview.PreviewPhotoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单 status: 0已关闭 10待支付 20支付成功 30已退款
 */
public class Order implements Serializable {
    private int id;
    private String orderNumber;
    private int status;
    private String orderType;
    private List<PreviewPhotoBean> previewPhotoBeanList;
    private OrderSpec spec;
    private String createTime;
    private String payTime;
    private String refundTime;
    /**
     * Kept as text; PayActivity only puts ¥ in front of it.
     */
    private String amount;
    private String refundAmount;

    public int getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderType() {
        return orderType;
    }

    public List<PreviewPhotoBean> getPreviewPhotoBeanList() {
        return previewPhotoBeanList;
    }

    public OrderSpec getSpec() {
        return spec;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }
}
