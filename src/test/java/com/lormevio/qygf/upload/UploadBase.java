package com.lormevio.qygf.upload;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.basic.BasicApp;
import com.lormevio.qygf.bean.upload.UploadInfo;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity;
import com.milavo.az.start.Driver;
import com.milavo.az.start.StartRun;
import com.milavo.az.utils.TaskManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.oss.FileOssHelper;
import backend.BackendServer;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.fail;

/** The backend stand-in, the start's device (apps and pictures), a signed-in page and an empty upload queue. */
public abstract class UploadBase {

    protected Driver driver;
    protected Application app;

    @Before
    public void signedInPage() throws Exception {
        String base = BackendServer.start();
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        app = RuntimeEnvironment.getApplication();
        StartRun.device(app);
        TaskManager.getInstance().initCloudPhoneSdk();
        QcpOemSDK.getInstance().setQcpOemEnv(new QcpOemEnv(Arrays.asList(base, base), true, base));
        // The SDK and its queue are process-wide: this test's application (its files) and an empty queue.
        BasicApp.setContext(app);
        FileOssHelper.INSTANCE.getUploadList().clear();
        FileOssHelper.INSTANCE.getPhoneTaskIds().clear();
        if (FileOssHelper.INSTANCE.getSyncScope() != null) FileOssHelper.INSTANCE.getSyncScope().cancel(null);
        FileOssHelper.INSTANCE.setSyncScope(null);
        driver = new Driver();
        driver.boot(WebAppActivity.class);
        WebAppActivity.clearPayloads();
        js("syncClientUserInfo", "[\"host-token-10001\",\"u10001\",\"qcp-demo-app\",\"\"]");
        until(() -> String.valueOf(WebAppActivity.payloads("CloudPhoneSDKModule.syncClientUserInfo")).contains("success"), 10_000);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    protected Object js(String method, String args) throws Exception {
        return driver.js("CloudPhoneSDKModule." + method, args);
    }

    /** The upload screen for a cloud phone, with the extras the phone screen's menu (上传文件) sends. */
    protected void openForPhone(String code, String name) {
        driver.top().startActivity(new Intent(driver.top(), PhoneFileUploadActivity.class)
                .putExtra("params_key_phone_code", code)
                .putExtra("params_key_phone_name", name)
                .putExtra("params_key_phone_supplier_id", 1));
        driver.settle();
        until(() -> driver.find("随手记") != null, 10_000);
    }

    /** Picks the selected files up with the upload button and confirms the mobile-data dialog. */
    protected void upload(String button) {
        driver.tap(button);
        driver.tap("使用流量上传");
    }

    protected static UploadInfo queued(String recordName) {
        for (UploadInfo info : new ArrayList<>(FileOssHelper.INSTANCE.getUploadList())) {
            if (info.getUploadRecordName().equals(recordName)) return info;
        }
        throw new AssertionError("not queued: " + recordName);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps a picture tile of the picker (tiles are named by their content description). */
    protected void tapPicture(String name) {
        until(() -> described(driver.roots().get(0), name) != null, 10_000);
        described(driver.roots().get(0), name).performClick();
        driver.settle();
    }

    private static View described(View v, String name) {
        if (v.isShown() && name.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = described(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Real time passes (the main looper runs what arrives) until done holds. */
    protected void until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (!done.getAsBoolean()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                driver.waitMs(100);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
