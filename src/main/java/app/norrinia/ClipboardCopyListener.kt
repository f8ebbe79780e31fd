/*
 * Takes the text returned by a clipboard dialog, sends it to the cloud phone through the
 * activity's play action, then shows a confirmation toast.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import app.mirito.ClipboardDialog
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

internal class ClipboardCopyListener(private val activity: BasicNorriNiaActivity<ViewBinding>) : ClipboardDialog.OnResultCallBack {
    override fun onResult(value: String) {
        activity.playAction.onClipBoard(value)
        app.toast.ToastUtils.show("文本已复制到云手机")
    }
}
