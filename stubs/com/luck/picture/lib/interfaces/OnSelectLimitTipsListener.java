// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Asked when a selection hits a limit (SelectLimitType); true means the app showed its own tip.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;

public interface OnSelectLimitTipsListener {
    boolean onSelectLimitTips(Context context, LocalMedia media, SelectorConfig config, int limitType);
}
