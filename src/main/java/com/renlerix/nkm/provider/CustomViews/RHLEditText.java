/*
 * An EditText that replaces whatever typeface its XML or style gave it with the shared regular
 * face. Each of the three constructors calls init after super, so the font is applied once the
 * base widget is fully built.
 */
package com.renlerix.nkm.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renlerix.nkm.provider.Helpers.FontsManager;

/**
 * EditText whose typeface always comes from FontsManager's regular face with the "ar" argument.
 */
public class RHLEditText extends EditText {

	public RHLEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RHLEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Like the XML constructors, this one passes its context to init.
	 */
	public RHLEditText(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// FontsManager keeps the face in a static field, so every instance of this view shares one
		// Typeface object.
		Typeface tf=	FontsManager.getRegularTypeFace(context, "ar");
		 this.setTypeface(tf);
	}

}
