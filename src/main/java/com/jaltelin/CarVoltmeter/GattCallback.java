/*
 * Receives Bluetooth LE GATT events for BluetoothLeService and turns them into broadcasts through
 * that service's static helpers. On connect it sets the service's connectionState to 2, broadcasts
 * the device address and starts service discovery on the shared static bluetoothGatt. A successful
 * discovery is broadcast and then enables notifications on the supported services. After that,
 * every changed characteristic and every successfully read characteristic is broadcast as
 * available data. On disconnect it sets the state to 0 and broadcasts it.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * Implements callback methods for GATT events that the app cares about. For
 * example,connection change and services discovered.
 */
final class GattCallback extends BluetoothGattCallback {

    final BluetoothLeService service;

    GattCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {

        // Notifications are broadcast unconditionally, since this callback carries no status.
        BluetoothLeService.broadcastCharacteristic(service,
                "com.SmcVoltmeterCar.bluetooth.le.ACTION_DATA_AVAILABLE",
                characteristic);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {

        // Success.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A failed read is dropped with no broadcast and no log.
            BluetoothLeService.broadcastCharacteristic(service,
                    "com.SmcVoltmeterCar.bluetooth.le.ACTION_DATA_AVAILABLE",
                    characteristic);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt,
                                        int status, int newState) {

        // Change state.
        if (newState == BluetoothAdapter.STATE_CONNECTED) {
            // Only the connected and disconnected states write connectionState, as 2 and 0. Other
            // states, such as connecting, leave it unchanged.
            service.connectionState = 2;

            // Broadcast action.
            BluetoothLeService
                    .broadcastDeviceAddress(
                            service,
                            "com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_CONNECTED",
                            gatt);

            Log.i(BluetoothLeService.TAG, "Connected to GATT server.");
            // discoverServices is called while building this log message, so removing the log line
            // also removes the discovery request. Its boolean only says whether the request
            // started; results arrive later in onServicesDiscovered.
            Log.i(BluetoothLeService.TAG,
                    "Attempting to start service discovery:"
                            + BluetoothLeService.bluetoothGatt
                            .discoverServices());

        } else if (newState == BluetoothAdapter.STATE_DISCONNECTED) {
            service.connectionState = 0;
            Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");

            // Broadcast action.
            BluetoothLeService.broadcastDeviceAddress(service,
                    "com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_DISCONNECTED",
                    gatt);
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt,
                                     int status) {

        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.broadcastAction(service,
                    "com.SmcVoltmeterCar.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");

            // Enabling waits for a successful discovery, because a GATT connection's service list
            // is populated by discovery.
            BluetoothLeService.enableCharacteristicNotification(BluetoothLeService.getSupportedServices());
        } else {
            // Any other status only logs a warning. No broadcast goes out and notifications stay
            // off.
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: "
                    + status);
        }
    }
}
