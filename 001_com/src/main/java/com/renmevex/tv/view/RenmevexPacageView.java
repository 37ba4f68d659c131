/*
 * Provides a floating panel that shows an application's icon, name and a message from
 * package_layout. Like the download panel, each constructor adds it to the WindowManager as a
 * non-focusable window 10 px from the lower-left corner, in GONE state. A URL icon shows the
 * launcher icon until the background download replaces it. A null drawable also falls back to the
 * launcher icon.
 */
package com.renmevex.tv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.autofitviews.LinearLayout;
import com.renmevex.tv.R;

import java.io.InputStream;
import java.net.URL;

public class RenmevexPacageView extends LinearLayout{

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	private ImageView appIconImageView;
	private TextView appNameTxtView,messageTxtView;
	
	public RenmevexPacageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RenmevexPacageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RenmevexPacageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		windowManagerParams = new WindowManager.LayoutParams();  
		// TYPE_PHONE keeps the panel above application windows.
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
		windowManagerParams.format = PixelFormat.RGBA_8888;  
		// Not focusable and not touch-modal, so keys and outside touches still reach the windows
		// below.
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;   
		windowManagerParams.gravity = Gravity.LEFT | Gravity.BOTTOM;  
		windowManagerParams.width =WindowManager.LayoutParams.WRAP_CONTENT;  
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.x = 10;  
	    windowManagerParams.y = 10; 
		// Each new instance adds its own window, so a second construction adds a second panel.
		windowManager.addView(this, windowManagerParams);
		setVisibility(GONE);
		
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.package_layout, this);
		
		appIconImageView=(ImageView) findViewById(R.id.app_icon);
		appNameTxtView=(TextView) findViewById(R.id.app_name);
		messageTxtView=(TextView) findViewById(R.id.msg_txtview);
	}
	
	/**
	 * Prints the URL to standard output, shows the launcher icon at once, and starts the download
	 * that replaces it.
	 */
	public void setApplicationIcon(String argUrl) {
		System.out.println("setApplicationIcon = "+argUrl);
		setApplicationIcon(R.drawable.ic_launcher);
		new ImageLoading().execute(argUrl);
	}
	
	class ImageLoading extends AsyncTask<String, String, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap=null;
			try {
				URL url=new URL(params[0]);
				InputStream is=url.openStream();
				bitmap=BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions fall back to the launcher icon; undecodable data returns null and
				// clears the icon.
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			appIconImageView.setImageBitmap(result);
		}
		
	}

	public void setApplicationIcon(int argId) {
		appIconImageView.setImageResource(argId);
	}
	
	public void setApplicationIcon(Drawable argDrawable) {
		// A null drawable shows the launcher icon rather than an empty image.
		if(argDrawable==null)
			setApplicationIcon(R.drawable.ic_launcher);
		else
			appIconImageView.setImageDrawable(argDrawable);
	}
	
	public void setMessage(String argMessage) {
		messageTxtView.setText(argMessage);
	}
	
	public void setMessage(int argId) {
		messageTxtView.setText(argId);
	}

	public void setApplicationName(String argName) {
		appNameTxtView.setText(argName);
	}
}
