/*
 * Declares the view and presenter pair for the mine screen. The presenter fetches a server message
 * or share info, and the view shows loading, a message dialog or sharing.
 */
package com.allaria.zjzzz.module.mine;

import com.allaria.zjzzz.base.Startable;
import com.allaria.zjzzz.base.BaseView;
import com.allaria.zjzzz.bean.share.ShareAppBean;

public class MineContract {
    interface View extends BaseView<Presenter>{
        void showLoading();
        void hideLoading();
        void showMessage(String message);
        void showShare(ShareAppBean shareInfo);
    }

    interface Presenter extends Startable{
        void fetchServerMessage();
        void fetchShareInfo();
    }
}
