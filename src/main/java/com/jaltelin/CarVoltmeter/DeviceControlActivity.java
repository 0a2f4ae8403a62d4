/*
 * Shows the car voltmeter screen: the reading as digit images, a 0 to 100 percentage and an
 * eleven-step gauge, plus a 30-bar AChartEngine history plotted against 12. Other components reach
 * the screen through the static instance and call updateUI, addDataPoint and clearUI with readings
 * given as digit strings. The animating flag ties these together: loadHistory rebuilds the chart
 * only once until stopAnimations resets the flag. onClick handles map navigation to the saved car
 * location, the settings entry point and a step-by-step guide overlay that ends by saving guide
 * value "17".
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DeviceControlActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and again in onResume, so it points at the screen most recently created or
	 * resumed.
	 */
	public static DeviceControlActivity instance = null;

	public RelativeLayout mainLayout;

	public View searchView;
	public View settingView;

	public RelativeLayout dataLayout1;
	private RelativeLayout backgroundLayout;

	private View redDataView;
	private View normalDataView;

	private View  digitView1;
	private View  digitView2;
	private View  digitView3;
	private View  digitView4;

	private View  powerView;

	private TextView powerValueText;

	private TextView maxPowerText;
	private TextView minPowerText;

	private LinearLayout chartContainer;

	/**
	 * Gives the over-voltage warning a hysteresis: it is switched off once the warning fires at
	 * 149 or more and switched back on only below 145.
	 */
	private boolean alertEnabled = true;

	public TextView guide1Text;
	public LinearLayout guide4Layout;
	private Button guide4NextButton;

	public LinearLayout guide5Layout;
	private Button guide5NextButton;

	public TextView guide6Text;

	public LinearLayout guide11Layout;

	public LinearLayout guide16Layout;
	private Button guide16NextButton;

	public LinearLayout guide17Layout;
	private Button guide17NextButton;

	WarningDialog dialog;

	private View btTop;
	private View btLine1;
	private View btLine2;

	/**
	 * X value for the next bar. It only grows and is reset to 0 by loadHistory.
	 */
	private int seriesIndex = 0;

	GraphicalView chartView;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private hank.tool.ScreenScaler screenHelper;

	public TextView logTextView;

    public Button skipButton;

    Handler handler = new Handler();
    Runnable handlerRunnable = new DisconnectedHandlerRunnable(this);

    /**
     * Moves the view horizontally from f to f2 over 5 s and repeats forever. onCreate builds one
     * slide out of the screen and one slide into it, both the width of the screen.
     */
    private Animation createSlideAnimation(float f, float f2) {
        Animation translateAnimation = new TranslateAnimation(f, f2, 0.0f, 0.0f);
        translateAnimation.setDuration(5000L);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        return translateAnimation;
    }

    public DeviceControlActivity() {
    }

    /**
     * Clearing the field lets updatePowerDisplay build a new warning, because it only creates one
     * while dialog is null.
     */
    static void clearDialog(DeviceControlActivity activity) {
        activity.dialog = null;
    }

    private void updatePowerDisplay(String voltage) {
        // Maps the reading to a percentage and clamps it to 0 to 100. For example, "1135" gives
        // (1135-1000)/2.7 = 50, "1300" gives 111, shown as 100, and "0" gives a negative value,
        // shown as 0.
        int parseInt = (int) ((Float.parseFloat(voltage) - 1000.0f) / 2.7);

        if (parseInt > 100) {
            parseInt = 100;
        }
        if (parseInt < 0) {
            parseInt = 0;
        }
        this.powerValueText.setText(String.valueOf(parseInt));

        // The gauge uses bands 3 units wide above 100. For example, "1100" gives f=110, which
        // falls in (109,112] and shows power_04. f of 100 or less shows power_00, and anything
        // above 127 shows power_10.
        float f = Float.parseFloat(voltage) / 10.0f;
        if (f <= 100.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_00);
        } else if (f > 100.0f && f <= 103.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_01);
        } else if (f > 103.0f && f <= 106.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_02);
        } else if (f > 106.0f && f <= 109.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_03);
        } else if (f > 109.0f && f <= 112.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_04);
        } else if (f > 112.0f && f <= 115.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_05);
        } else if (f > 115.0f && f <= 118.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_06);
        } else if (f > 118.0f && f <= 121.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_07);
        } else if (f > 121.0f && f <= 124.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_08);
        } else if (f > 124.0f && f <= 127.0f) {
            this.powerView.setBackgroundResource(R.drawable.power_09);
        } else {
            this.powerView.setBackgroundResource(R.drawable.power_10);

            // Only checked in the top band. For example, readings of 150, then 147, then 151 give
            // a single warning, because 147 is not below 145 and so does not switch the alert back
            // on.
            if (f >= 149 && this.alertEnabled) {
                this.alertEnabled = false;

                if (dialog == null) {
                    dialog = new WarningDialog(this, getString(R.string.n1), new DismissDialogCloseListener(this));
                }
            } else if (f < 145) {
                this.alertEnabled = true;
            }
        }


        // Uses the same threshold of 115 that updateUI uses to choose the red digit images.
        if (f < 115.0f) {
            this.redDataView.setVisibility(View.VISIBLE);
            this.normalDataView.setVisibility(View.GONE);
        } else {
            this.redDataView.setVisibility(View.GONE);
            this.normalDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at most once until stopAnimations clears the flag, so repeated updateUI calls do not
     * reload the database. With count=40, ids 10 to 39 are read. With 30 or fewer rows, 30 zero
     * bars are added instead. Each value is shifted down by 12 to match the chart range.
     */
    public final void loadHistory()
    {
        if (!this.animating) {
            this.animating = true;
        } else {
            return;
        }
        PowerDao powerDao = new PowerDao(this);
        int count = powerDao.count();
        series.clear();
        this.seriesIndex = 0;

        int i;
        if (count > 30)
        {
            for(i=0; i<30; i++)
            {
                float f = AppUtils.parseVoltage(powerDao.findById(i + count - 30 + "").power);
                series.add(seriesIndex++, f - 12);
            }
        }
        else
        {
            for(i=0; i<30; i++)
            {
                series.add(seriesIndex++, 0);
            }
        }

        // Starts the two line views sliding in opposite directions, which stopAnimations clears
        // again.
        this.btTop.setBackgroundResource(R.drawable.bt_top);
        this.btLine1.startAnimation(this.slideOutAnimation);
        this.btLine2.startAnimation(this.slideInAnimation);
    }
	/**
	 * loadHistory must run first, because stopAnimations may have left the chart unfilled. The min
	 * and max labels come from saved preferences, not from this reading.
	 */
	public final void updateUI(String voltage) {
		Log.v("", "MainActivity setUI");

		loadHistory();

        maxPowerText.setText(AppUtils.getPref(this, "SAVE_POWER_MAX", "0"));
        minPowerText.setText(AppUtils.getPref(this, "SAVE_POWER_MIN", "0"));

		float f = Float.parseFloat(voltage) / 10.0f;

		updatePowerDisplay(voltage);

        List<View> viewList = new ArrayList<View>();

        // Three digits leave the first digit view blank
        if (voltage.length() < 4) {
        	digitView1.setBackgroundResource(0);
            viewList.add(digitView2);
            viewList.add(digitView3);
            viewList.add(digitView4);
        } else {
            viewList.add(digitView1);
            viewList.add(digitView2);
            viewList.add(digitView3);
            viewList.add(digitView4);
        }

        // The red digit images have the suffix "_red". The same cut-off of 115 switches the red
        // background in updatePowerDisplay.
        String redStr = "";
        if (f < 115.0f) {
        	redStr = "_red";
        }

        // Each character picks the drawable "num_<char>" or "num_<char>_red". The string must not
        // be longer than viewList, or get(i) throws. With "985", indexes 0 to 2 map to digitView2
        // to digitView4. getIdentifier returns 0 for an unknown name, which clears that view's
        // background.
        for (int i = 0; i < voltage.length(); i++) {
            String str = voltage.charAt(i) + "";
        	int id = getResources().getIdentifier("num_" + str + redStr, "drawable", getPackageName());
        	viewList.get(i).setBackgroundResource(id);
        }
    }

	    boolean animating = false;

	/**
	 * Resetting the flag lets the next updateUI reload the history and restart the line
	 * animations.
	 */
	public final void stopAnimations() {
        this.animating = false;

            this.btTop.setBackgroundResource(R.drawable.bt_ng);
            this.btLine1.clearAnimation();
            this.btLine2.clearAnimation();
    }

    private XYSeries series = new XYSeries("");
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

	/**
	 * Once there is more than one point, the oldest one is dropped before each append, so the 30
	 * bars from loadHistory stay at 30. After loadHistory, seriesIndex is 30, so the first new bar
	 * lands at x=30.
	 */
	public final void addDataPoint(String voltage) {
		if (series.getItemCount() > 1)
		{
			series.remove(0);
		}

        Log.v("", "mCurrentSeries " + series.getMaxX());
        Log.v("", "mCurrentSeries " + series.getItemCount());
		series.add(seriesIndex++, AppUtils.parseVoltage(voltage) - 12);

		// Shows the last 30 x values with y from -2 to 3, which is 10 to 15 before the 12 offset.
		if (autoScroll) {
            renderer.setRange(new double[]{series.getMaxX() - 30, series.getMaxX(), -2.0, 3.0});
		}

		chartView.repaint();
	}

    /**
     * Resets the display to a zero reading: the gauge and percentage go to 0, the red view shows,
     * and the digits read red "000" with the first digit view blank.
     */
    public final void clearUI()
    {
        Log.v("", "MainActivity clearUI");

        stopAnimations();

        updatePowerDisplay("0");

        this.digitView1.setBackgroundResource(0);
        this.digitView2.setBackgroundResource(R.drawable.num_0_red);
        this.digitView3.setBackgroundResource(R.drawable.num_0_red);
        this.digitView4.setBackgroundResource(R.drawable.num_0_red);
    }

    public View alphaView;

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view identity. backgroundLayout is registered but deliberately
		// does nothing.
		if (v.equals(backgroundLayout)) {
			// Don't care

		} else if (v.equals(searchView)) {
			// The saved car location is only opened while the service is not running, otherwise a
			// warning is shown.
			if (!CarsService.isRunning) {
				LocationDao dao = new LocationDao(this);

				// Nothing happens when no location has been stored.
				if (dao.count() > 0) {
					LocationDao location = dao.findOnly();

					String latitude = location.latitude;
					String longitude = location.longitude;

			        Uri uri;

					// In a China locale, the launcher activities are searched for the AMap package
					// name to choose between its app scheme and its web page.
					if (AppUtils.isChinaLocale(this)) {
		                List mPackageList = new ArrayList();
						 PackageManager packageManager = getPackageManager();
					        Intent mainIntent = new Intent(Intent.ACTION_MAIN , null);
					        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent , 0);

					        for (ResolveInfo reInfo : resolveInfos) {
					         String pkgName = reInfo.activityInfo.applicationInfo.packageName;
					         mPackageList.add(pkgName);
					        }

					        boolean gaodemap_status = false;
					        for(Object obj: mPackageList) {
					         if (obj.toString().contains("com.autonavi.minimap")) {
					          gaodemap_status = true;

					          break;
					         }
					        }

					        // Navigate with the AMap app when it is installed, otherwise with its web page
					        String SYSTEM_MAP = "androidamap://route?sourceApplication=appname&dlat=" + latitude + "&dlon=" + longitude + "&dname=車子位置&dev=0&t=4";
					        String GOOGLE_MAP = "http://uri.amap.com/navigation?from=&to=" + longitude + "," + latitude + ",車子位置&mode=walk&src=mypage&coordinate=gaode&callnative=0";

					        if (gaodemap_status) {
					                 uri = Uri.parse(SYSTEM_MAP);
					        } else {
					        	uri = Uri.parse(GOOGLE_MAP);
					        }

						} else {
						     // Outside China, opens Google Maps walking directions from the
						     // current location to the saved coordinates.
						     uri = Uri.parse("http://maps.google.com/maps?saddr=Current+Location&daddr=" + latitude + "%20" + longitude + "&dirflg=w");
					    }

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} else {
				dialog = new WarningDialog(this, getString(R.string.n2), new DismissDialogListener(this));
			}
		} else if (v.equals(settingView)) {
			// While the guide value is "0", settings leads to the device scan screen instead of
			// SettingsActivity.
			if (AppUtils.isGuideEquals(this, "0")) {
				Intent settingsIntent = new Intent(DeviceControlActivity.this, DeviceScanActivity.class);
				startActivity(settingsIntent);
			} else {
				Intent settingsIntent = new Intent(this, SettingsActivity.class);
				startActivity(settingsIntent);
			}
		} else if (v.equals(guide4NextButton)) {
			guide4Layout.setVisibility(View.GONE);
            guide5Layout.setVisibility(View.VISIBLE);

            // bringToFront is called in this order so that each later view sits above the earlier
            // ones: the dimming overlay, then the highlighted view, then the guide step, then the
            // skip button on top.
            AppUtils.bringToFront(mainLayout, alphaView);
            AppUtils.bringToFront(mainLayout, backgroundLayout);
            AppUtils.bringToFront(mainLayout, guide5Layout);
            AppUtils.bringToFront(mainLayout, skipButton);
        } else if (v.equals(guide5NextButton)) {
        	guide5Layout.setVisibility(View.GONE);
            guide6Text.setVisibility(View.VISIBLE);

            AppUtils.bringToFront(mainLayout, alphaView);
            AppUtils.bringToFront(mainLayout, settingView);
            AppUtils.bringToFront(mainLayout, guide6Text);
            AppUtils.bringToFront(mainLayout, skipButton);
        } else if (v.equals(guide16NextButton)) {
        	guide16Layout.setVisibility(View.GONE);
        	guide17Layout.setVisibility(View.VISIBLE);

            AppUtils.bringToFront(mainLayout, alphaView);
            AppUtils.bringToFront(mainLayout, guide17Layout);
            AppUtils.bringToFront(mainLayout, skipButton);
        } else if (v.equals(guide17NextButton)) {
        	// The last step hides the overlay on this screen and on TestGraphicalView.instance,
        	// which must not be null here, and saves "17" so the guide does not return.
        	guide17Layout.setVisibility(View.GONE);
            alphaView.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);

            TestGraphicalView.instance.skipButton.setVisibility(View.GONE);

            AppUtils.setGuideValue(this, "17");
        } else if (v.equals(skipButton)) {
            AppUtils.setGuideValue(this, "17");
            MainActivity.instance.recreate();
		}
	}

	/**
	 * While true, addDataPoint moves the visible window to the newest 30 x values.
	 */
	boolean autoScroll = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("", "DeviceControlActivity onCreate");

		instance = this;

		setContentView(R.layout.device_control);

		mainLayout = (RelativeLayout) findViewById(R.id.LinearLayout1);

		btLine1 = findViewById(R.id.bt_line1);
		btLine2 = findViewById(R.id.bt_line2);
		btTop = findViewById(R.id.bt_top);

        View animation = findViewById(R.id.home_animation);

        maxPowerText = (TextView) findViewById(R.id.max);
        minPowerText = (TextView) findViewById(R.id.min);

		chartContainer = (LinearLayout) findViewById(R.id.linearLayout);

		searchView = findViewById(R.id.search);
		settingView = findViewById(R.id.setting);
		dataLayout1 = (RelativeLayout) findViewById(R.id.bg_main_data1);
		backgroundLayout = (RelativeLayout) findViewById(R.id.v_bg);

		redDataView = findViewById(R.id.bg_main_data2red);
		normalDataView = findViewById(R.id.bg_main_data2);

		digitView1 = findViewById(R.id.num1);
		digitView2 = findViewById(R.id.num2);
		digitView3 = findViewById(R.id.num3);
		digitView4 = findViewById(R.id.num4);

		powerView = findViewById(R.id.power);
		powerValueText = (TextView) findViewById(R.id.power_value);

		guide1Text = (TextView) findViewById(R.id.guide1);
		guide4Layout = (LinearLayout) findViewById(R.id.guide4);
		guide4NextButton = (Button) findViewById(R.id.guide4_next);
		guide5Layout = (LinearLayout) findViewById(R.id.guide5);
		guide5NextButton = (Button) findViewById(R.id.guide5_next);
		guide6Text = (TextView) findViewById(R.id.guide6);

    	guide11Layout = (LinearLayout) findViewById(R.id.guide11);

		guide16Layout = (LinearLayout) findViewById(R.id.guide16);
		guide16NextButton = (Button) findViewById(R.id.guide16_next);
		guide17Layout = (LinearLayout) findViewById(R.id.guide17);
		guide17NextButton = (Button) findViewById(R.id.guide17_next);

		alphaView = findViewById(R.id.alphaView);

		skipButton = (Button) findViewById(R.id.skip);

		settingView.setKeepScreenOn(true);

        new hank.tool.BackgroundLoader(this, R.drawable.bg_main, mainLayout, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bt_line, btLine1, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bt_line, btLine2, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bg_main_data1, dataLayout1, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bg_main_data2red, backgroundLayout, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bg_main_data2red, redDataView, (byte) 0);
        new hank.tool.BackgroundLoader(this, R.drawable.bg_main_data2, normalDataView, (byte) 0);

        screenHelper = new hank.tool.ScreenScaler(this);
        // Scaling has to run first, because the slide animations are sized from
        // screenHelper.screenWidth.
        screenHelper.scaleTree(mainLayout, -1);
        slideOutAnimation = createSlideAnimation(0.0f, -(float) screenHelper.screenWidth);
        slideInAnimation = createSlideAnimation((float) screenHelper.screenWidth, 0.0f);


        ((AnimationDrawable) animation.getBackground()).start();

		searchView.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		settingView.setOnClickListener(this);

		guide4NextButton.setOnClickListener(this);
		guide5NextButton.setOnClickListener(this);

		guide16NextButton.setOnClickListener(this);
		guide17NextButton.setOnClickListener(this);

		skipButton.setOnClickListener(this);

		logTextView = ((TextView) findViewById(R.id.logTextView));
		logTextView.setVisibility(View.GONE);

		backgroundLayout.setOnLongClickListener(new NoOpLongClickListener(this));
		settingView.setOnLongClickListener(new TestListLongClickListener(this));

        // Without BLE support, only a warning dialog is shown and the service is not started.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			dialog = new WarningDialog(this, "ble not supported", new DismissAndFinishClickListener(this));
		} else {
	        AppUtils.checkBluetoothEnabled(this);

	        CarsService.start(this);

	        if (CarsService.deviceAddress != null) updateUI(CarsService.deviceAddress);
		}

		renderer.hideAxes();
		renderer.hideLabels();
        renderer.setShowLegend(false);
        renderer.setBackgroundColor(0);
        renderer.setMarginsColor(0);

        // The negative side margins let the bars reach the chart edges. The x axis spans 0 to 30
        // to match the 30 bars loadHistory adds.
        renderer.setMargins(new int[]{0, -12, 0, -10});
        renderer.setXAxisMin(0.0);
        renderer.setXAxisMax(30.0);

        renderer.enablePan();
        renderer.setBarWidth(AppUtils.scaleByScreenWidth(this, 15.0f));

        // Readings are plotted relative to 12 V
        renderer.setRange(new double[]{0, series.getMaxX(), -2.0, 3.0});

        // The chart reads dataset and renderer, which are filled in below. The series and its
        // renderer are added in the same order, so both sit at index 0.
        chartView = ChartFactory.getBarChartView(getApplicationContext(), dataset, renderer, BarChart.Type.DEFAULT);

        chartContainer.addView(chartView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        chartView.addPanListener(new PanAppliedListener(this));

	        XYSeriesRenderer ds = new XYSeriesRenderer();
	        ds.setColor(getResources().getColor(R.color.blue));

			dataset.addSeries(series);

	        renderer.addSeriesRenderer(ds);
	}

	@Override
    protected void onResume() {
        super.onResume();

        // Points instance back at this screen whenever it returns to the foreground.
        instance = this;
    }
}
