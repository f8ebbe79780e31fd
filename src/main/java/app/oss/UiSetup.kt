/*
 * Installs app-wide defaults for pull-to-refresh and state layouts. configure registers creators
 * so that each SmartRefreshLayout gets a Material header tinted with the theme color and a classic
 * footer. It also points StateConfig at the app's empty, error and loading layouts, with retry
 * bound to the msg view. The loading callback does nothing.
 */
package app.oss

import android.content.Context
import android.view.View
import com.drake.statelayout.StateConfig
import com.lormevio.qygf.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class UiSetup {
    companion object {
        /**
         * The layout argument is not used by either creator; only the context supplies the view
         * and its color.
         */
        fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            return MaterialHeader(context).setColorSchemeColors(context.resources.getColor(R.color.theme_color))
        }

        fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context)
        }

        object OnLoadingCallback : (View, Any?) -> Unit {
            override fun invoke(view: View, state: Any?) = Unit
        }

        /**
         * SdkInitializer.init calls this after network and app context setup and before the toast
         * configuration.
         */
        fun configure() {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                createHeader(context, layout)
            }
            StateConfig.apply {
                emptyLayout = R.layout.layout_empty
                errorLayout = R.layout.layout_error
                loadingLayout = R.layout.layout_loading
                setRetryIds(R.id.msg)
                onLoading(OnLoadingCallback)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                createFooter(context, layout)
            }
        }
    }
}
