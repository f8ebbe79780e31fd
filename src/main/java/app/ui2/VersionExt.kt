package app.ui2

/**
 * A version in major.minor.patch form: "14" gives "14.0.0", "8.1" gives "8.1.0"; anything after
 * the leading digits and dots is dropped. A string without digits gives "0.0.0".
 */
val String.formatVersion: String
    get() {
        val parts = (Regex("^[0-9.]+").find(trim())?.value ?: "")
            .split(".")
            .filter { it.isNotEmpty() }
            .take(3)
            .toMutableList()
        while (parts.size < 3) parts.add("0")
        return parts.joinToString(".")
    }
