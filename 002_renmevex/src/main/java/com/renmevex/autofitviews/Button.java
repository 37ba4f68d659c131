/*
 * Each constructor passes its arguments straight to android.widget.Button, so the class behaves
 * exactly like it.
 */
package com.renmevex.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The android.widget.Button used by the apps' layouts, dialogs and floating views.
 */
public class Button extends android.widget.Button {

	public Button(Context argContext) {
		super(argContext);
	}

	public Button(Context argContext, AttributeSet argAttrs) {
		super(argContext, argAttrs);
	}

	public Button(Context argContext, AttributeSet argAttrs, int argDefStyle) {
		super(argContext, argAttrs, argDefStyle);
	}
}
