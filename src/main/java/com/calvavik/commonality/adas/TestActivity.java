/*
 * Shows a list of 100 numbered rows and sends commands through the RemoteCam singleton when
 * certain rows are tapped. The singleton is fetched in onCreate before the item listener is
 * registered, so it is set by the time any tap arrives.
 */
package com.calvavik.commonality.adas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.net.RemoteCam;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private ListView mList_item;
    private List<String> mList;
    RemoteCam mRemoteCam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mRemoteCam = RemoteCam.getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        mList_item = (ListView) findViewById(R.id.list_item);
        mList = new ArrayList<>();
        // Row text is "item  :" plus the index, so the rows read item  :0 through item  :99.
        for (int i = 0; i < 100; i++) {
            mList.add("item  :" + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList);
        mList_item.setAdapter(adapter);
        mList_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // i is the zero-based row position, so the row labelled item  :3 triggers case 3.
                // Positions outside 3 to 7 do nothing.
                switch (i) {
                    case 3:
                        // Each listDir argument is a directory path with " -D -S" appended in the
                        // same string; for example, position 4 sends "/tmp/SD0/AMBA/ -D -S".
                        mRemoteCam.listDir("/tmp/SD0/AMBA/" + "160101004/" + " -D -S");
                        break;
                    case 4:
                        mRemoteCam.listDir("/tmp/SD0/AMBA/" + " -D -S");
                        break;
                    case 5:
                        mRemoteCam.listDir("/tmp/SD0/AMBA/" + "160101003/" + " -D -S");
                        break;
                    case 6:
                        mRemoteCam.getDeviceInfo();
                        break;
                    case 7:
                        mRemoteCam.deleteFile("aaaaaaaaaaaa");
                        break;
                }
            }
        });

    }
}
