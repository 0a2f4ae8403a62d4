/*
 * Lists nearby Bluetooth LE devices and runs timed scans whose results reach the list through the
 * scan callback. setScanning starts a scan with a progress dialog and queues a stop task five
 * seconds later, or stops the scan and hides the dialog. onPause clears both handlers before
 * stopping, so no queued task outlives the foreground. The stored guide value decides whether back
 * works, whether a scan starts on create, and which guide views show.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hank.tool.BackgroundLoader;
import hank.tool.ScreenScaler;

/**
 * 设备扫描
 */
public class DeviceScanActivity extends Activity {
	ProgressDialogController scanController;
	ListView deviceList;
    DeviceListAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter;
	private Handler handler = new Handler(); // 用于实现延时功能
	RelativeLayout rootLayout;
	private View alphaView;
	TextView guide2Text;
	LinearLayout guide3Layout;
	private Button skipButton;
	RelativeLayout bgDeviceLayout;
	
	/**
	 * The same callback instance must be passed to both startLeScan and stopLeScan, or the stop
	 * call will not end the scan.
	 */
	BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallback(this);
	
	Runnable scanTimeoutTask = new SetGuideRunnable(this);

	/**
	 * Kept apart from handler; it carries only scanTimeoutTask, which onPause removes by that
	 * reference.
	 */
	Handler uiHandler = new Handler();
	
	@Override
	public void onBackPressed() {
		// Back is swallowed unless the guide value is "17"; without the super call the activity
		// stays open.
		if(AppUtils.isGuideEquals(this, "17")){
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_scan);

		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout1);
		new BackgroundLoader(this, R.drawable.bg_main, rootLayout, (byte) 0);
		bgDeviceLayout = (RelativeLayout) findViewById(R.id.bg_device);
		deviceList = (ListView) findViewById(R.id.listView);

		View backView = findViewById(R.id.back);
		View scanView = findViewById(R.id.scan);
		alphaView = findViewById(R.id.alphaView);
		guide2Text = (TextView) findViewById(R.id.guide2);
		guide3Layout = (LinearLayout) findViewById(R.id.guide3);
		skipButton = (Button) findViewById(R.id.skip);

		ScreenScaler screenScaler = new ScreenScaler(this);
		screenScaler.scaleTree(rootLayout, -1);
		
		scanController = new ProgressDialogController(this);
		deviceAdapter = new DeviceListAdapter(this, this);
		deviceList.setAdapter(deviceAdapter);

		bluetoothAdapter = AppUtils.getBluetoothAdapter(this);

		// A scan starts by itself only for guide value "17"; otherwise scanning waits for the scan
		// view's click listener.
		if (AppUtils.isGuideEquals(this, "17")) {
			setScanning(true);
		}
		
		backView.setOnClickListener(new FinishClickListener(this));

		scanView.setOnClickListener(new AdapterSetupListener(this));

		skipButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The queued stop tasks and the timeout task are removed before scanning stops so they
		// cannot fire after the activity has left the foreground.
		handler.removeCallbacksAndMessages(null);
		uiHandler.removeCallbacks(scanTimeoutTask);

		setScanning(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Guide value "0" shows the second guide text; any other value hides the skip button and
		// the dimming view.
		if (AppUtils.isGuideEquals(this, "0")) {
			guide2Text.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
			alphaView.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始或停止扫描设备
	 */
	final void setScanning(boolean scanning) {
		if (!scanning) {
			scanController.hide();
			bluetoothAdapter.stopLeScan(leScanCallback);
		} else {
            // Nothing happens unless checkBluetoothEnabled returns true: no stop task is queued
            // and no dialog shows. Otherwise the 5000 ms stop task is queued before the scan
            // starts, so every started scan has a pending stop.
            if (AppUtils.checkBluetoothEnabled(this)) {
            	handler.postDelayed(new StopScanTask(this), 1000*5);  
            	scanController.show();
    			bluetoothAdapter.startLeScan(leScanCallback);
			}
		}
	}
}
