// Stand-in for the EasyWindow float-window library (com.hjq.window): a small working replacement.
// The window is a view added on top of the activity's window (its decor view), placed like a
// WindowManager window: gravity plus x/y offsets (getWindowParams), optionally draggable through a
// draggable rule, with click listeners that receive the window.
package com.hjq.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.window.draggable.AbstractWindowDraggableRule;

/**
 * Unlike the library, which hands these params to the WindowManager, this stub reads only gravity,
 * x, y, width and height from them when it lays the view out inside the decor view, so window
 * type, flags, animations or alpha set through getWindowParams have no effect.
 */
public class EasyWindow<X extends EasyWindow<?>> {
    private final Activity activity;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private AbstractWindowDraggableRule draggableRule;
    private boolean showing;

    public EasyWindow(Activity activity) {
        this.activity = activity;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow(activity);
    }

    public X setContentView(int layoutId) {
        FrameLayout scratch = new FrameLayout(activity);
        return setContentView(LayoutInflater.from(activity).inflate(layoutId, scratch, false));
    }

    public X setContentView(View view) {
        boolean wasShowing = showing;
        if (wasShowing) {
            cancel();
        }
        contentView = view;
        if (draggableRule != null) {
            draggableRule.start(this);
        }
        if (wasShowing) {
            show();
        }
        return self();
    }

    public View getContentView() {
        return contentView;
    }

    public X setWindowDraggableRule(AbstractWindowDraggableRule rule) {
        draggableRule = rule;
        if (rule != null) {
            rule.start(this);
        }
        return self();
    }

    /** Like a WindowManager window: x/y are offsets from the edges the gravity names. */
    public X setWindowLocation(int gravity, int x, int y) {
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        update();
        return self();
    }

    /**
     * Edits made to the returned params reach a shown window only on the next show or
     * setWindowLocation, because update here is private, while the library offers a public update
     * for this.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    /** A click on the whole window. */
    @SuppressWarnings("unchecked")
    public <V extends View> X setOnClickListener(OnWindowViewClickListener<V> listener) {
        if (contentView != null) {
            contentView.setOnClickListener(listener == null ? null : v -> listener.onClick(this, (V) v));
        }
        return self();
    }

    public X show() {
        if (contentView == null || activity.isFinishing() || activity.isDestroyed()) {
            return self();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewParent parent = contentView.getParent();
        if (parent != decor) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentView);
            }
            decor.addView(contentView, layoutParams());
        } else {
            contentView.setLayoutParams(layoutParams());
        }
        contentView.bringToFront();
        showing = true;
        return self();
    }

    public void cancel() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        showing = false;
    }

    /** Moves the shown window to its current params. */
    private void update() {
        if (showing && contentView != null && contentView.getParent() != null) {
            contentView.setLayoutParams(layoutParams());
        }
    }

    private FrameLayout.LayoutParams layoutParams() {
        int gravity = Gravity.getAbsoluteGravity(params.gravity, contentView.getLayoutDirection());
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params.width, params.height, gravity);
        contentView.setTranslationX(0);
        contentView.setTranslationY(0);
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                lp.leftMargin = params.x;
                break;
            case Gravity.RIGHT:
                lp.rightMargin = params.x;
                break;
            default:
                contentView.setTranslationX(params.x);
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                lp.topMargin = params.y;
                break;
            case Gravity.BOTTOM:
                lp.bottomMargin = params.y;
                break;
            default:
                contentView.setTranslationY(params.y);
                break;
        }
        return lp;
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }
}
