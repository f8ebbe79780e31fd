// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The settings of one selector; the app may change them while it is open.
package com.luck.picture.lib.config;

import android.content.pm.ActivityInfo;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

public final class SelectorConfig {
    public int maxSelectNum = 9;
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
    public ImageEngine imageEngine;
    public OnSelectLimitTipsListener onSelectLimitTipsListener;
    public OnSelectFilterListener onSelectFilterListener;
}
