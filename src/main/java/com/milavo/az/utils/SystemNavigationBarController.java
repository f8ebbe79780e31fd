/*
 * Tracks activity lifecycles so one activity class, matched by its exact class name, gets
 * edge-to-edge bottom drawing under gesture navigation. After install registers the callbacks,
 * each resume of that activity records it weakly and runs applyForActivity. That detects the
 * navigation mode from root window insets in a callback posted to the decor view. Under gesture
 * mode with the global flag enabled, the window's prior flags, bar color, contrast setting and UI
 * visibility are saved in a weak map, then changed so content lays out behind a transparent
 * navigation bar. In any other case, or when setEnabled(false) is called, the saved state is
 * written back and dropped. A destroyed activity's entry is also dropped.
 */
package com.milavo.az.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class SystemNavigationBarController {

    public enum NavigationMode {
        GESTURE,
        BUTTONS,
        UNKNOWN
    }

    public interface NavigationModeCallback {
        void onResult(@NonNull NavigationMode mode);
    }

    /**
     * Compared by exact class name, so subclasses of that activity do not match.
     */
    private static final String WEB_APP_ACTIVITY_NAME = "io.dcloud.WebAppActivity";
    /**
     * Restores touch only these two flags, so other window flags changed since the snapshot are
     * left alone.
     */
    private static final int WINDOW_FLAG_MASK = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

    /**
     * Weak keys let finished activities be collected. Every access synchronizes on the map itself,
     * and entries are added only by enableBottomEdgeToEdge.
     */
    private static final Map<Activity, WindowState> WINDOW_STATES = new WeakHashMap<>();
    private static boolean installed;
    /**
     * The last resumed matching activity, used by setEnabled when no matching activity is passed
     * in.
     */
    private static WeakReference<Activity> currentWebAppActivity = new WeakReference<>(null);
    /**
     * Volatile because setEnabled may write it on any thread, while posted UI-thread callbacks
     * read it.
     */
    private static volatile boolean enabled = true;

    private SystemNavigationBarController() {
    }

    /**
     * Synchronized on the class with the installed flag, so repeated calls register the callbacks
     * only once.
     */
    public static synchronized void install(@NonNull Application application) {
        if (installed) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (!isWebAppActivity(activity)) {
                    return;
                }
                // Stored weakly so this static field does not keep a finished activity alive.
                currentWebAppActivity = new WeakReference<>(activity);
                applyForActivity(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                synchronized (WINDOW_STATES) {
                    // Drops the snapshot without restoring it, since the window is going away.
                    WINDOW_STATES.remove(activity);
                }
                Activity current = currentWebAppActivity.get();
                if (current == activity) {
                    currentWebAppActivity.clear();
                }
            }
        });
    }

    /**
     * The flag changes even when no activity is available, so the next resume applies the new
     * value. A preferredActivity that is not the matching class is ignored in favor of the last
     * resumed one.
     */
    public static void setEnabled(boolean value, @Nullable Activity preferredActivity) {
        enabled = value;
        Activity activity = isWebAppActivity(preferredActivity) ? preferredActivity : currentWebAppActivity.get();
        if (activity == null) {
            return;
        }
        if (value) {
            applyForActivity(activity);
        } else {
            // Restoring goes through the decor view's queue, so it runs on the UI thread after any
            // detection callback queued earlier. A pending enable then cannot override this
            // disable.
            activity.getWindow().getDecorView().post(() -> restoreWindowState(activity));
        }
    }

    /**
     * With no callback nothing happens. A null activity, or Android below 10, reports UNKNOWN at
     * once. Otherwise insets are read later, in a posted runnable on the UI thread.
     */
    public static void detectNavigationMode(@Nullable Activity activity, @Nullable NavigationModeCallback callback) {
        if (callback == null) {
            return;
        }
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            callback.onResult(NavigationMode.UNKNOWN);
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> callback.onResult(resolveNavigationMode(decorView)));
    }

    private static void applyForActivity(@NonNull Activity activity) {
        // The enabled flag is read when the detected mode arrives, not when detection is
        // requested. UNKNOWN and BUTTONS both lead to a restore.
        detectNavigationMode(activity, mode -> {
            if (!enabled || mode != NavigationMode.GESTURE) {
                restoreWindowState(activity);
                return;
            }
            enableBottomEdgeToEdge(activity);
        });
    }

    // A tappable bottom inset means a button bar; a non-tappable navigation inset means gesture navigation.
    @NonNull
    private static NavigationMode resolveNavigationMode(@NonNull View decorView) {
        // Root insets are null before the view is attached, which counts as UNKNOWN.
        WindowInsets rootInsets = decorView.getRootWindowInsets();
        if (rootInsets == null) {
            return NavigationMode.UNKNOWN;
        }

        int tappableBottom;
        int navigationBarBottom;
        // On Android 11 and up, insets are read ignoring visibility, so a hidden bar still counts.
        // Android 10 uses tappable-element insets and the stable bottom inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tappableBottom = rootInsets.getInsetsIgnoringVisibility(WindowInsets.Type.tappableElement()).bottom;
            navigationBarBottom = rootInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom;
        } else {
            Insets tappableInsets = rootInsets.getTappableElementInsets();
            tappableBottom = tappableInsets.bottom;
            navigationBarBottom = rootInsets.getStableInsetBottom();
        }

        // For example, tappable 0 with navigation 48 gives GESTURE, tappable 48 gives BUTTONS, and
        // both 0 give UNKNOWN.
        if (tappableBottom > 0) {
            return NavigationMode.BUTTONS;
        }
        if (navigationBarBottom > 0) {
            return NavigationMode.GESTURE;
        }
        return NavigationMode.UNKNOWN;
    }

    private static void enableBottomEdgeToEdge(@NonNull Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        synchronized (WINDOW_STATES) {
            // Only the first snapshot is kept. A later resume therefore cannot overwrite the
            // original state with values this method has already changed.
            if (!WINDOW_STATES.containsKey(activity)) {
                WINDOW_STATES.put(activity, new WindowState(window, decorView));
            }
        }

        // Lets content lay out behind the navigation bar while keeping stable insets for layout.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent flag is cleared so the transparent color set next takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off contrast enforcement stops the system from drawing a scrim behind the
            // transparent bar.
            window.setNavigationBarContrastEnforced(false);
        }
    }

    private static void restoreWindowState(@NonNull Activity activity) {
        WindowState state;
        synchronized (WINDOW_STATES) {
            // Removing the snapshot makes each restore a one-time action. An activity that was
            // never changed has nothing to restore.
            state = WINDOW_STATES.remove(activity);
        }
        if (state == null) {
            return;
        }

        Window window = activity.getWindow();
        // Only the bits in WINDOW_FLAG_MASK are set back to their saved values.
        window.setFlags(state.windowFlags, WINDOW_FLAG_MASK);
        window.setNavigationBarColor(state.navigationBarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(state.navigationBarContrastEnforced);
        }

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(state.systemUiVisibility);
    }

    private static boolean isWebAppActivity(@Nullable Activity activity) {
        return activity != null && WEB_APP_ACTIVITY_NAME.equals(activity.getClass().getName());
    }

    /**
     * Snapshot of window settings taken just before the first edge-to-edge change for an activity.
     */
    private static final class WindowState {
        final int windowFlags;
        final int navigationBarColor;
        final int systemUiVisibility;
        final boolean navigationBarContrastEnforced;

        WindowState(@NonNull Window window, @NonNull View decorView) {
            this.windowFlags = window.getAttributes().flags;
            this.navigationBarColor = window.getNavigationBarColor();
            this.systemUiVisibility = decorView.getSystemUiVisibility();
            // Below Android 10 this is false, and restore never reads it there.
            this.navigationBarContrastEnforced = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && window.isNavigationBarContrastEnforced();
        }
    }
}
