/*
 * Animator listener that reacts only when an animation ends, posting a LoadingHider built from the
 * game binding onto the activity's UI thread; cancel, repeat and start do nothing.
 */
package app.phone.session

import android.animation.Animator
import com.lormevio.qygf.databinding.ActivityBdNorriNiaGameBinding
import com.lormevio.qygf.ui.act.QualeRioPlayActivity

class AnimationEndListener(
    private val activity: QualeRioPlayActivity,
    private val binding: ActivityBdNorriNiaGameBinding,
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.runOnUiThread(LoadingHider(binding))
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
