// Stand-in for the JuHe SDK's Tencent (GDT) channel tool: the ad channel Tencent's packer wrote
// into this app's APK Signing Block; "" when the APK carries none. The ID is the stand-in's own.
package com.gartavia.toufang;

import android.content.Context;

import com.gartavia.vasdolly.helper.ApkIdValueReader;

public class JuHeTencentChannelTool {

    /** Signing-block ID the stand-in reads the Tencent channel from. */
    public static final int CHANNEL_BLOCK_ID = 0x67647463; // "gdtc"

    public static String getChannel(Context context) {
        String channel = ApkIdValueReader.readString(ApkIdValueReader.installedApk(context), CHANNEL_BLOCK_ID);
        return channel == null ? "" : channel.trim();
    }
}
