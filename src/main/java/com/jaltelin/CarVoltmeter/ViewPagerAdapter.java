/*
 * Pager adapter over a fixed list of page views, where each page view is its own key object.
 */
package com.jaltelin.CarVoltmeter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
	final MainActivity activity;
	List pages = new ArrayList();

	public ViewPagerAdapter(MainActivity activity,
			ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}

	public final int getCount() {
		return this.pages.size();
	}

	/**
	 * The support PagerAdapter's ViewGroup form forwards to this View form; returning the page
	 * view itself is what lets isViewFromObject compare by identity.
	 */
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) this.pages.get(position));
		return this.pages.get(position);
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) this.pages
				.get(position));
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
