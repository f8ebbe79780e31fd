/*
 * Runnable that hides the clLoading view of the game binding when run.
 */
package app.phone.session

import app.ui2.hideView
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding

internal class QualeRioPlayYsLoadingHider(
    private val binding: ActivityNorriNiaGameBinding
) : Runnable {
    override fun run() {
        binding.clLoading.hideView()
    }
}
