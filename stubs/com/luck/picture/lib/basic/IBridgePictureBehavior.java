// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Implemented by the activity hosting the selector fragment (the app's PhoneFileUploadActivity); nothing
// here calls onSelectFinish, as nothing ends the selector with a result.
package com.luck.picture.lib.basic;

public interface IBridgePictureBehavior {
    void onSelectFinish(PictureCommonFragment.SelectorResult result);
}
