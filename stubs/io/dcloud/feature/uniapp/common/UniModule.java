// Stand-in for the uni-app (DCloud) runtime: base class of the native modules JS pages call.
// io.dcloud.WebAppActivity creates one instance per module and page, sets mWXSDKInstance
// (getContext() is the page's activity) and calls onActivityDestroy when the page goes away.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public class UniModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
