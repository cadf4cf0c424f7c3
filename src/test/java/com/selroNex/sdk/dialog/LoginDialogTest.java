/*
 * Robolectric tests of LoginDialog's token login against a local JDK HttpServer, and of the
 * dialogs' getInstance methods. loginWithToken starts the request, then idles the main looper
 * until the listener writes a result, so answers posted back from the network thread get run. The
 * server is stopped after the first login, so the second login meets a closed port.
 */
package com.selroNex.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brireren.knight.BrireRenMainActivity;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.listener.SDKLoginListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final BrireRenMainActivity activity = Robolectric.buildActivity(BrireRenMainActivity.class).setup().get();
    /**
     * A one-element array, so the anonymous listener can write to it.
     */
    private final String[] failure = new String[1];
    private final SDKLoginListener listener = new SDKLoginListener() {
        @Override
        public void onSuccess(int code, SdkLogincallBack callBack) {
            failure[0] = "success";
        }

        @Override
        public void onFail(int code, String msg) {
            failure[0] = code + " " + msg;
        }
    };

    private void loginWithToken(String serverUrl) throws InterruptedException {
        // xUtils must be set up with the application before the request is sent.
        x.Ext.init(activity.getApplication());
        SdkConfig.tokenLoginUrl = serverUrl;
        failure[0] = null;
        LoginDialog.getInstance(activity, listener).loginWithToken("player", "saved-token", listener);
        // At most 500 rounds of about 10 ms each, some 5 seconds in all, stopping as soon as the
        // listener has answered.
        for (int i = 0; i < 500 && failure[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refusedOrUnreachableTokenLoginReachesOnFail() throws Exception {
        final byte[] refusal = "{\"\":1}".getBytes(StandardCharsets.UTF_8);
        // Port 0 takes any free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            loginWithToken(url);
        } finally {
            server.stop(0);
        }
        // A refusal reaches onFail with code -1 and the raw response body as its message.
        assertEquals("-1 {\"\":1}", failure[0]);

        // This uses the same URL with the server stopped, so the failed connection must also end
        // in onFail with -1.
        loginWithToken(url);
        assertTrue(failure[0], failure[0].startsWith("-1 "));
    }

    @Test
    public void dialogsBelongToTheActivityThatAsksForThem() {
        BrireRenMainActivity next = Robolectric.buildActivity(BrireRenMainActivity.class).setup().get();
        // There is one dialog per activity: a null listener still gets the same instance, and
        // another activity gets a new one.
        assertSame(LoginDialog.getInstance(activity, listener), LoginDialog.getInstance(activity, null));
        assertNotSame(LoginDialog.getInstance(activity, listener), LoginDialog.getInstance(next, listener));
        assertNotSame(LoginDialog2.getInstance(activity, listener), LoginDialog2.getInstance(next, listener));
        assertNotSame(RegisterDialog2.getInstance(activity, listener), RegisterDialog2.getInstance(next, listener));
        assertNotSame(AgreementDialog.getInstance(activity, null), AgreementDialog.getInstance(next, null));
    }
}
