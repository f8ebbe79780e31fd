/*
 * Hides the binding's loading layout when run; LoadingAnimationListener posts it to the UI thread.
 */
package app.phone.session

import app.ui2.hideView
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding

/**
 * 动画结束后隐藏加载界面
 */
class HideLoadingRunnable(
    private val binding: ActivityNorriNiaGameBinding
) : Runnable {
    override fun run() {
        binding.clLoading.hideView()
    }
}
