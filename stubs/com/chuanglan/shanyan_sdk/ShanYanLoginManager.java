// Stand-in for the ShanYan (one-tap phone-number sign-in) uni-app module, which MilaVoApp registers
// as "CLSDK-ShanYanSDKModule". No native code of the app calls into it and its JS side is not in
// this tree, so it is only the registered module class.
package com.chuanglan.shanyan_sdk;

import io.dcloud.feature.uniapp.common.UniModule;

public class ShanYanLoginManager extends UniModule {
}
