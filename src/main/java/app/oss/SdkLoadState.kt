/*
 * Global SDK load result set by CpSdkLoadCallback; errorCode stays -1 until a failure arrives.
 */
package app.oss

object SdkLoadState {
    var loaded: Boolean = false
    var errorCode: Int = -1
}
