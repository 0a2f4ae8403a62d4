// The voltmeter stand-in (a Bluetooth LE device) for the host under Robolectric: it answers the
// app's LE scans while in range and, once the app's GATT connects, notifies its readings.
package com.jaltelin.CarVoltmeter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

public final class Voltmeter {
	/** Devices in range of the phone's radio. */
	static final List<Voltmeter> inRange = new ArrayList<Voltmeter>();

	final BluetoothDevice device;
	private final UUID serviceId;
	/** The battery's voltage the voltmeter measures; 0 while it is silent. */
	public double volts;
	private long lastSent;

	public Voltmeter(String name, String address) {
		this(name, address, BluetoothLeService.SERVICE_UUID);
	}

	public Voltmeter(String name, String address, UUID serviceId) {
		this.serviceId = serviceId;
		device = Host.adapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
	}

	public Voltmeter comeInRange() {
		inRange.add(this);
		return this;
	}

	/** Advertising data: a flags field, then the complete list of 128-bit service ids (type 7). */
	byte[] scanRecord() {
		ByteBuffer id = ByteBuffer.allocate(16);
		id.putLong(serviceId.getMostSignificantBits()).putLong(serviceId.getLeastSignificantBits());
		byte[] record = new byte[] { 2, 1, 6, 17, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < 16; i++) {
			record[5 + i] = id.get(15 - i);
		}
		return record;
	}

	/** One advert, heard by every scan the app is running. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(Host.adapter()).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, scanRecord());
		}
	}

	/** Accepts the app's connection once it asks for one, then notifies a reading every second. */
	void serve() {
		if (volts > 0 && SystemClock.uptimeMillis() - lastSent >= 1000 && send(volts)) {
			lastSent = SystemClock.uptimeMillis();
		}
		BluetoothGatt gatt = connecting();
		if (gatt != null && !shadowOf(gatt).isConnected()) {
			BluetoothGattService service = new BluetoothGattService(serviceId,
					BluetoothGattService.SERVICE_TYPE_PRIMARY);
			BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
					BluetoothLeService.CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ);
			service.addCharacteristic(characteristic);
			shadowOf(gatt).addDiscoverableService(service);
			shadowOf(gatt).allowCharacteristicNotification(characteristic);
			gatt.connect();
		}
	}

	/** Notifies a reading of the given volts: two bytes, the 12-bit value of volts / 3 on a 5 V scale. */
	public boolean send(double volts) {
		BluetoothGatt gatt = connecting();
		if (gatt == null || !shadowOf(gatt).isConnected() || gatt.getService(serviceId) == null) {
			return false;
		}
		int reading = (int) Math.round(volts / 3 / 5 * 4096);
		BluetoothGattCharacteristic characteristic = gatt.getService(serviceId)
				.getCharacteristic(BluetoothLeService.CHARACTERISTIC_UUID);
		characteristic.setValue(new byte[] { (byte) (reading >> 8), (byte) reading });
		// The callback runs at once on the calling thread, where Android calls it from a binder
		// thread.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
		return true;
	}

	/** The app's GATT to this device, if it has made one. */
	private BluetoothGatt connecting() {
		BluetoothGatt gatt = BluetoothLeService.bluetoothGatt;
		if (gatt != null && inRange.contains(this) && gatt.getDevice().getAddress().equals(device.getAddress())
				&& shadowOf(gatt).getGattCallback() != null) {
			return gatt;
		}
		return null;
	}

	/** The phone's radio: a scan the app starts hears every voltmeter in range at once. */
	@Implements(BluetoothAdapter.class)
	public static class Radio extends ShadowBluetoothAdapter {
		@Implementation
		@Override
		protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
			boolean started = super.startLeScan(callback);
			// Each device in range is reported once, at a fixed RSSI, before startLeScan returns
			// and on the caller's thread; Android reports adverts later, from another thread, and
			// keeps reporting them.
			for (Voltmeter voltmeter : new ArrayList<Voltmeter>(inRange)) {
				callback.onLeScan(voltmeter.device, -60, voltmeter.scanRecord());
			}
			return started;
		}
	}
}
