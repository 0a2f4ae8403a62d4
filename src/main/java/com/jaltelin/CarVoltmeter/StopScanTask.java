package com.jaltelin.CarVoltmeter;

/**
 * Stops the scan and hides the scan indicator.
 */
final class StopScanTask implements Runnable {

  final DeviceScanActivity scanActivity;

  StopScanTask(DeviceScanActivity scanActivity) {
    this.scanActivity = scanActivity;
  }

  @Override
  public final void run() {
    // Hides the indicator before stopping the LE scan with the same callback that started it.
    scanActivity.scanController.hide();
    scanActivity.bluetoothAdapter.stopLeScan(scanActivity.leScanCallback);
  }
}
