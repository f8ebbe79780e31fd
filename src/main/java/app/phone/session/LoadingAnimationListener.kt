/*
 * Animator listener that acts only when the loading animation ends, posting HideLoadingRunnable to
 * the UI thread to hide the loading layout. The start, cancel and repeat events are ignored.
 */
package app.phone.session

import android.animation.Animator
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity

class LoadingAnimationListener(
    private val activity: PhoneOfficialGamePlayYsActivity,
    private val binding: ActivityNorriNiaGameBinding
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        activity.runOnUiThread(HideLoadingRunnable(binding))
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
