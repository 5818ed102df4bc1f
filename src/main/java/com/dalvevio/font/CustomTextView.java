/*
 * TextView subclass whose four constructors mirror the platform's: each passes its arguments to
 * the matching super constructor, then runs a manufacturer check that guards loading a typeface
 * from the app's assets. The three constructors that take an AttributeSet then also set the text
 * colour to black.
 */
package com.dalvevio.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    /**
     * Read from Build for each instance; field initialisers run after super() returns, so the
     * value is already set when the constructor bodies compare it.
     */
    String deviceMan=Build.MANUFACTURER;
	public CustomTextView(Context context) {
		super(context);
		if(deviceMan.compareTo("HTC")==0 && deviceMan.compareTo("samsung")==0)
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Calibri.ttf");
			setTypeface(tf);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(deviceMan.compareTo("HTC")==0 && deviceMan.compareTo("samsung")==0)
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Calibri.ttf");
			setTypeface(tf);
		}
		// Runs after super has applied the XML attributes and style, so black replaces any text
		// colour given there; the one-argument constructor has no such call.
		setTextColor(getResources().getColor(android.R.color.black));
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(deviceMan.compareTo("HTC")==0 && deviceMan.compareTo("samsung")==0)
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Calibri.ttf");
			setTypeface(tf);
		}
		setTextColor(getResources().getColor(android.R.color.black));
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle, int smallLabelTextStyle) {
		super(context, attrs, defStyle,smallLabelTextStyle);
		if(deviceMan.compareTo("HTC")==0 && deviceMan.compareTo("samsung")==0)
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Calibri.ttf");
			setTypeface(tf);
		}
		setTextColor(getResources().getColor(android.R.color.black));
	}
}
