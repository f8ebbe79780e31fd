package app.norrinia

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class PreviousPhoneLambda(private val host: BasicNorriNiaActivity<ViewBinding>) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Passes false to switchToNeighborPhone; NextPhoneLambda makes the same call with true.
        BasicNorriNiaActivity.switchToNeighborPhone(this.host, false)
    }
}
