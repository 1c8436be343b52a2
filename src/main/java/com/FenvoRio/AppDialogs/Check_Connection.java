/*
 * Builds and shows a one-button alert with the caller's title and message, and its OK button only
 * dismisses it. The constructor keeps nothing, so the context passed to showAlertDialog is the one
 * the dialog uses.
 */
package com.FenvoRio.AppDialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert shown when the server can't be reached.
 */
public class Check_Connection {
	public Check_Connection(Context mContext) {
	}

	public void showAlertDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
