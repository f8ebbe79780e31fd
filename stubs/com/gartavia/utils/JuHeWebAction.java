// Stand-in for the JuHe SDK's report client: posts the signed report form (data=...&sign=...) with
// OkHttp to the attribution host from the setting System property "juhe.api.host" (paths
// ad/report, ad/check_update, ad/huawei_report). With no host set the report is logged and
// skipped. Each report is printed with its decoded data; a successful answer's body goes to the
// JuHeWebResult on the UI thread (a failed one does not, so e.g. the install report is retried).
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JuHeWebAction {

    private static final String TAG = "JuHeWebAction";
    private static JuHeWebAction instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized JuHeWebAction getInstance() {
        if (instance == null) {
            instance = new JuHeWebAction();
        }
        return instance;
    }

    public void doJuHeSendAdInfo(String httpData, JuHeWebResult result) {
        post("ad/report", httpData, result);
    }

    public void doJuHeCheckAdUpdata(String httpData, JuHeWebResult result) {
        post("ad/check_update", httpData, result);
    }

    public void doJuHeSendAdHuaWeiInfo(String httpData, JuHeWebResult result) {
        post("ad/huawei_report", httpData, result);
    }

    private void post(String path, String httpData, final JuHeWebResult result) {
        String shown = decodedData(httpData);
        String host = System.getProperty("juhe.api.host");
        if (host == null || host.trim().isEmpty()) {
            Log.w(TAG, "juhe.api.host not set, skipped " + path + ": " + shown);
            System.out.println("juhe " + path + " skipped (juhe.api.host not set): " + shown);
            return;
        }
        host = host.trim();
        HttpUrl base = HttpUrl.parse(host.endsWith("/") ? host : host + "/");
        if (base == null) {
            Log.e(TAG, "juhe.api.host is not a URL: " + host);
            return;
        }
        HttpUrl url = base.resolve(path);
        FormBody.Builder form = new FormBody.Builder();
        for (String pair : httpData.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.add(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        System.out.println("juhe POST " + url + " " + shown);
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "report " + url + " failed: " + e);
                System.out.println("juhe POST " + url + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    System.out.println("juhe POST " + url + " -> " + response.code() + " " + body);
                    if (response.isSuccessful() && result != null) {
                        mainHandler.post(() -> result.result(body));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The report's data field decoded (it is sent Base64-encoded), for the log. */
    private static String decodedData(String httpData) {
        if (httpData == null) {
            return "";
        }
        for (String pair : httpData.split("&")) {
            if (pair.startsWith("data=")) {
                try {
                    return new String(Base64.decode(pair.substring(5), Base64.DEFAULT), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return pair.substring(5);
                }
            }
        }
        return httpData;
    }
}
