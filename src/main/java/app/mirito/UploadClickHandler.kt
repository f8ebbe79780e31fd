/*
 * Upload button handler that stops with a toast when nothing is selected, asks for confirmation on
 * a mobile network, and otherwise uploads the fragment's selected apps straight away.
 */
package app.mirito

import android.content.Context
import android.view.View
import app.ui.LogHelper
import app.ui.DialogHelper
import app.util.isMobileNetwork

class UploadClickHandler(
    private val fragment: PhoneUploadFragment,
    private val context: Context
) : (View) -> Unit  {
    override fun invoke(view: View) {
        // With an empty selection, only the toast is shown and nothing is uploaded.
        if (fragment.selectedApps.isEmpty()) {
            LogHelper.toast("请先选择文件")
            return
        }

        // Ask before uploading over a non-wifi connection
        if (context.isMobileNetwork()) {
            // On a mobile network the upload starts only through the positive callback.
            DialogHelper.showConfirmDialog(
                context, 0,
                title = "温馨提示",
                content = "正在使用非wifi网络，是否继续上传？",
                positiveTxt = "使用流量上传",
                positiveCallBack = {
                    fragment.uploadSelected(context)
                }
            )
        } else {
            fragment.uploadSelected(context)
        }
    }
}
