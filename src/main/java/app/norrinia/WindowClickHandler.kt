/*
 * Handles clicks on an EasyWindow view by opening the host activity's menu; neither the window nor
 * the clicked view is used.
 */
package app.norrinia

import android.view.View
import androidx.viewbinding.ViewBinding
import com.hjq.window.EasyWindow
import com.hjq.window.OnWindowViewClickListener
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class WindowClickHandler(
    private val host: BasicNorriNiaActivity<ViewBinding>
) : OnWindowViewClickListener<View> {
    override fun onClick(easyWindow: EasyWindow<*>, view: View) {
        host.showMenu()
    }
}
