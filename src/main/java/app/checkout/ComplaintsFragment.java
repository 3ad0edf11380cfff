/*
 * Shows the user's complaints from the API as a list and offers a form for filing a new complaint;
 * two cards switch between the list and the form. The first company in the local database, loaded
 * in onCreate, supplies the spinner's complaint types and the theme colours, so it has to be
 * loaded before initViews reads it. A new complaint from the form and a comment passed up by
 * ComplaintsAdapter follow the same path: show progress, call the API, then reload the list
 * through loadComplaints whatever the response says. The complaints list is shared with the
 * adapter and is refilled in place on every load.
 */
package app.checkout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import app.adapters.ComplaintsAdapter;
import app.adapters.ComplaintsTypeAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import com.belnono.app.gotrove.R;
import app.listeners.OrderListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.ComplaintsType;
import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the three cards and as the comment listener for ComplaintsAdapter
 * rows; goBack from OrderListener does nothing here.
 */
public class ComplaintsFragment extends BaseFragment implements OrderListener,
        View.OnClickListener, ComplaintsAdapter.ComplaintCommentListener {

    private RecyclerView recyclerView;
    private LinearLayout llCreateComplaint;
    private CardView cvHistory, cvCreateComplaint, cvSubmit,
            cvComplaintType;
    private EditText etOrderNumber, etReason;
    private TextView txtHistory, tvSubmit, txtCreateComplaint;
    private Spinner spComplaints;

    private ComplaintsAdapter complaintsAdapter;
    private ComplaintsTypeAdapter complaintTypesAdapter;

    /**
     * The same list object is handed to each ComplaintsAdapter, so loadComplaints clears and
     * refills it in place rather than replacing it.
     */
    private ArrayList<ComplaintsData> complaints = new ArrayList<>();
    /**
     * After setupComplaintTypes this holds a placeholder with id 0 at index 0, followed by the
     * company's own types.
     */
    private ArrayList<ComplaintsType> complaintTypes = new ArrayList<>();
    /**
     * Stays null when the database has no company; the colour helpers and setupComplaintTypes then
     * do nothing.
     */
    private Company company;

    /**
     * Each helper changes a view only when company is set and the colour string is non-empty; the
     * string must be in a form Color.parseColor accepts, such as "#RRGGBB".
     */
    private void applyThemeColors() {
        applyCardColor(cvHistory);
        applyCardColor(cvCreateComplaint);
        applyCardColor(cvSubmit);
        applyCardColor(cvComplaintType);

        applyEditTextColor(etOrderNumber);
        applyEditTextColor(etReason);

        applyTextColor(tvSubmit);
        applyTextColor(txtHistory);
        applyTextColor(txtCreateComplaint);
    }

    /**
     * Does nothing when loadCompany found no company. When the company has no types, the spinner gets no
     * adapter, so its selected item is null; onClick rejects that.
     */
    private void setupComplaintTypes(){
        if (this.company == null) return;
        this.complaintTypes.clear();
        this.complaintTypes.addAll(this.company.getComplain_types());
        if (this.complaintTypes.size() > 0){
            // placeholder entry shown as the spinner hint
            this.complaintTypes.add(0,new ComplaintsType(0L,"Complaint Types"));
            // Index 0 has id 0, which onClick treats as no type chosen, and createComplaint
            // returns the spinner to index 0 after a submit.
            complaintTypesAdapter = new ComplaintsTypeAdapter(getActivity(),complaintTypes,this.company);
            spComplaints.setAdapter(complaintTypesAdapter);
        }
    }

    /**
     * Reached through onCommentSubmitted; the list is reloaded whatever success and message say,
     * so the rows show what the server returns next.
     */
    private void submitComplaint(long complaintId,String comment){
        showProgress(getString(R.string.submitting_request), false);
        getApiService().addComplaintComment(complaintId,comment, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean success, String message) {
                hideProgress();
                loadComplaints();
            }
        });
    }

    /**
     * Takes only the first company; when the query returns null or an empty list, company keeps
     * its previous value, which is null on a fresh fragment.
     */
    private void loadCompany() {
        List<Company> result = getDatabase().getCompanies();
        if (result != null && result.size() > 0){
            this.company = result.get(0);
        }
    }

    /**
     * The progress shown here is hidden in the callback before the list is touched; an exception
     * while reading the response is caught and printed, so the screen stays up.
     */
    private void loadComplaints() {
        showProgress(getString(R.string.submitting_request), false);
        getApiService().getComplaints(new ResponseCallback<ComplaintsDataObject>() {
            @Override
            public void onResponse(ComplaintsDataObject data, boolean success, String message) {
                hideProgress();
                try {
                    if (complaints != null){
                        complaints.clear();
                    }
                    complaints.addAll(data.getData());
                    // Shows the rows in the reverse of the order the server sent them, e.g. [A, B,
                    // C] is displayed as C, B, A.
                    Collections.reverse(complaints);
                    // An empty response builds no new adapter, so the earlier adapter is kept and refreshed.
                    if (complaints.size() > 0) {
                        // A new adapter is built on every non-empty load and is given this
                        // fragment as the target for row comments.
                        complaintsAdapter = new ComplaintsAdapter(complaints, getActivity(),company,ComplaintsFragment.this);
                        recyclerView.setAdapter(complaintsAdapter);
                    } else if (complaintsAdapter != null) {
                        complaintsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Arguments are an empty Bundle; nothing is read from them later.
     */
    public static ComplaintsFragment newInstance() {
        ComplaintsFragment fragment = new ComplaintsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void applyCardColor(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0)
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    private void applyEditTextColor(EditText editText) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            editText.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    private void applyTextColor(TextView textView) {
        if (company != null && company.getPrimaryTextColour().length() > 0)
            textView.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    /**
     * On any response the form is hidden, the list is shown, both text fields are cleared, the
     * spinner goes back to the placeholder and the list is reloaded.
     */
    private void createComplaint(String trackingNumber,String reason,long complaintType){
        showProgress(getString(R.string.submitting_request), false);
        getApiService().createComplaint(trackingNumber, reason, complaintType, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean success, String message) {
                hideProgress();
                llCreateComplaint.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                //clear inputs
                etReason.setText("");
                etOrderNumber.setText("");
                spComplaints.setSelection(0);

                loadComplaints();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complaints;
    }

    @Override
    public void onCommentSubmitted(ComplaintsData complaintsData,int pos,String comment) {
        submitComplaint(complaintsData.getId(),comment);
    }

    /**
     * The History and Create cards toggle the list and form as a pair, so exactly one of them is
     * visible after either tap.
     */
    @Override
    public void onClick(View view) {
        if (view == cvHistory) {

            llCreateComplaint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else if (view == cvCreateComplaint) {

            llCreateComplaint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else if (view == cvSubmit) {

            String orderNumber = etOrderNumber.getText().toString();
            String reason = etReason.getText().toString();
            ComplaintsType selectedComplaintType = (ComplaintsType) spComplaints.getSelectedItem();

            // Checks run in order and stop at the first failure: type, then tracking number, then
            // details; e.g. with a type chosen and an empty tracking field only "Enter tracking #"
            // shows. Text is not trimmed, so spaces count as input.
            if (selectedComplaintType == null || selectedComplaintType.getId() == 0) {
                AppUtils.showMessage(getActivity(), "Please select 'Complaint Type'");
            } else if (orderNumber.isEmpty()) {
                AppUtils.showMessage(getActivity(), "Enter tracking #");
            } else if (reason.isEmpty()) {
                AppUtils.showMessage(getActivity(), "Enter complaint details.");
            }else {
                createComplaint(orderNumber,reason,selectedComplaintType.getId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // initViews reads company for the spinner types and the colours, so it is loaded here,
        // before the views are set up.
        loadCompany();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so this screen adds none of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        (getMainActivity()).setTitle("");

        MainActivity.updateTitle("Complaints",false);

        llCreateComplaint = view.findViewById(R.id.ll_create_complaint);
        // The screen opens on the list; the form shows only after the Create card is tapped.
        llCreateComplaint.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        // Card
        (cvHistory = view.findViewById(R.id.cvHistory)).setOnClickListener(this);
        (cvCreateComplaint = view.findViewById(R.id.cvCreateComplaint)).setOnClickListener(this);
        (cvSubmit = view.findViewById(R.id.cvSubmit)).setOnClickListener(this);
        cvComplaintType = view.findViewById(R.id.cvComplaintType);

        tvSubmit = view.findViewById(R.id.tvSubmit);
        txtHistory = view.findViewById(R.id.txt_history);
        txtCreateComplaint = view.findViewById(R.id.txt_create_complaint);

        etOrderNumber = view.findViewById(R.id.etOrderNumber);
        etReason = view.findViewById(R.id.etReason);
        spComplaints = view.findViewById(R.id.spComplaints);

        // Runs after every view is looked up, because setupComplaintTypes needs spComplaints and
        // the colour helpers need the cards and text views.
        setupComplaintTypes();

        applyThemeColors();
        loadComplaints();
    }

    @Override
    public void goBack() {

    }
}
