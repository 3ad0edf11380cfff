/*
 * Shows the stored sync log entries of the module named by the "type" argument and lets the user
 * clear them, returning to the previous screen afterwards.
 */
package com.belnono.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.SyncLogger;
import com.belnono.app.models.enums.SyncModuleType;

import app.adapters.SyncLogAdapter;

import app.base.BaseFragment;

import java.util.List;

public class SyncLogViewFragment extends BaseFragment {
    private RecyclerView logList;
    private Button clearLogButton;
    private TextView descriptionText;
    private List<SyncLogger> logs;
    private SyncModuleType moduleType;

    /** The log of one module: a SyncModuleType name. */
    public static SyncLogViewFragment newInstance(String type) {
        SyncLogViewFragment fragment = new SyncLogViewFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync_log_view;
    }

    @Override
    protected void setUpViews(View view, Bundle savedInstanceState) {
        // The same type string is used raw in the title and is resolved to a SyncModuleType to
        // query the logs.
        getActivity().setTitle(getArguments().getString("type") + " " + getString(R.string.title_sync_log));
        moduleType = SyncModuleType.find(getArguments().getString("type"), SyncModuleType.values());
        logs = getDatabase().getSyncLogs(moduleType);
        logList = (RecyclerView) view.findViewById(R.id.sync_log_list);
        descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        clearLogButton = (Button) view.findViewById(R.id.btnClearLog);
        logList.setAdapter(new SyncLogAdapter(logs, getDatabase(), getActivity()));
        clearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the module's logs in the database and then goes back, so the cleared
                // list is never shown.
                getDatabase().clearSyncLogs(moduleType);
                getActivity().onBackPressed();
            }
        });
        // With no entries, the list and the clear button are hidden and the description text is
        // shown instead.
        if(logs.size() == 0) {
            logList.setVisibility(View.GONE);
            clearLogButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
        }
    }
}
