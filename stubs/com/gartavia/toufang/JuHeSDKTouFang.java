// Stand-in for the JuHe SDK's ad-delivery ("tou fang") part: it starts the delivery platform
// SDKs of the app's channel (channel_config.xml Channel_Name) and, for each event (install,
// register, login), passes the delivery SDKs' filter decision to the callback. No delivery SDK
// is present here, so none filters: every event is passed on with ruleId RULE_NONE.
package com.gartavia.toufang;

import android.app.Activity;
import android.util.Log;

import com.gartavia.utils.JuHeXmlTools;

public class JuHeSDKTouFang {

    private static final String TAG = "JuHeSDKTouFang";
    /** The decision when no delivery SDK filters the event: report it as it is. */
    public static final int RULE_NONE = 0;

    private static JuHeSDKTouFang instance;
    private volatile String channelName;

    public static synchronized JuHeSDKTouFang instance() {
        if (instance == null) {
            instance = new JuHeSDKTouFang();
        }
        return instance;
    }

    public void initTouFangSDK(Activity activity, FilterCallBack callBack) {
        channelName = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_Name");
        JuHeHuaWeiChannelTool.init(activity);
        event("install", "channel=" + channelName, callBack);
    }

    public void register(Activity activity, String userId, FilterCallBack callBack) {
        event("register", "user=" + userId, callBack);
    }

    public void roleLogin(Activity activity, String account, String roleId, String roleName, String serverId,
                          String level, String ext, FilterCallBack callBack) {
        event("login", "user=" + account + " role=" + roleId + "/" + roleName + " server=" + serverId
                + " level=" + level + " ext=" + ext, callBack);
    }

    private void event(String name, String detail, FilterCallBack callBack) {
        Log.d(TAG, name + " " + detail + " channel=" + channelName);
        System.out.println("juhe toufang " + name + " " + detail + " -> rule " + RULE_NONE);
        if (callBack != null) {
            callBack.filterResult(RULE_NONE);
        }
    }
}
