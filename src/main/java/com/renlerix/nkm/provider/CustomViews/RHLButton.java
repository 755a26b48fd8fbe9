/*
 * A Button whose constructors all call init, so buttons inflated from XML and buttons made in code
 * both get the regular typeface that FontsManager returns for "ar".
 */
package com.renlerix.nkm.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.renlerix.nkm.provider.Helpers.FontsManager;

public class RHLButton extends Button {

	public RHLButton(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RHLButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Like the XML constructors, this one passes its context to init.
	 */
	public RHLButton(Context context) {
		super(context);
		init(context);
	}

	
	
	/**
	 * init runs after the superclass constructor, so this typeface replaces any typeface set by
	 * XML attributes.
	 */
	private void init(Context context) {
		
		Typeface tf = FontsManager.getRegularTypeFace(context, "ar");
		this.setTypeface(tf);
	}

}
