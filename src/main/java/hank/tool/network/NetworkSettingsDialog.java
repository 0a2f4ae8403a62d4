/*
 * Builds and shows an alert asking the user to enable a network connection, with buttons that open
 * wireless settings, Wi-Fi settings, or cancel. Each button listener holds this object and starts
 * settings screens through its context.
 */
package hank.tool.network;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkSettingsDialog {
	Context context;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	/**
	 * The context also hosts the dialog, so it has to be one that can show windows, such as the
	 * Activity GetLocation passes.
	 */
	public NetworkSettingsDialog(Context _context) {
		this.context = _context;
		this.connectivityManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
	}

	public final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage("請開啟網路連線");
		builder.setPositiveButton("開啟3G", new WirelessSettingsListener(this));
		builder.setNeutralButton("開啟WIFI", new WifiSettingsListener(this));
		builder.setNegativeButton("取消", new CancelListener(this));
		builder.show();
	}
}
