// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Asked before an item's selection changes; true keeps it as it is.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnSelectFilterListener {
    boolean onSelectFilter(LocalMedia media);
}
