/*
 * Extends the chart library's bar chart to draw its third series in its own way and to mark each
 * series' maximum with an image and a number. clickableAreasForPoints, called once per series,
 * stores the screen position of the point holding that series' largest y value in the series
 * fields and builds touch rectangles. draw first lets the base chart paint, then places marker
 * images and labels at the positions last stored. A marker stays at (0,0) when no point matched in
 * the last pass.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.ClickableArea;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public final class VoltageChartRenderer extends BarChart
{
  /**
   * Marker images, each scaled to half size at construction.
   */
  Bitmap redPoint, yellowPoint, bluePoint;

  Context context;
  String leftLabel, rightLabel;
  /**
   * Size of the points list from the latest clickableAreasForPoints call; being static, it is
   * shared by every instance.
   */
  static int pointCount =0;

  /**
   * Screen positions of each series' maximum; clickableAreasForPoints resets and fills them, and
   * draw reads them.
   */
  float series2X = 0;
  float series2Y = 0;
  float series1X = 0;
  float series1Y = 0;
  float series0X = 0;
  float series0Y = 0;
  
  public VoltageChartRenderer(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type, String leftLabel, String rightLabel)
  {
    super(dataset, renderer, type);
    this.context = context;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    
    bluePoint = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.point_blue));
    redPoint = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.point_red));
    yellowPoint = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.point_yellow));
  }
  
  @Override
  public final void draw(Canvas canvas, int start, int valueCount, int startIndex, int endIndex, Paint paint)
  {
    super.draw(canvas, start, valueCount, startIndex, endIndex, paint);
    
    Log.v("","drawSeries ----- x " + start+" width "+startIndex);
    
    // Labels are derived values, not raw maxima: series 0 shows (4 * max) squared, e.g. 2.5 gives
    // 100; series 1 shows (max - 18) squared, e.g. 21 gives 9; series 2 shows max - 5 with two
    // decimals, e.g. 17.3 gives 12.30.
    double yellowVoltage = mDataset.getSeriesAt(0).getMaxY() * 4;
    double y = yellowVoltage * yellowVoltage;
    drawPointLabel(canvas, yellowPoint, series0X, series0Y, String.format("%.0f", y));
    
    double redVoltage = mDataset.getSeriesAt(1).getMaxY() - 18;
    double ry = redVoltage * redVoltage;
    drawPointLabel(canvas, redPoint, series1X, series1Y, String.format("%.0f", ry));
    
    double blueVoltage = mDataset.getSeriesAt(2).getMaxY() - 5;
    drawPointLabel(canvas, bluePoint, series2X, series2Y, String.format("%.02f", blueVoltage));
  }

  @Override
  public final void drawSeries(Canvas canvas, Paint paint, List points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex)
  {
    // Series 2's points are read in groups of four floats, as two x,y pairs. A circle is drawn at
    // each pair, and a vertical line runs at the first pair's x from the first y to the second y.
    if(seriesIndex == 2)
    {
      float left=1000000;
      float right=0;
      
      // Any positive start index becomes 2, skipping one x,y pair; e.g. startIndex 5 starts
      // reading at list index 2.
      startIndex = (startIndex > 0) ? 2 : 0;
      
      for(int i=startIndex; i < points.size(); i = i + 4)
      {
        // A final group with fewer than four values is skipped.
        if(points.size() > (i+3))
        {
          right = (Float) points.get(i);
          float yu = (Float) points.get(i+1);
          float yd = (Float) points.get(i+2);
          float b = (Float) points.get(i+3);
          // left keeps the first group's x, with 1000000 marking it unset, and right ends as the
          // last group's x. With no complete group, they stay 1000000 and 0, so the labels land at
          // x 999750 and 250.
          left = (left == 1000000) ? right : left;

          Paint p  = new Paint();
          p.setColor(seriesRenderer.getColor());
          p.setStyle(Paint.Style.FILL);
          p.setAntiAlias(true);
          
          // The circle radius is 8 thousandths of the screen width, e.g. 8.64 px on a 1080-px
          // screen.
          canvas.drawCircle(right, yu, AppUtils.scaleByScreenWidth(context, 8), p);
          canvas.drawCircle(yd, b, AppUtils.scaleByScreenWidth(context, 8), p);
          
          p.setStrokeWidth(2);
          canvas.drawLine(right, yu, right, b, p);
        }
      }
      
      Paint p  = new Paint();
      p.setColor(Color.WHITE);
      float pts = AppUtils.scaleByScreenWidth(context, 33);
      p.setTextSize(pts);
      p.setTextAlign(Paint.Align.CENTER);
      p.setAntiAlias(true);
      // Labels sit 250 px left of the first group and right of the last, at a fixed y of 20, in
      // white text 33 thousandths of the screen width high.
      canvas.drawText(leftLabel, left - 250, 20, p);
      canvas.drawText(rightLabel, right + 250, 20, p);
    }
    else
      super.drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, seriesIndex, startIndex);
  }
  
  @Override
  protected final ClickableArea[] clickableAreasForPoints(List points, 
                  List values, float yAxisValue, int seriesIndex, int startIndex)
  {
    // Points come as flat x,y pairs, so there is one clickable area per pair: 10 floats give 5
    // areas.
    int seriesLength = mDataset.getSeriesCount();
    pointCount = points.size();
    ClickableArea[] segments = new ClickableArea[pointCount / 2];
    
    float halfDiffX = getHalfDiffX(points, pointCount, seriesLength);

    // Only this series' marker is reset, so a stale position is not reused when no point matches
    // this time.
    if(seriesIndex == 2)
    {
      series2X=0;
      series2Y=0;
    }
    else if(seriesIndex == 1)
    {
      series1X=0;
      series1Y=0;
    }
    else
    {
      series0X=0;
      series0Y=0;
    }
    
    for (int k = 0; k < pointCount; k += 2)
    {
      float x = (Float) points.get(k);
      float y = (Float) points.get(k + 1);
      
      if(seriesIndex == 2)
      {
        // This is an exact comparison with the series maximum; when several points equal it, the
        // last one in the list wins.
        if(((Double) values.get(k+1)).doubleValue() == mDataset.getSeriesAt(seriesIndex).getMaxY())
        {
          series2X = x;
          series2Y = y;
        }
      }
      else if(seriesIndex == 1)
      {
        if(((Double) values.get(k+1)).doubleValue() == mDataset.getSeriesAt(seriesIndex).getMaxY())
        {
          series1X = x;
          series1Y = y;
        }        
      }
      else
      {
        if(((Double) values.get(k+1)).doubleValue() == mDataset.getSeriesAt(seriesIndex).getMaxY())
        {
          series0X = x;
          series0Y = y;
        }        
      }
      
      Log.v("","drawSeries c "+x+" y "+y+" values.get(i+1) "+values.get(k+1)+" length "+pointCount);

      // Stacked and heaped bars share one slot, so the area spans halfDiffX on each side of x.
      // Otherwise bars sit side by side, and series i takes the i-th slot of width 2 * halfDiffX,
      // starting seriesLength * halfDiffX left of x. E.g. with 3 series, halfDiffX 10 and x 100,
      // series 1 spans 90 to 110. The top and bottom use min and max against the axis, so bars
      // below the axis work too.
      if ((mType == BarChart.Type.STACKED) || (mType == BarChart.Type.HEAPED)) {
        segments[(k / 2)] = new ClickableArea(new RectF(x - halfDiffX, Math.min(y, yAxisValue), x + halfDiffX,
            Math.max(y, yAxisValue)), ((Double) values.get(k)).doubleValue(), 
            ((Double) values.get(k + 1)).doubleValue());
      } else {
        float stepX = x - seriesLength * halfDiffX + seriesIndex * 2 * halfDiffX;
        segments[(k / 2)] = new ClickableArea(new RectF(stepX, Math.min(y, yAxisValue), stepX + 2 * halfDiffX,
            Math.max(y, yAxisValue)), ((Double) values.get(k)).doubleValue(), 
            ((Double) values.get(k + 1)).doubleValue());
      }
    }
    return segments;
  }
  
  /**
   * Returns a filtered copy of the bitmap at half its width and height.
   */
  private static Bitmap scaleBitmap(Bitmap bitmap)
  {
    Matrix m = new Matrix();
    m.postScale(0.5f, 0.5f);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
              bitmap.getHeight(), m, true);
  }
  
  /**
   * Centres the image horizontally on the point with its bottom edge at the point. The black label
   * is drawn centred, with its baseline half the image's height above the point.
   */
  private void drawPointLabel(Canvas canvas, Bitmap bitmap, float x, float y, String label)
  {
    Paint p  = new Paint();
    p.setColor(Color.BLACK);
    float pts = AppUtils.scaleByScreenWidth(context, 35);
    p.setTextSize(pts);
    p.setTextAlign(Paint.Align.CENTER);
    p.setAntiAlias(true);
    
    canvas.drawBitmap(bitmap, x - (bitmap.getWidth() * 0.5f), y - bitmap.getHeight(), null);
    canvas.drawText(label, x, y - (bitmap.getHeight() * 0.5f), p);
  }
}
