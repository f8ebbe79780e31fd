package app.norrinia

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class NextPhoneLambda(private val host: BasicNorriNiaActivity<ViewBinding>) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Passes true to switchToNeighborPhone; PreviousPhoneLambda makes the same call with false.
        BasicNorriNiaActivity.switchToNeighborPhone(this.host, true)
    }
}
