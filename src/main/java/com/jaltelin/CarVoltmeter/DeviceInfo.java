package com.jaltelin.CarVoltmeter;

/**
 * Holds the name, address and signal strength of a scanned device.
 */
final class DeviceInfo {

  /**
   * Plain holder for one scan result; fields can still change after creation.
   */
  final DeviceScanActivity owner;
  String name;
  String address;
  int rssi;

  public DeviceInfo(final DeviceScanActivity owner, final String name, final String address, final int rssi) {
    this.owner = owner;
    this.name = name;
    this.address = address;
    this.rssi = rssi;
  }

}
