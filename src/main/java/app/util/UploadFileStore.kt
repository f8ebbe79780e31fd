package app.util

import android.content.Context
import app.ui.StorageDirs
import java.io.File

/**
 * Files of the upload queue: one JSON file per task in the record dir (read back by
 * UploadRecordLoader), and the OSS resumable-upload checkpoints in their own folder beside it.
 */
object UploadFileStore {

    /** Task files live where UploadRecordLoader restores them from. */
    fun getTaskCacheDir(context: Context): String = StorageDirs.getRecordDir(context)

    /** Checkpoint folder handed to ResumableUploadRequest, created when missing. */
    fun getUploadFileRoot(context: Context): String {
        val dir = File(StorageDirs.appDir(context), "upload_oss")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun writeFile(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    fun removeFile(path: String) {
        File(path).delete()
    }
}
