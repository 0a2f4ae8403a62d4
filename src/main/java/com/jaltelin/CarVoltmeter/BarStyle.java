/*
 * Bar layout modes used by BarChartRenderer: DEFAULT puts series side by side, while STACKED and
 * HEAPED centre the bars on x.
 */
package com.jaltelin.CarVoltmeter;

public enum BarStyle{
  DEFAULT, STACKED, HEAPED;
}
