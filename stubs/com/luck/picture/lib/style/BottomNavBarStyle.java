// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The gallery's bottom bar (its height in dp; 0 means the default).
package com.luck.picture.lib.style;

public class BottomNavBarStyle {
    private int bottomNarBarHeight;

    public int getBottomNarBarHeight() {
        return bottomNarBarHeight;
    }

    public void setBottomNarBarHeight(int bottomNarBarHeight) {
        this.bottomNarBarHeight = bottomNarBarHeight;
    }
}
