/*
 * Rebuilds the upload queue from JSON records on disk. Files are read and deserialized on the
 * calling dispatcher. Each restored task is then added to FileOssHelper.uploadList inside
 * withMain, so every change to the list happens on the main thread. State fixes and the
 * phoneTaskIds registration happen before that step, off the main thread.
 */
package app.oss

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.ui.GsonHelper
import app.ui.Logger
import app.ui.StorageDirs
import com.drake.net.utils.withMain
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.bean.ImageInfo
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.io.readText
import org.json.JSONObject

/**
 * 从磁盘加载持久化的上传任务
 *
 * 从 [StorageDirs.getRecordDir] 目录下读取记录文件，
 * 按文件类型反序列化为 [com.lormevio.qygf.bean.upload.AppInfo] 或 [com.lormevio.qygf.bean.ImageInfo]，
 * 恢复到 [FileOssHelper.uploadList] 中。
 *
 * 恢复时将上传中的任务状态重置为暂停。
 * 恢复的 SYNCING 状态任务会加入 [FileOssHelper.phoneTaskIds]。
 */
object UploadRecordLoader {
    /**
     * 加载所有持久化的上传记录并恢复到队列中
     *
     * 遍历记录目录下的文件，按 fileType 字段区分：
     * - "FILE_TYPE_APK" → [com.lormevio.qygf.bean.upload.AppInfo]
     * - "FILE_TYPE_IMAGE" → [com.lormevio.qygf.bean.ImageInfo]
     *
     * 解析失败的记录仅记录日志后跳过，重复的记录直接跳过，均不中断流程。
     */
    suspend fun loadRecords() {
        val recordDir  = StorageDirs.getRecordDir(BasicApp.context)
        // listFiles returns null when the directory is missing or unreadable, and the next line
        // treats that the same as an empty directory.
        val fileList = File(recordDir).listFiles()
        if(fileList.isNullOrEmpty()) return

        // 队列中已有任务时不再恢复
        if(FileOssHelper.uploadList.isNotEmpty()) return

        fileList.forEach { file->
            try {
                val json = file.readText()
                // A record without fileType makes get throw JSONException, and the catch below
                // skips that file. An unknown fileType yields a null clazz, and the file is
                // ignored without any warning.
                val fileType = JSONObject(json).get("fileType")
                val clazz = when {
                    fileType == UploadInfo.FILE_TYPE_APK -> AppInfo::class.java
                    fileType == UploadInfo.FILE_TYPE_IMAGE -> ImageInfo::class.java
                    else -> null
                }
                if(clazz!=null) {
                    val uploadInfo = GsonHelper.fromJson(json, clazz) as UploadInfo
                    if(clazz == AppInfo::class.java) {
                        val appInfo = uploadInfo as AppInfo
                        val context = BasicApp.context
                        val packageName = appInfo.packageName
                        var drawable: Drawable? = null
                        try {
                            val packageManager = context.packageManager
                            // The icon is null both when the package is not installed and when its
                            // applicationInfo is null.
                            drawable = packageManager.getPackageInfo(packageName, 0).applicationInfo?.loadIcon(packageManager)
                        } catch (e: PackageManager.NameNotFoundException) {
                            // 应用未安装时图标为空
                        }
                        appInfo.apkIcon = drawable
                    }
                    // The state is reset before the SYNCING check, so that check sees the reset
                    // state.
                    if(uploadInfo.isUploading){
                        uploadInfo.uploadTaskState = UploadState.PAUSED
                    }
                    if (uploadInfo.uploadTaskState == UploadState.SYNCING) {
                        // The id is registered even if the duplicate check below later rejects the
                        // task.
                        FileOssHelper.phoneTaskIds.add(uploadInfo.uploadPhoneTaskId)
                    }
                    //从本地恢复的任务，标记fromLocal = true
                    uploadInfo.isFromLocal = true

                    withMain {
                        // 再次校验防止重复恢复
                        val existList = FileOssHelper.uploadList
                        // A task is rejected if its uploadId matches, or if its instanceCode and
                        // key match an entry that is still pending transfer. For example, an
                        // existing entry with the same instanceCode and key but not pending does
                        // not block the restore.
                        if (existList.none { it.uploadId == uploadInfo.uploadId
                                    || (it.instanceCode == uploadInfo.instanceCode
                                    && it.getKey() == uploadInfo.getKey() && it.isPendingTransfer) }
                        ) {
                            existList.add(uploadInfo)
                        }
                    }
                }
            }catch (e: CancellationException){
                // Cancellation is rethrown so that stopping the coroutine ends the load instead of
                // being logged as a damaged record.
                throw e
            }catch (e: Exception){
                // Read, JSON, Gson and cast failures all end here. The warning does not name the
                // file, and the loop goes on to the next record.
                Logger.warn("忽略损坏的上传任务记录")
            }
        }
    }
}
