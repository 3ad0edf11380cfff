/*
 * Drives the sign-in to the marketplace home with Play's update manager replaced by a fake, then
 * looks for the update prompt among the shown dialogs. Each test gets a fresh fake in setup, and
 * the shadow's create hands that same instance to the app. So an update made available before
 * home() is what the app sees when it opens. The prompt is recognised by holding the update
 * button, not by its title.
 */
package app.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The marketplace home asks Play for an update as it opens, and prompts only when there is one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class UpdatePromptTest {

    private AppStart app;

    @Before
    public void start() throws Exception {
        // Reset before each test so a value of this static flag set by an earlier test does not
        // carry into this one.
        MainActivity.hasShownLoader = false;
        ShadowAppUpdateManagerFactory.manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        app = new AppStart();
    }

    @After
    public void stop() {
        app.stop();
    }

    private MainActivity home() throws Exception {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 1);
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SelectMerchantFragment);
        return main;
    }

    /**
     * Returns the first dialog still on screen that holds the update button, or null; the
     * shown-dialogs list also keeps dialogs already dismissed, hence the isShowing check.
     */
    private static Dialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.updateApp) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anUpdateAvailableOpensThePromptWhichLeadsToTheStore() throws Exception {
        ShadowAppUpdateManagerFactory.manager.setUpdateAvailable(2);
        MainActivity main = home();
        AppStart.waitFor(() -> updatePrompt() != null);
        Dialog prompt = updatePrompt();
        assertEquals("Notice", ((TextView) prompt.findViewById(R.id.txt_notice)).getText().toString());
        // One tap must both start a view intent for this package's store page and dismiss the
        // prompt.
        prompt.findViewById(R.id.updateApp).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noUpdateNoPrompt() throws Exception {
        // The fresh fake reports no update unless told otherwise, so home should open with no
        // prompt.
        home();
        assertNull(updatePrompt());
    }
}
