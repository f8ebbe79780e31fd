// Stand-in for the VasDolly channel reader the JuHe SDK ships: the channel a packer wrote into
// this app's APK Signing Block under the given ID; "" when the APK carries none.
package com.gartavia.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context, int blockId) {
        String channel = ApkIdValueReader.readString(ApkIdValueReader.installedApk(context), blockId);
        return channel == null ? "" : channel.trim();
    }
}
