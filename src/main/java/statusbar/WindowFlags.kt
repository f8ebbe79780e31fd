package statusbar

/**
 * What WindowHelper changes on a window.
 */
object WindowFlags {
    const val FLAG_HIDE_STATUS_BAR = 1
}
