/*
 * Declares an activity that adds nothing of its own, so all its behavior comes from the callback
 * activity it extends.
 */
package com.milavo.az.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
