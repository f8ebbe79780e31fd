// Stand-in for the uni-app (weex) runtime: the page instance a module belongs to.
// getContext() is the page's activity (an io.dcloud.WebAppActivity).
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
