/*
 * Click handler for the Bluetooth warning dialog: it dismisses and clears the shared dialog so
 * checkBluetoothEnabled may build a new one, then asks the system to turn Bluetooth on.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class EnableBluetoothListener implements View.OnClickListener {
  private final Context context;

  EnableBluetoothListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(View v) {
    AppUtils.bluetoothDialog.dismiss();
    AppUtils.bluetoothDialog = null;
    context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
  }
}
