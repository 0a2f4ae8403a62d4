/*
 * Binder returned to in-process clients so they can reach the BluetoothLeService instance
 * directly.
 */
package com.jaltelin.CarVoltmeter;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final BluetoothLeService service;

	public LocalBinder(BluetoothLeService paramBLService) {
		this.service = paramBLService;
	}

	final BluetoothLeService getService() {
		return this.service;
	}
}
