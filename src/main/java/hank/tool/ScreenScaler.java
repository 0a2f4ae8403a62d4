/*
 * Rescales views designed for a 480x800 layout to the current display. The constructor reads the
 * screen size and compares design and screen aspect ratios; applyScale then multiplies padding,
 * margins, fixed sizes and TextView text by screen-to-design ratios rounded to three decimals.
 * scaleViews and the varargs constructor scale only the given views, while scaleTree walks
 * LinearLayout and RelativeLayout children recursively in XML mode, recording each visited view in
 * scaledViews.
 */
package hank.tool;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ScreenScaler {

	/**
	 * Views visited by scaleTree, in visiting order; its size is compared with scaleTree's second
	 * argument to decide when to stop.
	 */
	public ArrayList scaledViews = new ArrayList();

	/**
	 * Ratio difference above which needsScaling is set.
	 */
	final double tolerance = 0.01;

	public double designWidth = 480.0;
	public double designHeight = 800.0;
	public double screenWidth;
	public double screenHeight;
	private Display display;
	double designRatio;
	double screenRatio;
	double ratioDifference;
	/**
	 * 0 when design and screen ratios match exactly, 1 when the screen is relatively wider, 2 when
	 * narrower; in XML mode it picks which ratio scales sizes.
	 */
	int layoutMode = 0;
	boolean needsScaling = false;
	/**
	 * Scratch results of the current applyScale pass; getScaledSize also overwrites scaledWidth
	 * with the width ratio.
	 */
	private double scaledWidth;
	private double scaledHeight;
	Context context;

	public ScreenScaler(Context _context) {
		context = _context;
		designWidth = designWidth / 1;
		designHeight = designHeight / 1;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.display = wm.getDefaultDisplay();
		// Display sizes are in pixels, so every scale factor below is pixels per design unit.
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		// For a 480x854 screen the ratios are 0.6 and about 0.562, a difference near 0.038, giving
		// layoutMode 2 and needsScaling true; a 720x1280 screen matches 0.6 exactly and keeps mode
		// 0.
		this.designRatio = (designWidth / designHeight);
		this.screenRatio = (screenWidth / screenHeight);

		if (designRatio > screenRatio) {
			this.layoutMode = 2;
			this.ratioDifference = (designRatio - screenRatio);
		} else if (designRatio < screenRatio) {
			this.layoutMode = 1;
			this.ratioDifference = (screenRatio - designRatio);
		} else {
			// == best, nothing to do
			this.layoutMode = 0;
			this.ratioDifference = 0;
		}

		if (this.ratioDifference > tolerance) {
			this.needsScaling = true;
		}
	}
	
	public ScreenScaler(Context _context, View... views) {
		this(_context);
		this.applyScale(false, views);
	}

	/**
	 * Formats with three decimals, then swaps a decimal comma for a dot so parseDouble accepts
	 * locales that format with commas; 400/480 = 0.8333... gives 0.833.
	 */
	private static double roundTo3(double x) {

		DecimalFormat form = new DecimalFormat("#0.000");
		String tmp = form.format(x);
		tmp = tmp.replace(",", ".");
		return Double.parseDouble(tmp);

	}

	/**
	 * Paddings and margins scale vertically by screenHeight/designHeight and horizontally by
	 * screenWidth/designWidth, truncated to int, and zeros stay zero; on a 720x1280 screen a left
	 * padding of 10 becomes 15. Non-XML mode scales width and height by their own ratios, while
	 * XML mode scales both by the width ratio in modes 0 and 2 and by the height ratio in mode 1,
	 * keeping the view's proportions.
	 */
	private void applyScale(boolean isXML, View... views) {
		int tempTopPadding;
		int tempBottomPadding;
		int tempRightPadding;
		int tempLeftPadding;

		for (View view : views) {

			tempLeftPadding = 0;
			tempTopPadding = 0;
			tempRightPadding = 0;
			tempBottomPadding = 0;

			if (view.getPaddingTop() != 0) {
				tempTopPadding = (int) (view.getPaddingTop() * (roundTo3(this.screenHeight
						/ this.designHeight)));
			}
			if (view.getPaddingBottom() != 0) {
				tempBottomPadding = (int) (view.getPaddingBottom() * (roundTo3(this.screenHeight
						/ this.designHeight)));
			}
			if (view.getPaddingLeft() != 0) {
				tempLeftPadding = (int) (view.getPaddingLeft() * (roundTo3(this.screenWidth
						/ this.designWidth)));
			}
			if (view.getPaddingRight() != 0) {
				tempRightPadding = (int) (view.getPaddingRight() * (roundTo3(this.screenWidth
						/ this.designWidth)));
			}

			view.setPadding(tempLeftPadding, tempTopPadding, tempRightPadding,
					tempBottomPadding);

			// The view must already have layout params. FILL_PARENT and WRAP_CONTENT are negative
			// sentinels and pass through unscaled so they keep their meaning.
			if (view.getLayoutParams().width == LayoutParams.FILL_PARENT) {
				this.scaledWidth = LayoutParams.FILL_PARENT;
			} else if (view.getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
				this.scaledWidth = LayoutParams.WRAP_CONTENT;
			} else {
				if (!isXML) {
					this.scaledWidth = view.getLayoutParams().width
							* (roundTo3(this.screenWidth / this.designWidth));
				} else {
					if (this.layoutMode == 0 || this.layoutMode == 2) {
						this.scaledWidth = view.getLayoutParams().width
								* (roundTo3(this.screenWidth / this.designWidth));
					} else {
						this.scaledWidth = view.getLayoutParams().width
								* (roundTo3(this.screenHeight / this.designHeight));
					}
				}
			}
			if (view.getLayoutParams().height == LayoutParams.FILL_PARENT) {
				this.scaledHeight = LayoutParams.FILL_PARENT;
			} else if (view.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
				this.scaledHeight = LayoutParams.WRAP_CONTENT;
			} else {
				if (!isXML) {
					this.scaledHeight = view.getLayoutParams().height
							* (roundTo3(this.screenHeight / this.designHeight));
				} else {
					if (this.layoutMode == 0 || this.layoutMode == 2) {
						this.scaledHeight = view.getLayoutParams().height
								* (roundTo3(this.screenWidth / this.designWidth));
					} else {
						this.scaledHeight = view.getLayoutParams().height
								* (roundTo3(this.screenHeight / this.designHeight));
					}
				}
			}

			// Scale the fonts
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				// getTextSize returns pixels, so the new size is set in pixels to avoid applying
				// density twice; text follows the width ratio in both modes.
				tv.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(float) (tv.getTextSize() * (roundTo3(this.screenWidth
								/ this.designWidth))));
			}
			// If the params are not MarginLayoutParams the cast throws and is logged; then margins
			// and the scaled width and height are skipped, though padding and text size were
			// already changed.
			try {
				// Scale margins if they have been set
				MarginLayoutParams marginParams = (MarginLayoutParams) view
						.getLayoutParams();
				if (marginParams.topMargin != 0) {
					marginParams.topMargin = (int) (marginParams.topMargin * (roundTo3(this.screenHeight
							/ this.designHeight)));
				}
				if (marginParams.bottomMargin != 0) {
					marginParams.bottomMargin = (int) (marginParams.bottomMargin * (roundTo3(this.screenHeight
							/ this.designHeight)));
				}
				if (marginParams.leftMargin != 0) {
					marginParams.leftMargin = (int) (marginParams.leftMargin * (roundTo3(this.screenWidth
							/ this.designWidth)));
				}
				if (marginParams.rightMargin != 0) {
					marginParams.rightMargin = (int) (marginParams.rightMargin * (roundTo3(this.screenWidth
							/ this.designWidth)));
				}
				// The scaled sizes are written into the view's existing params object rather than
				// passed through setLayoutParams.
				marginParams.width = (int) this.scaledWidth;
				marginParams.height = (int) this.scaledHeight;
			} catch (Exception e) {
				Logger.log("Error : " + e);
			}

		}
	}

	/**
	 * Returns 428 times the rounded width ratio, truncated; a 720-wide screen gives 1.5 and 642.
	 * The 428 fallback is only reached if the ratio is not positive.
	 */
	public final int getScaledSize() {
		this.scaledWidth = roundTo3(this.screenWidth / this.designWidth);
		return (int) (this.scaledWidth > 0 ? (428 * this.scaledWidth) : 428);
	}

	/**
	 * Recursion stops once scaledViews holds exactly viewhashcode entries, so the argument caps
	 * how many views are scaled. For a LinearLayout with five children and a value of 3, the root
	 * and its first two children are scaled, and the third child sees size 3 and stops. Nothing
	 * here clears the list, so a value already below its size never matches and the whole tree is
	 * walked. Only LinearLayout and RelativeLayout children are visited; other containers are
	 * scaled but not descended.
	 */
	public final void scaleTree(View rootView, int viewhashcode) {
		if (this.scaledViews.size() != viewhashcode) {
			this.applyScale(true, rootView);
			this.scaledViews.add(rootView);
			if (rootView instanceof LinearLayout) {
				LinearLayout p = (LinearLayout) rootView;
				for (int i = 0; i < p.getChildCount(); i++) {
					this.scaleTree(p.getChildAt(i), viewhashcode);
				}
			} else if (rootView instanceof RelativeLayout) {
				RelativeLayout p = (RelativeLayout) rootView;
				for (int i = 0; i < p.getChildCount(); i++) {
					this.scaleTree(p.getChildAt(i), viewhashcode);
				}
			}
		}
	}

	/**
	 * Non-XML mode: width and height each follow their own axis ratio.
	 */
	public final void scaleViews(View... views) {
		this.applyScale(false, views);
	}

}
