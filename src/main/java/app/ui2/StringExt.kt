/*
 * Maps null to an empty string and returns other strings unchanged.
 */
package app.ui2

fun String?.nullToEmpty(): String {
	return if (this.isNullOrEmpty()) ""
	else this
}
