// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Loads images into the gallery's views: the app's engine (GlideEngine) implements it, and the
// gallery draws its cells through loadGridImage.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight);

    void loadAlbumCover(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
