/*
 * Configures a BindingAdapter so each String in the list shows as an editable clipboard row, and
 * is handed to the adapter setup as a two-argument function. Binding writes each edit back into
 * dialog.clipboards at the row's position, mirrors the edit field's focus as the row's selected
 * state, and opens the keyboard on a trailing empty row. Tapping a row's copy icon sends its
 * non-empty text to dialog.onResultCallBack and then dismisses dialog.
 */
package app.mirito

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui2.setClickNoRepeat
import app.ui2.showKeyboard
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.databinding.ItemClipboardBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

/**
 * ClipboardDialog - 剪切板列表的初始化
 *
 * - 显示剪切板内容列表
 * - 支持内容编辑
 * - 点击复制按钮将内容回传并关闭对话框
 */
internal class ClipboardListSetup(
    private val dialog: ClipboardDialog
) : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(
        setup: BindingAdapter,
        recyclerView: RecyclerView
    ) {
        // 注册 String 条目的布局
        val layout = R.layout.item_clipboard
        // String is a final class, not an interface, so its layout goes into typePool.
        if (Modifier.isInterface(String::class.java.modifiers)) {
            setup.interfacePool[typeOf<String>()] = { layout }
        } else {
            setup.typePool[typeOf<String>()] = { layout }
        }
        setup.onBind {
            // 复用已有的 ViewBinding，否则通过反射调用 bind() 创建
            val binding: ItemClipboardBinding? = if (viewBinding == null) {
                try {
                    // Calls the generated static bind(View) on the row view and caches the result
                    // in viewBinding, so later binds of the same holder skip reflection; if bind
                    // throws, the row is left without content.
                    val bound = ItemClipboardBinding::class.java
                        .getMethod("bind", View::class.java)
                        .invoke(null, itemView) as? ItemClipboardBinding
                    viewBinding = bound
                    bound
                } catch (e: InvocationTargetException) {
                    null
                }
            } else {
                viewBinding as? ItemClipboardBinding
            }
            if (binding != null) {
                val item = getModel<String>()
                binding.etContent.setText(item)
                binding.etContent.setOnFocusChangeListener { v, hasFocus ->
                    setRootSelected(binding, v, hasFocus)
                }
                // Only an empty entry in the last row takes focus: with three entries, lastIndex
                // is 2, so a blank row at position 2 gets the cursor and keyboard.
                if (item.isEmpty() && layoutPosition == setup.mutable.lastIndex) {
                    binding.etContent.requestFocus()
                    binding.etContent.showKeyboard()
                }
                // The watcher of an earlier bind of this row is taken off first, so one watcher
                // per row updates the list.
                (binding.etContent.tag as? TextWatcher)?.let(binding.etContent::removeTextChangedListener)
                binding.etContent.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ){

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // layoutPosition is read when the text changes, so the edit lands at the
                        // row's current position rather than the one it had when bound.
                        val newText = s.toString()

                        // Update the clipboard entry at this position
                        dialog.clipboards.set(layoutPosition, newText)
                    }

                    override fun afterTextChanged(s: Editable?){

                    }
                }.also { binding.etContent.tag = it })
                binding.ivCopy.setClickNoRepeat(500) {
                    val text = binding.etContent.text.toString()
                    // Empty text neither reaches the callback nor closes the dialog.
                    if (text.isEmpty()) {
                        return@setClickNoRepeat
                    }
                    dialog.onResultCallBack.onResult(text)
                    dialog.dismiss()
                }

            }
        }

    }

    private fun setRootSelected(
        binding: ItemClipboardBinding,
        v: View,
        hasFocus: Boolean
    ) {
        binding.clRoot.isSelected = hasFocus
    }

}
