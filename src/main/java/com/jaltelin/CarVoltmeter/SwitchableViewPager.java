package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * ViewPager whose swipe paging can be turned off; it starts off, as the flag defaults to false.
 */
public final class SwitchableViewPager extends ViewPager {
  private boolean scrollEnabled;

  public SwitchableViewPager(Context context) {
    super(context);
  }

  public final void setScrollEnabled(boolean enabled) {
    scrollEnabled = enabled;
  }

  // While scrolling is disabled, report that the child can scroll so the pager does not take the gesture.
  @Override
  protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    Log.v("","canScroll checkV "+checkV+" dx "+dx+" x "+x+" y "+y);
    return scrollEnabled ? super.canScroll(v, checkV, dx, x, y) : true;
  }
}
