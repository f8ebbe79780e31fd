package com.lormevio.qygf.basic.act

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * An activity whose content is the ViewBinding named by its type argument, made through the
 * binding class's static inflate(LayoutInflater). VB is covariant, so a screen typed with a narrower
 * binding can be handed to code that takes the wider one.
 */
abstract class BasicVBActivity<out VB : ViewBinding> : BasicActivity() {

    private var binding: ViewBinding? = null

    /** Set in onCreate, before onContentInit runs. */
    @Suppress("UNCHECKED_CAST")
    val mViewBind: VB
        get() = binding as VB

    override fun contentLayoutId(): Int = 0

    override fun initDataBind(): View? {
        val bindingClass = findBindingClass(javaClass)
            ?: throw IllegalStateException("${javaClass.name} names no ViewBinding type")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ViewBinding
        return binding?.root
    }

    private fun findBindingClass(start: Class<*>): Class<*>? {
        // The first ViewBinding class found among the type arguments, walking up from the screen.
        var type: Class<*>? = start
        while (type != null && type != BasicVBActivity::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                generic.actualTypeArguments.forEach { arg ->
                    if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) return arg
                }
            }
            type = type.superclass
        }
        return null
    }
}
