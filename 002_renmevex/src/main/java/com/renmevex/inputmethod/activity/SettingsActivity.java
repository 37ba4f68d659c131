/*
 * An empty settings screen: onCreate only runs the base Activity setup and sets no content view.
 */
package com.renmevex.inputmethod.activity;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
