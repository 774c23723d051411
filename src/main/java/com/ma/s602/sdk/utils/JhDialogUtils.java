/*
 * Builds and shows a blocking loading dialog with a spinning image and optional text. Layout, view
 * ids and style are looked up by name in the calling app's package at runtime, so those resources
 * must exist there. The caller gets the dialog back already showing and must dismiss it.
 * Dismissing stops the spin.
 */
package com.ma.s602.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class JhDialogUtils {

	public static Dialog progressLoding(Context context, String text) {
		// getIdentifier resolves the layout by name and returns 0 when it is not found, so the
		// names must match the app's resources.
		View view = View.inflate(context, context.getResources().getIdentifier("jh_loading_layout", "layout", context.getPackageName()), null);
		
		final ImageView iv_loading = (ImageView) view.findViewById(context.getResources().getIdentifier("iv_jh_loding", "id", context.getPackageName()));
		TextView tv_loading = (TextView) view.findViewById(context.getResources().getIdentifier("tv_jh_loding", "id", context.getPackageName()));
		
		// Null or empty text hides the label, so only the spinner shows.
		if (TextUtils.equals(text, "") || TextUtils.equals(text, null)) {
			tv_loading.setVisibility(View.GONE);
		} else {
			tv_loading.setVisibility(View.VISIBLE);
			tv_loading.setText(text);
		}
		// The image turns from 0 to 360 degrees around its own centre, which is half its width and
		// half its height.
		final RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);
		// A linear interpolator at 1200 ms per turn, repeated forever, gives a steady spin of one
		// turn every 1.2 seconds.
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setStartOffset(0);
		// 给ImageView设置动画
		iv_loading.setAnimation(rotateAnimation);
		rotateAnimation.start();

		final Dialog loadingDialog = new Dialog(context, context.getResources().getIdentifier("uuuo_activity_dialog", "style", context.getPackageName()));
		loadingDialog.setContentView(view);
		// Neither Back nor a touch outside closes the dialog, so only an explicit dismiss ends it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Cancelling and clearing the animation on dismiss stops the endless rotation from
		// carrying on after the dialog is gone.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				rotateAnimation.cancel();
				iv_loading.clearAnimation();
			}
		});
		loadingDialog.show();

		return loadingDialog;
	}

}
