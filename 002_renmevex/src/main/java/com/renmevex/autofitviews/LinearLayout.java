/*
 * Each constructor passes its arguments straight to android.widget.LinearLayout, adding no
 * behaviour of its own.
 */
package com.renmevex.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The android.widget.LinearLayout used by the apps' layouts, dialogs and floating views.
 */
public class LinearLayout extends android.widget.LinearLayout {

	public LinearLayout(Context argContext) {
		super(argContext);
	}

	public LinearLayout(Context argContext, AttributeSet argAttrs) {
		super(argContext, argAttrs);
	}

	public LinearLayout(Context argContext, AttributeSet argAttrs, int argDefStyle) {
		super(argContext, argAttrs, argDefStyle);
	}
}
