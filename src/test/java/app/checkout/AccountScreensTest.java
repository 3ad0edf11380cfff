/*
 * Drives the account screens of a signed-in MainActivity under Robolectric and checks each job
 * twice. On screen, the tests read field errors, toasts and saved preferences. At the back end,
 * they call ApiService directly and sign in again to read the stored customer. setUp signs in
 * before every test, and tearDown stops the app. The helpers type and tap, then idle the main
 * looper so posted work runs; await and waitFor hold the test until a callback or condition
 * arrives.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belnono.app.activities.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.PlacePickerActivity;
import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.RedeemPoints;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import app.data.ApiService;
import app.data.LoginResponse;
import app.data.RealmRepository;
import app.network.ResponseCallback;
import app.utils.AppUtils;

/** The account screens' jobs from sign-in on, against the back end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private AppStart app;
    private ApiService api;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = new AppStart();
        // Each test starts signed in as this customer. The first test signs in again as another
        // customer and replaces activity.
        activity = app.signIn("amal@example.com", "amal1234", 1);
        api = new ApiService(activity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private LoginResponse signIn(String password) {
        // Signs in with the setUp customer's address. A refused password gives a null answer, as
        // the password tests expect.
        return await(callback -> api.login("amal@example.com", password, 0, callback));
    }

    private JSONObject points() throws Exception {
        Object answer = AccountScreensTest.<Object>await(callback -> api.getRedeemPoints("", callback));
        // The answer's text is parsed as JSON, and its redeem_points object is returned.
        return new JSONObject(answer.toString()).getJSONObject("redeem_points");
    }

    /** Runs a back-end call and waits for its answer. */
    private static <T> T await(Consumer<ResponseCallback<T>> call) {
        // One-element arrays are used because the lambda may only capture effectively final
        // locals, yet it must hand back both a value and a flag.
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        // The data is kept whatever the success flag says, so a refused call yields whatever data
        // it carried, such as null.
        call.accept((data, ok, message) -> {
            answer[0] = data;
            done[0] = true;
        });
        waitFor(() -> done[0]);
        // The cast is unchecked: a caller expecting the wrong type fails with ClassCastException
        // at its own assignment, not here.
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }

    /** Shows the screen as MainActivity and the menus do. */
    private View open(Fragment fragment) {
        activity.showFragment(fragment, true, true);
        // Idling lets the fragment transaction run, so requireView finds the created view;
        // otherwise it throws IllegalStateException.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    /**
     * Sets the text directly, which still fires any TextWatcher on the field.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after the click so posted work, such as validation toasts or started requests,
        // runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Idles first so a toast posted from a callback is shown. If no new toast appeared, the
        // previous toast's text comes back.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Customer savedCustomer() {
        return PreferencesManager.getObject("customer_pref", Customer.class);
    }


    /** Types the address on the place picker that the tapped view opened, and hands it back. */
    private void pickOnMap(View root, int id, String address) {
        tap(root, id);
        // Takes the request the tap started, which also removes it from the queue. A tap that
        // starts nothing gives null, and this line throws NullPointerException.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, request).setup().get();
        // The picker's content root holds a form: its first child is the address field, and its
        // second is the button that sets the result.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(address);
        form.getChildAt(1).performClick();
        // Delivers the picker's result intent to the screen with RESULT_OK, then idles so the
        // screen handles it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountOpensFromTheMenuAndSavesTheCustomerAtTheBackEnd() throws Exception {
        // The device location is set before the screen opens, so the work address is prefilled
        // from it.
        AppStart.locate(25.08, 55.14);
        activity = app.signIn("noor@example.com", "noor1234", 4);
        // Clicks boom menu entry 4, which must be titled Account, then idles so its screen fills
        // the fragment container.
        assertEquals("Account", AppStart.clickBoom(activity.getWindow().getDecorView(), 4).getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        assertEquals("Business Bay, Dubai", ((EditText) screen.findViewById(R.id.rg_work_address)).getText().toString());
        type(screen, R.id.rg_customer_name, "Noor S.");
        type(screen, R.id.rg_contact_person, "Noor");
        pickOnMap(screen, R.id.cvPickLocation, "Palm Street");
        ((Spinner) screen.findViewById(R.id.spState)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen, R.id.cvSave);
        // Waits until the saved customer shows the new name before reading the back end.
        waitFor(() -> "Noor S.".equals(savedCustomer().getName()));

        Customer stored = AccountScreensTest.<LoginResponse>await(callback -> api.login("noor@example.com", "noor1234", 0, callback)).getCustomer();
        assertEquals("Palm Street", stored.getAddress());
        assertEquals("w", stored.getDefault_address());
        // Spinner position 2 is expected to be stored as state_id 3. Picking from cvPickLocation
        // is expected to make the work address the default.
        assertEquals(3, stored.getState_id());
        assertEquals(502, stored.getCustomer_id());
    }

    @Test
    public void registrationNeedsItsRequiredFieldsAndTheTermsForPoints() throws Exception {
        View screen = open(CustomerRegisterFragment.newInstance());
        type(screen, R.id.rg_customer_name, "");
        tap(screen, R.id.cvSave);
        // An empty name stops the save with a field error.
        assertEquals("This field is required", ((EditText) screen.findViewById(R.id.rg_customer_name)).getError().toString());

        type(screen, R.id.rg_customer_name, "Amal H.");
        type(screen, R.id.rg_contact_person, "Amal");
        tap(screen, R.id.cb_privacy);
        tap(screen, R.id.cvSave);
        // With the privacy box tapped, the save is still refused with the terms toast.
        assertEquals("Please accept Terms and Privacy Policy for reward points.", toast());
        // The back end still holds the original name, so the refused save changed nothing there.
        assertEquals("Amal Haddad", signIn("amal1234").getCustomer().getName());
    }

    @Test
    public void addressesAreSavedWithTheirDefaultSlot() throws Exception {
        AppStart.locate(25.198, 55.279);
        View screen = open(CustomerAddressFragment.newInstance());
        type(screen, R.id.rg_contact_person, "Amal");
        pickOnMap(screen, R.id.cvPickWorkLocation, "Tower 2");
        // The number typed before the update tap becomes the prefix of the other address: 7, a
        // bar, then the address looked up for the set location.
        type(screen, R.id.txt_other_no, "7");
        tap(screen, R.id.cvUpdateOtherLocation);
        EditText other = screen.findViewById(R.id.et_other_address);
        // The lookup fills the field asynchronously, and the wait ends once the field has any
        // text.
        waitFor(() -> other.getText().length() > 0);
        tap(screen, R.id.cb_other_address);
        tap(screen, R.id.cvSave);
        // Ticking the other-address box makes o the default; the wait ends once the local copy
        // shows it.
        waitFor(() -> "o".equals(savedCustomer().getDefault_address()));

        Customer stored = signIn("amal1234").getCustomer();
        assertEquals("Tower 2", stored.getWork_address());
        assertEquals("7 | Financial Centre Rd, Downtown Dubai, Dubai, United Arab Emirates", stored.getOther_address());
        // The other latitude is the located latitude, kept as a string.
        assertEquals("25.198", stored.getOther_latitude());
        assertEquals("o", stored.getDefault_address());
    }

    /** Saves the form with a work address typed after its update tap found no fix, and returns the work address the back end keeps. */
    private String workAddressTypedWithoutLocation(Fragment form) {
        View screen = open(form);
        type(screen, R.id.rg_contact_person, "Amal");
        tap(screen, R.id.cvUpdateWorkLocation);
        type(screen, R.id.rg_work_address, "Tower 2");
        tap(screen, R.id.cvSave);
        // Waits for the typed contact person to be saved locally, then reads the work address back
        // from the back end.
        waitFor(() -> "Amal".equals(savedCustomer().getContactPerson()));
        return signIn("amal1234").getCustomer().getWork_address();
    }

    @Test
    public void aWorkAddressTypedWithoutItsLocationIsKept() throws Exception {
        assertEquals("Tower 2", workAddressTypedWithoutLocation(CustomerAddressFragment.newInstance()));
    }

    @Test
    public void theAccountKeepsAWorkAddressTypedWithoutItsLocation() throws Exception {
        // Both address forms run the same steps and must keep the typed work address.
        assertEquals("Tower 2", workAddressTypedWithoutLocation(CustomerRegisterFragment.newInstance()));
    }

    /** Changes the password on its screen and waits for the screen to report it done. */
    private void changePassword(String old, String next) {
        View screen = open(ChangePasswordFragment.newInstance());
        type(screen, R.id.old_password, old);
        type(screen, R.id.new_password, next);
        type(screen, R.id.re_new_password, next);
        tap(screen, R.id.change_password_submit);
        // Polls the latest toast, because the change completes in a callback.
        waitFor(() -> "Password reset successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordIsChangedAtTheBackEnd() throws Exception {
        changePassword("amal1234", "amal5678");
        // The stored password is checked with passwordMatches rather than compared as text.
        assertTrue(AppUtils.passwordMatches("amal5678", PreferencesManager.getString("user_password")));

        // The old password now fails to sign in and gives a null answer, while the new one finds
        // customer 501.
        assertNull(signIn("amal1234"));
        assertEquals(501, signIn("amal5678").getCustomer().getId());
    }

    @Test
    public void aWrongOldPasswordOrRepeatIsRefused() throws Exception {
        View screen = open(ChangePasswordFragment.newInstance());
        EditText old = screen.findViewById(R.id.old_password);
        EditText repeat = screen.findViewById(R.id.re_new_password);
        type(screen, R.id.old_password, "guess");
        type(screen, R.id.new_password, "amal5678");
        type(screen, R.id.re_new_password, "amal5678");
        tap(screen, R.id.change_password_submit);
        // A wrong old password is reported on the old-password field.
        assertEquals("The old password is not correct", old.getError().toString());

        type(screen, R.id.old_password, "amal1234");
        type(screen, R.id.re_new_password, "amal0000");
        tap(screen, R.id.change_password_submit);
        // A mismatched repeat is reported on the repeat field.
        assertEquals("The passwords do not match", repeat.getError().toString());
        // Neither refusal reached the back end, so the original password still signs in.
        assertEquals(501, signIn("amal1234").getCustomer().getId());
    }

    @Test
    public void noPasswordIsKeptInPlainText() throws Exception {
        // Checked before and after a change, so neither the first password nor the new one may
        // appear in any stored value.
        assertFalse(preferencesHold("amal1234"));
        changePassword("amal1234", "amal5678");
        assertFalse(preferencesHold("amal5678"));
    }

    private boolean preferencesHold(String text) {
        // Scans every value of the preferences file named after the package; String.valueOf also
        // covers sets and null values.
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getAll().values().stream()
                .anyMatch(value -> String.valueOf(value).contains(text));
    }

    @Test
    public void aComplaintIsCreatedListedAndCommented() throws Exception {
        View screen = open(ComplaintsFragment.newInstance());
        tap(screen, R.id.cvCreateComplaint);
        ((Spinner) screen.findViewById(R.id.spComplaints)).setSelection(2);
        type(screen, R.id.etOrderNumber, "TRK77");
        type(screen, R.id.etReason, "Box was open");
        tap(screen, R.id.cvSubmit);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list fills in a callback, and the wait ends at exactly one complaint.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lays the list out so getChildAt returns a bound row.
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // Spinner position 2 is expected to show as the Wrong item type.
        assertEquals("Wrong item", ((TextView) row.findViewById(R.id.tv_complaint_type)).getText().toString());

        type(row, R.id.ed_message, "Any news?");
        // The screen is expected to install a new adapter after the comment is sent, so the old
        // adapter is kept in order to notice the change.
        RecyclerView.Adapter<?> before = list.getAdapter();
        tap(row, R.id.img_send);
        waitFor(() -> list.getAdapter() != before);
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_comments).getVisibility());
        // The back end's first complaint now holds the typed comment.
        assertEquals("Any news?", await(api::getComplaints).getData().get(0).getComments().get(0).getComments());
    }

    @Test
    public void aComplaintNeedsTypeTrackingNumberAndReason() throws Exception {
        View screen = open(ComplaintsFragment.newInstance());
        tap(screen, R.id.cvCreateComplaint);
        // Checks run in order: type, tracking number, then details. Each submit shows only the
        // first field that is missing.
        tap(screen, R.id.cvSubmit);
        assertEquals("Please select 'Complaint Type'", toast());
        ((Spinner) screen.findViewById(R.id.spComplaints)).setSelection(1);
        // Any real type passes the first check, so position 1 is enough.
        tap(screen, R.id.cvSubmit);
        assertEquals("Enter tracking #", toast());
        type(screen, R.id.etOrderNumber, "TRK77");
        tap(screen, R.id.cvSubmit);
        assertEquals("Enter complaint details.", toast());
    }

    @Test
    public void pointsAreRedeemedAfterTheOtp() throws Exception {
        View screen = open(RedeemPointsFragment.newInstance());
        assertEquals("500", ((TextView) screen.findViewById(R.id.txt_rewards_points)).getText().toString());
        // 500 points are worth 25.00, which is 0.05 a point, so the 100 points typed below show as
        // 5.00 in the currency.
        assertEquals("25.00", ((TextView) screen.findViewById(R.id.txt_rewards_points_cash)).getText().toString());

        type(screen, R.id.ed_redeem_points, "100");
        assertEquals("AED 5.00", ((EditText) screen.findViewById(R.id.ed_redeem_cash)).getText().toString());
        tap(screen, R.id.img_redeem_icon);
        // Redeeming only opens the OTP step; nothing changes until the OTP is verified.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_otp_verify).getVisibility());
        type(screen, R.id.ed_otp, "4321");
        tap(screen, R.id.img_verify);
        waitFor(() -> "Points Redeemed Successfully".equals(ShadowToast.getTextOfLatestToast()));

        RedeemPoints stored = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        // After the OTP, the local record shows 500 - 100 = 400 points and a customer balance of
        // -5, matching the 5.00 redeemed.
        assertEquals(400, Double.parseDouble(stored.getPoints_balance()), 0);
        assertEquals(-5, Double.parseDouble(stored.getCustomer_balance()), 0);
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        View screen = open(RedeemPointsFragment.newInstance());
        type(screen, R.id.ed_redeem_points, "100");
        tap(screen, R.id.img_redeem_icon);
        type(screen, R.id.ed_otp, "0000");
        tap(screen, R.id.img_verify);
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP leaves the back end's balance at 500.
        assertEquals(500, points().getDouble("points_balance"), 0);
    }

    @Test
    public void theWalletIsToppedUpByCard() throws Exception {
        View screen = open(EWalletFragment.newInstance());
        type(screen, R.id.etCardNumber, "4242424242424242");
        type(screen, R.id.etExpireDate, "12/39");
        type(screen, R.id.etPayAmount, "50");
        tap(screen, R.id.save);
        // Without the agreement box ticked, the save stops at a toast.
        assertEquals("Please Agree Terms", toast());
        ((CheckBox) screen.findViewById(R.id.chkAgree)).setChecked(true);
        tap(screen, R.id.save);
        // The card charge is a billing service: it answers unpaid, and the balance stays.
        waitFor(() -> "The card was declined: the wallet top-up is unpaid.".equals(ShadowToast.getTextOfLatestToast()));
        // A declined charge leaves the wallet record, the saved customer and the back end's
        // balance all at zero.
        assertEquals(0, new RealmRepository().getEWallet().getPay_amount(), 0);
        assertEquals(0, savedCustomer().getBalance(), 0);
        assertEquals(0, signIn("amal1234").getCustomer().getBalance(), 0);
    }
}
