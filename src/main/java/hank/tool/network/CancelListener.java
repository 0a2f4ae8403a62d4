/*
 * Negative-button handler for NetworkSettingsDialog; its click body is empty, and the alert closes
 * through the standard button handling.
 */
package hank.tool.network;

import android.content.DialogInterface;

final class CancelListener implements
		android.content.DialogInterface.OnClickListener {
	final NetworkSettingsDialog dialog;

	CancelListener(NetworkSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
