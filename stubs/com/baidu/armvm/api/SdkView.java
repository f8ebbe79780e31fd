// Stand-in for the vendor cloud-phone SDK (com.baidu.armvm, used by the com.mci SDKs): the view the stream is drawn in. No video
// exists here: it is the same plain View as the com.smart stand-in's, showing the session state the SDK sets.
package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;

public class SdkView extends com.smart.play.api.SdkView {

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
