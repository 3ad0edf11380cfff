/*
 * Shows workflow approval requests from the API in two tabs, or an offline layout showing the last
 * sync time. getLayoutId and setUpViews each check SessionManager connectivity. When online,
 * setUpViews stores the Activity in hostActivity and calls loadRequests; a successful load records
 * a WorkFlow SyncedModule, keeps the data in requests and calls showRequests. showRequests filters
 * the cached data for selectedTab and sets a new adapter with this fragment as listener, and
 * submissions come back through onSubmitRequest. The submit response shows its toast on
 * getActivity() or, when that is null, on hostActivity.
 */
package com.belnono.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.ApprovalRequests;
import com.belnono.app.models.SubmitRequest;
import com.belnono.app.models.SyncedModule;
import com.belnono.app.models.enums.SyncModuleType;

import adapters.ApprovedRequestAdapter;
import app.adapters.OutgoingRequestAdapter;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

import app.utils.SessionManager;

import app.listeners.RequestActionListener;
import app.listeners.RequestSubmitListener;

public class WorkFlowFragment extends BaseFragment implements RequestActionListener, RequestSubmitListener, android.view.View.OnClickListener {

    RecyclerView workflowList;
    private int columnCount = 1;
    /**
     * Tab ids compared in showRequests; the screen starts on outgoingTab.
     */
    private final int incomingTab = 1, outgoingTab = 2;
    private int selectedTab = outgoingTab;
    /**
     * The last successful response; while null, showRequests triggers a new load.
     */
    private ApprovalRequests requests;
    /**
     * Static so that a response arriving while getActivity() returns null can still show a toast
     * and go back. Cleared when this fragment is destroyed so it does not outlive its Activity.
     */
    static Activity hostActivity;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public WorkFlowFragment() {

    }

    @Override
    public void onDestroy() {
        // Cleared only when it still refers to this fragment's Activity, so an Activity stored by
        // a newer instance is kept.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The layout is chosen by connectivity at inflation time, and setUpViews branches on the
        // same check.
        if (SessionManager.getInstance().isConnected()) {
            return R.layout.fragment_workflow;
        } else
            return R.layout.no_internet_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column_count");
        }
    }

    @Override
    protected void setUpViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_workflow));
        if (!SessionManager.getInstance().isConnected()) {
            // Offline branch: only the last WorkFlow sync time is shown, and no list or buttons
            // are set up.
            TextView tx = view.findViewById(R.id.lastViewed);
            tx.setText(getDatabase().getLastSyncTime(SyncModuleType.WorkFlow));
        } else {
            Activity context = getActivity();
            hostActivity = getActivity();
            workflowList = (RecyclerView) view.findViewById(R.id.wo_list);

            // Set the LayoutManager that this RecyclerView will use.
            if (columnCount <= 1) {
                workflowList.setLayoutManager(new LinearLayoutManager(context));
            } else {
                workflowList.setLayoutManager(new GridLayoutManager(context, columnCount));
            }

            Button incomingButton = (Button) view.findViewById(R.id.btn_wo_incoming);
            Button outgoingButton = (Button) view.findViewById(R.id.btn_wo_outgoing);
            incomingButton.setOnClickListener(this);
            outgoingButton.setOnClickListener(this);
            loadRequests();
        }
    }

    private void loadRequests() {
        showLoading(getString(R.string.loading), false);
        getApiService().fetchApprovalRequests(new ResponseCallback<ApprovalRequests>() {
            @Override
            public void onResponse(ApprovalRequests data, boolean status, String message) {
                hideLoading();
                // On failure only the loading indicator is hidden, and any earlier requests stay
                // cached.
                if (status && data != null) {
                    SyncedModule syncedModule = new SyncedModule(SyncModuleType.WorkFlow.toString());
                    getDatabase().save(syncedModule);
                    requests = data;
                    showRequests();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Switching tabs reuses the cached requests without fetching again.
        switch (view.getId()) {
            case R.id.btn_wo_incoming:
                selectedTab = incomingTab;
                showRequests();
                break;
            case R.id.btn_wo_outgoing:
                selectedTab = outgoingTab;
                showRequests();
                break;
        }
    }

    private void showRequests() {
        // A null cache starts loadRequests, which calls back here only on success, so a failed
        // load ends the cycle.
        if (requests != null) {
            if (selectedTab == incomingTab) {
                // Both tabs filter the same getOutgoings list. Here types 14 to 17 are kept when
                // their asset type is "Pending", type 7 is never kept, and other types are kept
                // when getStatus is 2.
                List<SubmitRequest> data = requests.getOutgoings();
                List<SubmitRequest> newData = new ArrayList<>();
                for (int i = 0; i < data.size(); ++i) {
                    // Request types 14 to 17 carry an issued asset whose type decides the tab.
                    if (data.get(i).getRequestType().getId() >= 14 && data.get(i).getRequestType().getId() <= 17) {
                        if (data.get(i).getRequestIssuedAsset() != null && data.get(i).getRequestIssuedAsset().getType() != null) {
                            if (data.get(i).getRequestIssuedAsset().getType().equalsIgnoreCase("Pending")) {
                                newData.add(data.get(i));
                            }
                        }
                    } else if (data.get(i).getRequestType().getId() != 7) {
                        if (data.get(i).getStatus() == 2) {
                            newData.add(data.get(i));
                        }
                    }
                }
                workflowList.setAdapter(new OutgoingRequestAdapter(getActivity(), newData, this));

            } else if (selectedTab == outgoingTab) {
                // Types 14 to 17 are kept when the asset type is "Approved" and the asset status
                // is not "Delivered", or when there is no asset or asset type. Type 7 is excluded,
                // and other types need getStatus 3; a type 16 request whose asset is Approved and
                // Delivered is dropped.
                List<SubmitRequest> data = requests.getOutgoings();
                List<SubmitRequest> newData = new ArrayList<>();
                for (int i = 0; i < data.size(); ++i) {
                    if (data.get(i).getRequestType().getId() >= 14 && data.get(i).getRequestType().getId() <= 17) {
                        if (data.get(i).getRequestIssuedAsset() != null && data.get(i).getRequestIssuedAsset().getType() != null) {
                            if (data.get(i).getRequestIssuedAsset().getType().equalsIgnoreCase("Approved") && !data.get(i).getRequestIssuedAsset().getStatus().equalsIgnoreCase("Delivered")) {
                                newData.add(data.get(i));
                            }
                        } else
                            newData.add(data.get(i));

                    } else if (data.get(i).getRequestType().getId() != 7) {
                        if (data.get(i).getStatus() == 3) {
                            newData.add(data.get(i));
                        }
                    }
                }
                // Each call builds a new adapter from the filtered list rather than updating the
                // previous one.
                workflowList.setAdapter(new ApprovedRequestAdapter(getActivity(), newData, this));
            }
        } else {
            loadRequests();
        }
    }

    @Override
    public void onSubmitRequest(int id) {
        // The request id comes from the adapter through the RequestSubmitListener callback.
        showLoading(getString(R.string.submitting_request), false);
        getApiService().submitRequest(id, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object requests, boolean status, String message) {

                hideLoading();
                try {

                    if (status) {
                        // If the fragment is detached when the response arrives, getActivity() is
                        // null and the static hostActivity is used instead.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        } else {
                            if (hostActivity != null) {
                                Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
                                hostActivity.onBackPressed();
                            }
                        }

                    } else {

                        // On failure a fixed text is shown instead of the server message, and the
                        // screen stays open.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "issued asset is not approved yet.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (hostActivity != null) {
                                Toast.makeText(hostActivity, "issued asset is not approved yet.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
    }
}
