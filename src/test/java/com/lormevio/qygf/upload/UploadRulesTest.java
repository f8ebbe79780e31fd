package com.lormevio.qygf.upload;

import com.lormevio.qygf.bean.upload.UploadInfo;
import com.lormevio.qygf.bean.upload.UploadState;
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.oss.FileOssHelper;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules uploads rest on: three at a time, the phone's free space, no second copy in the queue, a stored file, a failed file. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest extends UploadBase {

    /** Apps and pictures alike: a fourth pick is refused and the three stay picked. */
    @Test
    public void atMostThreePicks() {
        openForPhone("BD7001", "百度云机1");
        for (String name : new String[]{"随手记", "相机大师", "轻听音乐"}) driver.tap(name);
        driver.tap("MilaVo");
        assertEquals("上传文件数量不能超过3个", toast());
        assertTrue(driver.texts().toString(), driver.texts().contains("已选2.41 MB/7.99 GB"));
        driver.tap("图片");
        for (String name : new String[]{"海边.png", "城市.png", "森林.png", "雪山.png"}) tapPicture(name);
        assertTrue(driver.texts().toString(), driver.texts().stream().anyMatch(t -> t.startsWith(" (已选3项")));
        // with no room left a picked picture can still be put back
        ((PhoneFileUploadActivity) driver.top()).setFreeSize(1);
        tapPicture("海边.png");
        assertTrue(driver.texts().toString(), driver.texts().stream().anyMatch(t -> t.startsWith(" (已选2项")));
    }

    /** BD7003 has 1 MiB free: a 2 MB app reaches storage but the phone refuses it, and the transfer list says so. */
    @Test
    public void phoneWithoutRoomFailsTheSync() throws Exception {
        openForPhone("BD7003", "百度云机3");
        driver.tap("相机大师");
        upload("tvUpload");
        UploadInfo info = queued("相机大师");
        run.await("sync failed", () -> info.getUploadTaskState() == UploadState.Companion.getSYNC_FAILED());
        assertEquals("[]", BackendServer.state().filesOn("BD7003"));
        assertEquals(false, js("isFileTransferring", "[]"));
        driver.back();
        driver.tap("tvRight");
        assertTrue(driver.texts().toString(), driver.texts().contains("历史记录(1)") && driver.texts().contains("上传失败"));
    }

    /** A file still in the queue for a phone cannot be picked again for it. */
    @Test
    public void queuedFileIsNotPickedAgain() {
        openForPhone("BD7001", "百度云机1");
        driver.tap("相机大师");
        upload("tvUpload");
        driver.back();
        driver.tap("相机大师");
        assertEquals("该文件正在上传中，请勿重复上传", toast());
        assertEquals("", ((android.widget.TextView) driver.find("tvTotalFileSize")).getText().toString());
    }

    /** A file the storage already holds is not sent again, and the cloud space still records it. */
    @Test
    public void storedFileIsRecordedWithoutUpload() throws Exception {
        js("launchUploadPage", "[]");
        run.await("apps", () -> driver.find("轻听音乐") != null);
        for (int round = 0; round < 2; round++) {
            driver.tap("轻听音乐");
            upload("tvUpload");
            UploadInfo info = queued("轻听音乐");
            run.await("recorded", () -> info.getUploadTaskState() == UploadState.Companion.getRECORD_COMPLETED());
            FileOssHelper.INSTANCE.getUploadList().remove(info);
            driver.back();
            driver.waitMs(500); // the upload button drops a tap within 500 ms of its last one (setClickNoRepeat)
        }
        assertEquals(1, BackendServer.served().stream().filter(l -> l.startsWith("backend: PUT") && l.contains("com.example.music")).count());
        assertEquals(2, BackendServer.served().stream().filter(l -> l.equals("backend: POST upload/set-upload-log -> 0")).count());
    }

    /** A picked file that is gone ends as a parse error with its reason; the next file still goes through. */
    @Test
    public void missingFileFailsAndTheQueueMovesOn() {
        openForPhone("BD7001", "百度云机1");
        driver.tap("随手记");
        driver.tap("轻听音乐");
        assertTrue(new File(app.getFilesDir(), "apks/com.example.notes.apk").delete());
        upload("tvUpload");
        UploadInfo gone = queued("随手记");
        UploadInfo next = queued("轻听音乐");
        run.await("parse error", () -> gone.getUploadTaskState() == UploadState.Companion.getPARSING_ERROR());
        assertEquals("本地文件不存在或无法读取", toast());
        run.await("synced", () -> next.getUploadTaskState() == UploadState.Companion.getSYNC_COMPLETED());
        assertFalse(BackendServer.storedObjects().toString().contains("com.example.notes"));
    }
}
