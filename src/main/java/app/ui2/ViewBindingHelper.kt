package app.ui2

import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

object ViewBindingHelper {
    /**
     * Finds the ViewBinding class the owner's class (or a superclass) names as a type argument and
     * hands it to inflater. Null when no such type argument exists.
     */
    @Suppress("UNCHECKED_CAST")
    fun inflate(owner: Any, inflater: (Class<ViewBinding>) -> ViewBinding): ViewBinding? {
        var type: Class<*>? = owner.javaClass
        while (type != null && type != Any::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                val bindingClass = generic.actualTypeArguments
                    .filterIsInstance<Class<*>>()
                    .firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                if (bindingClass != null) {
                    return inflater(bindingClass as Class<ViewBinding>)
                }
            }
            type = type.superclass
        }
        return null
    }
}
