/*
 * Requests phone-state and external-storage permission when either one is not granted. Whether the
 * user grants or denies, it finishes with PERMISSION_RUELT_CODE, so a caller started for a result
 * always receives that one code.
 */
package com.a602.game602sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.a602.game602sdk.utils.CommonUtils;

public class PermissionActivity extends Activity {

	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, CommonUtils.PERMISSION_REQUST_CODE);
		} else {
			back();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The grant results are not inspected, so denial and grant both end here.
		back();
	}

	private void back() {
		setResult(CommonUtils.PERMISSION_RUELT_CODE);
		finish();
	}
}
