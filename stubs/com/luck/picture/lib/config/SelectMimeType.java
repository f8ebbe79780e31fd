// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// What the gallery lists.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
