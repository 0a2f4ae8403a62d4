/*
 * Drawing helpers for chart subclasses: single and multi-line text, pie labels with leader lines,
 * background fills, wrapping legends, and polylines clipped to the canvas height. Subclasses
 * supply draw, drawLegendShape and getLegendShapeWidth, and drawLegend calls the last two for each
 * visible series. drawLegend can also run with calculate true to measure its height without
 * drawing. isNullValue treats NaN, infinities and Double.MAX_VALUE as missing data.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

public abstract class AbstractChart implements Serializable {
	/**
	 * Starts from getLegendHeight(). If the legend shows and that is 0, uses defaultSize. If it does
	 * not and labels show, uses 4/3 of the labels' text size plus extraSize; for example a size of 12 and extraSize of 10 give 26.
	 */
	protected static int getLegendSize(DefaultRenderer renderer, int defaultSize,
			float extraSize) {
		int size = renderer.getLegendHeight();
		if ((renderer.isShowLegend()) && (size == 0))
			size = defaultSize;
		// The two conditions never hold together, so a custom legend height is replaced only when
		// the legend is hidden and labels are shown.
		if ((!renderer.isShowLegend()) && (renderer.isShowLabels()))
			size = (int) (4.0F * renderer.getLabelsTextSize() / 3.0F + extraSize);
		return size;
	}

	/**
	 * Without a format, whole values print with no decimal part: 3.0 gives "3" and 2.5 gives
	 * "2.5".
	 */
	protected static String getLabel(NumberFormat format,
			double value) {
		if (format != null)
			return format.format(value);
		if (value == Math.round(value))
			return new StringBuilder(String.valueOf(Math.round(value)))
					.toString();
		return new StringBuilder(String.valueOf(value)).toString();
	}

	/**
	 * Splits on newlines and draws each line below the last, moving down by that line's measured
	 * height plus 5 pixels; two lines with 12-pixel-high bounds put the second baseline at y + 17.
	 * A null text draws nothing.
	 */
	protected static void drawString(Canvas canvas, String text,
			float x, float y, Paint paint) {
		if (text != null) {
			String[] lines = text.split("\n");
			Rect bounds = new Rect();
			int offset = 0;
			for (int j = 0; j < lines.length; j++) {
				float lineY = offset + y;
				canvas.drawText(lines[j], x, lineY, paint);
				paint.getTextBounds(lines[j], 0,
						lines[j].length(), bounds);
				offset += 5 + bounds.height();
			}
		}
	}

	protected static void drawLabel(Canvas canvas, String label,
			DefaultRenderer renderer, List labelBounds, int centerX, int centerY,
			float shortRadius, float longRadius, float startAngle, float sweepAngle,
			int left, int right, int color, Paint paint,
			boolean showLeaderLine, boolean forceDisplay) {
		if (renderer.isShowPieLabels() || forceDisplay) {
			paint.setColor(color);
			// A mid-angle of 0 lands to the right of the centre and 90 lands below it, matching
			// Canvas arc angles that run clockwise from three o'clock; x1,y1 sit on the inner
			// radius and x2,y2 on the outer.
			double angle = Math.toRadians(90.0F - (startAngle + sweepAngle / 2.0F));
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);
			int x1 = Math.round(centerX + (float) (shortRadius * sin));
			int y1 = Math.round(centerY + (float) (shortRadius * cos));
			int x2 = Math.round(centerX + (float) (longRadius * sin));
			int y2 = Math.round(centerY + (float) (longRadius * cos));
			float textSize = renderer.getLabelsTextSize();
			// Gap between the outer point and the text: half the text size, at least 10, so a
			// 30-pixel size gives 15.
			float extra = Math.max(textSize / 2.0F, 10.0F);
			paint.setTextAlign(Paint.Align.LEFT);
			// Labels on the left side of the pie are right-aligned, shifted left, and measured
			// against left instead of right.
			if (x1 > x2) {
				extra = -extra;
				paint.setTextAlign(Paint.Align.RIGHT);
			}
			float xLabel = x2 + extra;
			float yLabel = y2;
			float space = right - xLabel;
			if (x1 > x2)
				space = xLabel - left;
			int length = label.length();
			int cut = 0;
			String text = label;
			// shorten the label until it fits the available space
			while ((paint.measureText(text) > space) && (cut < length)) {
				text = label.substring(0, length - ++cut) + "...";
			}
			// With an empty label the loop never runs and cut equals length at 0, so an empty
			// label is shown as "...".
			if (cut == length)
				text = "...";
			float width = paint.measureText(text);
			// move the label down until it no longer overlaps an earlier one
			boolean placed = false;
			// The scan restarts after each move, because dropping below one rectangle can create
			// an overlap with another. Without leader lines this step is skipped, so centred
			// labels are drawn where computed.
			while (!placed && (showLeaderLine)) {
				boolean intersects = false;
				int size = labelBounds.size();
				for (int j = 0; (j < size) && !intersects; j++) {
					RectF bounds = (RectF) labelBounds.get(j);
					if (bounds.intersects(xLabel, yLabel, xLabel + width, yLabel + textSize)) {
						yLabel = Math.max(yLabel, bounds.bottom);
						intersects = true;
					}
				}
				placed = !intersects;
			}
			if (showLeaderLine) {
				// The leader line meets the label halfway up its text height above the baseline.
				int lineY = (int) (yLabel - textSize / 2.0F);
				canvas.drawLine(x1, y1, x2, lineY, paint);
				canvas.drawLine(x2, lineY, x2 + extra, lineY, paint);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
			}
			canvas.drawText(text, xLabel, yLabel, paint);

			RectF labelRect;
			// Only leader-line labels are recorded, so centred labels take no part in later
			// overlap checks.
			if (showLeaderLine) {
				labelRect = new RectF(xLabel, yLabel, xLabel + width, yLabel + textSize);
				labelBounds.add(labelRect);
			}
		}
	}

	/**
	 * Draws a path through x,y pairs, clipping the first segment and each kept later segment to
	 * the canvas height with calculateDrawPoints. A segment is dropped when both its y values are
	 * below 0 or both exceed the height. Fewer than four values, that is under two points, draw
	 * nothing.
	 */
	protected static void drawPath(Canvas canvas, float[] points,
			Paint paint) {
		Path path = new Path();
		int height = canvas.getHeight();
		int width = canvas.getWidth();

		if (points.length >= 4) {
			float[] clipped = calculateDrawPoints(points[0], points[1],
					points[2], points[3], height, width);
			path.moveTo(clipped[0], clipped[1]);
			path.lineTo(clipped[2], clipped[3]);
			int length = points.length;
			for (int k = 4; k < length; k += 2) {
				if ((!(points[(k - 1)] < 0.0F)
						|| !(points[(k + 1)] < 0.0F))
						&& (!(points[(k - 1)] > height) || !(points[(k + 1)] > height))) {
					clipped = calculateDrawPoints(points[(k - 2)], points[(k - 1)],
							points[k], points[(k + 1)], height,
							width);
					path.lineTo(clipped[2], clipped[3]);
				}
			}
			// The path ends with a line back to the raw, unclipped first point, closing the shape.
			path.lineTo(points[0], points[1]);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Fills the rectangle when the renderer applies its background colour, or with color whenever newColor is set.
	 */
	protected static void drawBackground(DefaultRenderer renderer, Canvas canvas,
			int x, int y, int width, int height,
			Paint paint, boolean newColor, int color) {
		if ((renderer.isApplyBackgroundColor()) || (newColor)) {
			if (newColor)
				paint.setColor(color);
			else
				paint.setColor(renderer.getBackgroundColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y
					+ height, paint);
		}
	}

	/**
	 * A value exactly equal to Double.MAX_VALUE is treated as missing, the same as NaN or an
	 * infinity.
	 */
	public static boolean isNullValue(double value) {
		return (Double.isNaN(value)) || (Double.isInfinite(value))
				|| (value == 1.7976931348623157E+308D);
	}

	/**
	 * Overflow test for legend wrapping: compares against right normally, and against height when
	 * the chart is vertical.
	 */
	private static boolean getExceed(float value, DefaultRenderer renderer,
			int right, int height) {
		boolean bool = value > right;
		if (isVertical(renderer))
			bool = value > height;
		return bool;
	}

	/**
	 * Only XY multi-series renderers carry an orientation, so every other renderer counts as
	 * horizontal.
	 */
	public static boolean isVertical(DefaultRenderer renderer) {
		return (renderer instanceof XYMultipleSeriesRenderer)
				&& (((XYMultipleSeriesRenderer) renderer).getOrientation() == XYMultipleSeriesRenderer.Orientation.VERTICAL);
	}

	// clips the segment to the canvas height, keeping the result within the width
	private static float[] calculateDrawPoints(float x1, float y1, float x2,
			float y2, int height, int width) {
		// An endpoint outside 0..height is replaced by the point where the line crosses that edge,
		// x = (edge - y1 + slope*x1)/slope; if that x lies past the left or right side, it is
		// pinned to 0 or width and y is recomputed on the same line. For (0,-10) to (10,10) with
		// height 100 the slope is 2, so the start becomes (5,0).
		float[] clipped = new float[4];
		if (y1 > height) {
			float slope = (y2 - y1) / (x2 - x1);
			clipped[0] = ((height - y1 + slope * x1) / slope);
			clipped[1] = height;
			if (clipped[0] < 0.0F) {
				clipped[0] = 0.0F;
				clipped[1] = (y1 - slope * x1);
			} else if (clipped[0] > width) {
				clipped[0] = width;
				clipped[1] = (y1 + slope * clipped[0] - slope * x1);
			}
		} else if (y1 < 0.0F) {
			float slope = (y2 - y1) / (x2 - x1);
			clipped[0] = ((-y1 + slope * x1) / slope);
			clipped[1] = 0.0F;
			if (clipped[0] < 0.0F) {
				clipped[0] = 0.0F;
				clipped[1] = (y1 - slope * x1);
			} else if (clipped[0] > width) {
				clipped[0] = width;
				clipped[1] = (y1 + slope * clipped[0] - slope * x1);
			}
		} else {
			clipped[1] = y1;
			clipped[0] = x1;
		}

		// The end point is clipped the same way, on the same line through the original start
		// point.
		if (y2 > height) {
			float slope = (y2 - y1) / (x2 - x1);
			clipped[2] = ((height - y1 + slope * x1) / slope);
			clipped[3] = height;
			if (clipped[2] < 0.0F) {
				clipped[2] = 0.0F;
				clipped[3] = (y1 - slope * x1);
			} else if (clipped[2] > width) {
				clipped[2] = width;
				clipped[3] = (y1 + slope * clipped[2] - slope * x1);
			}
		} else if (y2 < 0.0F) {
			float slope = (y2 - y1) / (x2 - x1);
			clipped[2] = ((-y1 + slope * x1) / slope);
			clipped[3] = 0.0F;
			if (clipped[2] < 0.0F) {
				clipped[2] = 0.0F;
				clipped[3] = (y1 - slope * x1);
			} else if (clipped[2] > width) {
				clipped[2] = width;
				clipped[3] = (y1 + slope * clipped[2] - slope * x1);
			}
		} else {
			clipped[2] = x2;
			clipped[3] = y2;
		}
		return clipped;
	}

	/**
	 * Width of a series' legend swatch; drawLegend adds 10 and the title's text width to size each
	 * entry.
	 */
	public abstract int getLegendShapeWidth(int seriesIndex);

	protected final int drawLegend(Canvas canvas, DefaultRenderer renderer,
			String[] titles, int left, int right, int y,
			int width, int height, int legendSize, Paint paint,
			boolean calculate) {
		// With calculate true nothing is drawn and only the height is returned: the legend text size
		// plus 32 plus one text size per wrap. For example, a size of 15 with one wrap gives 62.
		float size = 32.0F;
		if (renderer.isShowLegend()) {
			float currentX = left;
			// The first legend row sits legendSize above the bottom of the area, then 32 pixels
			// lower.
			float currentY = y + height - legendSize + 32.0F;
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(renderer.getLegendTextSize());

			// Iterates the shorter of titles and the series renderers, so neither overruns.
			int count = Math.min(titles.length, renderer.getSeriesRendererCount());
			for (int i = 0; i < count; i++) {
				SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
				float shapeWidth = getLegendShapeWidth(i);
				if (seriesRenderer.isShowLegendItem()) {
					String text = titles[i];
					// Series colours apply only when the title count equals the renderer count. Otherwise every
					// entry uses -3355444, which equals Color.LTGRAY.
					if (titles.length == renderer.getSeriesRendererCount())
						paint.setColor(seriesRenderer.getColor());
					else
						paint.setColor(-3355444);

					// The title's width is the sum of its character widths; the same array is
					// reused by breakText below.
					float[] widths = new float[text.length()];
					paint.getTextWidths(text, widths);
					float textWidth = 0.0F;
					for (float value : widths)
						textWidth += value;
					float extraWidth = 10.0F + shapeWidth + textWidth;
					float nextX = currentX + extraWidth;

					// wrap to a new legend line when the item does not fit
					if ((i > 0)
							&& (getExceed(nextX, renderer, right, width))) {
						currentX = left;
						currentY += renderer.getLegendTextSize();
						size += renderer.getLegendTextSize();
						nextX = currentX + extraWidth;
					}
					// An entry that still overflows after wrapping is cut to the characters that
					// fit in the remaining space and given "...". The first entry never wraps, so
					// it can only be truncated.
					if (getExceed(nextX, renderer, right, width)) {
						float maxWidth = right - currentX - shapeWidth - 10.0F;
						if (isVertical(renderer))
							maxWidth = width - currentX - shapeWidth - 10.0F;
						int end = paint.breakText(text, true, maxWidth, widths);
						text = text.substring(0, end) + "...";
					}
					// In calculate mode the layout still runs so size counts every wrap, but
					// nothing is drawn.
					if (!calculate) {
						drawLegendShape(canvas, seriesRenderer, currentX, currentY, i, paint);
						drawString(canvas, text, currentX + shapeWidth + 5.0F, 5.0F + currentY, paint);
					}
					currentX += extraWidth;
				}
			}

		}

		// With the legend hidden this still returns the legend text size plus 32, so a size of 15
		// gives 47.
		return Math.round(renderer.getLegendTextSize() + size);
	}

	/**
	 * No hit testing by default: every point maps to null unless a subclass overrides this.
	 */
	public SeriesSelection getSeriesAndPointForScreenCoordinate(Point point) {
		return null;
	}

	public abstract void drawLegendShape(Canvas canvas, SimpleSeriesRenderer seriesRenderer, float x,
			float y, int seriesIndex, Paint paint);

	public abstract void draw(Canvas canvas, int x, int y, int width, int height,
			Paint paint);

	/**
	 * List form of drawPath, holding Float values, with the same clipping and skipping rules. With
	 * circular false each kept segment starts with its own moveTo, so a skipped segment leaves a
	 * visible gap. With circular true the segments join and the path returns to the first point.
	 */
	protected void drawPath(Canvas canvas, List points, Paint paint,
			boolean circular) {
		Path path = new Path();
		int height = canvas.getHeight();
		int width = canvas.getWidth();

		if (points.size() >= 4) {
			float[] clipped = calculateDrawPoints(((Float) points.get(0)).floatValue(),
					((Float) points.get(1)).floatValue(), ((Float) points.get(2)).floatValue(),
					((Float) points.get(3)).floatValue(), height, width);
			path.moveTo(clipped[0], clipped[1]);
			path.lineTo(clipped[2], clipped[3]);
			int size = points.size();
			for (int k = 4; k < size; k += 2) {
				if ((!(((Float) points.get(k - 1)).floatValue() < 0.0F) || !(((Float) points
						.get(k + 1)).floatValue() < 0.0F))
						&& (!(((Float) points.get(k - 1)).floatValue() > height) || !(((Float) points
								.get(k + 1)).floatValue() > height))) {
					clipped = calculateDrawPoints(((Float) points.get(k - 2)).floatValue(),
							((Float) points.get(k - 1)).floatValue(),
							((Float) points.get(k)).floatValue(),
							((Float) points.get(k + 1)).floatValue(), height, width);
					if (!circular)
						path.moveTo(clipped[0], clipped[1]);
					path.lineTo(clipped[2], clipped[3]);
				}
			}
			if (circular)
				path.lineTo(((Float) points.get(0)).floatValue(),
						((Float) points.get(1)).floatValue());
			canvas.drawPath(path, paint);
		}
	}
}
