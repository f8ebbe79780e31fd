// Stand-in for the JuHe SDK's Huawei channel tool: the Huawei AppGallery channel id and callback
// info of this install. JuHeSDKTouFang.initTouFangSDK loads them (init) from the app's
// channel_config.xml (keys HuaWei_Channel_Id, HuaWei_Callback_Info); "" until then or when absent.
package com.gartavia.toufang;

import android.content.Context;

import com.gartavia.utils.JuHeXmlTools;

public class JuHeHuaWeiChannelTool {

    private static volatile String channelId = "";
    private static volatile String callbackInfo = "";

    static void init(Context context) {
        String id = JuHeXmlTools.readXmlMsg(context, "channel_config.xml", "HuaWei_Channel_Id");
        String info = JuHeXmlTools.readXmlMsg(context, "channel_config.xml", "HuaWei_Callback_Info");
        channelId = id == null ? "" : id;
        callbackInfo = info == null ? "" : info;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getCallbackInfo() {
        return callbackInfo;
    }
}
