/*
 * Replays offline deliveries to the back end one order at a time and records every answer.
 * onPerformSync walks the repository's orders and skips those already synced or without an offline
 * status. For each other order it calls deliverOrder with the stored payment and location. The
 * callback saves the returned order under the same local id, or counts an I/O error, and writes a
 * SyncLogger row either way. A latch holds the loop until that callback runs, and after the loop
 * the Orders module is stamped with the current time.
 */
package com.belnono.app.sync.synctask;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.belnono.app.models.Order;
import com.belnono.app.models.SyncLogger;
import com.belnono.app.models.SyncedModule;
import com.belnono.app.models.enums.SyncModuleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.ApiService;
import app.data.RealmRepository;

/**
 * The sync adapter of the "belnono.com" account (authority com.belnono.app.gotrove.provider), which
 * the system runs on MainActivity's requests and every two minutes. It sends the back end the van
 * orders delivered while offline and writes each outcome to the Orders sync log.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context) {
        // autoInitialize is true, so the framework may run this adapter to set up an account whose
        // syncable state is still unknown.
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // A new repository and API client for each pass; nothing is kept between passes.
        RealmRepository repository = new RealmRepository();
        ApiService apiService = new ApiService(getContext());
        for (Order order : repository.getOrders()) {
            // Orders that fail this test are left untouched and not logged.
            if (order.isSynced() || order.getOfflineStatus() == null) {
                continue;
            }
            // One latch per order, released by the callback, keeps deliveries strictly one after
            // another.
            CountDownLatch answered = new CountDownLatch(1);
            apiService.deliverOrder(order.getId(), order.getReceivedPayment(), order.getPayment_type(), order.getCheckNo(),
                    order.getAddress(), order.getLat(), order.getLng(), (delivered, success, message) -> {
                        if (success && delivered != null) {
                            // The returned order does not carry this device's id, so mId is copied
                            // over before saving it.
                            delivered.setmId(order.getmId());
                            repository.saveOrder(delivered);
                        } else {
                            // A failed call, or a success with no order, counts as an I/O error in
                            // the SyncResult the framework reads after the pass.
                            syncResult.stats.numIoExceptions++;
                        }
                        // Written on both outcomes: the local id as moduleObjectId, the back end's
                        // message, a 12-hour time stamp with AM/PM, the Orders module name,
                        // idLocal true and synced equal to success.
                        repository.save(new SyncLogger((int) order.getmId(), message,
                                new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date()),
                                SyncModuleType.Orders.name(), true, success));
                        answered.countDown();
                    });
            try {
                // Waits at most 60 seconds; on timeout the loop moves on, and a late callback can
                // still save and log that order.
                answered.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the pass here, so the Orders module is not stamped this time.
                return;
            }
        }
        // Stamped even when some orders failed or timed out; only an interrupt skips it.
        repository.save(new SyncedModule(SyncModuleType.Orders.name()));
    }
}
