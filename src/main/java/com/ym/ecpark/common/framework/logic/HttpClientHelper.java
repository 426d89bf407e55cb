/*
 * Owns a single OkHttpClient and a lazily built Retrofit on top of it, both shared through a
 * double-checked singleton. Every request passes through an interceptor that adds user agent,
 * platform, common parameter and token headers. The interceptor also re-sends a non-empty body
 * with the YmConstant.MEDIA_TYPE_WWW_FORM media type, and logs the request and response text
 * through LogHelper's info log and its local log. An event listener logs connection and call
 * failures separately. Callers get the Retrofit through getBaseRetrofit and can force a rebuild
 * with clearRetrofit.
 */
package com.ym.ecpark.common.framework.logic;

import android.os.Build;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.network.YmApiConverterFactory;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.config.manager.CommonParamsHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class HttpClientHelper {
    private final static String USER_AGENT = "User-Agent";

    private final static String BLANK_TEXT = "";
    /**
     * Built once in the static block, with a fallback to the empty string if building it throws,
     * so the header value is never null.
     */
    private static String sUserAgent;

    private static final long CONNECT_TIMEOUT_SECOND = 30;
    private static final long READ_TIMEOUT_SECOND = 30;

    private final static String KEY_TOKEN = "token";
    private final static String KEY_DATA = "data";
    private final static String KEY_SIGN = "sign";
    public final static String REQUEST_PARAMETERS = "parameters";
    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile HttpClientHelper sInstance;

    /**
     * yame相关
     */
    private final static String YAME_SOURCE = "yame-source";
    private final static String YAME_SOURCE_VALUE = "mvimapp";
    private final static String MEDIA_TYPE_JSON = "application/json;charset=UTF-8";
    private OkHttpClient mHttpClient;
    private static MediaType sMediaType;
    /**
     * Marked volatile for the same double-checked pattern in getBaseRetrofit, and reset to null by
     * clearRetrofit.
     */
    private volatile Retrofit mBaseRetrofit;

    static {
        try {
            // Each variable part is passed through StringUtils.getValueEncoded before being placed
            // into the user agent string.
            sUserAgent = "SXCGD/1.4.1 (Linux; Android " + StringUtils.getValueEncoded(PhoneUtil.getAndroidVersion()) + "; " + StringUtils.getValueEncoded(Build.MODEL) + " Build/" + StringUtils.getValueEncoded(Build.ID) + ")";
        } catch (Exception e) {
        }
        if (sUserAgent == null) {
            sUserAgent = BLANK_TEXT;
        }
        // Fallback media type for response bodies that declare none.
        sMediaType = MediaType.parse(MEDIA_TYPE_JSON);
    }

    /**
     * mInterceptor and mEventListener are instance field initializers, which Java runs before this
     * constructor body, so both are non-null when handed to the builder. Both timeouts are 30
     * seconds.
     */
    private HttpClientHelper() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
        clientBuilder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(mInterceptor);
        clientBuilder.eventListener(mEventListener);
        mHttpClient = clientBuilder.build();
        clientBuilder.interceptors().clear();
    }

    /**
     * The first check avoids locking after creation. The second, under the class lock, stops two
     * threads that both saw null from each making an instance.
     */
    public static HttpClientHelper getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientHelper.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientHelper();
                }
            }
        }
        return sInstance;
    }

    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()},
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Headers go onto a builder of the original request, and the same builder is reused later to
     * swap the body, so the final request keeps every header added here. The high and low
     * parameter headers and the token are added only when present.
     */
    private Interceptor mInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader(USER_AGENT, sUserAgent);

            builder.addHeader(YmConstant.KEY_PLATFORM, String.valueOf(YmConstant.PLATFORM_ANDROID));

            JSONObject highParamsJson = CommonParamsHelper.getInstance().getHighParams();
            if (highParamsJson != null) {
                builder.addHeader(YmConstant.KEY_HIGH_PARAMS, highParamsJson.toString());
            }

            JSONObject lowParamsJson = CommonParamsHelper.getInstance().getLowParams();
            if (lowParamsJson != null) {
                builder.addHeader(YmConstant.KEY_LOW_PARAMS, lowParamsJson.toString());
            }

            String token = LogicService.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader(KEY_TOKEN, token);
            }
            builder.addHeader(YAME_SOURCE, YAME_SOURCE_VALUE);
            request = builder.build();

            // The log is built alongside the request: the URL first, then a header summary and the
            // body text when there is a body, then the response code, message and body.
            StringBuilder logBuilder = new StringBuilder();
            if (request.url() != null) {
                logBuilder.append("request: url = " + request.url());
                logBuilder.append("\n");
            }

            if (request.body() != null && request.body() instanceof RequestBody) {
                RequestBody requestBody = request.body();
                Buffer buffer = new Buffer();
                // Copies the body into an in-memory Buffer so its text can be logged and
                // re-wrapped.
                requestBody.writeTo(buffer);
                String srcBuffer = buffer.readString(YmConstant.CHARSET_UTF8);
                logBuilder.append("header: " + KEY_TOKEN);
                logBuilder.append(" = ");
                // the token itself is not written to the log
                logBuilder.append("***");
                logBuilder.append(" " + YAME_SOURCE);
                logBuilder.append(" = ");
                logBuilder.append(YAME_SOURCE_VALUE);
                logBuilder.append("\n");
                if (!TextUtils.isEmpty(srcBuffer)) {
                    // The parameter headers are logged only when both are present.
                    if (highParamsJson != null && lowParamsJson != null) {
                        logBuilder.append(YmConstant.KEY_HIGH_PARAMS);
                        logBuilder.append(" = ");
                        logBuilder.append(highParamsJson.toString());
                        logBuilder.append("\n");

                        logBuilder.append(YmConstant.KEY_LOW_PARAMS);
                        logBuilder.append(" = ");
                        logBuilder.append(lowParamsJson.toString());
                        logBuilder.append("\n");
                    }
                    logBuilder.append("parameters = ");
                    logBuilder.append(srcBuffer);
                    logBuilder.append("\n");

                    // The same text is sent with YmConstant.MEDIA_TYPE_WWW_FORM as its media type,
                    // using the original method. An empty body is left unchanged.
                    RequestBody encryptRequestBody = RequestBody.create(YmConstant.MEDIA_TYPE_WWW_FORM, srcBuffer);
                    builder.method(request.method(), encryptRequestBody);
                }
            }

            Response response = chain.proceed(builder.build());
            Response.Builder responseBuilder = response.newBuilder();
            Response logResponse = responseBuilder.build();
            logBuilder.append("response: code = " + logResponse.code() + " message = " + logResponse.message());
            logBuilder.append("\n");
            if (response.body() != null) {
                try {
                    // logResponse shares the body of response, so reading it here consumes it. The
                    // text is then wrapped in a new ResponseBody with the original or default JSON
                    // media type and set back, so later readers can read it again.
                    String reString = logResponse.body().string();
                    logBuilder.append("reString = ");
                    logBuilder.append(reString);
                    MediaType mediaType = response.body().contentType();
                    if (mediaType == null) {
                        mediaType = sMediaType;
                    }
                    ResponseBody responseBody = ResponseBody.create(mediaType, reString);
                    responseBuilder.body(responseBody);
                    response = responseBuilder.build();
                } catch (Exception e) {
                }
            }

            // Written both through LogHelper's info log and to its local log under the network
            // tag.
            String logContent = logBuilder.toString();
            LogHelper.getInstance().i(YmTagConstant.TAG_NET, logContent);
            LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_NET, logContent);
            return response;
        }
    };

    /**
     * Adds logging for connection failures and whole-call failures on top of the default callbacks
     * of EventListener.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            logFailed(call, ioe);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            logFailed(call, ioe);
        }

        // Skips logging if the call, exception, request or URL is null. For form bodies, only the
        // field named parameters is logged, and only when non-empty. Other body types add nothing
        // beyond the URL and the exception message.
        private void logFailed(Call call, IOException ioe) {
            if (call == null || ioe == null || call.request() == null) {
                return;
            }

            Request request = call.request();
            if (request.url() == null) {
                return;
            }

            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("request: url = " + request.url());
            logBuilder.append("\n");
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; ++i) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    if (REQUEST_PARAMETERS.equals(name) && !TextUtils.isEmpty(value)) {
                        logBuilder.append(REQUEST_PARAMETERS);
                        logBuilder.append(" = ");
                        logBuilder.append(value);
                        logBuilder.append("\n");
                    }
                }
            }
            logBuilder.append("response: ioe = " + ioe.getMessage());
            String logContent = logBuilder.toString();
            LogHelper.getInstance().e(YmTagConstant.TAG_NET, logContent);
            LogHelper.getInstance().writeLocalLog(YmTagConstant.TAG_NET, logContent);
        }
    };

    /**
     * The next getBaseRetrofit call builds a new Retrofit, which is how a different base URL can
     * take effect.
     */
    public void clearRetrofit() {
        mBaseRetrofit = null;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * baseUrl is used only when a Retrofit is built; while one exists, the argument is ignored.
     * Every built instance shares mHttpClient and its interceptor.
     */
    public Retrofit getBaseRetrofit(String baseUrl) {
        if (mBaseRetrofit == null) {
            synchronized (HttpClientHelper.class) {
                if (mBaseRetrofit == null) {
                    mBaseRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(YmApiConverterFactory.create())
                            .client(mHttpClient)
                            .build();
                }
            }
        }
        return mBaseRetrofit;
    }
}
