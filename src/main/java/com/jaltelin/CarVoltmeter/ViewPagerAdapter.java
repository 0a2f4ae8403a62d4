package com.jaltelin.CarVoltmeter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are prebuilt views, and each view is its own key object, which is why the identity check
 * below works.
 */
public final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
	final MainActivity activity;
	List pages = new ArrayList();

	public ViewPagerAdapter(MainActivity paramMainActivity,
			ArrayList paramArrayList) {
		this.activity = paramMainActivity;
		this.pages = paramArrayList;
	}

	public final int getCount() {
		return this.pages.size();
	}

	/**
	 * Adds the prebuilt view for this position and returns that view as its key.
	 */
	public final Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.pages.get(paramInt));
		return this.pages.get(paramInt);
	}

	/**
	 * Only detaches the view, so the same view can be added again later.
	 */
	public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		((ViewPager) paramViewGroup).removeView((View) this.pages
				.get(paramInt));
	}

	public final boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}
}
