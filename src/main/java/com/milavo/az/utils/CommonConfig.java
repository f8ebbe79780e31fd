package com.milavo.az.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales design sizes to the screen. The designs are drawn 360 units wide (a 720 px wide design
 * at 2x), so one unit is screenWidth / 360 px: 88 units are 176 px on a 720 px wide screen.
 */
public class CommonConfig {

    private static final float DESIGN_WIDTH = 360f;

    private static float unitPx;
    private static float scaledDensity;

    /**
     * Reads the screen size once. The portrait width (the shorter side) is used, so the sizes stay
     * the same when started in landscape.
     */
    public static void initSize(Application application) {
        setMetrics(application.getResources().getDisplayMetrics());
    }

    private static void setMetrics(DisplayMetrics metrics) {
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        unitPx = width / DESIGN_WIDTH;
        scaledDensity = metrics.scaledDensity;
    }

    /**
     * Design units to pixels.
     */
    public static double getCommonSize(int designSize) {
        if (unitPx == 0) {
            setMetrics(Resources.getSystem().getDisplayMetrics());
        }
        return designSize * unitPx;
    }

    /**
     * Design units to a text size in sp (for TextView.setTextSize), so text scales like the
     * layout: the pixel size divided by the scaled density.
     */
    public static double getCommonTextSize(int designSize) {
        double px = getCommonSize(designSize);
        return scaledDensity == 0 ? px : px / scaledDensity;
    }
}
