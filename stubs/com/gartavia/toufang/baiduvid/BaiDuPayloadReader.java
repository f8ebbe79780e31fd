// Stand-in for the JuHe SDK's Baidu payload reader: the JSON text (e.g. {"bd_vid": ...}) Baidu's
// packer wrote into the APK Signing Block under the given ID; null when absent.
package com.gartavia.toufang.baiduvid;

import com.gartavia.vasdolly.helper.ApkIdValueReader;

import java.io.File;

public class BaiDuPayloadReader {

    public static String getString(File apk, int id) {
        return ApkIdValueReader.readString(apk, id);
    }
}
