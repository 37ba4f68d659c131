/*
 * Replaces the stock alert layout with alertdialog_layout and offers setters for its title,
 * message and two buttons. The views are looked up only in onCreate. Until then, the title and
 * message setters do nothing because of their null checks. The button setters dereference their
 * fields without a check, so they need onCreate to have run first.
 */
package com.renmevex.tv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.renmevex.autofitviews.Button;
import com.renmevex.autofitviews.TextView;
import com.renmevex.tv.R;

public class RenmevexAlertDialog extends AlertDialog{
	private TextView titleView,messageView;
	private Button positiveButton,negativeButton;
	
	public RenmevexAlertDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RenmevexAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public RenmevexAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	private void initView() {
		// The system-alert type lets the dialog show above other applications.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);  
		// Setting the window's content directly means AlertDialog's own title, message and button
		// views are not used.
		getWindow().setContentView(R.layout.alertdialog_layout);
		titleView=(TextView)findViewById(R.id.title);
		messageView=(TextView)findViewById(R.id.message);
		positiveButton=(Button)findViewById(R.id.positive_btn);
		negativeButton=(Button)findViewById(R.id.negative_btn);
	}
	
	/**
	 * Overrides Dialog.setTitle(int) so the text goes to the custom title view rather than the
	 * stock one.
	 */
	@Override
	public void setTitle(int argResId){
		if(titleView!=null)
			titleView.setText(argResId);
	}
	
	public void setTitle(String argTitle){
		if(titleView!=null)
			titleView.setText(argTitle);
	}
	
	public void setMessage(int argResId){
		if(messageView!=null)
			messageView.setText(argResId);
	}
	public void setMessage(String argMessage){
		if(messageView!=null)
			messageView.setText(argMessage);
	}
	
	/**
	 * The positive button's text is also forced to white; the negative button keeps the color from
	 * the layout.
	 */
	public void setPositiveButton(String argText,View.OnClickListener argListener) {
		positiveButton.setText(argText);
		positiveButton.setTextColor(Color.WHITE);
		positiveButton.setOnClickListener(argListener);
	}
	
	public void setNegativeButton(String argText,View.OnClickListener argListener) {
		negativeButton.setText(argText);
		negativeButton.setOnClickListener(argListener);
	}
}
