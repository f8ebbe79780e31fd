// Stand-in for the Kuaishou (Kwai) ad-monitor payload SDK: the ad channel its packer wrote into
// this app's APK Signing Block; "" when the APK carries none. The ID is the stand-in's own.
package com.kwai.monitor.payload;

import android.content.Context;

import com.gartavia.vasdolly.helper.ApkIdValueReader;

public class TurboHelper {

    /** Signing-block ID the stand-in reads the Kwai channel from. */
    public static final int CHANNEL_BLOCK_ID = 0x6b776169; // "kwai"

    public static String getChannel(Context context) {
        String channel = ApkIdValueReader.readString(ApkIdValueReader.installedApk(context), CHANNEL_BLOCK_ID);
        return channel == null ? "" : channel.trim();
    }
}
