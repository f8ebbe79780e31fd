// Stand-in for the EasyWindow float-window library (com.hjq.window): the window follows the finger
// wherever it goes and stays where it is let go.
package com.hjq.window.draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Unlike the library's rule, which also tells its dragging listener when a drag starts and while
 * it runs, this one reports only the stop, after an up or cancel that ended a drag.
 */
public class MovingWindowDraggableRule extends AbstractWindowDraggableRule {
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean moving;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = Math.round(view.getLeft() + view.getTranslationX());
                startY = Math.round(view.getTop() + view.getTranslationY());
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!moving && Math.hypot(dx, dy) > slop) {
                    moving = true;
                }
                if (moving) {
                    updateWindowCoordinate(startX + Math.round(dx), startY + Math.round(dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (moving) {
                    moving = false;
                    dispatchDraggingStop();
                } else {
                    view.performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    dispatchDraggingStop();
                }
                return true;
            default:
                return false;
        }
    }
}
