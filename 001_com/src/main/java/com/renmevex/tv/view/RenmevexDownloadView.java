/*
 * Provides a floating download-progress panel that is added straight to the WindowManager rather
 * than to an activity layout. Every constructor calls init. init builds parameters for a
 * non-focusable window in the lower-left corner, adds the view as GONE, and then inflates
 * download_layout into it. Callers fill in the icon, name and progress, and use
 * setVisibility(boolean) either to attach and show the panel or to detach it. A URL icon shows the
 * launcher icon first and is replaced when the background download finishes.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmevex.autofitviews.LinearLayout;
import com.renmevex.tv.R;

import java.io.InputStream;
import java.net.URL;

public class RenmevexDownloadView extends LinearLayout{
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	private ImageView appIconImageView;
	private TextView appNameTxtView,downloadByteTxtView;
	private ProgressBar downloadProgressBar;
	private ImageButton closeImageBtn;

	public RenmevexDownloadView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RenmevexDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RenmevexDownloadView(Context context) {
		super(context);
		init();
	}

	private void init() {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		windowManagerParams = new WindowManager.LayoutParams();  
		// TYPE_PHONE places the panel above ordinary application windows.
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
		windowManagerParams.format = PixelFormat.RGBA_8888;  
		// Not focusable, so key input stays with the window underneath; not touch-modal, so
		// touches outside the panel pass through to the windows below.
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;   
		// With LEFT|BOTTOM gravity, x and y are offsets from the left and bottom edges, which puts
		// the panel 10 px in from the lower-left corner.
		windowManagerParams.gravity = Gravity.LEFT | Gravity.BOTTOM;  
		windowManagerParams.width =WindowManager.LayoutParams.WRAP_CONTENT;  
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.x = 10;  
	    windowManagerParams.y = 10; 
		// The view is now attached, so a later setVisibility(true) only shows it.
		windowManager.addView(this, windowManagerParams);
		// GONE keeps the attached panel invisible and takes up no space until it is shown.
		setVisibility(GONE);
		
		initView();
	}
	
	private void initView() {
		// Inflating with this view as root makes the layout's views its children, inside the
		// window that is already attached.
		LayoutInflater.from(getContext()).inflate(R.layout.download_layout, this);
		
		appIconImageView=(ImageView) findViewById(R.id.app_icon);
		appNameTxtView=(TextView) findViewById(R.id.app_name);
		downloadByteTxtView=(TextView) findViewById(R.id.byte_txtview);
		downloadProgressBar=(ProgressBar) findViewById(R.id.app_download_progressBar);
		closeImageBtn=(ImageButton) findViewById(R.id.cannel_task_btn);
	}
	
	public void setApplicationIcon(String argUrl) {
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
				// Any failure falls back to the launcher icon. A response that does not decode
				// into an image returns null instead, which clears the icon.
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
		appIconImageView.setImageDrawable(argDrawable);
	}
	/**
	 * Text uses whole kilobytes, rounded down: 512000 of 1048576 bytes shows "500/1024 Kb", and
	 * the bar gets max 1048576 and progress 512000. A size of zero or less shows the waiting text
	 * and leaves the bar untouched.
	 */
	public void setDownloadProgress(int argDownloadBytes,int argFileSize) {
		if(argFileSize<=0){
			downloadByteTxtView.setText(getContext().getString(R.string.download_waiting));
		}else{
			downloadByteTxtView.setText((argDownloadBytes/1024)+"/"+(argFileSize/1024)+" Kb");
			downloadProgressBar.setVisibility(View.VISIBLE);
			downloadProgressBar.setMax(argFileSize);
			downloadProgressBar.setProgress(argDownloadBytes);
		}
	}
	
	/**
	 * Attaches the window when it is not attached and shows the view, or detaches the window;
	 * errors such as removing a view that is not attached are printed and ignored.
	 */
	public void setVisibility(boolean argFlag){
		try {
			if(argFlag) {
				// The view is re-added only when it is detached, because adding an already
				// attached view to the WindowManager throws.
				if (getParent() == null)
					windowManager.addView(this, windowManagerParams);
				// This calls View's int overload, not this boolean method, so there is no
				// recursion.
				setVisibility(VISIBLE);
			} else
				windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The panel has no handler of its own for this button; any closing or cancelling is up to the
	 * listener.
	 */
	public void setCloseButtonListener(OnClickListener argClickListener){
		closeImageBtn.setOnClickListener(argClickListener);
	}

	public void setApplicationName(String argName) {
		appNameTxtView.setText(argName);
	}
}
