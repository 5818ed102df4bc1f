// Stand-in for the transferwise SequenceLayout library's SequenceStep, written for this app:
// an anchor text, a dot (filled when active) and a title/subtitle column in one row.
package com.transferwise.sequencelayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class SequenceStep extends LinearLayout {

    /**
     * Both colours are fixed in this stub, whereas the library takes its active and idle progress
     * colours from layout attributes or setters.
     */
    static final int ACTIVE_COLOR = 0xFF4CAF50;
    static final int IDLE_COLOR = 0xFFBDBDBD;

    private final TextView anchor, title, subtitle;
    final View dot;
    private final GradientDrawable dotShape = new GradientDrawable();
    boolean active;

    public SequenceStep(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * dp);
        setPadding(pad, pad, pad, pad);
        anchor = new TextView(context);
        addView(anchor, new LayoutParams((int) (72 * dp), LayoutParams.WRAP_CONTENT));
        dot = new View(context);
        dotShape.setShape(GradientDrawable.OVAL);
        dot.setBackground(dotShape);
        LayoutParams dotParams = new LayoutParams((int) (12 * dp), (int) (12 * dp));
        dotParams.setMargins(pad, 0, pad, 0);
        addView(dot, dotParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        subtitle = new TextView(context);
        texts.addView(title);
        texts.addView(subtitle);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setActive(false);
    }

    public void setAnchor(CharSequence text) {
        anchor.setText(text);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }

    public void setActive(boolean isActive) {
        active = isActive;
        dotShape.setColor(isActive ? ACTIVE_COLOR : IDLE_COLOR);
        if (getParent() instanceof View)
            ((View) getParent()).invalidate();
    }

    public void setAnchorTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(anchor, resId);
    }

    public void setTitleTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(title, resId);
    }

    public void setSubtitleTextAppearance(int resId) {
        TextViewCompat.setTextAppearance(subtitle, resId);
    }
}
