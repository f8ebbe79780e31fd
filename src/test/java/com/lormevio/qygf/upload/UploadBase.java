package com.lormevio.qygf.upload;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.qygf.basic.BasicApp;
import com.lormevio.qygf.bean.upload.UploadInfo;
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity;
import com.lormevio.qygf.ui.act.PhoneRun;
import com.milavo.az.start.Driver;
import com.milavo.az.start.StartRun;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.oss.FileOssHelper;

/** The backend stand-in, the start's device (apps and pictures), a signed-in page and an empty upload queue. */
public abstract class UploadBase {

    protected PhoneRun run;
    protected Driver driver;
    protected Application app;

    @Before
    public void signedInPage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartRun.device(app);
        // The SDK and its queue are process-wide: this test's application (its files) and an empty queue.
        BasicApp.setContext(app);
        FileOssHelper.INSTANCE.getUploadList().clear();
        FileOssHelper.INSTANCE.getPhoneTaskIds().clear();
        if (FileOssHelper.INSTANCE.getSyncScope() != null) FileOssHelper.INSTANCE.getSyncScope().cancel(null);
        FileOssHelper.INSTANCE.setSyncScope(null);
        run = new PhoneRun();
        driver = run.driver;
    }

    @After
    public void stopBackend() {
        PhoneRun.stop();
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
        run.await("apps", () -> driver.find("随手记") != null);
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
        run.await(name, () -> described(driver.roots().get(0), name) != null);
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
    }}
