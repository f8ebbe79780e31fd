// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Base of the selector fragment (PictureSelectorFragment). It only carries SelectorResult, the type
// IBridgePictureBehavior.onSelectFinish is declared with; nothing here ends the selector or tells a host.
package com.luck.picture.lib.basic;

import androidx.fragment.app.Fragment;

public abstract class PictureCommonFragment extends Fragment {

    public static class SelectorResult {
    }
}
