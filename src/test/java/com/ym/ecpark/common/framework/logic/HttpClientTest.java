/*
 * Robolectric tests that run the app's update check against a local HttpServer. They check the
 * headers and form body each request carries, and how HTTP errors, unsuccessful answers and a
 * stopped server reach the listener. startServer points the API base-address property at the
 * server and drops the cached Retrofit instance, so the next call builds one with that address.
 * stopServer waits out HTTP calls before stopping, then clears the stored user, so one test's
 * token cannot reach another.
 */
package com.ym.ecpark.common.framework.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.manager.CheckUpdateListener;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.sxcgm.AppTestSupport;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer mServer;
    /**
     * Written on the server's handler thread and read by the test thread, hence the copy-on-write
     * lists and volatile fields.
     */
    private final List<Headers> mHeaders = new CopyOnWriteArrayList<>();
    private final List<String> mBodies = new CopyOnWriteArrayList<>();
    private volatile int mStatus = 200;
    private volatile String mAnswer;

    /** A server of the test's own on 127.0.0.1 that records each request and gives the set answer. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress for the base
        // address; backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mHeaders.add(exchange.getRequestHeaders());
            mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // mAnswer must be set before a request arrives. The handler sends the byte length, not
            // the string length, since the Chinese text takes more bytes than characters in UTF-8.
            byte[] answer = mAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(mStatus, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mServer.start();
        System.setProperty("sxcgm.api.url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        HttpClientHelper.getInstance().clearRetrofit();
    }

    @After
    public void stopServer() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
        LogicService.getInstance().getUserManager().clearUserInfo();
    }

    @Test
    public void updateCheckCarriesTheAppHeadersAndTheUsersToken() throws Exception {
        mAnswer = "{\"isSuccess\":true,\"isNew\":1,\"content\":\"修复问题\"}";
        assertEquals("修复问题", ((UpdateInfoBean) checkUpdate()).getContent());
        Headers headers = mHeaders.get(0);
        assertTrue(headers.getFirst("User-Agent").startsWith("SXCGD/1.4.1 (Linux; Android "));
        assertEquals("1", headers.getFirst("platform"));
        assertEquals("1.4.1", new JSONObject(headers.getFirst("hp")).getString("version"));
        assertEquals(1, new JSONObject(headers.getFirst("lp")).getInt("platform"));
        assertEquals("mvimapp", headers.getFirst("yame-source"));
        // With no stored user, the request carries no token header at all.
        assertNull(headers.getFirst("token"));
        assertEquals("appVer=1.4.1&pkgName=com.ym.ecpark.sxcgm", mBodies.get(0));

        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setToken("tk-1");
        LogicService.getInstance().getUserManager().setUserInfo(user);
        checkUpdate();
        // The token is read from the stored user for each request, so setting a user between calls
        // changes the second request's header without rebuilding the client.
        assertEquals("tk-1", mHeaders.get(1).getFirst("token"));
    }

    @Test
    public void httpServerAndNetworkFailuresBecomeNetworkErrors() throws Exception {
        mStatus = 500;
        mAnswer = "{}";
        NetworkError error = (NetworkError) checkUpdate();
        // A non-2xx status becomes the error's code, with the HTTP reason phrase as its text.
        assertEquals(500, code(error));
        assertEquals("Internal Server Error", error.getErrorMessage());

        mStatus = 200;
        mAnswer = "{\"isSuccess\":false,\"msg\":\"版本服务维护中\"}";
        error = (NetworkError) checkUpdate();
        // A 200 answer with isSuccess false becomes an error with code 1001 and the server's msg
        // as its text.
        assertEquals(1001, code(error));
        assertEquals("版本服务维护中", error.getErrorMessage());

        // Calls still in flight end first, so the stop cannot cut one off; the next call then
        // fails to connect and gets the generic network message.
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
        error = (NetworkError) checkUpdate();
        assertEquals(BaseResponseBean.ERROR_NET_MESSAGE, error.getErrorMessage());
    }

    /** The app's update check; returns what reached its listener (the info or the error). */
    private static Object checkUpdate() throws Exception {
        // The AtomicReference lets either callback, on whatever thread it runs, hand its argument
        // to the waiting loop below.
        AtomicReference<Object> result = new AtomicReference<>();
        LogicService.getInstance().getConfigManager().checkUpdate(new CheckUpdateListener() {
            @Override
            public void onCheckUpdateSuccess(UpdateInfoBean info) {
                result.set(info);
            }

            @Override
            public void onCheckUpdateFailed(NetworkError error) {
                result.set(error);
            }
        });
        AppTestSupport.idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** NetworkError keeps its code without a getter. */
    private static int code(NetworkError error) throws Exception {
        // getDeclaredField finds the private field, and setAccessible lifts the access check.
        Field code = NetworkError.class.getDeclaredField("mErrorCode");
        code.setAccessible(true);
        return code.getInt(error);
    }
}
