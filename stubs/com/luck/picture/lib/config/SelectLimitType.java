// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Which limit a selection hit.
package com.luck.picture.lib.config;

public final class SelectLimitType {
    /** More than SelectorConfig.maxSelectNum items. */
    public static final int SELECT_MAX_SELECT_LIMIT = 1;

    private SelectLimitType() {
    }
}
