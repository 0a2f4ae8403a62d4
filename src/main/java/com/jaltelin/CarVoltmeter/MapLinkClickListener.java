/*
 * Opens a list row's stored location in a map app by building a geo: URI from the record's
 * location text and starting an ACTION_VIEW activity through the adapter's activity.
 */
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
    Uri uri = Uri.parse("geo:" + this.record.location);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    adapter.activity.startActivity(intent);
  }
}
