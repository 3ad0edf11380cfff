/*
 * Runs the Square card path and the Google Pay path under Robolectric against a local
 * BackendServer. A fresh server and a charge call factory on a new Retrofit client pointed at it
 * are built before each test. The server is stopped after each test, so no orders or sessions
 * carry over. The charge calls go through that factory, so nothing leaves the machine.
 */
package com.belnono.app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.ServerConfig;
import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sqip.CardDetails;
import sqip.CardEntryActivityCommand;

/** Square checkout: a card nonce with no charge server, and the Google Pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class SquareCheckoutTest {

    private BackendServer server;
    private ChargeCall.ChargeCallFactory factory;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        factory = new ChargeCall.ChargeCallFactory(new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withNoChargeServerTheNonceIsHandedToTheListenerAndNothingIsCharged() {
        // An empty charge host is expected to make the handler skip the server charge and pass the
        // nonce straight to the listener; being a static field, this setting stays for later tests
        // in the same JVM.
        ServerConfig.chargeHost = "";
        // A one-element array lets the lambda record the nonce, since a lambda can only capture
        // effectively final locals.
        String[] told = new String[1];
        CardEntryActivityCommand result = new ChargeRequestHandler(factory, RuntimeEnvironment.getApplication().getResources(),
                nonce -> told[0] = nonce).handleEnteredCardInBackground(new CardDetails("cnon:card-2"));

        assertTrue(result instanceof CardEntryActivityCommand.Success);
        assertEquals("cnon:card-2", told[0]);
    }

    @Test
    public void aGooglePayCheckoutShowsTheUnpaidOutcome() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        CheckoutDialogController controller = new CheckoutDialogController(factory);
        controller.attach(activity, null);

        controller.startSession("google-pay-token");
        // Runs what is queued on the main looper so the outcome dialog is showing before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The unpaid outcome is recognised only by the words not made in the dialog's standard
        // message view.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("not made"));
    }
}
