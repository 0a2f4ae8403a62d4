/*
 * Refilters the sample list when a radio button is checked. The first button shows every record;
 * the second keeps records whose connected is 1 by filtering findAll in memory; the third asks the
 * DAO for connected "0". Each result replaces the adapter's items, and any other id leaves the
 * list unchanged.
 */
package com.jaltelin.CarVoltmeter;

import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

final class TestListFilterListener implements RadioGroup.OnCheckedChangeListener {
  private final TestDataDao records;
  final TestListActivity activity;

  TestListFilterListener(TestListActivity activity, TestDataDao dao) {
    this.activity = activity;
    records = dao;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.radioButton1) {
      activity.recordAdapter.setItems(records.findAll());
    } else {
      if (checkedId == R.id.radioButton2) {
        List<TestDataDao> connectedRecords = new ArrayList<>();
        for (TestDataDao record : (List<TestDataDao>) records.findAll()) {
          if (record.connected == 1) {
            connectedRecords.add(record);
          }
        }

        activity.recordAdapter.setItems(connectedRecords);
      } else {
        if (checkedId == R.id.radioButton3) {
          activity.recordAdapter.setItems(records.findByConnected("0"));
        }

      }
    }
  }
}
