/*
 * Activity that charts stored battery, speed and altitude records and walks the user through guide
 * overlays. reload reads the record count and starts a ChartLoadTask. buildHistorySeries fills one
 * point per ten-record average of today's records, and buildDailySeries fills one min-to-max range
 * per ten records. Both also accumulate the sum, minimum and maximum fields that showSummary
 * prints. updateHistoryChart and updateDailyChart then add the matching series to the shared
 * renderer and dataset, so they need the corresponding build to have run first. The reset methods
 * restore the accumulators to their seed values, and instance and the immediate text views are
 * static so other classes can reach the live screen.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hank.tool.BackgroundLoader;
import hank.tool.ScreenScaler;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.RangeCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class TestGraphicalView extends Activity implements View.OnClickListener {
    public static TestGraphicalView instance;
    TestDataDao recordStore;
    /**
     * Total number of stored records, read in reload. buildDailySeries treats it as the highest
     * record id.
     */
    int recordCount;
    LinearLayout containerLayout;
    RadioGroup dayRangeGroup;
    TextView averageView, batteryView, speedView, altitudeView;
    /**
     * Number of today's records, assigned only by buildHistorySeries. buildDailySeries and
     * showSummary read it, so that method has to run before them.
     */
    int dataCount = 0;
    private RelativeLayout dataBgSecond;
    RangeCategorySeries batterySeries, speedSeries, altitudeSeries;
    XYSeries batteryHistory, speedHistory, altitudeHistory;
    public static TextView immediateBatteryView, immediateSpeedView, immediateAltitudeView;
    /**
     * Seeds for the accumulators: maxima start at 0 and minima at 12, 5 and 10. A minimum stays at
     * its seed unless some value falls below it, and the reset methods restore these same seeds.
     */
    float batterySum = 0, batteryMax = 0, batteryMin = 12;
    float speedMax = 0, speedMin = 5;
    float altitudeMax = 0, altitudeMin = 10;
    /**
     * One renderer and one dataset serve both chart modes. The update methods only add series and
     * renderers to them and never remove any.
     */
    XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
    XYMultipleSeriesDataset chartDataset = new XYMultipleSeriesDataset();
    /**
     * Dates of the first and last record in the daily window, cut to their first eleven characters
     * by buildDailySeries.
     */
    String oldDate = "";
    String newDate = "";
    ProgressDialogController screenHelper;
    boolean initialized = true;
    Handler handler = new Handler();
    Runnable refreshRunnable = new DisconnectedRunnable(this);
    public View alphaView;
    public View dataBgAlphaView;
    public LinearLayout guide12Layout;
    private Button guide12Next;
    public LinearLayout guide13Layout;
    private Button guide13Next;
    public LinearLayout guide14Layout;
    private Button guide14Next;
    public LinearLayout guide15Layout;
    public Button skipButton;
    public RelativeLayout rootLayout;
    public RelativeLayout dataBgLayout;

    /**
     * Each reset restores one accumulator to the seed used in its field declaration. Skipping one
     * before a rebuild lets the old sum or extremes carry into the next summary.
     */
    static void resetBatterySum(TestGraphicalView view) {
        view.batterySum = 0;
    }

    static void resetBatteryMax(TestGraphicalView view) {
        view.batteryMax = 0;
    }

    static void resetBatteryMin(TestGraphicalView view) {
        view.batteryMin = 12;
    }

    static void resetSpeedMax(TestGraphicalView view) {
        view.speedMax = 0;
    }

    static void resetSpeedMin(TestGraphicalView view) {
        view.speedMin = 5;
    }

    static void resetAltitudeMax(TestGraphicalView view) {
        view.altitudeMax = 0;
    }

    static void resetAltitudeMin(TestGraphicalView view) {
        view.altitudeMin = 10;
    }

    // Averages every ten records into one point of each history series.
    static void buildHistorySeries(TestGraphicalView view) {
        view.batteryHistory = new XYSeries("");
        view.speedHistory = new XYSeries("");
        view.altitudeHistory = new XYSeries("");
        // The list is walked from its last index down to zero, so point 0 is built from the final
        // ten entries.
        List list = view.recordStore.findToday();
        view.dataCount = list.size();
        int index = view.dataCount - 1;
        int groupSize = 0;
        int point = 0;
        float altitudeTotal = 0;
        float speedTotal = 0;
        float batteryTotal = 0;
        // With 25 records, indices 24 to 15 form point 0 and 14 to 5 form point 1. The remaining
        // indices 4 to 0 still add to batterySum but never become a point.
        for (; index >= 0; index--) {
            TestDataDao record = (TestDataDao) list.get(index);
            float battery = Float.parseFloat(record.battery);
            float speed = Float.parseFloat(record.speed);
            float altitude = Float.parseFloat(record.altitude);
            // Non-positive battery readings are left out of both sums but still count toward
            // groupSize, so the group total is still divided by 10. For example, nine readings of
            // 12.5 and one of 0 average 11.25.
            if (battery > 0) {
                view.batterySum += battery;
                batteryTotal += battery;
            }
            speedTotal += speed;
            altitudeTotal += altitude;
            groupSize++;
            if (groupSize >= 10) {
                groupSize = 0;
                // Here the minimum and maximum are taken over group averages, whereas
                // buildDailySeries uses single readings.
                float batteryAverage = batteryTotal / 10.0F;
                if (view.batteryMax < batteryAverage) {
                    view.batteryMax = batteryAverage;
                }
                if (view.batteryMin > batteryAverage) {
                    view.batteryMin = batteryAverage;
                }
                // Each value is shifted into one shared y range. Battery has 12 subtracted, so
                // 12.6 plots at 0.6. Speed becomes its square root over 4, so 64 plots at 2.
                // Altitude becomes its square root over 10 minus 5, so 400 plots at -3.
                view.batteryHistory.add(point, batteryAverage - 12.0F);
                batteryTotal = 0;
                float speedAverage = speedTotal / 10.0F;
                if (view.speedMax < speedAverage) {
                    view.speedMax = speedAverage;
                }
                if (view.speedMin > speedAverage) {
                    view.speedMin = speedAverage;
                }
                view.speedHistory.add(point, Math.sqrt(speedAverage) / 4.0);
                speedTotal = 0;
                float altitudeAverage = altitudeTotal / 10.0F;
                if (view.altitudeMax < altitudeAverage) {
                    view.altitudeMax = altitudeAverage;
                }
                if (view.altitudeMin > altitudeAverage) {
                    view.altitudeMin = altitudeAverage;
                }
                view.altitudeHistory.add(point, Math.sqrt(altitudeAverage) / 10.0 - 5.0);
                altitudeTotal = 0;
                point++;
            }
        }
        Log.v("", "ccc " + point + " count " + view.dataCount);
    }

    // Collects the minimum and maximum of every ten records into range series.
    static void buildDailySeries(TestGraphicalView view) {
        view.batterySeries = new RangeCategorySeries("");
        view.speedSeries = new RangeCategorySeries("");
        view.altitudeSeries = new RangeCategorySeries("");
        // When fewer records are stored than today's count, the whole build is skipped and the
        // three range series stay empty.
        if (view.recordCount >= view.dataCount) {
            float groupBatteryMax = 0;
            float groupBatteryMin = 12;
            float groupSpeedMax = 0;
            float groupSpeedMin = 5;
            float groupAltitudeMax = 0;
            float groupAltitudeMin = 10;
            // The window covers the last dataCount ids, counted up from id 1. For example,
            // recordCount 120 and dataCount 30 read ids 91 to 120. substring throws if a stored
            // date is shorter than eleven characters.
            view.oldDate = view.recordStore.findById("" + (view.recordCount - view.dataCount + 1)).date.substring(0, 11);
            view.newDate = view.recordStore.findById("" + view.recordCount).date.substring(0, 11);
            Log.v("", "TestGraphicalView oldDate " + view.oldDate + " newDate " + view.newDate);
            for (int i = 0; i < view.dataCount; i++) {
                // Reads the last dataCount ids in order, from recordCount - dataCount + 1 up to
                // recordCount (ids start at 1).
                TestDataDao record = view.recordStore.findById("" + (view.recordCount + i - view.dataCount + 1));
                float battery = Float.parseFloat(record.battery);
                float speed = Float.parseFloat(record.speed);
                float altitude = Float.parseFloat(record.altitude);
                // As in the history build, non-positive battery readings change neither the group
                // range nor the overall sum, minimum or maximum. Both build methods add to
                // batterySum, while showSummary divides it by dataCount only once.
                if (battery > 0) {
                    view.batterySum += battery;
                    if (groupBatteryMax < battery) {
                        groupBatteryMax = battery;
                    }
                    if (groupBatteryMin > battery) {
                        groupBatteryMin = battery;
                    }
                    if (view.batteryMax < battery) {
                        view.batteryMax = battery;
                    }
                    if (view.batteryMin > battery) {
                        view.batteryMin = battery;
                    }
                }
                if (groupSpeedMax < speed) {
                    groupSpeedMax = speed;
                }
                if (groupSpeedMin > speed) {
                    groupSpeedMin = speed;
                }
                if (view.speedMax < speed) {
                    view.speedMax = speed;
                }
                if (view.speedMin > speed) {
                    view.speedMin = speed;
                }
                if (groupAltitudeMax < altitude) {
                    groupAltitudeMax = altitude;
                }
                if (groupAltitudeMin > altitude) {
                    groupAltitudeMin = altitude;
                }
                if (view.altitudeMax < altitude) {
                    view.altitudeMax = altitude;
                }
                if (view.altitudeMin > altitude) {
                    view.altitudeMin = altitude;
                }
                // Every tenth record closes a group, and a trailing group of fewer than ten is
                // dropped, so 25 records give two bars.
                if (i % 10 == 9) {
                    // The offsets stack the three ranges at separate heights within 0 to 35:
                    // battery plus 5, speed's square root plus 18, and altitude's square root over
                    // 4. A square-root span under 1 is widened to exactly 1; for example, speeds
                    // 16 and 20 give 4 and about 4.47, which become 4 to 5.
                    view.batterySeries.add(5.0F + groupBatteryMin, 5.0F + groupBatteryMax);
                    double speedLow = Math.sqrt(groupSpeedMin);
                    double speedHigh = Math.sqrt(groupSpeedMax);
                    if (Math.abs(speedLow - speedHigh) < 1.0) {
                        speedHigh = 1.0 + speedLow;
                    }
                    view.speedSeries.add(speedLow + 18.0, speedHigh + 18.0);
                    double altitudeLow = Math.sqrt(groupAltitudeMin);
                    double altitudeHigh = Math.sqrt(groupAltitudeMax);
                    if (Math.abs(altitudeLow - altitudeHigh) < 1.0) {
                        altitudeHigh = 1.0 + altitudeLow;
                    }
                    view.altitudeSeries.add(altitudeLow / 4.0, altitudeHigh / 4.0);
                    // The group trackers return to the same seeds as the fields, so a group whose
                    // speeds all exceed 5 still reports 5 as its minimum.
                    groupAltitudeMax = 0;
                    groupAltitudeMin = 10;
                    groupSpeedMin = 5;
                    groupSpeedMax = 0;
                    groupBatteryMin = 12;
                    groupBatteryMax = 0;
                }
            }
            return;
        }
    }

    /**
     * The average uses float division, so a dataCount of zero shows NaN or Infinity instead of
     * throwing. Ranges print minimum first: battery with two decimals, speed and altitude rounded
     * to whole numbers.
     */
    static void showSummary(TestGraphicalView view) {
        view.averageView.setText(String.format("%.02f", Float.valueOf(view.batterySum / view.dataCount)));
        view.batteryView.setText(String.format("%.02f", Float.valueOf(view.batteryMin)) + " - "
                + String.format("%.02f", Float.valueOf(view.batteryMax)));
        view.speedView.setText(String.format("%.0f", Float.valueOf(view.speedMin)) + " - "
                + String.format("%.0f", Float.valueOf(view.speedMax)));
        view.altitudeView.setText(String.format("%.0f", Float.valueOf(view.altitudeMin)) + " - "
                + String.format("%.0f", Float.valueOf(view.altitudeMax)));
    }

    /**
     * Clears the three range texts and reads the record count on the calling thread, then starts a
     * ChartLoadTask bound to this activity.
     */
    public final void reload() {
        batteryView.setText("");
        speedView.setText("");
        altitudeView.setText("");
        recordCount = recordStore.count();
        Log.v("", "TestGraphicalView getCount " + recordCount);
        ChartLoadTask task = new ChartLoadTask(this);
        task.execute();
    }

    /**
     * Reads batteryHistory, so buildHistorySeries must have run first, or a NullPointerException
     * follows.
     */
    public final void updateHistoryChart() {

        Log.v("", "battery_total " + batteryHistory.getMaxY());
        Log.v("", "battery_total " + batteryHistory.getMaxX());
        // The x window shows the last 30 points: a maximum x of 45 gives 15 to 45, otherwise the
        // window is 0 to 30. The y span of -5 to 4.7 holds the shifted values.
        if (batteryHistory.getMaxX() > 30) {
            chartRenderer.setRange(new double[]{batteryHistory.getMaxX() - 30, batteryHistory.getMaxX(),
                    -5, 4.7});
        } else {
            chartRenderer.setRange(new double[]{0, 30, -5, 4.7});
        }
        // Panning reaches 15 units left of 0 and 27 past the last point.
        chartRenderer.setPanLimits(new double[]{-15, batteryHistory.getMaxX() + 12 + 15, 0, 0});

        XYSeriesRenderer altitudeRenderer = new XYSeriesRenderer();
        altitudeRenderer.setColor(getResources().getColor(R.color.yellow));
        altitudeRenderer.setLineWidth(AppUtils
                .scaleByScreenWidth(TestGraphicalView.this, 8.0F));
        altitudeRenderer.setPointStyle(PointStyle.CIRCLE);
        altitudeRenderer.fillPoints();
        // Series and renderers are added in the same order (altitude, speed, battery) because the
        // dataset and renderer pair them by position. Battery gets no line width or point style.
        chartDataset.addSeries(altitudeHistory);
        chartRenderer.addSeriesRenderer(altitudeRenderer);
        XYSeriesRenderer speedRenderer = new XYSeriesRenderer();
        speedRenderer.setColor(getResources().getColor(R.color.red));
        speedRenderer.setLineWidth(AppUtils
                .scaleByScreenWidth(TestGraphicalView.this, 8.0F));
        speedRenderer.setPointStyle(PointStyle.CIRCLE);
        speedRenderer.fillPoints();
        chartDataset.addSeries(speedHistory);
        chartRenderer.addSeriesRenderer(speedRenderer);
        XYSeriesRenderer batteryRenderer = new XYSeriesRenderer();
        batteryRenderer.setColor(getResources().getColor(R.color.blue));
        chartDataset.addSeries(batteryHistory);
        chartRenderer.addSeriesRenderer(batteryRenderer);

    }

    /**
     * The x window is the last 30 altitude groups and starts negative when fewer exist; for
     * example, 12 groups give -18 to 12. The y span of 0 to 35 holds the offset bars, and each
     * range series is added in XY form in the same altitude, speed, battery order.
     */
    public final void updateDailyChart() {
        chartRenderer.setRange(new double[]{altitudeSeries.getItemCount() - 30,
                altitudeSeries.getItemCount(), 0, 35});
        chartRenderer.setPanLimits(new double[]{-15,
                altitudeSeries.getItemCount() + 15, 0, 0});

        XYSeriesRenderer altitudeRenderer = new XYSeriesRenderer();
        altitudeRenderer.setColor(getResources().getColor(R.color.yellow));
        chartDataset.addSeries(altitudeSeries.toXYSeries());
        chartRenderer.addSeriesRenderer(altitudeRenderer);

        XYSeriesRenderer speedRenderer = new XYSeriesRenderer();
        speedRenderer.setColor(getResources().getColor(R.color.red));
        chartDataset.addSeries(speedSeries.toXYSeries());
        chartRenderer.addSeriesRenderer(speedRenderer);

        XYSeriesRenderer batteryRenderer = new XYSeriesRenderer();
        batteryRenderer.setColor(getResources().getColor(R.color.blue));
        chartDataset.addSeries(batterySeries.toXYSeries());
        chartRenderer.addSeriesRenderer(batteryRenderer);

    }

    /**
     * Sets instance first, looks up the views, loads the backgrounds and scales the layout tree,
     * then wires the guide buttons and the range group. R.id.day is checked before the
     * ChartRefreshListener is attached, so that initial check never reaches the listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.list_activity);
        rootLayout = (RelativeLayout) this.findViewById(R.id.LinearLayout1);
        dataBgLayout = (RelativeLayout) this.findViewById(R.id.data_bg);
        dataBgSecond = (RelativeLayout) this.findViewById(R.id.data_bg_1);
        dayRangeGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        averageView = (TextView) this.findViewById(R.id.average_bg);
        batteryView = (TextView) this.findViewById(R.id.battery);
        speedView = (TextView) this.findViewById(R.id.speed);
        altitudeView = (TextView) this.findViewById(R.id.altitude);
        containerLayout = (LinearLayout) this.findViewById(R.id.linearLayout);
        immediateBatteryView = (TextView) this
                .findViewById(R.id.immediate_battery);
        immediateSpeedView = (TextView) this
                .findViewById(R.id.immediate_speed);
        immediateAltitudeView = (TextView) this
                .findViewById(R.id.immediate_altitude);
        alphaView = (View) this.findViewById(R.id.alphaView);
        dataBgAlphaView = (View) this.findViewById(R.id.data_bg_alphaView);
        guide12Layout = (LinearLayout) this.findViewById(R.id.guide12);
        guide12Next = (Button) this.findViewById(R.id.guide12_next);
        guide13Layout = (LinearLayout) this.findViewById(R.id.guide13);
        guide13Next = (Button) this.findViewById(R.id.guide13_next);
        guide14Layout = (LinearLayout) this.findViewById(R.id.guide14);
        guide14Next = (Button) this.findViewById(R.id.guide14_next);
        guide15Layout = (LinearLayout) this.findViewById(R.id.guide15);
        skipButton = (Button) this.findViewById(R.id.skip);
        new BackgroundLoader(TestGraphicalView.this, R.drawable.bg_main, rootLayout, (byte) 0);
        new BackgroundLoader(TestGraphicalView.this, R.drawable.data_bg,
                dataBgLayout, (byte) 0);
        new ScreenScaler(TestGraphicalView.this).scaleTree(rootLayout, -1);

        guide12Next.setOnClickListener(this);
        guide13Next.setOnClickListener(this);
        guide14Next.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        dayRangeGroup.check(R.id.day);
        dayRangeGroup.setOnCheckedChangeListener(new ChartRefreshListener(this));
        recordStore = new TestDataDao(this);
        screenHelper = new ProgressDialogController(this);

        // The chart draws without axes, labels, legend or background, so only the series appear
        // over the layout's own background. The bar width is scaled to screen width, like the line
        // widths.
        chartRenderer.hideAxes();
        chartRenderer.hideLabels();
        chartRenderer.setShowLegend(false);
        chartRenderer.setBackgroundColor(Color.TRANSPARENT);
        chartRenderer.setMarginsColor(Color.TRANSPARENT);
        chartRenderer.setMargins(new int[]{0, -10, 0, 0});

        // The initial x span of 0 to 30 matches the 30-unit window the update methods set.
        chartRenderer.setXAxisMin(0.0);
        chartRenderer.setXAxisMax(30.0);
        chartRenderer.enablePan();
        chartRenderer.setBarWidth(AppUtils.scaleByScreenWidth(TestGraphicalView.this,
                15.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // instance is reassigned on every resume as well as in onCreate, so the static reference
        // points at the activity last brought to the front.
        instance = TestGraphicalView.this;

    }


    /**
     * Steps through guide panels 12, 13, 14 and 15 in that order: each Next hides its own panel,
     * shows the next one and brings the needed views forward in rootLayout. Skip stores the guide
     * value "17" and recreates MainActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(guide12Next)) {
            dataBgAlphaView.setVisibility(View.GONE);
            guide12Layout.setVisibility(View.GONE);
            guide13Layout.setVisibility(View.VISIBLE);

            AppUtils.bringToFront(rootLayout, dataBgLayout);
            AppUtils.bringToFront(rootLayout, guide13Layout);


        } else if (v.equals(guide13Next)) {
            guide13Layout.setVisibility(View.GONE);
            guide14Layout.setVisibility(View.VISIBLE);
            AppUtils.bringToFront(rootLayout, alphaView);
            AppUtils.bringToFront(rootLayout, dataBgSecond);
            AppUtils.bringToFront(rootLayout, guide14Layout);
            AppUtils.bringToFront(rootLayout, skipButton);

        } else if (v.equals(guide14Next)) {
            // Guide step 14 re-enables scrolling in MainActivity's main layout, which requires
            // MainActivity.instance to be set.
            MainActivity.instance.mainLayout.setScrollEnabled(true);
            guide14Layout.setVisibility(View.GONE);
            guide15Layout.setVisibility(View.VISIBLE);
            AppUtils.bringToFront(rootLayout, alphaView);
            AppUtils.bringToFront(rootLayout, guide15Layout);
            AppUtils.bringToFront(rootLayout, skipButton);
        } else if (v.equals(skipButton)) {
            AppUtils.setGuideValue(TestGraphicalView.this, "17");
            MainActivity.instance.recreate();
        }
    }

}
