/*
 * Reports one finished upload to the server and only then marks it RECORD_COMPLETED. The POST
 * request is built and executed blocking on Dispatchers.IO inside an async block wrapped in
 * NetDeferred. report suspends at await until the response body has been converted. Any request or
 * conversion error is rethrown from await, which skips the state change, the listener call and the
 * save.
 */
package app.oss

import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * 上传完成日志上报器
 *
 * 文件上传完成后，向服务器上报上传日志。
 * 上报后将状态设为 [UploadState.RECORD_COMPLETED]，
 * 通知监听器并继续处理该任务。
 */
object UploadLogReporter {
    /**
     * 上报上传日志
     *
     * @param uploadInfo 上传任务对象
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun CoroutineScope.report(uploadInfo: UploadInfo) {
        // SupervisorJob becomes the parent of this async job instead of the caller's job, so
        // cancelling the caller's scope does not cancel the request, and a failure here does not
        // cancel the scope; errors reach the caller only through await.
        NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            val request = RequestFactory.create(this)
            request.setPath("upload/set-upload-log")
            request.method = Method.POST
            RequestTagBinder.bind(this.coroutineContext, CoroutineExceptionHandler.Key, request, null)
            request.addQuery("file_name", uploadInfo.getUploadRecordName())
            request.addQuery("file_path", uploadInfo.fileUrl)
            request.addQuery("file_size", uploadInfo.uploadTotalSize)
            // The MD5 is always sent in lowercase, whatever case it is stored in.
            request.addQuery("file_md5", uploadInfo.md5.lowercase())
            // App records are sent as type 1 with version, icon address and package name.
            // apkIconUrl is still unset if the icon upload failed. Every other UploadInfo is sent
            // as type 2 with no extra fields.
            if (uploadInfo is AppInfo) {
                request.addQuery("file_type", "1")
                request.addQuery("file_version", uploadInfo.versionName)
                request.addQuery("file_image", uploadInfo.apkIconUrl)
                request.addQuery("file_package_name", uploadInfo.packageName)
            } else {
                request.addQuery("file_type", "2")
            }
            // The global interceptor runs after all queries have been added, so it sees the
            // complete request. It is skipped when none is configured.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<MutableList<String>?>())
            // execute blocks the thread, which is acceptable only because this block runs on the
            // IO dispatcher.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            try {
                // The body is converted to a list of strings and then discarded; only a successful
                // conversion matters here.
                response.request.converter()
                    .onConvert<MutableList<String>>(typeOf<MutableList<String>?>().javaType, response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }).await()

        with(FileOssHelper) {
            // This is reached only after the log request succeeds. saveUploadInfo then stores the
            // task as RECORD_COMPLETED.
            uploadInfo.uploadTaskState = UploadState.RECORD_COMPLETED
            // Listeners are notified before the new state is written to disk.
            notifyListener(uploadInfo, null, null)
            saveUploadInfo(uploadInfo)
        }
    }
}
