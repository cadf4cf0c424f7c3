package com.selroNex.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brireren.knight.BrireRenMainActivity;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.listener.SDKLoginListener;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void refusedTokenReachesOnFail() throws Exception {
        final byte[] refusal = "{\"\":1}".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        server.start();
        final String[] failure = new String[1];
        try {
            BrireRenMainActivity activity = Robolectric.buildActivity(BrireRenMainActivity.class).setup().get();
            x.Ext.init(activity.getApplication());
            SdkConfig.noticeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Field instance = LoginDialog.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            LoginDialog dialog = LoginDialog.getInstance(activity, new SDKLoginListener() {
                @Override
                public void onSuccess(int code, SdkLogincallBack callBack) {
                    failure[0] = "success";
                }

                @Override
                public void onFail(int code, String msg) {
                    failure[0] = code + " " + msg;
                }
            });
            dialog.loginWithToken("player", "saved-token", null);
            for (int i = 0; i < 500 && failure[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("-1 {\"\":1}", failure[0]);
    }
}
