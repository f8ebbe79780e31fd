// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Builder of one selector.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

public final class PictureSelectionModel {
    private final SelectorConfig config;

    PictureSelectionModel(SelectorConfig config) {
        this.config = config;
    }

    public PictureSelectionModel isDisplayCamera(boolean display) {
        config.isDisplayCamera = display;
        return this;
    }

    public PictureSelectionModel isOriginalControl(boolean control) {
        config.isOriginalControl = control;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        config.isPreviewImage = preview;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        config.requestedOrientation = orientation;
        return this;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        config.selectorStyle = style == null ? new PictureSelectorStyle() : style;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    /** The gallery as a fragment for the caller to add. */
    public PictureSelectorFragment build() {
        return PictureSelectorFragment.newInstance(config);
    }
}
