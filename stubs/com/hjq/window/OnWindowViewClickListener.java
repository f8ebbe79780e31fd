// Stand-in for the EasyWindow float-window library (com.hjq.window): a click on a view of the window.
package com.hjq.window;

import android.view.View;

public interface OnWindowViewClickListener<V extends View> {
    void onClick(EasyWindow<?> easyWindow, V view);
}
