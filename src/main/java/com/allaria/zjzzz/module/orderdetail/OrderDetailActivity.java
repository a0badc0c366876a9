/*
 * Shows one order. It reads the Order passed as the "order" extra, asks OrderDetailPresenter to
 * query it again by id and order number, and fills the screen in showOrder when the result
 * arrives. The action button depends on the order's status: 10 opens PayActivity with the order
 * and finishes this screen, and 20 saves the image. A tap on the photo opens a preview dialog, and
 * the colour selector swaps the photo between background variants. Page analytics start in
 * onResume and end in onPause.
 */
package com.allaria.zjzzz.module.orderdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.bean.order.Order;
import com.allaria.zjzzz.bean.order.OrderSpec;
import com.allaria.zjzzz.bean.preview.PreviewPhotoBean;
import com.allaria.zjzzz.dialog.PhotoDialog;
import com.allaria.zjzzz.module.pay.PayActivity;
import com.allaria.zjzzz.module.search.SearchActivity;
import com.allaria.zjzzz.utils.AppInitializer;
import com.allaria.zjzzz.utils.ImageSaver;
import com.allaria.zjzzz.utils.ToastUtils;
import com.allaria.zjzzz.utils.fresco.ImageLoader;
import com.allaria.zjzzz.view.view.selectcolor.ColorSelectView;

/**
 * 订单详情
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener, OrderDetailContract.View {
    /**
     * Page name for the MobclickAgent page start and end calls.
     */
    private static final String TAG = "订单详情";

    private ImageView backButton;
    private TextView actionButton;
    private TextView moreButton;
    private SimpleDraweeView photoView;
    private TextView photoName;
    private TextView photoInstruction;
    private TextView orderNumber;
    private TextView createTime;
    private TextView payTime;
    private TextView refundTime;
    private TextView amount;
    private TextView refundAmount;
    private TextView payStatus;
    private TextView titleView;

    private RelativeLayout payTimeLayout;
    private RelativeLayout refundTimeLayout;
    private RelativeLayout amountLayout;
    private RelativeLayout refundAmountLayout;
    private PhotoDialog previewDialog;
    private ColorSelectView colorSelectView;

    private OrderDetailContract.Presenter presenter;
    /**
     * Starts as the intent extra and is replaced by the queried order in showOrder. Until the
     * query returns, the action button acts on the extra's status.
     */
    private Order order;

    @Override
    public void setPresenter(OrderDetailContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must come before initData, because the constructor calls setPresenter and initData uses
        // the presenter at once.
        new OrderDetailPresenter(this);
        initViews();
        initData();
    }

    private void initViews() {
        moreButton = (TextView ) findViewById(R.id.mTvMore);
        // fromHtml lets part of the label be styled through the font tag.
        moreButton.setText(AppInitializer.fromHtml("再来一单<font color='red' size='24'>七折</font>优惠"));
        moreButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.order_detail_title);
        backButton = (ImageView) findViewById(R.id.order_detail_back);
        actionButton = (TextView) findViewById(R.id.order_detail_button);
        photoView = (SimpleDraweeView) findViewById(R.id.order_detail_photo);
        photoName = (TextView) findViewById(R.id.order_detail_photoname);
        photoInstruction = (TextView) findViewById(R.id.order_detail_photo_instruction);
        orderNumber = (TextView) findViewById(R.id.order_detail_ordernum);
        createTime = (TextView) findViewById(R.id.order_detail_createtime);
        payTime = (TextView) findViewById(R.id.order_detail_paytime);
        refundTime = (TextView) findViewById(R.id.order_detail_refundtime);
        amount = (TextView) findViewById(R.id.order_detail_amount);
        refundAmount = (TextView) findViewById(R.id.order_detail_refundAmout);
        payTimeLayout = (RelativeLayout) findViewById(R.id.order_detail_paytime_layout);
        refundTimeLayout = (RelativeLayout) findViewById(R.id.order_detail_refundtime_layout);
        amountLayout = (RelativeLayout) findViewById(R.id.order_detail_amout_layout);
        refundAmountLayout = (RelativeLayout) findViewById(R.id.order_detail_refundAmount_layout);
        payStatus = (TextView) findViewById(R.id.order_detail_pay_status2);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Created once and reused for every preview tap.
        previewDialog=new PhotoDialog(this);
        colorSelectView=(ColorSelectView) findViewById(R.id.mColorSelectView);
    }

    private void initData() {
        // The extra is dereferenced straight away for its id and order number, so this screen
        // needs an "order" extra to start.
        order= (Order) getIntent().getSerializableExtra("order");
        presenter.loadOrder(order.getId(),order.getOrderNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mTvMore:
                Intent startPhotoIntent = new Intent(OrderDetailActivity.this, SearchActivity.class);
                startPhotoIntent.putExtra("type", 0);
                startActivity(startPhotoIntent);
                break;
            case R.id.order_detail_back:
                finish();
                break;
            case R.id.order_detail_button:
                if (order != null) {
                    // Per showOrder's cases, 10 means waiting for payment and 20 means paid; other
                    // statuses make the button do nothing.
                    if (order.getStatus() == 10) {
                        // 跳转到支付界面
                        Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                        intent.putExtra("order", order);
                        startActivity(intent);
                        finish();
                    } else if (order.getStatus() == 20) {
                        ImageSaver.saveImage(this, order);
                        ToastUtils.showToast(getString(R.string.download_success), false);
                    }
                }
                break;
            case  R.id.order_detail_photo:
                // The preview uses whatever URL string is stored as the photo view's tag.
                String url = (String) v.getTag();
                if (previewDialog != null) {
                    previewDialog.loadImage(url);
                    previewDialog.show();
                }
            break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void showOrder(Order order) {
        this.order=order;
        // Only orderType "0" hides the selector; any other value, including null, shows it.
        colorSelectView.setVisibility("0".equals(order.getOrderType())?View.GONE:View.VISIBLE);
        // With no preview photos, only a toast appears and nothing else is filled in, because all
        // the field setup is inside the else branch.
        if (order.getPreviewPhotoBeanList() == null || order.getPreviewPhotoBeanList().isEmpty()) {
            ToastUtils.showToast("照片背景色信息丢失");
        } else {
            // Each colour pick reloads the photo view with that variant's URL.
            colorSelectView.setColorLists(order.getPreviewPhotoBeanList(), new ColorSelectView.OnColorSelectListener() {
                @Override
                public void onColorSelected(PreviewPhotoBean item) {
                    ImageLoader.getInstance().load(photoView, item.getPhotoUrl());
                }
            });


            String amountText;
            String refundAmountText;
            OrderSpec orderSpec = order.getSpec();
            
            // The first preview photo is shown until a colour is picked.
            ImageLoader.getInstance().load(photoView, order.getPreviewPhotoBeanList().get(0).getPhotoUrl());
            // Photo taps reach onClick only after an order with photos has been shown.
            photoView.setOnClickListener(this);
            photoName.setText(orderSpec.getName());
            photoInstruction.setText(
                    "尺寸：" +
                    orderSpec.getInstruction());
            orderNumber.setText(order.getOrderNumber());
            createTime.setText(order.getCreateTime());
            // The amounts are prefixed with a yen sign; for example, if getAmount() gives 9.9, the
            // text is "¥9.9".
            amountText = "¥" + order.getAmount();
            refundAmountText = "¥" + order.getRefundAmount();
            // Each status sets only the rows it names, and the other rows keep their layout
            // defaults. For statuses 10 and 20, the order amount goes into the refundAmount row,
            // labelled by payStatus, while amountLayout is hidden. Status 30 shows both amounts,
            // with pay and refund times.
            switch (order.getStatus()) {
                case 0: // 已关闭
                    titleView.setText("已关闭");
                    actionButton.setVisibility(View.GONE);
                    amount.setText(amountText);
                    moreButton.setVisibility(View.GONE);
                    break;
                case 10: // 待支付
                    titleView.setText("待支付");
                    amountLayout.setVisibility(View.GONE);
                    refundAmountLayout.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("立即支付");
                    payStatus.setText("待付款");
                    // amountText is used here, not refundAmountText: this row shows the amount to
                    // pay.
                    refundAmount.setText(amountText);
                    moreButton.setVisibility(View.GONE);
                    actionButton.setTextColor(ContextCompat.getColor(OrderDetailActivity.this,R.color.white));
                    actionButton.setBackground(getDrawable(R.drawable.dialog_confirmbutton_back));
                    break;
                case 20: // 支付成功
                    titleView.setText("支付成功");
                    payTimeLayout.setVisibility(View.VISIBLE);
                    payTime.setText(order.getPayTime());
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("下载图片");
                    amountLayout.setVisibility(View.GONE);
                    refundAmountLayout.setVisibility(View.VISIBLE);
                    payStatus.setText("已付款");
                    refundAmount.setText(amountText);
                    moreButton.setVisibility(View.VISIBLE);
                    actionButton.setTextColor(ContextCompat.getColor(OrderDetailActivity.this,R.color.mainpage_tab_textcolor));
                    actionButton.setBackground(getDrawable(R.drawable.dialog_cancelbutton_back));
                    break;
                case 30: // 退款成功
                    titleView.setText("已退款");
                    payTimeLayout.setVisibility(View.VISIBLE);
                    refundTimeLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    refundAmountLayout.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.GONE);
                    payTime.setText(order.getPayTime());
                    refundTime.setText(order.getRefundTime());
                    payStatus.setText("已退款");
                    amount.setText(amountText);
                    refundAmount.setText(refundAmountText);
                    break;

                // For any other status the title, button and rows stay as the layout defines them.
                default:
                    break;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
