// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Implemented by an activity hosting the selector fragment: told when the selector is done.
package com.luck.picture.lib.basic;

public interface IBridgePictureBehavior {
    void onSelectFinish(PictureCommonFragment.SelectorResult result);
}
