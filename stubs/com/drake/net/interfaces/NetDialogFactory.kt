// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// makes the loading dialog shown while a request runs.
package com.drake.net.interfaces

import android.app.Dialog
import androidx.fragment.app.FragmentActivity

fun interface NetDialogFactory {
    fun onCreate(activity: FragmentActivity): Dialog
}
