/*
 * A function object that inflates any ViewBinding class by reflection, calling its static
 * inflate(LayoutInflater, ViewGroup, Boolean) with the stored inflater, parent and attach flag.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewBindingInflater(
	private val layoutInflater: LayoutInflater,
	private val parent: ViewGroup?,
	private val attachToParent: Boolean
) : (Class<ViewBinding>) -> ViewBinding {
	override fun invoke(bindingClass: Class<ViewBinding>): ViewBinding {
		// The receiver is null because inflate is static. A class without that exact signature
		// throws NoSuchMethodException.
		return bindingClass
			.getMethod(
				"inflate",
				LayoutInflater::class.java,
				ViewGroup::class.java,
				Boolean::class.java
			)
			.invoke(
				null,
				layoutInflater,
				parent,
				attachToParent
			) as ViewBinding
	}
}
