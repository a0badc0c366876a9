/*
 * Drives the mine screen's two server actions. Each one shows the loading dialog, calls MineModel,
 * and hides the dialog on either callback before handing data to the view. The constructor
 * registers itself through view.setPresenter, so constructing it is the only wiring needed. start
 * does nothing.
 */
package com.allaria.zjzzz.module.mine;

import android.text.TextUtils;

import com.allaria.zjzzz.bean.customserver.ServerMessageBean;
import com.allaria.zjzzz.bean.share.ShareAppBean;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;

public class MinePresenter implements MineContract.Presenter {
    private MineModel model;
    private MineContract.View view;

    public MinePresenter(MineContract.View view) {
        this.view = view;
        model = new MineModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchServerMessage() {
        view.showLoading();
        model.loadServerMessage(new MineModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                view.hideLoading();
                ServerMessageBean message= (ServerMessageBean) response.getData();
                // A null bean or empty msg ends quietly, with only the loading dialog hidden.
                if (message != null && !TextUtils.isEmpty(message.getMsg())) {
                    view.showMessage(message.getMsg());
                }
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });

    }

    @Override
    public void fetchShareInfo() {
        view.showLoading();
        model.loadShareInfo(new MineModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                view.hideLoading();
                // The cast matches the ShareAppBean type that loadShareInfo subscribes with.
                ShareAppBean shareInfo= (ShareAppBean) response.getData();
                if (shareInfo != null) {
                    view.showShare(shareInfo);
                }
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }
}
