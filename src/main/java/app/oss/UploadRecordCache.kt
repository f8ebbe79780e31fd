/*
 * Holds a prefix and an insertion-ordered map, and clear() resets both.
 */
package app.oss

class UploadRecordCache {
    var prefix: String = ""
    val entries = LinkedHashMap<Any, Any>()

    fun clear() {
        entries.clear()
        prefix = ""
    }
}
