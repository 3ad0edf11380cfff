/*
 * Shows one customer's details, taken from the local database by id or rebuilt from JSON passed in
 * the arguments, together with that customer's local orders, photos and server-side asset history.
 * initViews first settles customer and customerId, looks up and wires the views, starts the
 * asset-history request, and then fills the views through bindCustomer. The buttons open other
 * screens keyed by customerId, toggle the order list, or dial the customer's numbers once
 * CALL_PHONE is granted. Listeners are attached in onCreate and detached in onDestroy, and
 * location updates run only between onResume and onPause.
 */
package app.checkout;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import app.adapters.AssetHistoryAdapter;
import app.adapters.AssetSerialAdapter;
import app.adapters.OrderAdapter3;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Asset;
import com.belnono.app.models.AssetsSerialNo;
import com.belnono.app.models.Customer;
import com.belnono.app.models.dto.AssetHistory;
import com.belnono.app.models.dto.AttachmentDTO;
import com.belnono.app.models.enums.SyncModuleType;
import com.belnono.app.utils.CallUtils;
import com.belnono.app.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class CustomerDetailFragment extends BaseFragment implements View.OnClickListener {

    TextView customerIdText, customerName, customerVatId,
            customerAddress, customerEmail, cdEmpties,
            cdEmptiesDeposit, cdCooler, cdCoolerDeposit,
            cdCupholderQty, cdCupholderDeposit, cdPlasticdQty, cdPlasticdDeposit;

    Button btnCustomerHistory, btnCustomerOrder, btnCustomerUpdate, btnCustomerAsset,
            contactNumber, contactLandline, contactPerson, btnCustomerDeactivate;

    CheckBox cdPet, cdGallon;

    private RecyclerView orderList, coolersSerialList, assetHistoryList;
    private AssetSerialAdapter coolersSerialAdapter;
    private OrderAdapter3 orderAdapter;
    private RelativeLayout coolerSerialLayout, assetHistoryLayout;
    private ImageView ivMapIcon;

    /**
     * Set to an empty list in initViews, then replaced by the serial list of the first
     * asset-history entry whose asset id is 2, if that entry has one.
     */
    private ArrayList<AssetsSerialNo> serialNos;

    Customer customer;
    /**
     * Zero until initViews sets it; a value above zero selects the database lookup and zero
     * selects the JSON argument.
     */
    long customerId;
    private List<Asset> assets = new ArrayList<>();

    private LinearLayout imagesContainer;

    public CustomerDetailFragment() {
    }

    /**
     * Stores only the id; initViews then reads the customer from the local database. An id of 0 or
     * below would send initViews down the JSON path, where no "Customer" string is present.
     */
    public static CustomerDetailFragment newInstanceById(long customerId) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customer_id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The customer travels as JSON under "Customer". No "customer_id" is set, so initViews takes
     * the JSON path and reads customerId from the customer.
     */
    public static CustomerDetailFragment newInstance(Customer customer) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        String jsonCustomer = new Gson().toJson(customer);
        bundle.putString("Customer", jsonCustomer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter is given the current serialNos list, so it is rebuilt each time serialNos is
     * replaced.
     */
    private void setupSerialList() {
        coolersSerialAdapter = new AssetSerialAdapter(serialNos,null);
        coolersSerialList.setAdapter(coolersSerialAdapter);
    }

    /**
     * Does nothing until a customer has been resolved.
     */
    private void openMap(){
        if (customer != null)
            getMainActivity()
                    .replaceFragment(CustomerMapFragment.newInstance(customer), true, true);
    }

    /**
     * Only asks for CALL_PHONE; no call is placed on this click.
     */
    private void requestCallPermission() {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), CallUtils.REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE)
                .setRationale(R.string.permission_required)
                .setPositiveButtonText(R.string.rationale_ask_ok)
                .setNegativeButtonText(R.string.rationale_ask_cancel)
                .build());
    }

    /**
     * Fills the views only when customer was resolved. Photos come from the customer's remote
     * attachment names when there are any, otherwise from local attachment records; each image is
     * appended to imagesContainer without clearing it first.
     */
    private void bindCustomer() {

        if (customer != null) {

            customerIdText.setText("ID: " + String.valueOf(customer.getId()));
            customerName.setText(customer.getName());
            customerVatId.setText("VAT ID: " + customer.getVatId());

            // The VAT line is hidden when the VAT id is empty; getVatId must not return null here,
            // because equalsIgnoreCase is called on it.
            customerVatId.setVisibility(customer.getVatId().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);

            contactPerson.setText(customer.getContactPerson());
            contactNumber.setText(customer.getMobileNumber());
            contactLandline.setText(customer.getPhoneNumber());

            cdPet.setChecked(customer.isPet());
            cdGallon.setChecked(customer.isGallon());

            customerEmail.setText(customer.getEmail());

            // With no address, the view keeps whatever text the layout gives it.
            if (customer.getAddress() != null) {
                customerAddress.setText(customer.getAddress());
            }

            // Orders come from the local database for this customer id, not from the API.
            orderAdapter = new OrderAdapter3(getActivity(), getDatabase().getOrdersByCustomerId(customer.getId()));
            orderList.setAdapter(orderAdapter);

            if (customer.getAttachments() != null && customer.getAttachments().size() > 0){

                for (String img : customer.getAttachments()){
                    DialogHelper dialogHelper = new DialogHelper(getActivity(),img);
                    dialogHelper.setRemote(true);
                    dialogHelper.setup();
                    imagesContainer.addView(dialogHelper.getView());
                }
            }else {
                // Local attachments are keyed by module name and "mId_id", e.g. mId 5 and id 12
                // give the key "5_12".
                for (AttachmentDTO a : getDatabase().getAttachments(SyncModuleType.Customer.toString(), customer.getmId() + "_" + customer.getId())) {
                    DialogHelper dialogHelper = new DialogHelper(getActivity(),null);
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                    // leaves the image view empty.
                    dialogHelper.getImageView().setImageBitmap(BitmapFactory.decodeFile(a.getLocalPath()));
                    dialogHelper.setRemote(false);
                    dialogHelper.setup();
                    imagesContainer.addView(dialogHelper.getView());
                }
            }

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_customer_asset:
                getMainActivity()
                        .replaceFragment(CustomerAssetsFragment.newInstance(customerId), true, false);
                break;

            case R.id.btn_customer_deactivate:
                getMainActivity()
                        .replaceFragment(CustomerClosureFragment.newInstance(customerId), true, false);
                break;


            case R.id.btn_customer_history:
                // Toggles the order list between shown and gone.
                if (orderList.getVisibility() == View.VISIBLE) {
                    orderList.setVisibility(View.GONE);
                    btnCustomerHistory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231057, 0);
                } else {
                    orderList.setVisibility(View.VISIBLE);
                    btnCustomerHistory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231057, 0);
                }
                break;

            case R.id.btn_customer_order:


                // A new order is allowed only while the stored shift id is above zero; the
                // activity is put in order mode 1 before the order screen opens.
                long shift_id = getDatabase().getShiftId();
                if(shift_id>0){

                    getMainActivity().setOrderMode(1);
                    getMainActivity()
                            .replaceFragment(CreateOrderFragment2.newInstanceForCustomerId(customerId, true), true, false);

                } else {

                    Toast.makeText(getActivity(), "Please Accept loadout to continue", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.btn_customer_update:
                getMainActivity()
                        .replaceFragment(CustomerRegisterFragment.newInstanceWithCustomerId(customerId), true, true);
                break;

            case R.id.contact_number:
                // Dials the mobile number only when the permission is already granted and a
                // customer is loaded; otherwise the permission request is shown.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                    if (customer != null)
                        CallUtils.makeCall(customer.getMobileNumber(), getActivity());
                } else {
                    requestCallPermission();
                }

                break;

            case R.id.contact_landline:
                // Same rule as the mobile number, but dials the landline.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                    if (customer != null)
                        CallUtils.makeCall(customer.getPhoneNumber(), getActivity());
                } else {
                    requestCallPermission();
                }
                break;

            case R.id.iv_map_icon:
                openMap();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detachListeners in onDestroy, so the listeners cover the fragment's whole
        // lifetime rather than only its view.
        attachListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        detachListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startLocationUpdates in onResume, so updates run only while this screen is
        // in the foreground.
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_details;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        getActivity()
                .setTitle(getString(R.string.title_customer_detail));

        // "customer_id" is present only when the fragment was made through newInstanceById.
        if (getArguments().containsKey("customer_id")) {
            customerId = getArguments().getLong("customer_id");
        }

        if (customerId > 0) {

            customer = getDatabase().getCustomer(customerId);

            if (customer == null) {
                customer = getDatabase().getCustomer(customerId);
            }

        } else {
            String jsonData = getArguments().getString("Customer");
            // Gson returns null when the "Customer" string is missing, so customer stays null and
            // customerId stays 0.
            customer = new Gson().fromJson(jsonData, Customer.class);
            if (customer != null) {
                customerId = customer.getId();
            }
        }

        // Loaded with customerId, which on the JSON path comes from the customer.
        assets = getDatabase().getAssets(customerId);

        customerIdText = (TextView) view.findViewById(R.id.customer_id);
        customerName = (TextView) view.findViewById(R.id.customer_name);
        customerVatId = (TextView) view.findViewById(R.id.customer_vatid);
        contactPerson = (Button) view.findViewById(R.id.contact_person);
        contactNumber = (Button) view.findViewById(R.id.contact_number);
        contactLandline = (Button) view.findViewById(R.id.contact_landline);
        customerAddress = (TextView) view.findViewById(R.id.customer_address);
        customerEmail = (TextView) view.findViewById(R.id.customer_email);
        cdEmpties = (TextView) view.findViewById(R.id.cd_empties);
        cdCooler = (TextView) view.findViewById(R.id.cd_cooler);
        cdEmptiesDeposit = (TextView) view.findViewById(R.id.cd_empties_deposit);
        cdCoolerDeposit = (TextView) view.findViewById(R.id.cd_cooler_deposit);
        cdCupholderQty = (TextView) view.findViewById(R.id.cd_cupholder_qty);
        cdCupholderDeposit = (TextView) view.findViewById(R.id.cd_cupholder_deposit);

        cdPlasticdQty = (TextView) view.findViewById(R.id.cd_plasticd_qty);
        cdPlasticdDeposit = (TextView) view.findViewById(R.id.cd_plasticd_deposit);

        coolerSerialLayout = (RelativeLayout) view.findViewById(R.id.cooler_serial_rvlayout);
        assetHistoryLayout = (RelativeLayout) view.findViewById(R.id.asset_history_rvlayout);
        assetHistoryList = (RecyclerView) view.findViewById(R.id.rv_asset_history_list);
        coolersSerialList = (RecyclerView) view.findViewById(R.id.rv_coolers_serial_list);
        coolersSerialList.setHasFixedSize(true);
        coolersSerialList.setLayoutManager(new LinearLayoutManager(getActivity()));
        coolersSerialList.setNestedScrollingEnabled(false);

        assetHistoryList.setHasFixedSize(true);
        assetHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        assetHistoryList.setNestedScrollingEnabled(false);

        btnCustomerHistory = (Button) view.findViewById(R.id.btn_customer_history);
        btnCustomerUpdate = (Button) view.findViewById(R.id.btn_customer_update);
        btnCustomerOrder = (Button) view.findViewById(R.id.btn_customer_order);
        btnCustomerAsset = (Button) view.findViewById(R.id.btn_customer_asset);
        btnCustomerDeactivate = (Button) view.findViewById(R.id.btn_customer_deactivate);

        cdPet = (CheckBox) view.findViewById(R.id.cd_pet);
        cdGallon = (CheckBox) view.findViewById(R.id.cd_gallon);
        ivMapIcon = view.findViewById(R.id.iv_map_icon);

        orderList = (RecyclerView) view.findViewById(R.id.cd_order_list);
        orderList.setHasFixedSize(true);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderList.setNestedScrollingEnabled(false);

        btnCustomerHistory.setOnClickListener(this);
        btnCustomerOrder.setOnClickListener(this);
        btnCustomerUpdate.setOnClickListener(this);
        btnCustomerAsset.setOnClickListener(this);
        btnCustomerDeactivate.setOnClickListener(this);
        contactNumber.setOnClickListener(this);
        contactLandline.setOnClickListener(this);
        ivMapIcon.setOnClickListener(this);

        // Reset before the request so setupSerialList never sees a list from an earlier view.
        serialNos = new ArrayList<>();
        imagesContainer = (LinearLayout) view.findViewById(R.id.imagesContainer);

        showProgress(getString(R.string.submitting_request), true);
        // The request is keyed by customerId, which on the JSON path was taken from the parsed
        // customer and is 0 when none was parsed.
        getApiService().getAssetHistory(customerId, new ResponseCallback<AssetHistory>() {

            @Override
            public void onResponse(AssetHistory data, boolean success, String message) {

                hideProgress();
                // A failed call or a null body only shows a short toast; the history and serial
                // lists are left empty.
                if (success && data != null) {


                    if (data.getAssetHistoryList() != null && data.getAssetHistoryList().size() > 0) {

                        // The history list gets an adapter only when the response has at least one
                        // entry.
                        AssetHistoryAdapter historyAdapter = new AssetHistoryAdapter(data.getAssetHistoryList());
                        assetHistoryList.setAdapter(historyAdapter);
                    }

                    if (data.getAssetHistoryList() != null && data.getAssetHistoryList().size() > 0) {

                        // asset id 2 carries the cooler serial numbers
                        for (int i = 0; i < data.getAssetHistoryList().size(); i++) {
                            // The loop stops at the first entry whose asset id is 2; when no entry
                            // matches, the cooler serial layout keeps its visibility from the
                            // layout.
                            if (data.getAssetHistoryList().get(i).getAssetId() == 2) {

                                if (data.getAssetHistoryList().get(i).getAssetsSerialNos() != null) {
                                    serialNos = data.getAssetHistoryList().get(i).getAssetsSerialNos();
                                    coolerSerialLayout.setVisibility(View.VISIBLE);
                                    setupSerialList();
                                } else {
                                    coolerSerialLayout.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Unable to fetch Customer assets history", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // bindCustomer uses only customer and the local database, so it fills the views without
        // waiting for the asset-history response.
        bindCustomer();
    }
}
