/*
 * Builds the in-session control menus for a play screen and routes taps on their items to a single
 * onAction callback as MenuAction values. The orientation at construction picks the layouts.
 * Landscape uses a horizontally scrollable top bar and a left menu, portrait a plain top bar and a
 * right menu, and the side menu is wrapped in a vertical ScrollView in both cases. The device
 * name, resolution and network delay labels are looked up once, and setLatency recolours the delay
 * by thresholds. Menu items are searched in the top view first and then the side view, so each id
 * may live in either layout.
 */
package ui.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormevio.qygf.R
import app.ui2.setClickNoRepeat

class PlayMenuPanel(
    context: Context,
    onAction: (MenuAction) -> Unit
) {
    enum class MenuAction {
        PHONES, RESOLUTION, DISABLE,
        VOLUME_UP, VOLUME_DOWN, UPLOAD, CLIPBOARD, RESTART, MORE, QUIT
    }

    val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    private val inflater = LayoutInflater.from(context)

    val topMenu: View = run {
        val height = context.resources.getDimensionPixelSize(R.dimen.dp38)
        val topLayoutId = if (isLandscape) {
            R.layout.layout_phone_play_profession_land_top_menu
        } else {
            R.layout.layout_phone_play_profession_portrait_top_menu
        }
        // Inflated without a parent, so the root's XML layout params are not applied; they are
        // replaced below.
        val view = inflater.inflate(topLayoutId, null)
        // 横屏时外包一层可横向滚动的容器
        val menu = if (isLandscape) HorizontalScrollView(context).apply {
            isFillViewport = true
            isHorizontalScrollBarEnabled = false
            // Minimum width is 560 dp converted to pixels; on a narrower screen the
            // HorizontalScrollView lets the bar scroll sideways.
            view.minimumWidth = (560 * context.resources.displayMetrics.density).toInt()
            addView(
                view,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        } else view
        menu.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height
        )
        menu
    }

    val leftMenu: View = run {
        val menuLayoutId = if (isLandscape) {
            R.layout.layout_phone_play_profession_land_left_menu
        } else {
            R.layout.layout_phone_play_profession_portrait_right_menu
        }
        inflater.inflate(menuLayoutId, null)
    }

    val sideMenuScroll: ScrollView = run {
        val width = context.resources.getDimensionPixelSize(R.dimen.dp38)
        ScrollView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                width,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            isFillViewport = true
            addView(
                leftMenu,
                FrameLayout.LayoutParams(
                    width,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    val phoneNameView: TextView = topMenu.findViewById(R.id.tvPhoneName)!!
    val resolutionView: TextView = topMenu.findViewById(R.id.tvResolution)!!
    /**
     * In landscape the delay label sits in the top bar, in portrait in the side menu; the non-null
     * assertion makes construction fail if the chosen layout lacks it.
     */
    val netDelayView: TextView = if (isLandscape) {
        topMenu.findViewById(R.id.tvProModelNet)!!
    } else {
        leftMenu.findViewById(R.id.tvProModelNet)!!
    }
    private val themeColor = ContextCompat.getColor(context, R.color.theme_color)

    init {
        bindMenuItem(R.id.llPhoneName, MenuAction.PHONES, "选择设备和分组", onAction)
        bindMenuItem(R.id.llResolution, MenuAction.RESOLUTION, "切换清晰度", onAction)
        bindMenuItem(R.id.llSwitch2BallModel, MenuAction.DISABLE, "关闭专业模式", onAction)
        bindMenuItem(R.id.llVolUp, MenuAction.VOLUME_UP, "音量增加", onAction)
        bindMenuItem(R.id.llVolDown, MenuAction.VOLUME_DOWN, "音量减少", onAction)
        bindMenuItem(R.id.llFileUpload, MenuAction.UPLOAD, "文件上传", onAction)
        bindMenuItem(R.id.llClipboard, MenuAction.CLIPBOARD, "剪贴板", onAction)
        bindMenuItem(R.id.llRestart, MenuAction.RESTART, "重启", onAction)
        bindMenuItem(R.id.llMore, MenuAction.MORE, "更多", onAction)
        bindMenuItem(R.id.llQuit, MenuAction.QUIT, "退出连接", onAction)
    }

    fun setLatency(latency: Int?) {
        // Null or negative latency shows a placeholder in white; for example 250 is red, 150 and
        // 99 are yellow, and 98 uses the theme colour.
        netDelayView.text = if (latency == null || latency < 0) "-- ms" else "$latency ms"
        netDelayView.setTextColor(
            when {
                latency == null || latency < 0 -> Color.WHITE
                latency > 199 -> Color.RED
                latency >= 99 -> Color.YELLOW
                else -> themeColor
            }
        )
    }

    private fun bindMenuItem(
        id: Int,
        action: MenuAction,
        description: String,
        onAction: (MenuAction) -> Unit
    ) {
        // An id missing from both layouts is skipped silently, so that action gets no clickable
        // view in the current orientation.
        val item = topMenu.findViewById<View?>(id) ?: leftMenu.findViewById(id)
        item?.apply {
            contentDescription = description
            isFocusable = true
            setClickNoRepeat(500) { onAction(action) }
        }
    }
}
