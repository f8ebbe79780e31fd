// Stand-in for the vendor cloud-phone SDK (com.smart): the view the stream is drawn in. No video
// exists here: it is a plain View that shows the session state the SDK sets (setStandInStatus).
package com.smart.play.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SdkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String status = "";

    public SdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** The state line the SDK shows in place of video. */
    public void setStandInStatus(String text) {
        status = text == null ? "" : text;
        setContentDescription(status);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!status.isEmpty()) {
            canvas.drawText(status, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
