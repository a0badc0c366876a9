/*
 * Builds the mine screen. It shows the avatar and nickname from UserInfoCache, sets the logout
 * rows from the SessionManager login state, and routes taps to login, orders, about, feedback,
 * share and the two logout flows. It is the view for MinePresenter: the feedback and share taps go
 * through the presenter, which calls back showLoading, hideLoading, showMessage and showShare.
 * initData runs on create, on every resume and after a logout confirm, and each run builds a new
 * presenter and ShareHelper. Page analytics start in onResume and end in onPause.
 */
package com.allaria.zjzzz.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.allaria.zjzzz.R;
import com.allaria.zjzzz.base.BaseFragment;
import com.allaria.zjzzz.bean.share.ShareAppBean;
import com.allaria.zjzzz.bean.share.ShareContent;
import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.dialog.LoadingDialog;
import com.allaria.zjzzz.module.about.AboutActivity;
import com.allaria.zjzzz.module.share.ShareHelper;
import com.allaria.zjzzz.module.login.LoginActivity;
import com.allaria.zjzzz.module.login.LoginHelper;
import com.allaria.zjzzz.module.orderlist.OrderListActivity;
import com.allaria.zjzzz.utils.UserInfoCache;
import com.allaria.zjzzz.utils.ConfirmDialog;
import com.allaria.zjzzz.utils.DialogUtils;
import com.allaria.zjzzz.utils.SessionManager;
import com.allaria.zjzzz.utils.fresco.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener,MineContract.View {
    /**
     * Used as the page name in the MobclickAgent page start and end calls.
     */
    private static final String TAG = "我的";

    /**
     * Root of the inflated layout. initViews finds every child through it, so it must be set
     * before initViews runs.
     */
    private View view;
    private LinearLayout loginLayout;
    private LinearLayout orderLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout logoutLayout;

    private LinearLayout logExitLayout;
    private LinearLayout shareLayout;
    private SimpleDraweeView userHead;
    private TextView nickname;
    private LoadingDialog loadingDialog;

    /**
     * Assigned by MinePresenter's constructor through setPresenter during initData. The click
     * handlers rely on it, and clicks only arrive after onCreateView has run initData.
     */
    private MineContract.Presenter presenter;
    private ShareHelper shareHelper;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);
        initViews();
        initData();
        return view;
    }

    private void initViews() {
        // The dialog is created here, so the null checks in showLoading and hideLoading only
        // matter before the views are set up.
        loadingDialog=new LoadingDialog(activity);
        loginLayout = (LinearLayout) view.findViewById(R.id.mine_login_layout);
        orderLayout = (LinearLayout) view.findViewById(R.id.mine_order_layout);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.mine_feedback_layout);
        aboutLayout = (LinearLayout) view.findViewById(R.id.mine_about_layout);
        logoutLayout = (LinearLayout) view.findViewById(R.id.mine_logout_layout);
        logExitLayout = (LinearLayout) view.findViewById(R.id.mine_logExit_layout);
        shareLayout=(LinearLayout)view.findViewById(R.id.mine_share_layout);
        userHead=(SimpleDraweeView)view.findViewById(R.id.mine_user_head);
        nickname=(TextView)view.findViewById(R.id.mine_nickname);

        loginLayout.setOnClickListener(this);
        logExitLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        userHead.setOnClickListener(this);
    }

    /**
     * Creating MinePresenter is all the wiring needed, because its constructor calls setPresenter
     * on this fragment. Reloading the avatar and nickname here makes the header show the current
     * cache each time this method is called again.
     */
    private void initData() {
        new MinePresenter(this);
        shareHelper=new ShareHelper(activity);
        ImageLoader.getInstance().load(userHead,UserInfoCache.getInstance().getAvatar(),R.mipmap.default_avatar);
        if (SessionManager.getInstance().isLoggedIn()) {
            nickname.setText(UserInfoCache.getInstance().getNickname());
        }else{
            // When logged out, the nickname slot shows a login prompt instead of a name.
            nickname.setText("立即登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logExit row is visible in both branches; only the logout row depends on the login
        // state.
        if (SessionManager.getInstance().isLoggedIn()) {
            logoutLayout.setVisibility(View.VISIBLE);
            logExitLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
            logExitLayout.setVisibility(View.VISIBLE);
        }
        // Reading the cache again on resume lets the header show the new nickname after returning
        // from LoginActivity.
        initData();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login row and the avatar share one case, and do nothing when already logged in.
            case R.id.mine_login_layout:
            case R.id.mine_user_head:
                if(!SessionManager.getInstance().isLoggedIn()){
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.mine_order_layout:
                startActivity(new Intent(activity,OrderListActivity.class));
                break;
            case R.id.mine_feedback_layout:
                // The presenter shows loading, and shows the message in a dialog only if the
                // response carries non-empty text.
                presenter.fetchServerMessage();
                break;
            case R.id.mine_about_layout:// 关于我们
                startActivity(new Intent(activity,AboutActivity.class));
                break;
            case R.id.mine_logout_layout:// 退出登录

                DialogUtils.showLogoutDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // This flow marks the session logged out and wipes cached user data. It
                        // then hides the logout row, refreshes the header (which now shows the
                        // login prompt) and resets the token to Constants.TOKEN. Unlike logExit,
                        // it does not clear the whole session.
                        SessionManager.getInstance().setLoggedIn(false);
                        UserInfoCache.getInstance().clearAll();
                        logoutLayout.setVisibility(View.GONE);
                        initData();
                        SessionManager.getInstance().setToken(Constants.TOKEN);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            case R.id.mine_logExit_layout:
                DialogUtils.showConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Both caches are cleared in full before LoginHelper.logout is called.
                        UserInfoCache.getInstance().clearAll();
                        SessionManager.getInstance().clearAll();
                        new LoginHelper().logout();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case  R.id.mine_share_layout:
                // The share sheet opens only if the response holds non-null share data.
                presenter.fetchShareInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void showLoading() {
        // The checks keep the dialog from being shown twice or dismissed when it is not showing.
        if(loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // The listener does nothing on either button, so the dialog only displays the message.
        DialogUtils.showMessageDialog(activity, message, new ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void showShare(ShareAppBean shareInfo) {
        // Copies the ShareAppBean fields onto a ShareContent, with the bean's url becoming the
        // link URL, and shares it with an empty second argument.
        ShareContent content=new ShareContent();
        content.setIcon(shareInfo.getIcon());
        content.setLinkUrl(shareInfo.getUrl());
        content.setSummary(shareInfo.getSummary());
        content.setTitle(shareInfo.getTitle());
        shareHelper.share(content,"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is null until initData runs. Forwarding the result lets the helper handle
        // activity results that come back from sharing.
        if(shareHelper!=null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
