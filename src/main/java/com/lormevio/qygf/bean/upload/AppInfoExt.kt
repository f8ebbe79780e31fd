package com.lormevio.qygf.bean.upload

import app.ui.GsonHelper

/**
 * A copy that shares no state with the original: every saved field, the UploadInfo ones included,
 * goes through JSON; the icon, which JSON leaves out, is carried over by reference.
 */
fun AppInfo.deepCopy(): AppInfo =
    GsonHelper.fromJson(GsonHelper.toJson(this), AppInfo::class.java).also {
        it.apkIcon = apkIcon
        it.pos = pos
    }
