// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// The gallery's list: background colour (a colour or a colour resource) and the drawable of the
// check mark (its selected state is the item's).
package com.luck.picture.lib.style;

public class SelectMainStyle {
    private int mainListBackgroundColor;
    private int selectBackground;

    public int getMainListBackgroundColor() {
        return mainListBackgroundColor;
    }

    public void setMainListBackgroundColor(int color) {
        this.mainListBackgroundColor = color;
    }

    public int getSelectBackground() {
        return selectBackground;
    }

    public void setSelectBackground(int drawableRes) {
        this.selectBackground = drawableRes;
    }
}
