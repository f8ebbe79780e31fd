/*
 * Collects the relative endpoint paths for account, ad, log upload and cloud-phone management
 * requests as compile-time constants, so callers refer to them by name instead of repeating path
 * strings. None of them carries a host; the host comes from the network configuration that
 * NetHelper sets at startup and can switch later. Because the values are const, they are inlined
 * into callers at compile time, so editing one needs a rebuild of every module that uses it.
 */
package com.lormevio.qygf.net.api

/**
 * 对应的API接口常量
 */
object ServerApi {

    /**
     * Paths are stored exactly as the request should see them, so keep each string's form,
     * including the presence or absence of a leading slash, unless the request URL is meant to
     * change.
     */
    const val AUTH_CLIENT = "user/sync-user-info"

    const val LOGIN_SEND_CODE = "index/send-phone-code"

    const val AD_OPEN = "index/open-ad"

    const val GET_UPLOAD_RECORD = "upload/customer-log"

    const val POST_CONNECT_LOG = "instance/stream-pushing"

    const val POST_UPLOAD_RECORD = "upload/set-upload-log"

    /**
     *  实名认证操作
     */
    const val USER_CERTIFICATION = "user/certification"

    /**
     *  我的页面相关的
     */
    const val MINE_GET_USER_DATA = "user/get-user-info"
    /**
     * This path and PHONE_PHONE_SEND_STATUS_CHECK and PHONE_CDK_RECORD start with a slash while
     * their neighbours do not; that difference goes into the request as written.
     */
    const val MINE_SERVICE = "/index/merchant-setting"
    const val MINE_GET_UPLOAD_DATA = "instance/get-upload-data"

    const val PHONE_SCREEN_SHOT = "instance/screenshot"

    const val FIRST_ORDER_NUM = "index/get-first-order-num"

    const val PHONE_PHONE_SEND_STATUS_CHECK = "/instance/send-instance-status"

    /**
     * 获取任务端口号对应的结果
     */
    const val PHONE_TASK_RESULT = "instance/get-instance-task-status"

    /**
     * Kept as a separate path from PHONE_SCREEN_SHOT, so the two screenshot endpoints can change
     * independently.
     */
    const val PHONE_SCREEN_SHOT_RESULT = "instance/get-screenshot"

    const val PHONE_CHANGE = "instance/customer-change-bind"

    const val PHONE_CHANGE_STATUE = "instance/change-bind-switch"

    const val PHONE_GROUP_LIST = "instance/user-group-list"

    /**
     * 批量修改备注信息
     */
    const val PHONE_BATCH_MODIFY_NAME = "instance/batch-save-instance-notes"

    /**
     * 单手机备注
     */
    const val PHONE_MODIFY_NAME = "instance/save-instance-notes"

    /**
     * 创建与编辑分组接口
     */
    const val PHONE_GROUP_MODIFY = "instance/save-user-group"

    /**
     * 删除分组接口
     */
    const val PHONE_GROUP_DELETE = "instance/delete-user-group"

    const val PHONE_CDK_USE = "instance/use-cdk"

    const val PHONE_CDK_RECORD = "/instance/get-cdk-log"

    const val PHONE_GRADE_LIST = "instance/grade-list"

    /**
     * Several cloud-phone paths share the instance/ prefix, so renaming that prefix means editing
     * each constant individually.
     */
    const val PHONE_LIST = "instance/customer-instance-data"

    /**
     * 云手机进行设备 APP 的重置操作
     */
    const val PHONE_RESET = "instance/resetting-device"

    const val PHONE_RESTART = "instance/restart-device"

    /**
     * 查看购买的云手机列表
     */
    const val PHONE_ORDER_LIST = "instance/order-list"

    /**
     * 取消订单
     */
    const val PHONE_ORDER_CANCEL = "instance/cancel-order"

    /**
     * 提交设备控制时长
     */
    const val PHONE_CONTROL_TIME = "instance/save-control-time"

    const val PHONE_SALE_BANNER = "goods/get-yun-detail"

    const val PHONE_GOODS = "goods/get-yun-goods"

    const val PHONE_SEND = "instance/send-instance"

    const val PHONE_GET_SERVER_TOKEN = "instance/get-service-token"

    /**
     * 绑定云手机
     */
    const val PHONE_ACTIVE = "instance/activation-instance"

    const val PHONE_FILE_UPLOAD = "instance/instance-upload"
}
