package app.ui

import app.toast.ToastUtils

/**
 * Short names for logging, size formatting and toasts, all handing on to the one Logger,
 * AppScanner and ToastUtils.
 */
object LogHelper {
    val Logger = app.ui.Logger
    val AppScanner = app.ui.AppScanner

    fun log(msg: String?) = Logger.log(msg)

    fun debug(msg: String?) = Logger.debug(msg)

    fun info(msg: String?) = Logger.info(msg)

    fun toast(msg: CharSequence?) = ToastUtils.show(msg)
}
