/*
 * Base DialogFragment that inflates a ViewBinding through ViewBindingHelper, then calls the
 * subclass's initView followed by initData once the view exists. The attach, view-creation and
 * view-created hooks are final, so subclasses customise setup only through those two methods.
 */
package ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.ui2.ViewBindingHelper
import app.ui2.ViewBindingInflater

abstract class ViewBindingDialogFragment<VB : ViewBinding> : DialogFragment(){
    var binding: VB? = null

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // 宿主必须是 AppCompatActivity
        context as AppCompatActivity
    }
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = ViewBindingHelper.inflate(this, ViewBindingInflater(inflater, container, false))
        binding = viewBinding as VB?
        return viewBinding!!.root
    }
    override fun onResume() {
        super.onResume()
    }
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * 初始化view
     */
    abstract fun initView()
    /**
     * 初始化数据
     */
    abstract fun initData()
}
