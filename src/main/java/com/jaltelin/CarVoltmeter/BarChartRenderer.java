/*
 * Draws the third data series (index 2) as bars and leaves the other series to the XYChart base
 * drawing. Bar width comes from calculateBarWidth, and drawBar turns each point into a rectangle
 * that drawBarRect fills, either solid or with a gradient. clickableAreasForPoints builds one
 * touch rectangle per point with the same geometry. It also records, for each of the three series,
 * the screen position of the point holding that series' maximum. draw then places a marker bitmap
 * and a number at those positions, so the labels rely on state set during the base drawing pass.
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
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import org.achartengine.chart.ClickableArea;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public final class BarChartRenderer extends XYChart
{
  /**
   * Flattened x,y screen list from the last bar pass; the HEAPED branch reads it as the base of
   * the next bars.
   */
  private List previousValues;
  
  protected BarStyle barStyle = BarStyle.DEFAULT;
  /**
   * Marker positions for series 2, 1 and 0, reset and set in clickableAreasForPoints and read in
   * draw; they stay 0,0 (the canvas origin) until a maximum is found.
   */
  float highlightX2 = 0.0F;
  float highlightY2 = 0.0F;
  float highlightX1 = 0.0F;
  float highlightY1 = 0.0F;
  float highlightX0 = 0.0F;
  float highlightY0 = 0.0F;
  /**
   * Marker images, each decoded once in the constructor and shrunk to half size.
   */
  Bitmap bluePointBitmap;
  Bitmap yellowPointBitmap;
  Bitmap redPointBitmap;
  Context context;
  /**
   * Static, so it is shared by every instance: the size of the last flattened point list passed to
   * clickableAreasForPoints.
   */
  static int barCount = 0;
  
  public BarChartRenderer(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer)
  {
    super(dataset, renderer);
    this.context = context;
    this.bluePointBitmap = scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.point_blue));
    this.redPointBitmap = scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.point_red));
    this.yellowPointBitmap = scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.point_yellow));
  }
  
  public final String getChartType()
  {
    return "Bar";
  }
  
  protected final boolean isRenderNullValues()
  {
    return true;
  }
  /**
   * Matches the 12-pixel square drawn by drawLegendShape.
   */
  public final int getLegendShapeWidth(int seriesIndex)
  {
    return 12;
  }
  
  /**
   * Returns half a bar's width, because callers draw from x - barWidth to x + barWidth.
   * firstPointIndex is used as the flattened list size, so the list needs at least one x,y pair.
   * Example: x values 10, 30 and 50 in a 6-entry list give (50 - 10) / 4 = 10. With 3 series in
   * DEFAULT style that becomes 10 / 3 ≈ 3.33, and with bar spacing 0 it stays at that value.
   */
  private float calculateBarWidth(List values, int firstPointIndex, int seriesCount)
  {
    float barWidth = mRenderer.getBarWidth();
    if (!(barWidth > 0.0F))
    {
      int len = firstPointIndex;
      if (firstPointIndex > 2) {
        len = firstPointIndex - 2;
      }
      float minDiff = ((Float)values.get(firstPointIndex - 2) - (Float)values.get(0)) / len;
      // All points share one x, so the width falls back to 10 instead of 0.
      if (minDiff == 0.0F) {
        minDiff = 10.0F;
      }
      
      barWidth = minDiff;
      if ((this.barStyle != BarStyle.STACKED) && (this.barStyle != BarStyle.HEAPED)) {
        barWidth = minDiff / seriesCount;
      }
      barWidth = (float)(barWidth / (1.0D * (1.0D + mRenderer.getBarSpacing())));
    }
    else
    {
      // A configured bar width is a full width, so it is halved to give the half-width the callers
      // expect.
      barWidth /= 2.0F;
    }
    return barWidth;
  }
  
  public final void drawSeries(Canvas canvas, Paint paint, List values, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex)
  {
    // Only series index 2 is drawn as bars; every other index goes to the superclass.
    if(seriesIndex == 2){
      int seriesCount = mDataset.getSeriesCount();
      int length = values.size();
      paint.setColor(seriesRenderer.getColor());
      
      float barWidth = calculateBarWidth(values, length, seriesCount);
      for (int i = 0; i < length; i += 2)
      {
        // Moves each bar left by 15% of the marker bitmap width.
        float xPos = (Float) values.get(i) - bluePointBitmap.getWidth() * 0.15f;
        float yPos =  (Float) values.get(i + 1);
        if ((this.barStyle == BarStyle.HEAPED) && (seriesIndex > 0))
        {
          // In HEAPED style the bar starts at the y of the same point in previousValues. Its top
          // is written back into values, and values becomes previousValues after the loop, so the
          // next pass stacks on top of it.
          float xPrevPos =  (Float) previousValues.get(i + 1);
          float yPrePos = (yPos + (xPrevPos - yAxisValue));
          values.set(i + 1, yPrePos);
          drawBar(canvas,  xPos, xPrevPos, xPos,yPrePos, barWidth, seriesCount, seriesIndex, paint);
          
        }
        else
        {
          drawBar(canvas,  xPos, yAxisValue, xPos, yPos, barWidth, seriesCount, seriesIndex, paint);
        }
     }
      previousValues = values;
    }else
    super.drawSeries(canvas, paint, values, seriesRenderer, yAxisValue, seriesIndex, startIndex);
    
  }
  
  /**
   * Arguments to drawBarRect are passed in the order left, top, right, bottom; drawBarRect sorts
   * them by value, so names and order need not match.
   */
  private void drawBar(Canvas canvas, float xPos,float yAxisValue, float xPosPrev, float yPos, float barWidth, int seriesCount, int seriesIndex, Paint paint)
  {
    int scale = mDataset.getSeriesAt(seriesIndex).getScaleNumber();
    if ((this.barStyle == BarStyle.STACKED) || (this.barStyle == BarStyle.HEAPED))
    {
      drawBarRect(canvas, xPos - barWidth, yPos, xPosPrev + barWidth, yAxisValue, scale, seriesIndex, paint);
    }
    else
    {
      // DEFAULT style places series side by side in one group centred on x. Example: 3 series,
      // index 2, half-width 4 and x 100 give 100 - 12 + 16 = 104, so the bar spans 104 to 112.
      float newX = xPos - seriesCount * barWidth + seriesIndex * 2 * barWidth;
      drawBarRect(canvas,newX, yPos, newX + 2 * barWidth, yAxisValue, scale, seriesIndex, paint);
    }
  }
  
  private void drawBarRect(Canvas canvas, float xPos, float yAxisValue,  float xPosPrev, float yPos, int scale, int seriesIndex, Paint paint)
  {
    // Sorts both pairs so the first x and the first y are the smaller, whatever order the caller
    // used.
    if (xPos > xPosPrev)
    {
      float temp = xPos;
      xPos = xPosPrev;
      xPosPrev = temp;
    }
    if (yAxisValue > yPos)
    {
      float temp = yAxisValue;
      yAxisValue = yPos;
      yPos = temp;
    }
    SimpleSeriesRenderer series = mRenderer.getSeriesRendererAt(seriesIndex);
    if (series.isGradientEnabled())
    {
      // Converts value 0 and the gradient start and stop values to screen y.
      float minY = (float)toScreenPoint(new double[] { 0.0D, series.getGradientStartValue() }, scale)[1];
      float maxY = (float)toScreenPoint(new double[] { 0.0D, series.getGradientStopValue() }, scale)[1];
      // Clamps the bar's y span to the screen band between the gradient start and stop values.
      float startY = Math.max(minY, Math.min(yAxisValue, yPos));
      float endY = Math.min(maxY, Math.max(yAxisValue, yPos));
      
      int maxColor = series.getGradientStopColor();
      int minColor = series.getGradientStartColor();
      int startColor = maxColor;
      int endColor = minColor;
      // The part of the bar outside the gradient band is filled solid in the stop colour, and the
      // band's edge colour is then used unchanged.
      if (yAxisValue < minY)
      {
        paint.setColor(maxColor);
        canvas.drawRect(Math.round(xPos), Math.round(yAxisValue), Math.round(xPosPrev), Math.round(startY), paint);
      }
      else
      {
        // Otherwise the edge colour is blended by how far startY lies across the band; for
        // example, exactly mid-band gives a 50/50 mix.
        startColor = blendColor(maxColor, minColor, (maxY - startY) / (maxY - minY));
      }
      if (yPos > maxY)
      {
        paint.setColor(minColor);
        canvas.drawRect(Math.round(xPos), Math.round(endY), Math.round(xPosPrev), Math.round(yPos), paint);
      }
      else
      {
        endColor = blendColor(minColor, maxColor, (endY - minY) / (maxY - minY));
      }
      // The drawable runs from endColor at the bottom to startColor at the top and only covers the
      // clamped band.
      GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { endColor, startColor });
      gradient.setBounds(Math.round(xPos), Math.round(startY), Math.round(xPosPrev), Math.round(endY));
      gradient.draw(canvas);
    }else {
		  // keep the bar at least one pixel tall
		  if (Math.abs(yAxisValue - yPos) < 1.0f) {
		    if (yAxisValue < yPos) {
		      yPos = yAxisValue + 1.0f;
		    } else {
		      yPos = yAxisValue - 1.0f;
		    }
		  }
		  canvas.drawRect(Math.round(xPos), Math.round(yAxisValue), Math.round(xPosPrev), Math.round(yPos), paint);
    	
    }
    
  }
  
  /**
   * Mixes each ARGB channel linearly: part 1 gives colorA and part 0 gives colorB. Example: red
   * channels 200 and 100 with part 0.25 give 0.25·200 + 0.75·100 = 125.
   */
  private static int blendColor(int colorA, int colorB, float part)
  {
    return Color.argb(Math.round(Color.alpha(colorA) * part + Color.alpha(colorB) * (1.0F - part)), 
      Math.round(Color.red(colorA) * part + Color.red(colorB) * (1.0F - part)), 
      Math.round(Color.green(colorA) * part + Color.green(colorB) * (1.0F - part)), 
      Math.round(Color.blue(colorA) * part + Color.blue(colorB) * (1.0F - part)));
  }
  
  /**
   * Writes each non-null value next to its bar. valueCount / 2 turns the flattened x,y index back
   * into a point index, offset by startIndex.
   */
  protected final void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer, Paint paint, List values, int seriesIndex, int startIndex)
  {
      int seriesCount = mDataset.getSeriesCount();
      int valuesSize = values.size();
      
      float barWidth = calculateBarWidth(values, valuesSize, seriesCount);
      for (int valueCount = 0; valueCount < valuesSize; valueCount += 2)
      {
        double value = series.getY(valueCount / 2 + startIndex);
        if (!isNullValue(value))
        {
          float xPos = (Float) values.get(valueCount);
          if (barStyle == BarStyle.DEFAULT)
          {
            // DEFAULT style moves the label towards the series' slot in the side-by-side group,
            // using the same half-width as the bars.
            xPos += seriesIndex * 2 * barWidth - (seriesCount - 1.5f) * barWidth;
          }
          // Labels for values of zero or more sit above the point by the spacing; negative values
          // go below it by the text size plus spacing, less 3 pixels.
          if (value >= 0.0D) {
            drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), value), xPos, (Float) values.get(valueCount + 1) - seriesRenderer.getChartValuesSpacing(), paint, 0.0f);
          } else {
            drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), value), xPos, (Float) values.get(valueCount + 1) + seriesRenderer.getChartValuesTextSize() + seriesRenderer.getChartValuesSpacing() - 3.0f, paint, 0.0f);
          }
        }
      }
    }
  
  public final void drawLegendShape(Canvas canvas, SimpleSeriesRenderer seriesRenderer, float xLabel, float yLabel, int seriesIndex, Paint paint)
  {
    // A 12×12 square centred vertically on the label baseline.
    canvas.drawRect(xLabel, yLabel - 6.0F, xLabel + 12.0F, yLabel + 6.0F, paint);
  }
  
  /**
   * Returns one area per point, built from the same geometry as drawBar. As a side effect, it
   * stores where the point equal to each series' maximum y lies on screen. If several points tie,
   * the last one wins, because the loop keeps going.
   */
  protected final ClickableArea[] clickableAreasForPoints(List points, List values, float yAxisValue, int seriesIndex, int startIndex)
  {
    int seriesCount = mDataset.getSeriesCount();
    barCount = points.size();
    ClickableArea[] ranges = new ClickableArea[barCount / 2];
    
    float barWidth = calculateBarWidth(points, barCount, seriesCount);
    // Clears this series' marker so that a series with no matching point leaves it at 0,0 rather
    // than at a stale position.
    if(seriesIndex == 2){
      highlightX2 = 0.0F;
      highlightY2 = 0.0F;
    }
    else if(seriesIndex == 1){
      highlightX1 = 0.0F;
      highlightY1 = 0.0F;
    }
    else{
        highlightX0 = 0.0F;
        highlightY0 = 0.0F;
    }
    
    for (int rangeIndex = 0; rangeIndex < barCount; rangeIndex += 2)
    {
      float curX = (Float)points.get(rangeIndex);
      float curY = (Float)points.get(rangeIndex + 1);
      if(seriesIndex == 2){
        if ((Double)values.get(rangeIndex + 1) == mDataset.getSeriesAt(seriesIndex).getMaxY()) {
          highlightX2 = curX ;
          // For series 2, a negative maximum pins the marker to the axis line instead of the
          // point.
          if(mDataset.getSeriesAt(seriesIndex).getMaxY() < 0){
            highlightY2 = yAxisValue;
          }else
            highlightY2 = curY ;
          
        }
      }
      else if(seriesIndex == 1){
        if ((Double)values.get(rangeIndex + 1) == mDataset.getSeriesAt(seriesIndex).getMaxY()) {
          highlightX1 = curX ;
          highlightY1 = curY ;
        }
      }
      else{
          if ((Double)values.get(rangeIndex + 1) == mDataset.getSeriesAt(seriesIndex).getMaxY()) {
              this.highlightX0 = curX ;
              this.highlightY0 = curY ;
          }
        
      }
      
      // Logs every point on each call, so the amount of logging grows with the point count.
      Log.v("", "drawSeries c " + curX + " y " + curY + " values.get(i+1) " + values.get(rangeIndex + 1)+" length "+barCount);
      if ((barStyle == BarStyle.STACKED) || (barStyle == BarStyle.HEAPED))
      {
        ranges[(rangeIndex / 2)] = new ClickableArea(new RectF(curX - barWidth, Math.min(curY, yAxisValue),curX + barWidth, Math.max(curY, yAxisValue)), (Double)values.get(rangeIndex), (Double)values.get(rangeIndex + 1));
      }
      else
      {
        float x1 = curX - seriesCount * barWidth + seriesIndex * 2 * barWidth;
        ranges[(rangeIndex / 2)] = new ClickableArea(new RectF(x1, Math.min(curY, yAxisValue), x1 + 2 * barWidth, Math.max(curY, yAxisValue)), (Double)values.get(rangeIndex), (Double)values.get(rangeIndex + 1));
      }
    }
    return ranges;
  }
  //------------------------------------画曲线上方文字
  @Override
  public final void draw(Canvas canvas, int left, int top, int right, int bottom, Paint paint) {
		super.draw(canvas, left, top, right, bottom, paint);
		// Each label shows arithmetic on the series maximum: series 0 shows ((max + 5) · 10)², so
		// a max of 1 shows 3600; series 1 shows (max · 4)², so 5 shows 400; series 2 shows max +
		// 12 with two decimals, so 3.5 shows "15.50".
		double v1 = (mDataset.getSeriesAt(0).getMaxY() +5) * 10;
		v1 = v1 *v1;
		drawValueLabel(canvas, yellowPointBitmap, highlightX0, highlightY0,
		String.format("%.0f", v1));
		double rpm = (mDataset.getSeriesAt(1).getMaxY()) * 4.0f;
		rpm = rpm * rpm;
		drawValueLabel(canvas, redPointBitmap, highlightX1, highlightY1,
		String.format("%.0f", rpm));
		double mpg = (mDataset.getSeriesAt(2).getMaxY()) + 12.0f;
		drawValueLabel(canvas, bluePointBitmap, highlightX2, highlightY2,
		String.format("%.02f", mpg));
  }
  
  /**
   * Halves both dimensions with filtering; a 40×60 bitmap becomes 20×30.
   */
  private static Bitmap scaleBitmap(Bitmap bitmap)
  {
    Matrix matrix = new Matrix();
    matrix.postScale(0.5f, 0.5f);
    
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
    return scaledBitmap;
  }
  
  /**
   * Draws the marker with its horizontal centre on xPos and its bottom edge on yPos, then centres
   * the text on the marker's vertical midpoint. The text is black, and its size comes from
   * AppUtils.scaleByScreenWidth with a base of 35.
   */
  private void drawValueLabel(Canvas canvas, Bitmap pointBitmap, float xPos,
	      float yPos, String value) {
	    Paint fontPaint = new Paint();
	    fontPaint.setColor(Color.BLACK);
	    fontPaint.setTextSize(AppUtils.scaleByScreenWidth(context, 35.0F));
	    fontPaint.setTextAlign(Paint.Align.CENTER);

	    canvas.drawBitmap(pointBitmap, xPos - pointBitmap.getWidth() * 0.5f, yPos
	        - pointBitmap.getHeight(), null);

	    canvas.drawText(value, xPos, yPos - pointBitmap.getHeight() * .5f,
	        fontPaint);
	  }
}
