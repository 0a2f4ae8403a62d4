/*
 * Positive-button handler that opens the system wireless settings screen through the owning
 * NetworkSettingsDialog's context; the DialogInterface passed to onClick is ignored.
 */
package hank.tool.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements
		android.content.DialogInterface.OnClickListener {
	final NetworkSettingsDialog dialog;

	WirelessSettingsListener(NetworkSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		this.dialog.context.startActivity(intent);
	}
}
