/*
 * Shows a short Toast with the given text on the activity it was built with.
 */
package com.FenvoRio.Custom_Toaster;

import android.app.Activity;
import android.widget.Toast;

public class Toaster {
	private Activity mActivity;

	public Toaster(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void Custom_Toast(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}
}
