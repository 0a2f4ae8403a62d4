/*
 * Feeds saved sample records to a list view, one row per record showing date, location and voltage
 * with a "V" suffix. Rows are inflated from test_list_item only when no recycled view is passed
 * in. Each bind attaches a fresh MapLinkClickListener for that row's record. setItems swaps the
 * whole list and tells the view to refresh, which TestListFilterListener uses for filtering.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

final class TestListAdapter extends BaseAdapter {
  final TestListActivity activity;

  public TestListAdapter(TestListActivity activity, Context context, List<TestDataDao> items) {
    this.activity=activity;
    this.context = context;
    this.items = items;
  }

  public Context context;
  public List<TestDataDao> items;

  public final void setItems(List<TestDataDao> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    // Precondition: items must not be null, or this first count call throws.
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    TestDataDao item = items.get(position);
    return item;
  }

  @Override
  public final long getItemId(int position) {
    // The position serves as the id, so ids shift whenever the list is filtered.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.test_list_item, null);
    }

    TextView date = (TextView) convertView.findViewById(R.id.date);
    TextView location = (TextView) convertView.findViewById(R.id.location);
    TextView battery = (TextView) convertView.findViewById(R.id.battery);
    convertView.findViewById(R.id.connected);
    TestDataDao record = items.get(position);

    date.setText(record.date);
    location.setText(record.location);
    battery.setText(record.battery + "V");
    convertView.setOnClickListener(new MapLinkClickListener(this, record));

    return convertView;
  }
}
