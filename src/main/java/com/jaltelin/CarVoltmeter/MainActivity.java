/*
 * Hosts two child activities as swipeable pages in a SwitchableViewPager, starting each through a
 * LocalActivityManager and using its decor view as a page. On resume it reads the static instances
 * that DeviceControlActivity and TestGraphicalView expose. According to the stored guide value, it
 * then shows or hides their guide views, reorders them and turns paging on or off. The static
 * instance field is set in onCreate and onResume and cleared in onPause.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * 主activity
 */
public class MainActivity extends Activity {
	/**
	 * Owns the child activities shown as pages; it is created only inside the page-building branch
	 * of onCreate.
	 */
	private LocalActivityManager activityManager = null;
	public SwitchableViewPager mainLayout = null;
	public static MainActivity instance = null;
	WarningDialog exitDialog;
	
	/**
	 * "返回"鍵事件
	 */
	@Override
	public void onBackPressed() {
		// With guide value "0" back does nothing; otherwise an exit confirmation dialog is built.
		// Super is never called, so back alone never closes the activity.
		if(!AppUtils.isGuideEquals(this, "0")) {
			exitDialog = new WarningDialog(this, getString(R.string.exit),
					new ExitListener(this), true);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v("", "MainActivity onCreate");
		
		instance = this;
		
		AppUtils.putPref(this, "FIRST", "1");
		
		String string = AppUtils.getPref(this, "FIRST", "0");
		if (!string.equals("0")) {
			/* 主界面 */
			mainLayout = new SwitchableViewPager(this);
			
			setContentView(mainLayout);
			// Single mode true keeps at most one child activity resumed at a time; dispatchCreate
			// must run before startTabView starts any child.
			activityManager = new LocalActivityManager(this, true);
			activityManager.dispatchCreate(savedInstanceState);
			
			/* tab页面 */
			ArrayList<View> viewList = new ArrayList<View>();
			// Page order follows insertion: index 0 is DeviceControlActivity under id "A", and
			// index 1 is TestGraphicalView under id "B".
			viewList.add(startTabView("A", new Intent(this, DeviceControlActivity.class)));
			viewList.add(startTabView("B", new Intent(this, TestGraphicalView.class)));
			
			ViewPagerAdapter tabAdapter = new ViewPagerAdapter(this, viewList);
			mainLayout.setAdapter(tabAdapter);
			
			TabPageListener changeListener = new TabPageListener(this);
			mainLayout.setOnPageChangeListener(changeListener);
			
			CarsService.start(this);
		}
	}
	
	/**
	 * 加载tab页面
	 */
	private View startTabView(String tab, Intent intent) {
		// The decor view is the child's whole window content, so the child keeps its lifecycle
		// under activityManager while its view sits in the pager.
		Window window = activityManager.startActivity(tab, intent);
		return window.getDecorView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Log.v("", "MainActivity onPause");
		
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.v("", "MainActivity onResume getGuide " + AppUtils.getGuideValue(this));
		
		instance = MainActivity.this;
		
		// Read from the child activity's static field; the branches below dereference it directly,
		// so the child must already have been started by onCreate.
		DeviceControlActivity deviceControlActivity = DeviceControlActivity.instance;
		
		String string = AppUtils.getPref(this, "FIRST", "0");
		if (!string.equals("0")) {
			NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			nm.cancelAll();
			
			// When the service is not running, the device UI is cleared only if the system reports
			// Bluetooth LE support; the next check then stops animations instead of loading
			// history.
			if (!CarsService.isRunning) {
				PackageManager packageManager = getPackageManager();
				if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					deviceControlActivity.clearUI();
				}
			}
			
			if (CarsService.isRunning) {
				deviceControlActivity.loadHistory();
			} else {
				deviceControlActivity.stopAnimations();
			}

			// Each guide branch calls bringToFront from the dimming view upward and raises the
			// skip button last. Scrolling is locked for "0" and "3", which keeps the pager on the
			// guided page, and unlocked for "10" and "17".
			if(AppUtils.isGuideEquals(this, "0")) {
				instance.mainLayout.setScrollEnabled(false);
				TestGraphicalView testGraphicalView = TestGraphicalView.instance;
				testGraphicalView.skipButton.setVisibility(View.VISIBLE);
				
				deviceControlActivity.guide1Text.setVisibility(View.VISIBLE);
				deviceControlActivity.alphaView.setVisibility(View.VISIBLE);
				deviceControlActivity.skipButton.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.alphaView);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.guide1Text);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.settingView);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.skipButton);
			} else if(AppUtils.isGuideEquals(this, "3")) {
				instance.mainLayout.setScrollEnabled(false);
				deviceControlActivity.guide1Text.setVisibility(View.GONE);
				deviceControlActivity.guide4Layout.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.alphaView);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.dataLayout1);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.guide4Layout);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.skipButton);
			} else if (AppUtils.isGuideEquals(this, "10")) {
				deviceControlActivity.guide6Text.setVisibility(View.GONE);
				deviceControlActivity.guide11Layout.setVisibility(View.VISIBLE);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.alphaView);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.guide11Layout);
				AppUtils.bringToFront(deviceControlActivity.mainLayout, deviceControlActivity.skipButton);
				instance.mainLayout.setScrollEnabled(true);
			} else if (AppUtils.isGuideEquals(this, "17")) {
				instance.mainLayout.setScrollEnabled(true);
				deviceControlActivity.guide1Text.setVisibility(View.GONE);
				deviceControlActivity.guide4Layout.setVisibility(View.GONE);
				deviceControlActivity.guide5Layout.setVisibility(View.GONE);
				deviceControlActivity.guide6Text.setVisibility(View.GONE);
				deviceControlActivity.guide11Layout.setVisibility(View.GONE);
				deviceControlActivity.guide16Layout.setVisibility(View.GONE);
				deviceControlActivity.guide17Layout.setVisibility(View.GONE);
				deviceControlActivity.alphaView.setVisibility(View.GONE);
				deviceControlActivity.skipButton.setVisibility(View.GONE);
				
				TestGraphicalView testGraphicalView = TestGraphicalView.instance;
				testGraphicalView.guide12Layout.setVisibility(View.GONE);
				testGraphicalView.guide13Layout.setVisibility(View.GONE);
				testGraphicalView.guide14Layout.setVisibility(View.GONE);
				testGraphicalView.guide15Layout.setVisibility(View.GONE);
				testGraphicalView.alphaView.setVisibility(View.GONE);
				testGraphicalView.dataBgAlphaView.setVisibility(View.GONE);
				testGraphicalView.skipButton.setVisibility(View.GONE);
			}
		}
	}
}
