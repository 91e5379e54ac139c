/*
 * Dialog that shows the qh_progressdialog layout and plays its loadingImageView background as a
 * frame animation. createDialog stores each new instance in a static field, and
 * onWindowFocusChanged and both setters act on that most recently created instance rather than on
 * this. CommonActivity obtains its dialog through createDialog.
 */
package com.beldaza.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.beldaza.sanguo.R;

public class QHProgressDialog extends Dialog{  
	
	private static QHProgressDialog mProgressDialog = null;
	
	private Context context = null;
	
	public QHProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public QHProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public static QHProgressDialog createDialog(Context context) {
		mProgressDialog = new QHProgressDialog(context);
		mProgressDialog.setContentView(R.layout.qh_progressdialog);
	
		return mProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (mProgressDialog == null) {
			return;
		}

		// Runs on every focus change, gained or lost; the image's background must be an
		// AnimationDrawable or the cast throws.
		ImageView imageView = (ImageView) mProgressDialog.findViewById(R.id.loadingImageView);
		// 播放帧动画
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	public QHProgressDialog setTitile(String strTitle) {
		return mProgressDialog;
	}

	public QHProgressDialog setMessage(String strMessage) {
		return mProgressDialog;
	}
}
