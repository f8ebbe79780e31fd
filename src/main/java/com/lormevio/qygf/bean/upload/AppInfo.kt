/*
 * Describes one app as an uploadable item. Construction tags it as an APK, and it fills in the
 * key, upload file name, record name and local path that UploadInfo declares as abstract. The two
 * @Transient fields become JVM transient fields, so serializers that skip transient fields leave
 * out the icon drawable and the list position.
 */
package com.lormevio.qygf.bean.upload

import android.graphics.drawable.Drawable
import app.ui.LogHelper

data class AppInfo (
    var apkName: String = "", // apk名称
    @Transient var apkIcon: Drawable? = null, // app图标，不参与序列化
    var apkSize: Long = 0, // app大小
    var packageName: String = "", // 包名
    var versionName: String = "", // 版本
    var versionCode: String = "", // 版本编号
    var apkType: String = "", // 安装类型
    var apkPath: String = "", // 安装路径
    var isChecked: Boolean = false, // 是否选中
    @Transient var pos:Int = -1, // 不参与序列化
    var apkIconUrl: String? = null // 图标url

) : UploadInfo() {

    init { fileType = FILE_TYPE_APK }

    //app大小字符串
    val apkSizeStr: String get() {
        return LogHelper.AppScanner.formatSize(apkSize)
    }

    //取app图标的资源
    val appIconResource: Any get() {
        // Prefers the in-memory drawable, then a non-empty icon URL, and falls back to an empty
        // string.
        return when{
            apkIcon != null -> apkIcon!!
            !apkIconUrl.isNullOrEmpty() -> apkIconUrl!!
            else -> ""
        }
    }

    //取icon的文件名
    val appIconOssFileName: String get() {
        return "$md5.png"
    }

    override fun getKey() = packageName

    /**
     * For example, apkName "Foo", packageName "com.a", versionName "1.2" and md5 "abc" give
     * "Foo_com.a_v1.2_abc.apk".
     */
    override fun getUploadFileName() = "${apkName}_$packageName" +
            "_v${versionName}_$md5.apk"

    override fun getUploadRecordName() = apkName

    override fun getFilePath() = apkPath
}
