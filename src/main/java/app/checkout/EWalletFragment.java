/*
 * Lets the user enter an e-wallet top-up (card, expiry, amount, terms) and records it locally only
 * after the server accepts a card payment. initViews loads the stored wallet, wires the widgets
 * and fills them through populateFields; the save button runs onPayClicked, which validates the
 * form and hands off to submitPaymentRequest. When that request succeeds, the callback stores the
 * returned customer and calls saveWalletDetails, which copies the form into the same wallet
 * object, saves it and leaves the screen.
 */
package app.checkout;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapters.CardTypeAdapter;
import app.adapters.PaymentTermsAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.data.ApiService;
import app.utils.LoaderHelper;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.HashMap;
import java.util.Map;

public class EWalletFragment extends BaseFragment {

  public static EWalletFragment newInstance() {
    return new EWalletFragment();
  }

  /**
   * Set by onPayClicked from the "MM/YY" text just before each payment request; both stay 0 until
   * a date parses.
   */
  int expiryMonth = 0;
  int expiryYear = 0;

  Spinner paymentTermsSpinner;
  Spinner cardTypeSpinner;
  EditText cardNumberInput;
  EditText expiryDateInput;
  EditText billingAddressInput;
  EditText pinInput;
  EditText amountInput;
  CheckBox recurringCheckBox;
  EditText disclaimerInput;
  CheckBox agreeCheckBox;
  ImageView saveButton;
  /**
   * Loaded once in initViews and changed in place by saveWalletDetails, so the saved row is the
   * one the form was filled from.
   */
  EWallet wallet;

  Customer customer;

  /**
   * Runs only from the success callback of submitPaymentRequest, so the form has already passed
   * onPayClicked's checks.
   */
  private void saveWalletDetails() {
    String expiryDate = expiryDateInput.getText().toString().trim();
    wallet.setPayment_term(paymentTermsSpinner.getSelectedItem().toString());
    wallet.setCard_type(cardTypeSpinner.getSelectedItem().toString());
    // The card number and PIN are not kept: the form asks for them again
    wallet.setCardNumber(null);
    wallet.setExpiry_date(expiryDate);
    wallet.setBilling_address(billingAddressInput.getText().toString());
    wallet.setSecurity_pin(null);
    wallet.setPay_amount(Double.parseDouble(amountInput.getText().toString()));
    // The balance is the paid amount negated: an amount of "25.5" gives pay_amount 25.5 and
    // current_bal -25.5.
    wallet.setCurrent_bal(Double.parseDouble(amountInput.getText().toString()) * -1);
    wallet.setDisclaimer_text(disclaimerInput.getText().toString());
    // The checkbox is stored as an int flag, 1 when checked and 0 otherwise, matching the test in
    // populateFields.
    wallet.setIsRuccring(recurringCheckBox.isChecked() ? 1 : 0);
    getDatabase().save(wallet);

    // Leaves the screen once the wallet is saved.
    getActivity().onBackPressed();
  }


  /**
   * Posts the card number, expiry month and year, and amount to payWithCard behind a blocking
   * loader; the correlationId argument is not put into the request.
   */
  private void submitPaymentRequest(String correlationId,String cardNumber,int expiryMonth,int expiryYear,String amount) {
    Map<String, String> params = new HashMap<>();
    params.put("amount", amount);
    params.put("card_num", cardNumber);
    // Sends the numbers as typed and parsed, so "07/27" becomes exp_month "7" and exp_year "27".
    params.put("exp_month", expiryMonth + "");
    params.put("exp_year", expiryYear + "");

    LoaderHelper.show(getActivity(), getString(R.string.please_wait_str));
    new ApiService(getActivity()).payWithCard(params, new ResponseCallback<Customer>() {
      @Override
      public void onResponse(Customer response, boolean isSuccess, String message) {
        // The loader is dismissed before the detach check, so it never stays up if the user has
        // left the screen.
        LoaderHelper.dismiss();
        if (getActivity() == null) {
          return;
        }
        if (isSuccess) {
          // The customer is stored before saveWalletDetails, which ends by leaving the screen.
          PreferencesManager.putObject("customer_pref", response);
          saveWalletDetails();
        } else {
          Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing the menu removes any items the host activity added, so this screen shows no
    // options.
    menu.clear();
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // The wallet must be loaded here, before populateFields at the end of this method reads it.
    wallet = getDatabase().getEWallet();
    customer = PreferencesManager.getObject("customer_pref", Customer.class);

    getActivity().setTitle(getString(R.string.nav_ewallet));


    paymentTermsSpinner = view.findViewById(R.id.sp_payment_terms);
    paymentTermsSpinner.setAdapter(new PaymentTermsAdapter(getActivity()));

    cardTypeSpinner = view.findViewById(R.id.sp_card_type);
    cardTypeSpinner.setAdapter(new CardTypeAdapter(getActivity()));

    cardNumberInput = view.findViewById(R.id.etCardNumber);
    expiryDateInput = view.findViewById(R.id.etExpireDate);
    billingAddressInput = view.findViewById(R.id.etBillingAddress);
    pinInput = view.findViewById(R.id.etPinNo);
    amountInput = view.findViewById(R.id.etPayAmount);
    recurringCheckBox = view.findViewById(R.id.chkRecurring);
    disclaimerInput = view.findViewById(R.id.etDisclaimerTerms);
    agreeCheckBox = view.findViewById(R.id.chkAgree);

    saveButton = view.findViewById(R.id.save);

    // Keeps the expiry date in MM/YY form: adds the "/" after the month and removes it on backspace
    expiryDateInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is taken off while it edits the text, so its own setText and append do not
        // trigger it again.
        expiryDateInput.removeTextChangedListener(this);

        // A deletion that leaves three characters also drops the slash: deleting the "3" from
        // "12/3" leaves "12/", which is cut to "12".
        if (expiryDateInput.getText().toString().length() == 3 && before == 1) {
          expiryDateInput.setText(expiryDateInput.getText().toString().substring(0, 2));
        } else if (!expiryDateInput.getText().toString().contains("/") && expiryDateInput.getText().toString().length() == 2 && before == 0) {
          expiryDateInput.append("/");
        }
        // Puts the cursor at the end, because setText moves it to the start.
        expiryDateInput.setSelection(expiryDateInput.getText().toString().length());

        expiryDateInput.addTextChangedListener(this);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });


    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPayClicked();
      }
    });

    populateFields();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_ewallet;
  }

  /**
   * Fills the form from the stored wallet; the amount is always blank so every payment is typed
   * fresh.
   */
  private void populateFields() {
    // The adapters map the stored strings back to spinner positions.
    paymentTermsSpinner.setSelection(((PaymentTermsAdapter) paymentTermsSpinner.getAdapter()).indexOfTerm(wallet.getPayment_term()));
    cardTypeSpinner.setSelection(((CardTypeAdapter) cardTypeSpinner.getAdapter()).indexOfCardType(wallet.getCard_type()));
    cardNumberInput.setText(wallet.getCardNumber());
    expiryDateInput.setText(wallet.getExpiry_date());
    billingAddressInput.setText(wallet.getBilling_address());
    pinInput.setText(wallet.getSecurity_pin());
    amountInput.setText("");
    // Any non-zero stored flag shows as checked.
    recurringCheckBox.setChecked(wallet.getIsRuccring() == 0 ? false : true);
    disclaimerInput.setText(wallet.getDisclaimer_text());
  }

  /**
   * Checks run in order: the amount must be present, the expiry must split on "/" into exactly two
   * integers, and the terms box must be ticked. Only then is the request sent.
   */
  private void onPayClicked() {
    String cardNumber = cardNumberInput.getText().toString().trim();
    String expiryDate = expiryDateInput.getText().toString().trim();
    String amount = amountInput.getText().toString().trim();

    // split drops trailing empty parts, so a half-typed "12/" yields one part and falls through to
    // the invalid-date message.
    String arr[] = expiryDate.split("/");
    if (amount.isEmpty()) {
      Toast.makeText(getActivity(), "Please enter Amount", Toast.LENGTH_LONG).show();
    } else if (arr.length == 2) {
      try {
        expiryMonth = Integer.valueOf(arr[0]);
        expiryYear = Integer.valueOf(arr[1]);

      } catch (NumberFormatException err) {
        Toast.makeText(getActivity(), "Please enter valid date", Toast.LENGTH_LONG).show();
        err.printStackTrace();
        return;
      }

      if (!agreeCheckBox.isChecked()) {
        Toast.makeText(getActivity(), "Please Agree Terms", Toast.LENGTH_LONG).show();
        return;
      }

      // An empty correlation id is passed.
      submitPaymentRequest("", cardNumber,expiryMonth,expiryYear,amount);

    } else {
      Toast.makeText(getActivity(), "Please enter valid date", Toast.LENGTH_LONG).show();
    }
  }
}
