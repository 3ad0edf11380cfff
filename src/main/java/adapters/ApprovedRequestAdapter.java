package adapters;

import android.content.Context;

import com.belnono.app.models.SubmitRequest;

import java.util.List;

import app.adapters.OutgoingRequestAdapter;
import app.listeners.RequestSubmitListener;

/**
 * The approved asset requests still to deliver, shown as in the outgoing list. Tapping one submits
 * it: the listener sends the request and the issued asset is delivered.
 */
public class ApprovedRequestAdapter extends OutgoingRequestAdapter {

    private final RequestSubmitListener submitListener;

    public ApprovedRequestAdapter(Context context, List<SubmitRequest> requests, RequestSubmitListener listener) {
        super(context, requests, null);
        submitListener = listener;
    }

    @Override
    public void onBindViewHolder(OutgoingRequestViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.rootView.setOnClickListener(view -> submitListener.onSubmitRequest((int) holder.request.getId()));
    }
}
