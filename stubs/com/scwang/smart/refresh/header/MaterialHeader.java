package com.scwang.smart.refresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Small replacement for SmartRefreshLayout's MaterialHeader, whose AndroidX build is not served:
 * a spinner, tinted with the given colour, shown while the layout refreshes.
 */
public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        super(context, null, 0);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(progress, new RelativeLayout.LayoutParams(size, size));
        setMinimumHeight(size * 2);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        // Only the first colour tints this spinner, and an empty call keeps its default tint; the
        // library's MaterialHeader cycles through every colour given.
        if (colors.length > 0) progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progress.setVisibility(INVISIBLE);
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        progress.setVisibility(VISIBLE);
    }
}
