/*
 * Shows the connected device's name and address, the stored time record and location, and the
 * tire-pressure reminder settings, and steps through guide panels 7 to 10. The reminder state
 * lives in preferences: TIRE_PRESSURE_TIME holds the next trigger time, with "0" meaning disabled,
 * and TIRE_PRESSURE_INTERVAL holds a multiplier of 30 days. The static helpers schedule a
 * repeating AlarmManager broadcast to AlarmReceiver and update the static text views. Clicks on
 * every control go through the single onClick dispatcher.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hank.tool.BackgroundLoader;
import hank.tool.ScreenScaler;

import java.util.Date;

/**
 * 设置
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
	public static SettingsActivity instance = null;
	private RelativeLayout rootLayout;
	private TextView nameText;
	private TextView addressText;
	TextView parkingTimeText;
	public TextView timeText;
	/* 位置 */
	public static TextView locationText;
	/* 胎压信息状态 */
	private LinearLayout tirePressureStateLayout;
	CheckBox tirePressureStateCheck;
	/* 胎压更换位置提示时间 */
	private static TextView pressureTimeText;
	/* 胎压 */
	private static TextView recentTimeText;
	private View changeView;
	private View backView;
	private RelativeLayout bgDeviceLayout;
	private View userGuideView;
	private View alphaView;
	private Button guideSkipButton;
	/** 引导页第7步 */
	private LinearLayout guide7Layout;
	private Button guide7NextButton;
	/** 引导页第8步 */
	private LinearLayout guide8Layout;
	private Button guide8NextButton;
	/** 引导页第9步 */
	private LinearLayout guide9Layout;
	private Button guide9NextButton;
	private TextView guide10Text;
	private View bgDeviceAlphaView;
	private LinearLayout bgDevice2Layout;
	private LinearLayout bgDevice3Layout;
	String timeString;
	PowerDao settingsDb;
	Handler uiHandler = new Handler();
	/**
	 * Posted once in onResume when the database has records, and removed in onPause through this
	 * same reference.
	 */
	private Runnable timeRefreshTask = new ElapsedTimeUpdater(this);
	
	/**
	 * "返回"鍵事件
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored unless the guide value is "17".
		if(AppUtils.isGuideEquals(this, "17")) {
			super.onBackPressed();
		}
	}
	
	/**
	 * 显示保存的上一次的胎压时间
	 */
	private static void showPressureTime(long lastTimeCheckedPressure)  {
		// Static callers can run before any onCreate has set this field; a null field skips the
		// update.
		if (pressureTimeText == null) {
			return;
		}
		
		Date date = new Date(lastTimeCheckedPressure);
		final String str = AppUtils.dateFormat.format(date);
		pressureTimeText.setText(str);
	}
	
	/** 恢复保存的定时器 */
	public static void restoreAlarm(Context context) {
		if (isAlarmEnabled(context)) {
			// The stored next-trigger time is reused as the first trigger; if that time is already
			// past, AlarmManager fires the alarm right away.
			long lastTimeCheckedPressure = Long.parseLong(AppUtils.getPref(context, "TIRE_PRESSURE_TIME", "0"));
			long intervalMillis = getIntervalMillis(context);
			setRepeatingAlarm(context, lastTimeCheckedPressure, intervalMillis);
		}
	}
	
	/** 保存胎压定时器的时间 */
	private static void saveAlarmTime(Context context, long lastTimeCheckedPressure) {
		AppUtils.putPref(context, "TIRE_PRESSURE_TIME", lastTimeCheckedPressure+"");
		showPressureTime(lastTimeCheckedPressure);
	}
	
	/**
	 * 设置重复的定时器
	 */
	private static void setRepeatingAlarm(Context context, long triggerAtMillis, long intervalMillis) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Request code 0 and the same intent make this PendingIntent match the one built in
		// setAlarmEnabled, so cancel removes any earlier alarm and one repeating alarm stays
		// scheduled.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
	}
	
	/**
	 * 记录查看胎压信息的时间，并保存下一次提醒时间
	 */
	public static void recordAndScheduleAlarm(Context context) {
		/* 保存最新查看的胎压信息时间 */
		AppUtils.putPref(context, "TIRE_PRESSURE_RECENT_TIME", System.currentTimeMillis() + "");
		showRecentTime(context);
		
		// Only the time is saved here and no alarm is set; restoreAlarm later uses the saved value
		// as the first trigger. Example: with interval "1", a check at time t stores t +
		// 2,592,000,000 ms.
		long triggerAtMillis = System.currentTimeMillis() + getIntervalMillis(context);
		saveAlarmTime(context, triggerAtMillis);
	}
	
	/**
	 * 如果启用定时器，设置定时器；如果没有启用，取消定时器
	 */
	static void setAlarmEnabled(Context context, boolean enabled) {
		Log.v("", "PublicReceiver b " + enabled);
		
		// Enabling schedules the first alarm one interval from now and saves that time, which
		// makes isAlarmEnabled true. Disabling writes "0" and cancels the matching PendingIntent.
		if (enabled) {
			long intervalMillis = getIntervalMillis(context);
			long triggerAtMillis = System.currentTimeMillis() + intervalMillis;
			setRepeatingAlarm(context, triggerAtMillis, intervalMillis);
			saveAlarmTime(context, triggerAtMillis);
		} else {
			AppUtils.putPref(context, "TIRE_PRESSURE_TIME", "0");
			Intent intent = new Intent(context, AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			
			pressureTimeText.setText("");
		}
	}
	
	/**
	 * 根据选择的时间，返回时长
	 */
	private static long getIntervalMillis(Context context) {
		String string = AppUtils.getPref(context, "TIRE_PRESSURE_INTERVAL", "1");
		// The 3600000L literal keeps the product in long arithmetic, because 30 days is
		// 2,592,000,000 ms, which is above Integer.MAX_VALUE. Value "3" gives 7,776,000,000 ms,
		// and a non-numeric value makes parseLong throw.
		long lte = (3600000L * 24) * 30; // 30天
		return 1l * lte * Long.parseLong(string);
	}
	
	/**
	 * 显示保存的最新的胎压信息的时间
	 */
	private static void showRecentTime(Context context) {
		if (recentTimeText == null) {
			return;
		}
		
		// A null default means a missing key leaves the text unchanged instead of showing a date.
		String recentTimeString = AppUtils.getPref(context, "TIRE_PRESSURE_RECENT_TIME", null);
		if (recentTimeString != null) {
			Date dateQuery = new Date(Long.parseLong(recentTimeString));
			String dateString = AppUtils.dateFormat.format(dateQuery);
			recentTimeText.setText(dateString);
		}
	}
	
	/**
	 * 是否设置胎压定时器闹钟
	 */
	private static boolean isAlarmEnabled(Context context) {
		boolean b = true;
		String lastTimeCheckedPressure = AppUtils.getPref(context, "TIRE_PRESSURE_TIME", "0");
		// Any stored value other than the string "0" counts as enabled.
		if (lastTimeCheckedPressure.equals("0")) {
			b = false;
		}
		return b;
	}
	
	/**
	 * 响应控件事件
	 */
	@Override
	public void onClick(View view) {
		// The check box is made unclickable in onCreate, so the surrounding row flips it and the
		// new state drives setAlarmEnabled.
		if (view.equals(tirePressureStateLayout)) {
			if (tirePressureStateCheck.isChecked()) {
				tirePressureStateCheck.setChecked(false);
			} else {
				tirePressureStateCheck.setChecked(true);
			}
			setAlarmEnabled(this, tirePressureStateCheck.isChecked());
		} else if (view.equals(changeView)) {
			Intent intent = new Intent(this, DeviceScanActivity.class);
			startActivity(intent);
		} else if (view.equals(backView)) {
			// In guide step "10", leaving also starts MainActivity, so its onResume runs the "10"
			// branch.
			if (AppUtils.isGuideEquals(this, "10")) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		} else if (view.equals(guide7NextButton)) {
			// Each next button hides its own panel and shows the following one, then raises the
			// device dimming view and, above it, the matching device panel.
			guide7Layout.setVisibility(View.GONE);
			guide8Layout.setVisibility(View.VISIBLE);
			
			AppUtils.bringToFront(bgDeviceLayout, bgDeviceAlphaView);//引导页  底层
			AppUtils.bringToFront(bgDeviceLayout, bgDevice2Layout);//引导页  中层
		} else if (view.equals(guide8NextButton)) {
			guide8Layout.setVisibility(View.GONE);
			guide9Layout.setVisibility(View.VISIBLE);
			
			AppUtils.bringToFront(bgDeviceLayout, bgDeviceAlphaView);//引导页  底层
			AppUtils.bringToFront(bgDeviceLayout, bgDevice3Layout);//引导页  中层
		} else if (view.equals(guide9NextButton)) {
			// The last step removes the device dimming, raises the back view above the root
			// dimming view, and stores guide value "10", which onClick and MainActivity.onResume
			// test.
			bgDeviceAlphaView.setVisibility(View.GONE);
			guide9Layout.setVisibility(View.GONE);
			guide10Text.setVisibility(View.VISIBLE);

			AppUtils.bringToFront(rootLayout, alphaView);
			AppUtils.bringToFront(rootLayout, backView);
			AppUtils.bringToFront(rootLayout, guide10Text);
			AppUtils.bringToFront(rootLayout, guideSkipButton);
			
			AppUtils.setGuideValue(this, "10");
		} else if (view.equals(userGuideView)) {
			AppUtils.setGuideValue(this, "0");
			finish();
		} else if (view.equals(guideSkipButton)) {
			AppUtils.setGuideValue(this, "17");
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		instance = this;
		
		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout1);
		new BackgroundLoader(this, R.drawable.bg_main, rootLayout, (byte) 0);
		
		ScreenScaler screenScaler = new ScreenScaler(this);
		screenScaler.scaleTree(rootLayout, -1);
		
		nameText = (TextView) findViewById(R.id.name);
		addressText = (TextView) findViewById(R.id.address);
		parkingTimeText = (TextView) findViewById(R.id.parking_time);
		timeText = (TextView) findViewById(R.id.time);
		locationText = (TextView) findViewById(R.id.location);
		tirePressureStateLayout = (LinearLayout) findViewById(R.id.tirePressureStateLinearLayout);
		tirePressureStateCheck = (CheckBox) findViewById(R.id.tirePressureState);
		changeView = findViewById(R.id.change);
		backView = findViewById(R.id.back);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		recentTimeText = (TextView) findViewById(R.id.tirePressureRecentTime);
		pressureTimeText = (TextView) findViewById(R.id.tirePressureTime);
		bgDeviceLayout = (RelativeLayout) findViewById(R.id.bg_device);
		alphaView = findViewById(R.id.alphaView);
		guide7Layout = (LinearLayout) findViewById(R.id.guide7);
		guide7NextButton = (Button) findViewById(R.id.guide7_next);
		guide8Layout = (LinearLayout) findViewById(R.id.guide8);
		guide8NextButton = (Button) findViewById(R.id.guide8_next);
		guide9Layout = (LinearLayout) findViewById(R.id.guide9);
		guide9NextButton = (Button) findViewById(R.id.guide9_next);
		guide10Text = (TextView) findViewById(R.id.guide10);
		bgDeviceAlphaView = findViewById(R.id.bg_device_alphaView);
		bgDevice2Layout = (LinearLayout) findViewById(R.id.bg_device_2);
		bgDevice3Layout = (LinearLayout) findViewById(R.id.bg_device_3);
		userGuideView = findViewById(R.id.user_guide);
		guideSkipButton = (Button) findViewById(R.id.skip);

		screenScaler.scaleTree(bgDeviceLayout, -1);
		screenScaler.scaleViews(userGuideView);
		
		/* 设置胎压控制开关 */
		tirePressureStateCheck.setClickable(false);
		// The check box mirrors the stored trigger time rather than a separate flag.
		tirePressureStateCheck.setChecked(isAlarmEnabled(this));
		
		settingsDb = new PowerDao(this);
		
		String string = AppUtils.getPref(this, "TIRE_PRESSURE_INTERVAL", "1");
		// Values 1 to 3 select a radio button; any other number leaves none checked, and a
		// non-numeric value makes parseInt throw.
		switch (Integer.parseInt(string)) {
		case 1:
			radioGroup.check(R.id.radioButton1);
			break;
		case 2:
			radioGroup.check(R.id.radioButton2);
			break;
		case 3:
			radioGroup.check(R.id.radioButton3);
			break;
		}
		
		tirePressureStateLayout.setOnClickListener(this);
		changeView.setOnClickListener(this);
		backView.setOnClickListener(this);
		guide7NextButton.setOnClickListener(this);
		guide8NextButton.setOnClickListener(this);
		guide9NextButton.setOnClickListener(this);
		userGuideView.setOnClickListener(this);
		guideSkipButton.setOnClickListener(this);
		
        //选择指定时间提醒变换胎位
		radioGroup.setOnCheckedChangeListener(new TirePressureListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		instance = null;
		uiHandler.removeCallbacks(timeRefreshTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		instance = this;
		
		// Value "17" hides the dimming views and the skip button and shows the user guide entry;
		// any other value starts the overlay at step 7.
		if(AppUtils.isGuideEquals(this, "17")) {
			alphaView.setVisibility(View.GONE);
			bgDeviceAlphaView.setVisibility(View.GONE);
			userGuideView.setVisibility(View.VISIBLE);
			guideSkipButton.setVisibility(View.GONE);
		} else {
			guide7Layout.setVisibility(View.VISIBLE);
		}

		nameText.setText(AppUtils.getPref(this, "DEVICE_NAME", ""));
		addressText.setText(AppUtils.getPref(this, "DEVICE_ADDRESS", ""));
		
		int count = settingsDb.count();
		Log.v("", "getCount " + count);
		// With no records, the time text keeps its layout value and the refresh task is not
		// posted. The record whose id equals the row count is read; for example, 5 rows read id
		// "5".
		if (count > 0) {
			timeString = settingsDb.findById(count + "").date;
			
			timeText.setText(timeString);
			uiHandler.post(timeRefreshTask);
		}
		
		LocationDao tirePressureRecord = new LocationDao(this);
		count = tirePressureRecord.count();
		if (count > 0) {
			LocationDao tprPressureRecord = tirePressureRecord.findOnly();
			locationText.setText(tprPressureRecord.latitude + "," + tprPressureRecord.longitude);
		}
		
		showRecentTime(this);
		
		// The reminder time is shown only while enabled, so a disabled reminder never displays the
		// date for value 0.
		if (isAlarmEnabled(this)) {
			showPressureTime(Long.parseLong(AppUtils.getPref(this, "TIRE_PRESSURE_TIME", "0")));
		}
	}
	
	/**
	 * 设置计时器时间文本
	 */
	public final void setTimeText(String string) {
		timeText.setText(string);
	}
}
