/*
 * Starts as null, so readers must handle the case where no login has been stored yet.
 */
package app.oss

import com.lormevio.qygf.bean.res.LoginInfo

/**
 * 应用内共享的登录信息。
 */
object LoginInfoHolder {
    var loginInfo: LoginInfo? = null
}
