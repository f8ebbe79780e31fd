/*
 * Drives uploads end to end under Robolectric. A JS call or the phone screen's menu opens a
 * picker, taps choose files, and the upload button queues them. Each test then waits on the queued
 * UploadInfo's state. Finally it checks what the loopback backend stored, served and lists as
 * installed on the phone. The inherited helpers (js, driver, run, upload, queued) carry every
 * step, and the backend is read only after the awaited state is reached.
 */
package com.lormevio.qygf.upload;

import android.os.Looper;

import com.lormevio.qygf.bean.upload.UploadInfo;
import com.lormevio.qygf.bean.upload.UploadState;
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity;
import com.lormevio.qygf.ui.act.PhoneFileUploadStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.oss.FileOssHelper;
import backend.BackendServer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Uploads, the transfer lists and isFileTransferring from the JS calls and the phone screen's menu, against the backend and its storage. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest extends UploadBase {

    /** Apps tab: the phone menu's 上传文件, an installed app to storage, instance-upload, polled to done, installed. */
    @Test
    public void appFromPhoneMenuReachesThePhoneInstalled() throws Exception {
        // The single argument is a JSON string inside a JSON array, so instanceCode BD7001 is the
        // phone the later upload targets, as the check on getInstanceCode confirms.
        js("launchConnectPage", "[\"{\\\"instanceSupplierId\\\":1,\\\"instanceCode\\\":\\\"BD7001\\\",\\\"cameraStatus\\\":0,\\\"micStatus\\\":0}\"]");
        // The icon exists only once the phone screen is laid out, so tapping it before this wait
        // would find nothing.
        run.await("phone screen", () -> driver.find("ivIcon") != null);
        driver.tap("ivIcon");
        // The menu tap's result is asserted, so a menu without this entry fails here instead of
        // timing out in the next wait.
        assertTrue(driver.tap("上传文件"));
        run.await("apps", () -> driver.find("随手记") != null);
        driver.tap("随手记");
        upload("tvUpload");
        assertEquals(CLoudSpacePhoneFileUploadActivity.class, driver.top().getClass());
        UploadInfo info = queued("随手记");
        assertEquals("BD7001", info.getInstanceCode());
        // SYNC_COMPLETED is awaited rather than a storage-only state because the next checks
        // expect the package installed on the phone.
        run.await("synced", () -> info.getUploadTaskState() == UploadState.Companion.getSYNC_COMPLETED());
        // The check uses contains because the stored key carries text after the package and
        // version, and the full object list is the failure message.
        assertTrue(BackendServer.storedObjects().toString(), BackendServer.storedObjects().toString().contains("com.example.notes_v1.2.0_"));
        String files = BackendServer.state().filesOn("BD7001");
        // filesOn returns JSON text, and both fields must appear in that same text for the install
        // to count.
        assertTrue(files, files.contains("\"package\":\"com.example.notes\"") && files.contains("\"installed\":true"));
    }

    /** Images tab from launchUploadPage: a picked picture goes to storage and into the cloud-space records. */
    @Test
    public void pictureFromLaunchUploadPageIsRecorded() throws Exception {
        // Opened with no phone, so a picture stops at RECORD_COMPLETED in the cloud-space records
        // instead of syncing to a phone.
        js("launchUploadPage", "[]");
        driver.tap("图片");
        tapPicture("海边.png");
        upload("llUpload");
        UploadInfo info = queued("海边.png");
        run.await("recorded", () -> info.getUploadTaskState() == UploadState.Companion.getRECORD_COMPLETED());
        // The stored key is the folder path followed by the picture's own file name.
        assertTrue(BackendServer.storedObjects().contains("ppysj/qcp-demo-app/海边.png"));
        assertTrue(BackendServer.served().contains("backend: POST upload/set-upload-log -> 0"));
        // the transfer screen drops what is recorded
        assertTrue(driver.texts().contains("暂无传输任务"));
    }

    /** The transfer screen shows each upload's row, its delete cancels it; the phone's list moves it to history. */
    @Test
    public void transferListsShowCancelAndHistory() {
        // Both apps are picked for BD7001 and go up in one batch, so the two rows appear together
        // on the transfer screen.
        openForPhone("BD7001", "百度云机1");
        driver.tap("相机大师");
        driver.tap("轻听音乐");
        upload("tvUpload");
        UploadInfo camera = queued("相机大师");
        UploadInfo music = queued("轻听音乐");
        assertTrue(driver.texts().toString(), driver.texts().contains("V2.0.1") && driver.texts().contains("V3.1"));
        // One delete tap cancels only the camera upload; the next two lines prove it is that row
        // and that it leaves the screen.
        driver.tap("flDelete");
        assertEquals(UploadState.Companion.getCANCELED(), camera.getUploadTaskState());
        assertFalse(driver.texts().contains("V2.0.1"));
        // Waiting for SYNCING keeps the music upload unfinished, so the phone's list can show it
        // as the one in progress.
        run.await("syncing", () -> music.getUploadTaskState() == UploadState.Companion.getSYNCING());
        driver.back();
        driver.tap("tvRight");
        assertEquals(PhoneFileUploadStatusActivity.class, driver.top().getClass());
        assertTrue(driver.texts().toString(), driver.texts().contains("正在上传(1)") && driver.texts().contains("历史记录(0)"));
        // the poller tells the screen on the main thread
        Function1<UploadInfo, Unit> screen = FileOssHelper.INSTANCE.getUploadCallback();
        List<Thread> told = new ArrayList<>();
        FileOssHelper.INSTANCE.setUploadCallback(done -> {
            told.add(Thread.currentThread());
            return screen.invoke(done);
        });
        // Both the state and the history text are awaited, because the list may redraw after the
        // state has changed.
        run.await("history", () -> music.getUploadTaskState() == UploadState.Companion.getSYNC_COMPLETED() && driver.texts().contains("历史记录(1)"));
        assertTrue(driver.texts().toString(), driver.texts().contains("正在上传(0)") && driver.texts().contains("历史记录(1)")
                && driver.texts().contains("上传成功"));
        // Exactly one callback arrives, and it runs on the main looper's thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), told);
        String files = BackendServer.state().filesOn("BD7001");
        // The canceled camera app must not reach the phone, while the music app must.
        assertTrue(files, files.contains("com.example.music") && !files.contains("com.example.camera"));
    }

    /** isFileTransferring is true from the moment an upload is queued until it is done. */
    @Test
    public void isFileTransferringFlips() throws Exception {
        // js returns a boxed value, so comparing with false checks a Boolean came back and not the
        // text "false".
        assertEquals(false, js("isFileTransferring", "[]"));
        js("launchUploadPage", "[]");
        run.await("apps", () -> driver.find("轻听音乐") != null);
        driver.tap("轻听音乐");
        upload("tvUpload");
        // The flag is already true right after queuing, before any waiting.
        assertEquals(true, js("isFileTransferring", "[]"));
        UploadInfo info = queued("轻听音乐");
        run.await("recorded", () -> info.getUploadTaskState() == UploadState.Companion.getRECORD_COMPLETED());
        // The flag drops back once the only queued upload is recorded.
        assertEquals(false, js("isFileTransferring", "[]"));
    }
}
