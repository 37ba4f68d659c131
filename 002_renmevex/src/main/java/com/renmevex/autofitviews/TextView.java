/*
 * Each constructor passes its arguments straight to android.widget.TextView, so the class behaves
 * exactly like it.
 */
package com.renmevex.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The android.widget.TextView used by the apps' layouts, dialogs and floating views.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context argContext) {
		super(argContext);
	}

	public TextView(Context argContext, AttributeSet argAttrs) {
		super(argContext, argAttrs);
	}

	public TextView(Context argContext, AttributeSet argAttrs, int argDefStyle) {
		super(argContext, argAttrs, argDefStyle);
	}
}
