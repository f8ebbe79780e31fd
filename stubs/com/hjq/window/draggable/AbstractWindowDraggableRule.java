// Stand-in for the EasyWindow float-window library (com.hjq.window): how a window follows the finger.
// It listens to touches on the window's content; a drag moves the window (updateWindowCoordinate with
// the window's new top-left in its parent) and ends with onWindowDraggingStop; a touch that did not
// move is a click.
package com.hjq.window.draggable;

import android.view.Gravity;
import android.view.View;

import com.hjq.window.EasyWindow;

public abstract class AbstractWindowDraggableRule implements View.OnTouchListener {
    private EasyWindow<?> easyWindow;
    private OnWindowDraggingListener draggingListener;

    /** Called by EasyWindow when the rule is set or the content changes. */
    public void start(EasyWindow<?> window) {
        easyWindow = window;
        View content = window.getContentView();
        if (content != null) {
            content.setOnTouchListener(this);
        }
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    public void setWindowDraggingListener(OnWindowDraggingListener listener) {
        draggingListener = listener;
    }

    /** Whether the window keeps its place across rotations (the real window manager's concern; kept for overrides). */
    public boolean isFollowScreenRotationChanges() {
        return true;
    }

    /** Puts the window's top-left corner at x, y of its parent. */
    public void updateWindowCoordinate(int x, int y) {
        EasyWindow<?> window = easyWindow;
        if (window != null) {
            window.setWindowLocation(Gravity.TOP | Gravity.LEFT, x, y);
        }
    }

    protected void dispatchDraggingStop() {
        EasyWindow<?> window = easyWindow;
        if (draggingListener != null && window != null) {
            draggingListener.onWindowDraggingStop(window);
        }
    }

    public interface OnWindowDraggingListener {
        void onWindowDraggingStop(EasyWindow<?> window);
    }
}
