/*
 * Drag rule that clamps each moved coordinate through the activity before applying it, and does
 * not follow screen rotation.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.hjq.window.draggable.MovingWindowDraggableRule
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class PlayWindowDraggableRule(val activity: BasicNorriNiaActivity<ViewBinding>) :
    MovingWindowDraggableRule() {
    override fun updateWindowCoordinate(x: Int, y: Int) {
        val pos = easyWindow?.let { activity.clampWindowPosition(it, x, y) }
        // Without an attached window the raw coordinates pass through.
        super.updateWindowCoordinate(pos?.first ?: x, pos?.second ?: y)
    }

    override fun isFollowScreenRotationChanges(): Boolean = false
}
