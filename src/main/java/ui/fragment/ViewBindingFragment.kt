/*
 * Base fragment that inflates its ViewBinding via ViewBindingHelper, exposes it as binding while
 * the view exists, and seals initView off as an empty final override.
 */
package ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui2.ViewBindingHelper
import app.ui2.ViewBindingInflater

abstract class ViewBindingFragment<VB : ViewBinding> : BaseFragment(){
    var binding: VB? = null
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = ViewBindingHelper.inflate(this, ViewBindingInflater(inflater, container, false))
        binding = viewBinding as VB?
        return viewBinding!!.root
    }
    final override fun initView() {

    }
    /**
     * Sets binding to null after the view is destroyed so the fragment does not hold the dead view
     * hierarchy; code reading binding afterwards sees null.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        //置空
        binding=null
    }
}
