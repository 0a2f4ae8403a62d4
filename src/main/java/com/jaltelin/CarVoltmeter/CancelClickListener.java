package com.jaltelin.CarVoltmeter;

import android.view.View;

/**
 * Stores the guide value and closes the scan activity when clicked.
 */
final class CancelClickListener implements View.OnClickListener {

  final DeviceScanActivity scanActivity;

  CancelClickListener(DeviceScanActivity scanActivity) {
    this.scanActivity = scanActivity;
  }

  @Override
  public final void onClick(final View v) {
    // Cancelling stores the same guide value 17 as the skip button.
    AppUtils.setGuideValue(scanActivity,"17");
    scanActivity.finish();
  }
}
