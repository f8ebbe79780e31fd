package ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Once the view exists, initView runs and then initViews.
 */
abstract class BaseFragment : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
    }

    abstract fun initView()

    abstract fun initViews()
}
