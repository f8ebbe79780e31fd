/*
 * Android view helpers: visibility toggles, showing and hiding the soft keyboard through
 * InputMethodManager, click throttling that keeps its timestamp in the view's own tag, and a
 * converter from key-value pairs to a Bundle. The converter checks each value's runtime type in a
 * fixed order, so a value matching several cases is stored by the first match, and an unsupported
 * type throws.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.lormevio.qygf.R
import java.io.Serializable

/**
 * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setViewVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A null receiver is a no-op; a detached view has a null windowToken, so nothing is hidden.
 */
fun View?.hideKeyboard() {
    this ?: return
    this.context
        .getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { it as InputMethodManager }
        .hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may decline
 * it.
 */
fun TextView.showKeyboard() {
    this.context
        .getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { it as InputMethodManager }
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.showView() { this.visibility = View.VISIBLE }
fun View.hideView() { this.visibility = View.GONE }

// Ignores clicks that arrive within [delay] ms of the last accepted one.
fun View.setClickNoRepeat(delay: Long, onClick: (View) -> Unit) {
    // The last accepted time lives in this view's tag, so each view throttles on its own. With
    // delay 500 and a click accepted at 1000, a click at 1300 is ignored and one at 1600 runs;
    // ignored clicks don't move the timestamp.
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // With no tag yet the time counts as 0, so the first click passes.
        val lastClickTime = getTag(R.id.last_click_time) as? Long ?: 0L
        if (currentTime - lastClickTime < delay) {
            return@setOnClickListener
        }
        setTag(R.id.last_click_time, currentTime)
        onClick(this)
    }
}

@Suppress("UNCHECKED_CAST")
fun pairsToBundle(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle(pairs.size)
    // A repeated key overwrites the value stored for it earlier.
    for ((key, value) in pairs) {
        when (value) {
            // Null is stored as a null String, so the key is still present in the Bundle.
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // Object arrays are dispatched by their component type
                val componentType = value.javaClass.componentType!!
                // Arrays are handled here, before the Serializable case below, so arrayOf("a",
                // "b") becomes a String array. An array of Integer falls through to
                // putSerializable of the whole array, and an array of Any throws.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) ->
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    String::class.java.isAssignableFrom(componentType) ->
                        bundle.putStringArray(key, value as Array<String>)
                    CharSequence::class.java.isAssignableFrom(componentType) ->
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    Serializable::class.java.isAssignableFrom(componentType) ->
                        bundle.putSerializable(key, value as Serializable)
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException("Illegal value array type $valueType for key \"$key\"")
                    }
                }
            }
            is Serializable -> bundle.putSerializable(key, value)
            is IBinder -> BundleBinderHelper.putBinder(bundle, key, value)
            is Size -> BundleSizeHelper.putSize(bundle, key, value)
            is SizeF -> BundleSizeHelper.putSizeF(bundle, key, value)
            else -> {
                // canonicalName can be null for anonymous or local classes, which then shows as
                // "null" in the message.
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
    return bundle
}
