/*
 * Phone-number login. The trimmed field text is checked for emptiness, wrapped as a JSON body
 * under the key phone and posted through ApiService.login. The request runs on the io scheduler
 * and the reply is handled on the main thread. A reply with a non-zero code shows the server
 * message. A success stores the logged-in flag and token in SessionManager, caches the nickname
 * and avatar, and closes the screen. Network or parse failures only show a toast.
 */
package com.allaria.zjzzz.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseActivity;
import com.allaria.zjzzz.bean.login.ResultBean;
import com.allaria.zjzzz.retrofit.ApiClient;
import com.allaria.zjzzz.retrofit.exception.NetException;
import com.allaria.zjzzz.retrofit.subscriber.ApiResponse;
import com.allaria.zjzzz.retrofit.subscriber.ApiSubscriber;
import com.allaria.zjzzz.utils.UserInfoCache;
import com.allaria.zjzzz.utils.LoadDataPostJsonObject;
import com.allaria.zjzzz.utils.SessionManager;
import com.allaria.zjzzz.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号登录
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a field holding only spaces counts as empty.
                login(phoneEdit.getText().toString().trim());
            }
        });
    }

    private void login(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        // The two helper calls pair the key list built from "phone" with the entered number to
        // form the request body.
        ApiClient.getService().login(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("phone"), phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ResultBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ResultBean> response) {
                        // Failed replies still arrive here, because ApiSubscriber routes only
                        // transport and parse errors to onError.
                        if (!response.isSucess()) {
                            ToastUtils.showToast(response.getMessage());
                            return;
                        }
                        // Written before finish so the next requests already carry the new token,
                        // which ApiClient sends in the token header.
                        SessionManager.getInstance().setLoggedIn(true);
                        SessionManager.getInstance().setToken(response.getData().getToken());
                        UserInfoCache.getInstance().setNickname(response.getData().getNickname());
                        UserInfoCache.getInstance().setAvatar(response.getData().getAvatar());
                        finish();
                    }

                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast("网络不给力");
                    }
                });
    }
}
