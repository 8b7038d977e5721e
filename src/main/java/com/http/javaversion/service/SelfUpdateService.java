/*
 * A started Android service that waits for one DownloadManager download to finish, then opens the
 * package installer on the downloaded file. onCreate registers a receiver for download-complete
 * broadcasts, and onDestroy unregisters it. onStartCommand records which download id to watch. The
 * receiver ignores broadcasts for other ids; for the watched id it reads the row's status, starts
 * the install only when the status is successful, and stops the service either way.
 */
package com.http.javaversion.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;

public class SelfUpdateService extends Service {
    private static final String TAG = "SelfUpdateService";

    /**
     * Intent extra key carrying the DownloadManager id to watch; when the extra is missing, 0 is
     * stored.
     */
    public static final String PARAM_ID = "id";

    /**
     * Compared against EXTRA_DOWNLOAD_ID in each completion broadcast; it holds 0 until
     * onStartCommand supplies a value.
     */
    private long mDownloadId;

    private DownloadManager mDownloadManager;


    public SelfUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A later start replaces the stored id, so only the most recently requested download
            // is watched.
            mDownloadId = intent.getLongExtra(PARAM_ID, 0);
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so the watched id is lost with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mDownloadReceiver);
    }

    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (mDownloadId == downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = mDownloadManager.query(query);
                // An empty cursor, such as for a removed download, skips the install, but the
                // cursor is still closed and the service still stops.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c
                            .getInt(columnIndex)) {

                        c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));


                        Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();

                        // The installer intent points at a file URI built from the local filename.
                        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from
                        // a service rather than an activity.
                        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        install.setData(Uri.fromFile(new File(filename)));
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }
                }

                c.close();
                stopSelf();
            }
        }
    };

    /**
     * Plain holder with an id and an app flag; the constructor sets only app, so id stays 0 until
     * assigned.
     */
    public static class Task {
        public int id;
        public boolean app;

        public Task(boolean app) {
            this.app = app;
        }
    }

}
