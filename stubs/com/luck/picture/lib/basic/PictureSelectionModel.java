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

    /** Taken, not kept: the gallery has no camera tile. */
    public PictureSelectionModel isDisplayCamera(boolean display) {
        return this;
    }

    /** Taken, not kept: the gallery has no original-size switch. */
    public PictureSelectionModel isOriginalControl(boolean control) {
        return this;
    }

    /** Taken, not kept: the gallery has no preview. */
    public PictureSelectionModel isPreviewImage(boolean preview) {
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
