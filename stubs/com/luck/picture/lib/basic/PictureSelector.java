// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Entry point: PictureSelector.create(fragment).openGallery(...)...build().
package com.luck.picture.lib.basic;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;

public final class PictureSelector {
    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** A new selector (its gallery lists images); its config becomes the current one. */
    public PictureSelectionModel openGallery(int chooseMode) {
        SelectorConfig config = new SelectorConfig();
        SelectorProviders.getInstance().addSelectorConfig(config);
        return new PictureSelectionModel(config);
    }
}
