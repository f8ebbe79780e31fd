// Stand-in for the JuHe (aggregated ad attribution) SDK's config reader: the value under key in an
// XML file of the app's assets (juhe_config.xml, channel_config.xml), written either as
// <key>value</key> or <string name="key">value</string>; null when the file or key is absent.
package com.gartavia.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class JuHeXmlTools {

    public static String readXmlMsg(Context context, String fileName, String key) {
        if (context == null || fileName == null || key == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (key.equals(parser.getName()) || key.equals(parser.getAttributeValue(null, "name"))) {
                    String value = parser.nextText();
                    return value == null ? null : value.trim();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
