/*
 * A TextView whose constructors all call init, so every instance, whether inflated from XML or
 * made in code, gets the GESS typeface that FontsManager returns for "ar".
 */
package com.renlerix.nkm.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlerix.nkm.provider.Helpers.FontsManager;

public class RHLGESSTextView extends TextView {

	public RHLGESSTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RHLGESSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Like the XML constructors, this one passes its context to init.
	 */
	public RHLGESSTextView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * init runs after the superclass constructor, so this typeface overrides any font given in the
	 * XML attributes.
	 */
	private void init(Context context) {
		Typeface tf=	FontsManager.getGESSTypeFace(context, "ar");
		 this.setTypeface(tf);
	}

}
