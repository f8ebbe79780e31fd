// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The gallery's look.
package com.luck.picture.lib.style;

/**
 * Holds three style parts, each created up front; setting null installs a fresh default instead.
 */
public class PictureSelectorStyle {
    private SelectMainStyle selectMainStyle = new SelectMainStyle();
    private TitleBarStyle titleBarStyle = new TitleBarStyle();
    private BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();

    public SelectMainStyle getSelectMainStyle() {
        return selectMainStyle;
    }

    public void setSelectMainStyle(SelectMainStyle style) {
        this.selectMainStyle = style == null ? new SelectMainStyle() : style;
    }

    public TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    public void setTitleBarStyle(TitleBarStyle style) {
        this.titleBarStyle = style == null ? new TitleBarStyle() : style;
    }

    public BottomNavBarStyle getBottomBarStyle() {
        return bottomBarStyle;
    }

    public void setBottomBarStyle(BottomNavBarStyle style) {
        this.bottomBarStyle = style == null ? new BottomNavBarStyle() : style;
    }
}
