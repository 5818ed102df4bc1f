/*
 * Text view that draws its text in the bold Roboto font loaded from the app's assets, whichever of
 * the three standard view constructors creates it.
 */
package com.example.myapplication.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextViewBold extends TextView {

    public FontTextViewBold(Context context) {
        super(context);

        // Each constructor loads the asset again, so every new view builds its own Typeface
        // object.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        setTypeface(tf);
    }

    public FontTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        setTypeface(tf);
    }

    public FontTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
