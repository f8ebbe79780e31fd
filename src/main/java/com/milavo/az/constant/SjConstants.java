/*
 * Holds shared string constants: an app id, two keys marked as pay and anti-addiction statistics,
 * and a game download event name.
 */
package com.milavo.az.constant;

/**
 * 盒子定义常量
 */
public interface SjConstants {

    String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 充值统计
     */
    String SP_KEY_IS_UPLOAD_PAY = "SP_KEY_IS_UPLOAD_PAY";
    /**
     * 防沉迷统计
     */
    String SP_KEY_IS_UPLOAD_GAME_ADDICTION = "SP_KEY_IS_UPLOAD_GAME_ADDICTION";


    String EVENT_NAME_GAME_DOWNLOAD ="gameDownload";
}
