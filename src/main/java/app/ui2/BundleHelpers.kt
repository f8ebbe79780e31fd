package app.ui2

import android.os.Bundle
import android.os.IBinder
import android.util.Size
import android.util.SizeF

object BundleBinderHelper {
    fun putBinder(bundle: Bundle, key: String, value: IBinder) = bundle.putBinder(key, value)
}

object BundleSizeHelper {
    fun putSize(bundle: Bundle, key: String, value: Size) = bundle.putSize(key, value)

    fun putSizeF(bundle: Bundle, key: String, value: SizeF) = bundle.putSizeF(key, value)
}
