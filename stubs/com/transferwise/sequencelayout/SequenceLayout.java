// Stand-in for the transferwise SequenceLayout library, written for this app: a vertical list of
// SequenceSteps; once started it draws a line through their dots, coloured up to the active step.
package com.transferwise.sequencelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SequenceLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;

    public SequenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void removeAllSteps() {
        removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || getChildCount() < 2)
            return;
        int active = -1;
        for (int i = 0; i < getChildCount(); i++)
            if (((SequenceStep) getChildAt(i)).active)
                active = i;
        for (int i = 1; i < getChildCount(); i++) {
            // The stub hard-codes the line colours from SequenceStep, while the library's
            // SequenceLayout lets the app set its progress foreground and background colours.
            paint.setColor(i <= active ? SequenceStep.ACTIVE_COLOR : SequenceStep.IDLE_COLOR);
            View from = ((SequenceStep) getChildAt(i - 1)).dot, to = ((SequenceStep) getChildAt(i)).dot;
            float x = getChildAt(i).getLeft() + to.getLeft() + to.getWidth() / 2f;
            canvas.drawLine(x, getChildAt(i - 1).getTop() + from.getBottom(), x, getChildAt(i).getTop() + to.getTop(), paint);
        }
    }
}
