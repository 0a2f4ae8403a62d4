/*
 * Keeps one BLE GATT connection in a static field, opens it to a device by address and reports
 * results as broadcast intents. initialize() must succeed before connect(), because connect()
 * refuses to run until the adapter field has been set. connect() closes any earlier connection
 * before opening a new one through gattCallback, and onUnbind() closes and clears it. The static
 * helpers send a plain action, the device address or the characteristic bytes under one extra key,
 * and turn on notifications for the fixed service and characteristic UUID pair.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service {

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * This field is static, so only one GATT connection exists across all instances. Each connect
	 * call closes the previous one before replacing it.
	 */
	static BluetoothGatt bluetoothGatt;
	static private BluetoothManager bluetoothManager;

	static final String TAG = BluetoothLeService.class.getSimpleName();

	public static final UUID SERVICE_UUID   = UUID.fromString("49d2b6cf-a499-4635-b9a3-d0a4cb7fe083");
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("49d2b6d0-a499-4635-b9a3-d0a4cb7fe083");

	 /**
	  * Starts as STATE_DISCONNECTED (0).
	  */
	 int connectionState = STATE_DISCONNECTED;

	    private static final int STATE_DISCONNECTED = 0;

	    /**
	     * GattCallback and LocalBinder receive this instance, so they can use the static broadcast
	     * helpers and this service's fields.
	     */
	    private final BluetoothGattCallback gattCallback = new GattCallback(this);

	    private final IBinder binder = new LocalBinder(this);

	    static void broadcastAction(BluetoothLeService service, String action) {
	        service.sendBroadcast(new Intent(action));
	    }

	    // Broadcasts the action with the address of the GATT device
	    static void broadcastDeviceAddress(BluetoothLeService service, String action, BluetoothGatt gatt) {
	        Intent intent = new Intent(action);
	        intent.putExtra("com.SmcVoltmeterCar.bluetooth.le.EXTRA_DATA", gatt.getDevice().getAddress());
	        service.sendBroadcast(intent);
	    }

	    // Broadcasts the characteristic value; nothing is sent when it has no value
	    static void broadcastCharacteristic(BluetoothLeService service, String action, BluetoothGattCharacteristic characteristic) {
	        Intent intent = new Intent(action);
	        byte[] value = characteristic.getValue();
	        if (value != null) {
	            intent.putExtra("com.SmcVoltmeterCar.bluetooth.le.EXTRA_DATA", value);
	            service.sendBroadcast(intent);
	        }
	    }

	    /**
	     * Only the list reference is checked for null, not its contents. The service and
	     * characteristic are looked up by UUID on the static connection, so that connection must
	     * exist and must offer both UUIDs.
	     */
	    static void enableCharacteristicNotification(List services) {
	        if (services != null) {
	            BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID);
	            bluetoothGatt.setCharacteristicNotification(characteristic, true);
	        }
	    }

	    /**
	     * Returns null when no connection is open, for example after onUnbind has cleared it.
	     */
	    public static List getSupportedServices() {
	        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
	    }

	/**
	 * The BluetoothManager is cached in a static field and fetched only on the first successful
	 * call, while the adapter is read again on every call. Returns false if either one is
	 * unavailable.
	 */
	public final boolean initialize() {
        if (BluetoothLeService.bluetoothManager == null) {
        	BluetoothLeService.bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
            if (BluetoothLeService.bluetoothManager == null) {
                Log.e(BluetoothLeService.TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        this.bluetoothAdapter = BluetoothLeService.bluetoothManager.getAdapter();
        if (this.bluetoothAdapter == null) {
            Log.e(BluetoothLeService.TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }
	/**
	 * The adapter null check runs before initialize(), so an earlier successful initialize() is a
	 * precondition. A true result only means connectGatt was issued with autoConnect false; the
	 * real outcome arrives later through gattCallback.
	 */
	public final boolean connect(String address) {
		boolean result = false;
		if ((this.bluetoothAdapter != null) && (address != null)) {
			initialize();
			final BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
	        // Closing the old client first means only one connection is ever held when the static
	        // field is replaced.
	        if (bluetoothGatt != null) {
	            bluetoothGatt.close();
	        }
	        bluetoothGatt = device.connectGatt(this, false, this.gattCallback);
			result = true;
		} else {
			Log.w(BluetoothLeService.TAG, "BluetoothAdapter not initialized or unspecified address.");
		}

		return result;
	}

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the field makes getSupportedServices return null and lets the next connect skip
        // the close.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }
}
