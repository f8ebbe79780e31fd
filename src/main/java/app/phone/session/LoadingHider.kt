/*
 * Runnable that hides the game binding's loading layout whenever it is run.
 */
package app.phone.session

import app.ui2.hideView
import com.lormevio.qygf.databinding.ActivityBdNorriNiaGameBinding

class LoadingHider(
    private val binding: ActivityBdNorriNiaGameBinding
) : Runnable {
    override fun run() {
        binding.clLoading.hideView()
    }
}
