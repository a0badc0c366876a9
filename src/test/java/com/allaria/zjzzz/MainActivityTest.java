/*
 * Checks tab switching: the home fragment exists at start, the album and mine tabs load their
 * views, the mine tab shows the login prompt as nickname, and home comes back. Each test gets a
 * freshly started server through the StubServer rule.
 */
package com.allaria.zjzzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.allaria.zjzzz.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Starts a new server before the test, points Constants.BASE_URL at it, and stops it
     * afterwards.
     */
    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.main_fragment_takepistrue));

        activity.findViewById(R.id.main_tab_album).performClick();
        StubServer.await(() -> activity.findViewById(R.id.album_viewpager) != null);

        activity.findViewById(R.id.main_tab_mine).performClick();
        StubServer.await(() -> activity.findViewById(R.id.mine_nickname) != null);
        // With no login stored, the nickname field shows the login prompt.
        assertEquals("立即登录", ((TextView) activity.findViewById(R.id.mine_nickname)).getText().toString());

        activity.findViewById(R.id.main_tab_home).performClick();
        StubServer.await(() -> activity.findViewById(R.id.main_fragment_takepistrue) != null);
    }
}
