/*
 * Keeps an in-memory list of DeviceInfo entries for the scan screen. addDevice appends an entry
 * and refreshes the list, and containsName lets callers skip duplicates by name. getView binds
 * each entry's name, address and signal strength to a row, and a DeviceClickListener carrying that
 * entry handles clicks on the row.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hank.tool.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that creates a list item for each scanned device.
 */
final class DeviceListAdapter extends BaseAdapter {

  final DeviceScanActivity owner;
  public Context context;
  /**
   * This raw list holds DeviceInfo objects. getDevice and containsName cast each element, so any
   * other type added here throws ClassCastException when read.
   */
  public List devices;

  public DeviceListAdapter(final DeviceScanActivity owner, final Context context) {
    this(owner,context, new ArrayList());
  }

  private DeviceListAdapter(final DeviceScanActivity owner, final Context context, final List devices) {
    super();
    this.owner = owner;
    this.context = context;
    this.devices = devices;
  }

  private DeviceInfo getDevice(final int position) {
    return (DeviceInfo) devices.get(position);
  }

  /**
   * notifyDataSetChanged makes the attached list view call getCount and getView again. As an
   * adapter call, it belongs on the UI thread.
   */
  public final void addDevice(final DeviceInfo device) {
    devices.add(device);
    notifyDataSetChanged();
  }

  /**
   * Linear scan comparing names with equals. An entry whose name is null throws
   * NullPointerException here, while a null argument simply matches nothing.
   */
  public final boolean containsName(final String name) {
    for (final Object device : devices) {
      if (((DeviceInfo) device).name.equals(name)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int getCount() {
    return devices.size();
  }

  @Override
  public final Object getItem(final int pos) {
    return getDevice(pos);
  }

  @Override
  public final long getItemId(final int pos) {
    // The position doubles as the id, so ids stay stable only while entries are appended and never
    // removed or reordered.
    return pos;
  }

  @Override
  public final View getView(final int pos, final View convertView, final ViewGroup parentView) {
    View view = convertView;
    RelativeLayout relativeLayout;
    TextView nameTextView;
    TextView addressTextView;
    TextView rssiView;
    
    // Only newly inflated rows are scaled, so recycled rows passed in as convertView are not
    // scaled a second time.
    if (view == null) {
      LayoutInflater li = (LayoutInflater) context.getSystemService(
         Context.LAYOUT_INFLATER_SERVICE);
      view = li.inflate(R.layout.list_item, null);
		ScreenScaler screenAdapter = new ScreenScaler(this.context);
		RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		screenAdapter.scaleTree(layout3, -1);
    }
    // Views are looked up again on every call, for fresh and recycled rows alike, because no
    // holder is cached on the row.
    relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
    nameTextView = (TextView) view.findViewById(R.id.name);
    addressTextView = (TextView) view.findViewById(R.id.address);
    rssiView = (TextView) view.findViewById(R.id.rssi);
    
    DeviceInfo device = getDevice(pos);
    nameTextView.setText(device.name);
    addressTextView.setText(device.address);
    // Concatenating an empty string turns the int into text. Passing the int to setText directly
    // would treat it as a resource id.
    rssiView.setText(device.rssi+"");
    // A new listener is attached on each bind, so a recycled row always points at the device it
    // currently shows.
    relativeLayout.setOnClickListener(new DeviceClickListener(this, device));
    
    return view;
  }
}
