/*
 * Drives the app from LoginActivity through MainActivity against AppStart's back-end server, with
 * a new AppStart for each test. Most tests first store a company id and sign in as the seeded
 * customer. The company id picks the home fragment and the boom menu's entries. The tests then
 * click through screens and read the fragment in fragment_container. Back-end answers arrive on
 * the main looper, so each check follows an idle, through AppStart.waitFor or the local screen
 * helper. State carried between steps lives in PreferencesManager keys such as user_token_pref,
 * company_id and notif_type.
 */
package com.belnono.app.activities;

import static com.belnono.app.activities.AppStart.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import app.checkout.MenuFragment;
import app.data.ApiService;
import app.data.AppDataStore;
import app.data.RealmRepository;

/**
 * The start: sign-in, MainActivity's shell and its jobs, and the home screens it chooses by company
 * type, from the launcher against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Built before each test and stopped after it, so each test has its own back-end and maps
     * servers and starts in the English locale.
     */
    private AppStart app;

    @Before
    public void setUp() throws Exception {
        app = new AppStart();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * waitFor with an always-true condition skips its loop but still idles the main looper once.
     * That lets pending fragment transactions and posted answers land before the container is
     * read.
     */
    private static Fragment screen(MainActivity main) {
        AppStart.waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aWrongPasswordShowsTheBackEndsMessageAndStays() {
        LoginActivity login = app.openLogin();
        // texts ends each view's text with a newline, so this matches only a text that ends in
        // these words.
        assertTrue(AppStart.texts(login.getWindow().getDecorView()).contains("Back end\n")); // the app's name
        // submit returns null here because the shown message, not a started activity, ended its
        // wait.
        assertNull(AppStart.submit(login, "amal@example.com", "wrong"));
        assertEquals("Invalid username or password", ((TextView) login.findViewById(R.id.login_message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInOpensTheHomeScreenOfTheCompanyType() {
        // Indexed by company id, which starts at 1, so index 0 is unused.
        String[] homes = {"", "SelectMerchantFragment", "MedicalHomeFragment", "PromoDashboardFragment", "DashboardFragment"};
        for (int company = 1; company < homes.length; company++) {
            MainActivity main = app.signIn("amal@example.com", "amal1234", company);
            assertEquals(homes[company], screen(main).getClass().getSimpleName());
            // Sign-in stores the customer the back end returns under customer_pref; the seeded
            // customer's id is 501 for every company.
            assertEquals(501, PreferencesManager.getObject("customer_pref", Customer.class).getId());
            main.finish();
        }
    }

    /** Opens the boom menu and clicks its entry at the index, which is returned. */
    private static MenuItem clickBoom(MainActivity main, int index) {
        return AppStart.clickBoom(main.getWindow().getDecorView(), index);
    }

    /** Each entry's title, and what it must open: a screen, the language dialog or the sign-in. */
    private void clickEach(MainActivity main, String... expected) {
        // expected holds pairs of a title and a target, so pair i/2 is the menu entry clicked; at
        // i = 4 that is the third entry.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], clickBoom(main, i / 2).getTitle().toString());
            String opened = expected[i + 1];
            if (opened.equals("LoginActivity")) {
                // Consumes the started intent, which must be for the sign-in screen.
                assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else if (opened.equals("language")) {
                android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("Select Language", shadowOf(dialog).getTitle().toString());
                dialog.dismiss();
            } else {
                // The entry's title is the failure message, so a mismatch names the entry that
                // opened the wrong screen.
                assertEquals(expected[i], opened, screen(main).getClass().getSimpleName());
            }
        }
    }

    @Test
    public void theBoomMenuButtonsOpenWhatTheyName() {
        // On Demand with tickets: Complaints sits before Language and Logout.
        clickEach(app.signIn("amal@example.com", "amal1234", 3),
                "Track", "TrackOrderScreen", "Reschedule", "PendingOrdersFragment", "My Orders", "OrdersFragment",
                "Credit Card", "EWalletFragment", "Account", "CustomerRegisterFragment", "Complaints", "ComplaintsFragment",
                "Language", "language", "Logout", "LoginActivity");
        // Company 4, the Courier type, lists Order first and has neither Credit Card nor
        // Complaints. That leaves Language at index 5 and Logout at index 6, the indexes the next
        // tests click.
        clickEach(app.signIn("amal@example.com", "amal1234", 4),
                "Order", "CheckoutFragment", "Track", "TrackOrderScreen", "Reschedule", "PendingOrdersFragment",
                "My Orders", "OrdersFragment", "Account", "CustomerRegisterFragment", "Language", "language", "Logout", "LoginActivity");
    }

    @Test
    public void changingTheLanguageRestartsInItWithItsLabels() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 4);
        clickBoom(main, 5);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language list must be Arabic before it is picked.
        assertEquals("Arabic", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        // Picking a language starts MainActivity anew, and that intent is opened as the activity
        // the rest of the test checks.
        MainActivity restarted = AppStart.open(shadowOf(main).getNextStartedActivity());
        // The JVM-wide default locale follows the choice; AppStart's constructor sets it back to
        // English for the next test.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("Arabic", new AppDataStore(restarted).getLanguageName(restarted));
        restarted.findViewById(R.id.right_bmb_menu).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The last entry, Logout for this company, must now carry the Arabic title expected here.
        assertEquals("تسجيل الخروج", menu.getItem(menu.size() - 1).getTitle().toString());
    }

    @Test
    public void logoutAndADayChangeReturnToSignIn() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 4);
        // Entry 6 is Logout for company 4.
        clickBoom(main, 6);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout leaves an empty token and sets the flag that marks the push token as due to be
        // sent again.
        assertEquals("", PreferencesManager.getString("user_token_pref"));
        assertTrue(PreferencesManager.getBoolean("NEED_TO_UPDATE_FCM_TOKEN", false));

        // A fresh sign-in opened through a controller, which is kept so the activity can be paused
        // and resumed below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                AppStart.submit(app.openLogin(), "amal@example.com", "amal1234")).setup();
        assertFalse(PreferencesManager.getString("user_token_pref").isEmpty());
        // Right after sign-in, nothing else is started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Moves the last sign-in back one day (24 × 60 × 60 × 1000 = 86,400,000 ms), so the resume
        // below sees a day change.
        PreferencesManager.putLong("last_login_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        controller.pause().resume();
        // Resuming after the day change sends the user to sign-in and clears the token, as logout
        // does.
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferencesManager.getString("user_token_pref"));
    }

    @Test
    public void thePrivacyPolicyIsAskedUntilItIsAccepted() {
        // Set here rather than through signIn, because signIn's acceptPolicy would accept the
        // policy at once.
        PreferencesManager.putLong("company_id", 4);
        MainActivity main = AppStart.open(AppStart.submit(app.openLogin(), "amal@example.com", "amal1234"));
        AlertDialog policy = (AlertDialog) policyDialog();
        // Declining the policy restarts MainActivity; the single idle below lets that start be
        // recorded.
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.waitFor(() -> true);
        main = AppStart.open(shadowOf(main).getNextStartedActivity());
        assertTrue(policyDialog().isShowing());
        // Accepting restarts the activity once more, and acceptPolicy returns the activity opened
        // from that restart.
        main = AppStart.acceptPolicy(main);
        assertTrue(new AppDataStore(main).isPolicyAccepted(main));
        // Recreating runs the activity's start again, and it must not ask again now that
        // acceptance is stored.
        main.recreate();
        assertNull(policyDialog());
    }

    /**
     * The first androidx AlertDialog still showing among all dialogs shown so far, or null.
     * Dismissed dialogs and framework AlertDialogs, such as the language picker, don't count.
     */
    private static Dialog policyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** MainActivity opened from a notification of the stored type, as the push service leaves it. */
    private MainActivity openPush(String type, String orderNumber) {
        // MainActivity reads the type and order number from preferences when it opens with
        // from_notification set.
        PreferencesManager.putString("notif_type", type);
        PreferencesManager.putString("order_number", orderNumber);
        // Signs in to company 1 anew on each call and uses that activity only as the intent's
        // context.
        Intent push = new Intent(app.signIn("amal@example.com", "amal1234", 1), MainActivity.class).putExtra("from_notification", true);
        return AppStart.open(push);
    }

    @Test
    public void aPushOpensItsScreenAndTheDeliveryFeedbackIsSent() {
        // Each push type opens its own screen: CHAT the chat, EDIT_ORDER the pending orders,
        // CUSTOMER_UPDATE the account form and DISPATCHED the tracking.
        assertEquals("ChatScreen", screen(openPush("CHAT", "")).getClass().getSimpleName());
        assertEquals("PendingOrdersFragment", screen(openPush("EDIT_ORDER", "")).getClass().getSimpleName());
        assertEquals("CustomerRegisterFragment", screen(openPush("CUSTOMER_UPDATE", "")).getClass().getSimpleName());
        assertEquals("TrackOrderScreen", screen(openPush("DISPATCHED", "")).getClass().getSimpleName());

        // A DELIVERED push needs a real order number, so an order for product 101 is placed first.
        Order order = AppStart.placeOrder(app.signIn("amal@example.com", "amal1234", 1), 101);
        openPush("DELIVERED", String.valueOf(order.getId()));
        Dialog rated = feedbackSheet();
        ((EditText) rated.findViewById(R.id.ed_review)).setText("Quick and friendly");
        rated.findViewById(R.id.good).performClick();
        rated.findViewById(R.id.send_feedback).performClick();
        // The sheet closes once the feedback is sent; if it stays open, waitFor fails with a
        // timeout.
        AppStart.waitFor(() -> !rated.isShowing());
    }

    private static Dialog feedbackSheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void thePushTokenIsSentOnceWhileItIsDue() {
        PreferencesManager.putString("fcm_token", "device-token-1");
        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
        app.signIn("amal@example.com", "amal1234", 1);
        // getBoolean's default of true makes a missing flag count as still due. The wait ends only
        // once the flag is stored as false after the token is sent.
        AppStart.waitFor(() -> !PreferencesManager.getBoolean("NEED_TO_UPDATE_FCM_TOKEN", true));
    }

    @Test
    public void aProductAddedOnItsDetailShowsOnTheCartWhichChecksOutThroughTheAddress() {
        RealmRepository store = new RealmRepository();
        // Empties whatever basket an earlier test left, repeating until no order remains, so the
        // cart starts empty.
        while (store.getOrder() != null) {
            store.clearBasket();
        }
        MainActivity main = app.signIn("amal@example.com", "amal1234", 1);
        main.findViewById(R.id.img_cart).performClick();
        assertEquals("No items added. Please add a item.", ShadowToast.getTextOfLatestToast());

        // Burger Yard's menu, its Classic Burger's detail, "+" twice, and back to the home.
        RecyclerView merchants = main.findViewById(R.id.recycler_near_merchants);
        // The merchant list fills from the back end, so its first row exists only after this wait.
        AppStart.waitFor(() -> merchants.getAdapter() != null && merchants.getAdapter().getItemCount() > 0);
        row(merchants, 0).findViewById(R.id.ll_main).performClick();
        AppStart.waitFor(() -> screen(main).getClass().getSimpleName().equals("MerchantDetailFragment"));
        // Menu row 1 opens that product's detail.
        row(screen(main).getView().findViewById(R.id.recycler_menu), 1).performClick();
        AppStart.waitFor(() -> screen(main).getClass().getSimpleName().equals("ProductDetailFragment"));
        View product = row(screen(main).getView().findViewById(R.id.recycler_categories), 0);
        // Two taps on "+" make a quantity of 2 on one item, as the pending order confirms at the
        // end.
        product.findViewById(R.id.image_add).performClick();
        product.findViewById(R.id.image_add).performClick();
        main.onBackPressed();
        AppStart.waitFor(() -> screen(main).getClass().getSimpleName().equals("MerchantDetailFragment"));
        main.onBackPressed();
        AppStart.waitFor(() -> screen(main).getClass().getSimpleName().equals("SelectMerchantFragment"));
        // Compares the badge bitmap with what MainActivity's private createCartDrawable draws for
        // a count of 1. That is one product, though its quantity is 2.
        AppStart.assertCartShows(1, ((ImageView) main.findViewById(R.id.img_cart)).getDrawable(), main, "createCartDrawable", R.drawable.ic_cart_icon_light);

        main.findViewById(R.id.img_cart).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Want to checkout?", ((TextView) confirm.findViewById(R.id.txt_message)).getText().toString());
        // Confirming checkout opens the address screen before the checkout itself.
        confirm.findViewById(R.id.btn_ok).performClick();
        Fragment address = screen(main);
        assertEquals("AddressConfirmScreen", address.getClass().getSimpleName());
        assertEquals("Marina Walk, Dubai", ((TextView) address.getView().findViewById(R.id.txt_message)).getText().toString());
        address.getView().findViewById(R.id.btn_ok).performClick();
        Fragment checkout = screen(main);
        assertEquals("CheckoutScreen", checkout.getClass().getSimpleName());
        checkout.getView().findViewById(R.id.btn_place_order).performClick();
        // Ends when the order is flagged placed or the screen leaves checkout, whichever comes
        // first.
        AppStart.waitFor(() -> new AppDataStore(main).isOrderPlaced(main) || !"CheckoutScreen".equals(screen(main).getClass().getSimpleName()));
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
        // Placing the order empties the local basket.
        assertNull(store.getOrder());

        // A one-slot array lets the lambda hand back the list; a generic array can only be created
        // raw and unchecked.
        List<Order>[] pending = new List[1];
        new ApiService(main).getPendingOrders((orders, ok, message) -> pending[0] = orders);
        AppStart.waitFor(() -> pending[0] != null);
        assertEquals("Pending", pending[0].get(0).getStatus().getName());
        // The first pending order is the one just placed, carrying the quantity of 2 from the two
        // taps.
        assertEquals(2, pending[0].get(0).getOrderItems().get(0).getQuantity());
    }

    @Test
    public void theChatSendsAndListsTheMessages() {
        MainActivity main = openPush("CHAT", "");
        Fragment chat = screen(main);
        ((EditText) chat.getView().findViewById(R.id.edit_message)).setText("Where is my order?");
        chat.getView().findViewById(R.id.btn_send_message).performClick();
        RecyclerView messages = chat.getView().findViewById(R.id.recycler_messages);
        // Sending adds the message as the list's first and only row.
        AppStart.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        main.onBackPressed();
        // A new chat screen must list the sent message again, so it does not depend on the first
        // screen's list.
        main = openPush("CHAT", "");
        RecyclerView again = screen(main).getView().findViewById(R.id.recycler_messages);
        AppStart.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1);
        assertTrue(AppStart.texts(again).contains("Where is my order?"));
    }

    @Test
    public void theDashboardShowsTheActiveOrdersPolledFromTheBackEnd() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 4);
        View banner = main.findViewById(R.id.ll_tracking_orders);
        // Before any order is placed, the tracking banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());
        // Placed directly through the back end for product 107, so the dashboard on screen hasn't
        // seen it yet.
        Order order = AppStart.placeOrder(main, 107);
        // Back from My Orders the dashboard asks the back end again.
        main.findViewById(R.id.cvMyOrder).performClick();
        assertEquals("OrdersFragment", screen(main).getClass().getSimpleName());
        main.onBackPressed();
        // The banner is looked up again on each check rather than reusing banner, since the
        // dashboard shown after returning may hold new views.
        AppStart.waitFor(() -> main.findViewById(R.id.ll_tracking_orders) != null
                && main.findViewById(R.id.ll_tracking_orders).getVisibility() == View.VISIBLE);
        // The text must match the app's exact spacing, with two spaces around the parenthesised
        // count.
        assertEquals("You have  ( 1 )  active orders!", ((TextView) main.findViewById(R.id.txt_status_one)).getText().toString());
        assertEquals("Order # " + order.getId(), ((TextView) main.findViewById(R.id.txt_order_no)).getText().toString());
    }

    @Test
    public void thePromoDashboardPagesTheCompanysPromotions() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 3);
        // Company 3's first pager fills with one promotion from the back end.
        AppStart.waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount() == 1);
        assertTrue(AppStart.texts(main.findViewById(R.id.viewpager)).contains("Home cleaning, 2 hours"));
        // The second pager has no promotions, so its no_promo_two placeholder shows instead.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager_two)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_promo_two).getVisibility());
        main.findViewById(R.id.llJourneyPlan).performClick();
        assertEquals("TrackOrderScreen", screen(main).getClass().getSimpleName());
    }

    @Test
    public void theMedicalHomeFiltersDoctorsByServiceType() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 2);
        RecyclerView services = main.findViewById(R.id.recycler_services);
        RecyclerView doctors = main.findViewById(R.id.recycler_doctors);
        // The service types arrive from the back end; four are expected.
        AppStart.waitFor(() -> services.getAdapter().getItemCount() == 4);
        services.scrollToPosition(2);
        // Scrolling only requests a layout, so the row at position 2 is bound only after the
        // looper has run.
        AppStart.waitFor(() -> services.findViewHolderForAdapterPosition(2) != null);
        services.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Picking the third service type filters the doctors down to one.
        AppStart.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 1);
        assertTrue(AppStart.texts(doctors).contains("Dr. Lina Farah"));
    }

    @Test
    public void theMenuRowsOpenTheirScreens() {
        MainActivity main = app.signIn("amal@example.com", "amal1234", 1);
        // Shown directly through showFragment; the back press below returns to it from
        // OrdersFragment.
        main.showFragment(MenuFragment.newInstance(), true, true);
        screen(main).getView().findViewById(R.id.ll_menu_two).performClick();
        // The second menu row opens My Orders and the first opens order tracking.
        assertEquals("OrdersFragment", screen(main).getClass().getSimpleName());
        main.onBackPressed();
        screen(main).getView().findViewById(R.id.ll_menu_one).performClick();
        assertEquals("TrackOrderScreen", screen(main).getClass().getSimpleName());
    }
}
