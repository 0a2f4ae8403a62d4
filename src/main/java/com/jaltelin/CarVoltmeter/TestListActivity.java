/*
 * Shows every stored record in a list and filters it through a TestListFilterListener when the
 * range group changes. Before building the list, it joins all battery values with spaces, logs
 * them and writes them as UTF-8 to a fixed path on external storage. A write failure is only
 * printed, and the screen still loads.
 */
package com.jaltelin.CarVoltmeter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.List;

public class TestListActivity extends Activity {

    TestListAdapter recordAdapter;
    private ListView recordListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_list);

        RadioGroup dayRangeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        recordListView = (ListView) findViewById(R.id.listView);
        TestDataDao recordStore = new TestDataDao(this);

        // The adapter below fetches all records again, so the dump and the list come from two
        // separate reads.
        List<TestDataDao> records = recordStore.findAll();

        String test = "";
        for (TestDataDao test2 : records) {
            test = test + test2.battery + " ";

        }
        Log.v("", test);
        String path = "/sdcard/output.txt";
        // try-with-resources closes the stream even when the write throws. The FileOutputStream
        // replaces any existing file at the path.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path))) {
            bos.write(test.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordAdapter = new TestListAdapter(this, this, recordStore.findAll());
        recordListView.setAdapter(recordAdapter);

        dayRangeGroup
                .setOnCheckedChangeListener(new TestListFilterListener(this,
                        recordStore));
    }

}
