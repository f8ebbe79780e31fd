// Small replacement for the BRV library (com.drake.brv), written from this project's callers:
// a RecyclerView adapter whose rows take their layout from the model's type and are bound by one
// onBind block, with the row's ViewBinding made through the generated bind(View).
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Layout of a model of exactly this class. */
    val typePool = mutableMapOf<KType, Any.(Int) -> Int>()

    /** Layout of a model that is an instance of this type. */
    val interfacePool = mutableMapOf<KType, Any.(Int) -> Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null

    private var list: MutableList<Any?> = ArrayList()

    /** The models shown; a mutable list is kept as is (not copied), so changes to it show on notify. */
    var models: List<Any?>?
        get() = list
        @JvmName("models")
        set(value) {
            @Suppress("UNCHECKED_CAST")
            list = (value as? MutableList<Any?>) ?: value.orEmpty().toMutableList()
            notifyDataSetChanged()
        }

    fun setModels(models: List<Any?>?) {
        this.models = models
    }

    /** The list behind [models]. */
    val mutable: MutableList<Any?> get() = list

    inline fun <reified M> addType(layout: Int) {
        addType<M> { layout }
    }

    inline fun <reified M> addType(noinline block: Any.(Int) -> Int) {
        if (M::class.java.isInterface) interfacePool[typeOf<M>()] = block else typePool[typeOf<M>()] = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        val model = list[position] ?: throw NoSuchElementException("null model at $position")
        fun KType.javaClass() = (classifier as KClass<*>).java
        val layout = typePool.entries.firstOrNull { it.key.javaClass() == model.javaClass }?.value
            ?: interfacePool.entries.firstOrNull { it.key.javaClass().isInstance(model) }?.value
            ?: typePool.entries.firstOrNull { it.key.javaClass().isInstance(model) }?.value
            ?: throw NoSuchElementException("no layout added for ${model.javaClass.name} (addType)")
        return model.layout(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = list[position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The row's binding, once made by getBinding (or set by the caller). */
        var viewBinding: ViewBinding? = null

        internal var model: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The row's binding of type [B], made through B.bind(itemView) the first time. */
        inline fun <reified B : ViewBinding> getBinding(): B {
            (viewBinding as? B)?.let { return it }
            return (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B)
                .also { viewBinding = it }
        }

        inline fun <reified B : ViewBinding> getBindingOrNull(): B? = try {
            getBinding<B>()
        } catch (e: Exception) {
            null
        }
    }
}
