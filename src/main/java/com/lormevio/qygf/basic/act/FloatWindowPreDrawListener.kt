/*
 * Places a BasicNorriNiaActivity's floating window once the layout and decor view have real sizes.
 * The listener waits through pre-draw passes until both sizes are nonzero, then unregisters
 * itself. It goes on only if the activity still holds this exact instance in mPreDrawListener. The
 * work is then posted to repositionFloatWindow, which drops stale calls by comparing the load
 * token, the finishing state and the orientation with the values captured at creation. It shows
 * the professional panel when that preference is on outside group control. Otherwise it positions
 * the window from a saved "x,y" string per orientation, or from computeFloatPosition.
 */
package com.lormevio.qygf.basic.act

import android.view.Gravity
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.PreferenceStore
import com.lormevio.qygf.api.QcpOemSdkParamsHelper

internal class FloatWindowPreDrawListener(
    private val layout: ConstraintLayout,
    private val activity: BasicNorriNiaActivity<*>,
    private val token: Long,
    private val orientation: Int
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Returning true lets this frame draw, and the listener stays registered, so a later pass
        // retries.
        if (layout.width <= 0 || layout.height <= 0 || activity.window.decorView.width <= 0 || activity.window.decorView.height <= 0) return true
        if (layout.viewTreeObserver.isAlive) {
            layout.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Only the listener the activity still holds may reposition the window
        if (activity.mPreDrawListener !== this) return true
        // Clearing the field turns any later call from this or an older listener into a no-op.
        activity.mPreDrawListener = null

        layout.post {
            repositionFloatWindow(token, activity, orientation)
        }
        return true
    }

    companion object {
        fun repositionFloatWindow(token: Long, activity: BasicNorriNiaActivity<*>, orientation: Int) {
            // For example, a call captured in portrait is discarded after rotating to landscape,
            // and so is one left over from an earlier load.
            if (token != activity.mLoadToken || activity.isFinishing || activity.isDestroyed || activity.resources.configuration.orientation != orientation) return
            val showAsProPanel = !activity.mConnectOptions.isGroupControl &&
                PreferenceStore.getInstance().prefs.getBoolean(QcpOemSdkParamsHelper.getSdkUserToken() + "qcp_phone_professional", false)
            if (showAsProPanel) {
                activity.mFloatWindow?.cancel()
                if (activity.mProPanel == null) {
                    activity.refreshProPanel()
                }
                return
            }
            val floating = activity.mFloatWindow ?: return
            if (activity.window.decorView.width <= 0 || activity.window.decorView.height <= 0) {
                // The decor view has lost its size, so a new listener is registered to try again
                // after the next layout.
                activity.attachPreDrawListener()
                return
            }
            val store = PreferenceStore.getInstance()
            val saved = store.getStringValue("qcp_float_position_v2_" + activity.resources.configuration.orientation)
            // For example, "120,340" yields (120, 340), which clampWindowPosition then adjusts;
            // "", "abc" or a single number yields null, and the computed position is used instead.
            val parts = saved.split(",")
            val x = parts.getOrNull(0)?.toIntOrNull()
            val y = parts.getOrNull(1)?.toIntOrNull()
            val savedPos = if (x != null && y != null) x to y else null
            val pos = if (savedPos != null) {
                activity.clampWindowPosition(floating, savedPos.first, savedPos.second)
            } else activity.computeFloatPosition(floating)
            // If neither path yields a position, the window is not shown.
            if (pos != null) {
                floating.setWindowLocation(Gravity.TOP or Gravity.LEFT, pos.first, pos.second)
                floating.show()
                // Without a saved position, recompute once the window is shown
                if (savedPos != null) {
                    activity.updateFloatPosition()
                } else {
                    val computed = activity.computeFloatPosition(floating)
                    if (computed != null) {
                        val (cx, cy) = computed
                        val params = floating.getWindowParams()
                        if (params.x != cx || params.y != cy) {
                            floating.setWindowLocation(Gravity.TOP or Gravity.LEFT, cx, cy)
                        }
                    }
                }
            }
        }
    }
}
