/*
 * Hides the loading layout once its animation ends, by handing a QualeRioPlayYsLoadingHider to the
 * UI thread; cancel, repeat and start events are ignored.
 */
package app.phone.session

import android.animation.Animator
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

internal class QualeRioPlayYsLoadingAnimationListener(
    private val activity: QualeRioPlayYsActivity,
    private val binding: ActivityNorriNiaGameBinding
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // runOnUiThread runs the hider at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(QualeRioPlayYsLoadingHider(binding))
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
