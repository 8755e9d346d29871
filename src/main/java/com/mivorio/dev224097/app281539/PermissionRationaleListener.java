package com.mivorio.dev224097.app281539;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Listener used by dialog shown when the user needs an explanation regarding why a permission is necessary.
 *
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
	final Gallery65176 activity;

	PermissionRationaleListener(Gallery65176 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				// Uses the activity's current permissionRequest code, so the result reaches the
				// matching case in onRequestPermissionsResult; other buttons do nothing.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequest);
				break;
			}
		}
	}
}
