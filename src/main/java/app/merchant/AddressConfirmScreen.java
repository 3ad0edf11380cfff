/*
 * Shows the customer's saved delivery address, read from the "customer_pref" preference, with a
 * confirm button and a change button. Confirm opens CheckoutScreen and hands on the
 * RefreshListener this screen was given. Change opens CustomerAddressFragment. While the screen is
 * shown it is the activity's back listener, so goBack detaches it before passing the press on.
 */
package app.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.base.BaseFragment;
import app.checkout.CustomerAddressFragment;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.utils.AppUtils;

/**
 * Before checkout: the customer's delivery address, confirmed to go on to CheckoutScreen or
 * changed on the address screen first.
 */
public class AddressConfirmScreen extends BaseFragment implements OrderListener {

    private RefreshListener callback;

    public static AddressConfirmScreen newInstance(RefreshListener listener) {
        AddressConfirmScreen fragment = new AddressConfirmScreen();
        fragment.setArguments(new Bundle());
        // This listener goes on to CheckoutScreen when the address is confirmed.
        fragment.callback = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_alert_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        MainActivity.updateHeader(AppUtils.translate("Delivery Address", MainActivity.languageLabels), false, true);
        getMainActivity().setBackListener(this);
        // customer_pref must hold a Customer here, because its address is read from it at once
        // below.
        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
        ((TextView) view.findViewById(R.id.txt_title)).setText(AppUtils.translate("Deliver to", MainActivity.languageLabels));
        ((TextView) view.findViewById(R.id.txt_message)).setText(customer.getAddress());
        TextView confirm = view.findViewById(R.id.btn_ok);
        confirm.setText(AppUtils.translate("Confirm", MainActivity.languageLabels));
        confirm.setOnClickListener(v -> getMainActivity().openFragment(CheckoutScreen.newInstance(callback), true, true));
        TextView change = view.findViewById(R.id.btn_cancel);
        change.setText(AppUtils.translate("Change", MainActivity.languageLabels));
        change.setOnClickListener(v -> {
            // Back handling is released before the address screen opens, so this screen stops
            // receiving goBack.
            getMainActivity().setBackListener(null);
            getMainActivity().openFragment(CustomerAddressFragment.newInstance(), true, true);
        });
    }

    @Override
    public void goBack() {
        getMainActivity().setBackListener(null);
        getActivity().onBackPressed();
    }
}
