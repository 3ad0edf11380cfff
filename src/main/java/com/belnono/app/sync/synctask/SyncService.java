/*
 * Gives the system the binder of one SyncAdapter shared by every instance of this service.
 */
package com.belnono.app.sync.synctask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The bound service through which the system runs the sync adapter. */
public class SyncService extends Service {

    /**
     * Static, so all instances of the service share one adapter.
     */
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        // The class lock builds the adapter only once even if instances start at the same time;
        // onCreate runs before onBind, so onBind always finds it set.
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
