/*
 * Saves the floating window's position when dragging stops, as an "x,y" string keyed by the
 * current screen orientation.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.AbstractWindowDraggableRule
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import app.ui.PreferenceStore

class FloatPositionSaver(
    val rule: PlayWindowDraggableRule,
    val activity: BasicNorriNiaActivity<ViewBinding>
) : AbstractWindowDraggableRule.OnWindowDraggingListener {
    override fun onWindowDraggingStop(window: EasyWindow<*>) {
        // Only the window managed by the rule counts, and nothing is saved once the activity is
        // finishing or destroyed.
        if (rule.easyWindow !== window || activity.isFinishing || activity.isDestroyed) return
        val (x, y) = activity.updateFloatPosition() ?: return
        PreferenceStore.getInstance().putString("qcp_float_position_v2_${activity.resources.configuration.orientation}", "$x,$y")
    }
}
