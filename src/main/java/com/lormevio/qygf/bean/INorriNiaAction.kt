package com.lormevio.qygf.bean

/**
 * 手机播放界面功能事件回调
 */
interface INorriNiaAction {
    /**
     * 监听音量减事件
     */
    fun onVolumeDown()
    /**
     * 监听音量加事件
     */
    fun onVolumeUp()

    /**
     * 监听返回事件
     */
    fun onKeyBack()

    /**
     * 监听Home键事件
     */
    fun onKeyHome()
    /**
     * 监听菜单键事件
     */
    fun onKeyMenu()
    /**
     * 监听剪贴板事件
     * @param content String
     */
    fun onClipBoard(content: String)

    /**
     * 监听切换网络线路事件
     *
     * 注：如果子接口进行了实现，则需要子接口的返回值表示界面是否成功处理此事件
     *
     * 返回 true代表成功进行了线路切换，false代表未进行处理
     */
    fun onSwitchNetLine(lineCode: String): Boolean{
        // By default a line switch is reported as not handled. Implementers that switch lines must
        // override this and return true when they succeed.
        return false
    }

    /**
     * 监听切换清晰度事件
     */
    fun onSwitchResolution(resolutionId: String)

    /**
     * 监听输入法开关事件
     */
    fun onSwitchInputStatus(isOn: Boolean)

    /**
     * 监听声音开关事件
     */
    fun onSwitchSoundStatus(isOn: Boolean)

    /**
     * 监听麦克风开关事件
     */
    fun openMic()

    /**
     * 监听摄像头开关事件
     */
    fun openCamera()


}
