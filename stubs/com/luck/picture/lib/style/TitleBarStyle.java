// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The gallery's title bar.
package com.luck.picture.lib.style;

public class TitleBarStyle {
    private boolean hideTitleBar;

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public void setHideTitleBar(boolean hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }
}
