/*
 * Checks that AccountHelper.requestData, given a JPEG encoded as Base64, makes the StubServer
 * rule's server store exactly those bytes as account_1.jpg.
 */
package com.allaria.zjzzz.module.account;

import static com.allaria.zjzzz.StubServer.await;
import static org.junit.Assert.assertArrayEquals;

import com.allaria.zjzzz.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void theServerHoldsTheImageByteForByte() throws Exception {
        AccountHelper.requestData(Base64.getEncoder().encodeToString(StubServer.jpeg()));
        // Polls the server's test/state reply until it names account_1.jpg, so the byte comparison
        // below runs only once the file exists. A failing call becomes an AssertionError instead
        // of a false that would keep the wait going.
        await(() -> {
            try {
                return StubServer.call("test/state", null).toString().contains("account_1.jpg");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertArrayEquals(StubServer.jpeg(), StubServer.get("files/account_1.jpg"));
    }
}
