/*
 * Checks OrderDetailActivity across order states against the StubServer rule; setUp seeds one
 * preview before each test. open sets order 1's status on the server through test/order/status,
 * maps the reply's data onto an Order with Gson and passes it in as the order extra. The screen is
 * therefore built from the same order the server holds. The tests compare title, button, status
 * rows and amounts for each status. They also follow the button to PayActivity, to a download or
 * to SearchActivity.
 */
package com.allaria.zjzzz.module.orderdetail;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.StubServer;
import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.dialog.PhotoDialog;
import com.allaria.zjzzz.module.orderlist.OrderListActivity;
import com.allaria.zjzzz.module.pay.PayActivity;
import com.allaria.zjzzz.module.search.SearchActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public final StubServer server = new StubServer();

    /**
     * Set by open or by the list test; text and visibility read from it, so one of those must run
     * first.
     */
    private OrderDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        StubServer.preview(1);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return detail.findViewById(id).getVisibility();
    }

    /** Opens order 1 after the stand-in has set its status, as a payment or refund would. */
    private Order open(int status) throws Exception {
        // The status number is spliced into the JSON body, and the server's reply carries the
        // updated order under data.
        Order order = new Gson().fromJson(StubServer.call("test/order/status", "{\"id\":1,\"status\":" + status + "}").get("data"), Order.class);
        detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order", order)).setup().get();
        // The screen fills its fields after start, so a non-empty order number marks it as ready.
        await(() -> text(R.id.order_detail_ordernum).length() > 0);
        return order;
    }

    @Test
    public void theListOpensAnUnpaidOrderWhoseButtonGoesToPay() {
        OrderListActivity list = Robolectric.setupActivity(OrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.order_list);
        // The list's rows arrive after start, so the first view holder is awaited before its name
        // and status are read.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一寸", ((TextView) row.findViewById(R.id.template_order_name)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.template_order_status)).getText().toString());
        row.performClick();

        // The row click only queues an intent, and the detail screen is built from that intent so
        // it receives the same order extra.
        detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> "待支付".equals(text(R.id.order_detail_title)));
        assertEquals("立即支付", text(R.id.order_detail_button));
        assertEquals("待付款", text(R.id.order_detail_pay_status2));
        assertEquals("¥9.90", text(R.id.order_detail_refundAmout));
        assertEquals(View.GONE, visibility(R.id.order_detail_amout_layout));
        // The pay button finishes the detail screen and starts PayActivity, which shows the same
        // order number and the 9.90 amount.
        detail.findViewById(R.id.order_detail_button).performClick();
        assertTrue(detail.isFinishing());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(text(R.id.order_detail_ordernum), ((TextView) pay.findViewById(R.id.pay_ordernum)).getText().toString());
        assertEquals("¥9.90", ((TextView) pay.findViewById(R.id.pay_amount)).getText().toString());
    }

    @Test
    public void aPaidOrderDownloadsItsPhotosAndOffersAnotherOrder() throws Exception {
        // Status 20 gives the paid layout: the pay-time row is shown and the button offers a
        // download.
        Order order = open(20);
        assertEquals("支付成功", text(R.id.order_detail_title));
        assertEquals(View.VISIBLE, visibility(R.id.order_detail_paytime_layout));
        assertEquals("下载图片", text(R.id.order_detail_button));
        detail.findViewById(R.id.order_detail_button).performClick();
        assertEquals(detail.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // The download is saved under Pictures as the order number followed by _2.jpg, and its
        // bytes must equal the served JPEG.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), order.getOrderNumber() + "_2.jpg");
        await(() -> saved.length() > 0);
        assertArrayEquals(StubServer.jpeg(), Files.readAllBytes(saved.toPath()));

        // mTvMore starts SearchActivity with type 0, the same type the main screen's take-photo
        // button sends.
        detail.findViewById(R.id.mTvMore).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(0, more.getIntExtra("type", -1));

        // a swatch switches the photo, and the photo opens large
        View photo = detail.findViewById(R.id.order_detail_photo);
        ((ViewGroup) detail.findViewById(R.id.mColorSelectView)).getChildAt(1).performClick();
        // Child 1 of the swatch row selects the second preview, so the photo view's tag becomes
        // that preview's URL.
        assertEquals(order.getPreviewPhotoBeanList().get(1).getPhotoUrl(), photo.getTag());
        photo.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refundedAndClosedOrdersHaveNoAction() throws Exception {
        // Status 30 gives the refunded layout: a refund-time row, both amounts at 9.90 and no
        // action button.
        open(30);
        assertEquals("已退款", text(R.id.order_detail_title));
        assertEquals(View.VISIBLE, visibility(R.id.order_detail_refundtime_layout));
        assertEquals("¥9.90", text(R.id.order_detail_amount));
        assertEquals("¥9.90", text(R.id.order_detail_refundAmout));
        assertEquals(View.GONE, visibility(R.id.order_detail_button));

        // Reopening with status 0 replaces detail with a new activity showing the closed title, no
        // button and a filled creation time.
        open(0);
        assertEquals("已关闭", text(R.id.order_detail_title));
        assertEquals(View.GONE, visibility(R.id.order_detail_button));
        assertFalse(text(R.id.order_detail_createtime).isEmpty());

        // an order that comes back without photos says so
        detail.showOrder(new Gson().fromJson("{\"previewPhotoBeanList\":[]}", Order.class));
        // showOrder accepts an Order directly, so an order with an empty previewPhotoBeanList
        // reaches it without any server call and ends in a toast.
        assertEquals("照片背景色信息丢失", ShadowToast.getTextOfLatestToast());
    }
}
