/*
 * Exercises the mine tab of MainActivity: sign-in through LoginActivity, the profile shown
 * afterwards, the feedback dialog, sign-out and exit, and the rows that open other screens.
 * Session state lives in the SessionManager and UserInfoCache singletons. The login screen writes
 * them and the tab reads them back when it resumes. A signed-out session holds Constants.TOKEN as
 * its token. setUp keeps the ActivityController so a test can pause and resume MainActivity to
 * make the tab refresh.
 */
package com.allaria.zjzzz.module.mine;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allaria.zjzzz.R;
import com.allaria.zjzzz.StubServer;
import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.module.about.AboutActivity;
import com.allaria.zjzzz.module.login.LoginActivity;
import com.allaria.zjzzz.module.main.MainActivity;
import com.allaria.zjzzz.module.orderlist.OrderListActivity;
import com.allaria.zjzzz.utils.UserInfoCache;
import com.allaria.zjzzz.utils.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final StubServer server = new StubServer();

    /**
     * Kept so a test can pause and resume the activity, which is how the tab is made to re-read
     * the signed-in user.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The tab's views exist only after the switch completes, so later lookups wait on
        // mine_nickname first.
        await(() -> main.findViewById(R.id.mine_nickname) != null);
    }

    private String nickname() {
        return ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString();
    }

    /**
     * Taps a row that asks for confirmation, then the dialog's confirm_ok; used for both sign-out
     * and exit.
     */
    private void confirm(int row) {
        main.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a different one.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signInShowsTheUserAndSignOutReturnsToGuest() throws Exception {
        assertEquals("立即登录", nickname());
        assertEquals(View.GONE, main.findViewById(R.id.mine_logout_layout).getVisibility());
        main.findViewById(R.id.mine_login_layout).performClick();
        Intent intent = started();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // An empty phone number only raises the prompt toast and leaves the login screen open.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800001234");
        // With a phone number entered, login finishes the screen once the server replies, and the
        // stored token starts with tk_.
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        String token = SessionManager.getInstance().getToken();
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertTrue(token.startsWith("tk_"));

        // Pausing and resuming makes the tab re-read the session. For phone 13800001234 it shows
        // the name built from the last four digits, 1234.
        controller.pause().resume();
        assertEquals("用户1234", nickname());
        // The avatar view's tag is where the loaded image address is kept, so it must equal the
        // cached avatar.
        assertEquals(UserInfoCache.getInstance().getAvatar(), main.findViewById(R.id.mine_user_head).getTag());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_logout_layout).getVisibility());
        // the server's customer message, asked with the user's token
        main.findViewById(R.id.mine_feedback_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is already showing while its message is still being fetched, so the test
        // waits for confirm_message to appear.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message);
        assertTrue(message.getText().toString().startsWith("客服在线时间"));
        // test/state reports the last token the server received, which must be the token login
        // stored; this shows the feedback request was sent with it.
        assertEquals(token, StubServer.call("test/state", null).getAsJsonObject("data").get("lastToken").getAsString());

        // Signing out resets the token to Constants.TOKEN, clears the logged-in flag and hides the
        // logout row again.
        confirm(R.id.mine_logout_layout);
        assertEquals("立即登录", nickname());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(Constants.TOKEN, SessionManager.getInstance().getToken());
        assertEquals(View.GONE, main.findViewById(R.id.mine_logout_layout).getVisibility());
    }

    @Test
    public void exitClearsTheSessionAndTheOtherRowsOpenTheirScreens() throws Exception {
        // The session is set by hand here instead of through login, which is enough to give exit
        // something to clear.
        SessionManager.getInstance().setLoggedIn(true);
        SessionManager.getInstance().setToken("tk_1");
        UserInfoCache.getInstance().setNickname("用户0001");
        // Exit clears the cached nickname to an empty string as well as resetting the session.
        confirm(R.id.mine_logExit_layout);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(Constants.TOKEN, SessionManager.getInstance().getToken());
        assertEquals("", UserInfoCache.getInstance().getNickname());

        main.findViewById(R.id.mine_order_layout).performClick();
        assertEquals(OrderListActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.mine_about_layout).performClick();
        // The about screen is built from the intent the row produced, and shows its version text.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        main.findViewById(R.id.mine_share_layout).performClick();
        // The share activity is started later, so the test waits on peek before taking the intent.
        // The started intent is a wrapper, and the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/zjz"));
        // No dialog is left showing once sharing has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
