package com.jaltelin.CarVoltmeter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MapLinkClickListener implements View.OnClickListener {
  private final TestDataDao record;
  final TestListAdapter adapter;

  MapLinkClickListener(TestListAdapter adapter, TestDataDao record) {
    this.adapter = adapter;
    this.record = record;
  }

  @Override
  public final void onClick(View v) {
    // The sampler saves AppUtils.longitude then AppUtils.latitude, which LocationTracker fills with
    // the fix's latitude and longitude, so this is the "latitude,longitude" that "geo:" takes.
    Uri uri = Uri.parse("geo:" + this.record.location);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    adapter.activity.startActivity(intent);
  }
}
