package com.belnono.app.sync.synctask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import auth.AccountAuthenticator;

/**
 * A bound Service that instantiates the authenticator
 * when created.
 */
public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;


    /*
     * Instantiate the authenticator of this Service
     */
    @Override
    public void onCreate() {
        // Created once per service instance, so every bind returns the same binder.
        authenticator = new AccountAuthenticator(this);
    }

    /*
     * When the system binds to this Service,
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so authenticator is already set here.
        return authenticator.getIBinder();
    }
}
