/*
 * Shows the user's pending orders as a list of appointments and lets an order be discarded.
 * onCreate loads the first stored company, the data store and the language labels before
 * onViewReady builds the RecyclerView and requests the orders, because each response creates a new
 * AppointmentAdapter from those values. The fragment itself is the callback for the order request.
 * It also receives item clicks, and a discard action opens a confirmation dialog that cancels the
 * order on the server and fetches the list again. The static OrderAdapter.selectedPosition is
 * shared with other screens and is reset to -1 when leaving and after a successful discard.
 */
package app.pendingorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AppointmentAdapter;
import app.adapters.OrderAdapter;
import app.base.BaseFragment;
import app.data.ApiService;
import app.listeners.OrderListener;
import app.network.ResponseCallback;
import app.data.AppDataStore;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of appointments.
 * Use the {@link AppointmentsFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class AppointmentsFragment extends BaseFragment implements OrderListener, ResponseCallback<List<Order>>, AppointmentAdapter.OrderClickListener {
  
  private RecyclerView ordersList;
  private List<Order> orders;
  private AppointmentAdapter adapter;
  private AppDataStore dataHelper;
  private Company company;
  /**
   * Read from the data store in loadLanguage; "English" means no translated labels are loaded.
   */
  private String language = "";
  private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
  /**
   * The values 0 and -1 are treated as having no language id, and labels are not loaded for them.
   */
  private long userId = 0;
  
  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment AppointmentsFragment.
   */
  public static AppointmentsFragment newInstance() {
    AppointmentsFragment fragment = new AppointmentsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  
  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_my_appointments;
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    this.handlePause();
  }
  
  @Override
  protected void onViewReady(View rootView, Bundle savedInstanceState) {
    getActivity().setTitle("");
    MainActivity.updateToolbar("Appointments", false, true);
    this.prepareView();
    // Registers for back presses so that goBack runs; goBack removes the registration again.
    this.getHostActivity().setBackListener(this);
    ordersList = rootView.findViewById(R.id.rv_appointment_list);
    ordersList.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
    ordersList.setLayoutManager(layoutManager);
    ordersList.setNestedScrollingEnabled(false);
    // The request is sent only after ordersList is assigned and laid out, because onResponse sets
    // the adapter on it.
    this.fetchOrders();
  }
  
  @Override
  public void goBack() {
    if (getActivity() != null) {
      // Clears the shared selection so another list does not reopen with a stale item selected.
      OrderAdapter.selectedPosition = -1;
      this.getHostActivity().setBackListener(null);
      getActivity().onBackPressed();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    loadCompany();
    orders = new ArrayList<>();
    // Must exist before loadLanguage, which reads the language and its id from it.
    dataHelper = new AppDataStore(getActivity());
    loadLanguage();
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseResources();
  }
  
  
  @Override
  public void onLocationChanged(Location location) {
    super.onLocationChanged(location);
    if (location != null) {
      // Null fixes are ignored, so the last known location is kept.
      this.currentLocation = location;
    }
  }
  
  @Override
  public void onResponse(List<Order> orders, boolean success, String message) {
    this.orders = orders;
    // A null result leaves the previous adapter on screen, even though this.orders now
    // holds the new value.
    if (orders != null) {
      // A fresh adapter is built for each response with the company and labels loaded in onCreate.
      adapter = new AppointmentAdapter(getActivity(), this.orders, company, languageLabels, this);
      ordersList.setAdapter(adapter);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  private void loadCompany() {
    List<Company> list = getDatabase().getCompanies();
    if (list != null && list.size() > 0) {
      // Only the first stored company is used; with none stored, company stays null and is passed
      // to the adapter as null.
      company = list.get(0);
    }
  }
  
  private void fetchOrders() {
    // The result comes back through this fragment's onResponse.
    ApiService apiService = new ApiService(getActivity());
    apiService.getPendingOrders(this);
  }
  
  private void showDiscardDialog(Order order) {
    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog).setMessage(getString(R.string.discard_order)).setTitle(getString(R.string.discard_order_title)).setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, int which) {
        showProgress(getString(R.string.submitting_request), false);
        // The progress is hidden and the dialog dismissed in every outcome. On success the list
        // is fetched again; otherwise the server message is shown.
        getApiClient().cancelOrder(order.getId(), new ResponseCallback<Object>() {
          @Override
          public void onResponse(Object response, boolean success, String message) {
            hideProgress();
            dialog.dismiss();
            if (!success) {
              Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
              return;
            }
            // Clears the shared selection before the list is fetched again, so the list does not
            // keep a selection that pointed at the discarded order.
            OrderAdapter.selectedPosition = -1;
            fetchOrders();
          }
        });
      }
    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }).create().show();
  }
  
  private void loadLanguage() {
    userId = dataHelper.getLanguageId(getActivity());
    language = dataHelper.getLanguage(getActivity());
    // Matching ignores case. For English, languageLabels stays as the empty list created with the
    // field.
    boolean isEnglish = language.equalsIgnoreCase("English");
    if (!isEnglish) {
      if (userId != 0 && userId != -1 && getDatabase() != null) {
        if (languageLabels != null) {
          languageLabels.clear();
        }
        // Replaces the list with the labels stored for this user's language id.
        languageLabels = getDatabase().getLanguageLabels("13", userId);
      }
    }
  }
  
  @Override
  public void onOrderClick(Order order, int pos, int itemId) {
    // Item action 1001 asks to discard the order.
    if (itemId == 1001) {
      showDiscardDialog(order);
    }
  }
}
