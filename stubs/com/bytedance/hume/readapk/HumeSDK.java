// Stand-in for the ByteDance (Ocean Engine) Hume channel SDK: the ad channel its packer wrote into
// this app's APK Signing Block; "" when the APK carries none. The ID is the stand-in's own.
package com.bytedance.hume.readapk;

import android.content.Context;

import com.gartavia.vasdolly.helper.ApkIdValueReader;

public class HumeSDK {

    /** Signing-block ID the stand-in reads the Hume channel from. */
    public static final int CHANNEL_BLOCK_ID = 0x68756d65; // "hume"

    public static String getChannel(Context context) {
        String channel = ApkIdValueReader.readString(ApkIdValueReader.installedApk(context), CHANNEL_BLOCK_ID);
        return channel == null ? "" : channel.trim();
    }
}
