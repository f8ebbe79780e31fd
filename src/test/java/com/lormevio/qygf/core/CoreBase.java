package com.lormevio.qygf.core;

import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.ui.act.PhoneRun;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.dcloud.WebAppActivity;

/** The stand-in backend on loopback, the SDK pointed at it and an open uni-app page, not signed in. */
public abstract class CoreBase {

    protected String base;
    protected PhoneRun run;

    @Before
    public void backendAndPage() throws Exception {
        run = new PhoneRun(seed -> {
        }, false);
        base = run.base;
    }

    @After
    public void stopBackend() {
        PhoneRun.stop();
    }

    protected static Object js(String method, String args) {
        return WebAppActivity.callJs("CloudPhoneSDKModule." + method, args);
    }

    protected static List<Object> payloads(String method) {
        return WebAppActivity.payloads("CloudPhoneSDKModule." + method);
    }

    /** Signs a user of the seeded app in as a library caller does; "success" or "code message". */
    protected String sync(String token, String userCode, String sign) {
        String[] out = new String[1];
        QcpOemSDK.getInstance().syncClientUserInfo(RuntimeEnvironment.getApplication(), token, userCode, "qcp-demo-app", sign,
                new QcpOemSDK.QcpOemCallBack() {
                    @Override
                    public void onSuccess() {
                        out[0] = "success";
                    }

                    @Override
                    public void onError(int code, String msg) {
                        out[0] = code + " " + msg;
                    }
                });
        run.await("sync " + userCode, () -> out[0] != null);
        return out[0];
    }
}
