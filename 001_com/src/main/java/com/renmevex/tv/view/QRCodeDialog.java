/*
 * Shows a dialog whose only content is a QR code image. The bundled asset image appears as soon as
 * the dialog is created, and a background task then fetches the image at QRCODE_URL and swaps it
 * in. onCreate builds the view before starting the task, so the task's onPostExecute always finds
 * qrcodeImageView set. The window is typed as a system alert and closes on a touch outside it.
 */
package com.renmevex.tv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class QRCodeDialog extends AlertDialog{

	private ImageView qrcodeImageView;
	public final static String QRCODE_URL="https://qrcode-host.example/Uploads/action/2dimensionalbarcode.png";
	
	public QRCodeDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public QRCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	public QRCodeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
		// If the download fails, doInBackground returns the asset image again, so the picture the
		// user sees does not change.
		new ImageLoading().execute(QRCODE_URL);
	}
	
	private void initView() {
		qrcodeImageView=new ImageView(getContext());
		// An alpha of 00 makes this white fully transparent, so only the bitmap itself is visible.
		qrcodeImageView.setBackgroundColor(Color.parseColor("#00ffffff"));
		qrcodeImageView.setImageBitmap(getQRCodeBitmap());
		// The system-alert window type lets the dialog appear above other applications' windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);  
		getWindow().setContentView(qrcodeImageView);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Returns null when the asset cannot be opened (the IOException is printed) or when its bytes
	 * do not decode to an image.
	 */
	private Bitmap getQRCodeBitmap(){
		Bitmap qrCodeBitmap=null;
		try {
			InputStream is=getContext().getAssets().open("qrcode.png");
			qrCodeBitmap=BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return qrCodeBitmap;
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
			}
			// A failed download, or one that is no image, falls back to the bundled image, so the
			// code shown does not disappear.
			if (bitmap==null) {
				bitmap=getQRCodeBitmap();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread; if both the download and the asset fail, result is null and
			// the image is cleared.
			qrcodeImageView.setImageBitmap(result);
		}
		
	}
}
