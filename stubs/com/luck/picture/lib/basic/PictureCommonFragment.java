// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Base of the selector fragments; tells an IBridgePictureBehavior host when the selector is done.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class PictureCommonFragment extends Fragment {

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public static class SelectorResult {
        public final int mResultCode;
        public final Intent mResultData;

        public SelectorResult(int resultCode, Intent resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }
    }
}
