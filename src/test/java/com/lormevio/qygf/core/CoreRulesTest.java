/*
 * Checks the rules under the cloud-phone calls, mostly without the JS page. It covers the error
 * codes syncClientUserInfo reports and how SerializationConverter unwraps the code/msg/data
 * envelope and maps HTTP status to exceptions. It also checks the query parameters and MD5 sign of
 * the sign-in request, and the toast launchConnectPage shows for each invalid connect JSON. The
 * signing test wraps the shared OkHttpClient with a recording interceptor and puts the original
 * back afterwards.
 */
package com.lormevio.qygf.core;

import com.alibaba.fastjson.JSON;
import com.drake.net.NetConfig;
import com.drake.net.exception.RequestParamsException;
import com.drake.net.exception.ResponseException;
import com.drake.net.exception.ServerResponseException;
import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.bean.res.SdkAuthRes;
import com.lormevio.qygf.net.SerializationConverter;
import com.lormevio.qygf.ui.act.PhoneRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the cloud-phone calls rest on: sign-in error codes, the envelope, request signing, connect JSON. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends CoreBase {

    @Test
    public void signInErrorsCarryTheirCodes() {
        // A one-element array lets the anonymous callback write a result that the test reads back.
        String[] sync = new String[1];
        // A null context is rejected before any request, so the callback has already run when the
        // assertion below reads the array.
        QcpOemSDK.getInstance().syncClientUserInfo(null, "host-token-10001", "u10001", "qcp-demo-app", "", new QcpOemSDK.QcpOemCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
                sync[0] = code + " " + msg;
            }
        });
        assertEquals("603002 context为null", sync[0]);
        // A business error shows the server's own text.
        assertEquals("603004 用户token校验失败", sync("host-token-wrong", "u10001", ""));
        // No route exists under nope/, and that error carries the request-parameter text under
        // code 603004.
        PhoneRun.pointAt(base + "nope/");
        assertEquals("603004 请求参数错误", sync("host-token-10001", "u10001", ""));
    }

    /**
     * Builds a bare OkHttp response with the given HTTP code and JSON body; only the code and body
     * matter to the converter cases.
     */
    private static Response response(int http, String body) {
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(http).message("m")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    /**
     * Returns the converted object, or for any exception its simple class name and message, so
     * each case compares against one value.
     */
    private static Object convert(Class<?> type, int http, String body) throws Exception {
        try {
            return new SerializationConverter().onConvert(type, response(http, body));
        } catch (Exception e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
    }

    @Test
    public void converterReadsTheEnvelope() throws Exception {
        // Code 0 unwraps data and ignores the unknown field x. The code may also be the string
        // "0". A body without a code is read as the object itself. A non-zero code throws
        // ResponseException with msg, or with 请求失败[code] when msg is null. HTTP 404 and 502 become
        // request-params and server-response exceptions with the status as message, even when the
        // body reads as a success.
        assertEquals(new SdkAuthRes("C1"), convert(SdkAuthRes.class, 200, "{\"code\":0,\"msg\":\"success\",\"data\":{\"customerCode\":\"C1\",\"x\":1}}"));
        assertEquals("abc", convert(String.class, 200, "{\"code\":\"0\",\"data\":\"abc\"}"));
        assertEquals(new SdkAuthRes("C2"), convert(SdkAuthRes.class, 200, "{\"customerCode\":\"C2\"}"));
        assertEquals(ResponseException.class.getSimpleName() + ": 登录已失效", convert(SdkAuthRes.class, 200, "{\"code\":401,\"msg\":\"登录已失效\",\"data\":null}"));
        assertEquals(ResponseException.class.getSimpleName() + ": 请求失败[7]", convert(SdkAuthRes.class, 200, "{\"code\":7,\"msg\":null}"));
        assertEquals(RequestParamsException.class.getSimpleName() + ": 404", convert(SdkAuthRes.class, 404, "{}"));
        assertEquals(ServerResponseException.class.getSimpleName() + ": 502", convert(SdkAuthRes.class, 502, "{\"code\":0,\"data\":{}}"));
    }

    @Test
    public void signInRequestIsSignedWithTheCallersParams() throws Exception {
        // Records every URL that is sent; index 0 is the sign-in request.
        List<HttpUrl> sent = new ArrayList<>();
        OkHttpClient client = NetConfig.INSTANCE.getOkHttpClient();
        // The interceptor goes on a copy of the shared client, and the finally below restores the
        // original client whatever the outcome.
        NetConfig.INSTANCE.setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        try {
            assertEquals("success", sync("host-token-10001", "u10001", "s3cret"));
        } finally {
            NetConfig.INSTANCE.setOkHttpClient(client);
        }
        HttpUrl url = sent.get(0);
        assertEquals("/user/sync-user-info", url.encodedPath());
        // Comparing the whole value list also shows that userCode appears exactly once.
        assertEquals(Collections.singletonList("u10001"), url.queryParameterValues("userCode"));
        assertEquals("host-token-10001", url.queryParameter("token"));
        String nonce = url.queryParameter("nonce");
        String timestamp = url.queryParameter("timestamp");
        assertEquals(8, nonce.length());
        // The timestamp is in seconds and must be within a minute of the test's clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) < 60);
        // The sign is MD5 over appKey, userCode, token, nonce, timestamp and secret, joined with
        // no separators. %032x prints it as 32 lowercase hex digits and keeps the leading zeros
        // that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("qcp-demo-app" + "u10001" + "host-token-10001" + nonce + timestamp + "s3cret")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.queryParameter("sign"));
    }

    @Test
    public void badConnectJsonGivesItsToastEveryTime() {
        // Each case pairs a connect JSON with its required toast: not an object, a supplier id
        // that is not positive, a blank instance code, micStatus outside 0 and 1, and a controlled
        // list that contains the master code.
        String[][] cases = {
                {"{bad", "连接参数必须是 JSON 对象"},
                {"{\"instanceSupplierId\":0,\"instanceCode\":\"BD7001\"}", "instanceSupplierId 必须是正整数"},
                {"{\"instanceSupplierId\":1,\"instanceCode\":\" \"}", "instanceCode 必须是非空字符串"},
                {"{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"micStatus\":2}", "micStatus 必须是 0 或 1"},
                {"{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"controlledCodes\":[\"BD7002\",\"BD7001\"]}",
                        "从控最多 199 台，设备码必须非空、不重复且不能包含主控"},
        };
        for (String[] c : cases) {
            // The connect JSON is a single string argument, so it is wrapped in a list and
            // serialized, which escapes its quotes.
            js("launchConnectPage", JSON.toJSONString(Collections.singletonList(c[0])));
            // The case's own JSON is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may start an activity, so every rejection stops before the connect
        // screen opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void networkCheckWithoutCodeEndsAtOnce() throws Exception {
        // A blank instance code ends the check with a single error line and no finished line.
        js("startNetworkCheck", "[\" \"]");
        run.driver.waitMs(1000);
        assertEquals(Collections.singletonList("检测请求异常：SDK 未初始化或设备码为空\n"), payloads("startNetworkCheck"));
    }
}
