/*
 * Lists complaints. Each row shows a title, a description, a type name, a nested list of comments
 * and a collapsible box for writing a new comment. Colours come from the optional company: primary
 * and secondary text colours, the button colour for the type card, and the brand colour for both
 * icons. Each falls back to a fixed constant when the company or the value is missing. The send
 * button only checks that some text was typed, then hands the complaint, its position and the text
 * to ComplaintCommentListener, which does whatever storing is needed.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsData;

import java.util.List;

import app.data.AppDataStore;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder> {
    private Activity activity;
    private List<ComplaintsData> complaints;
    private AppDataStore loader;
    private Company company;
    private ComplaintCommentListener listener;

    public ComplaintsAdapter(List<ComplaintsData> complaints, Activity context, Company company, ComplaintCommentListener listener) {
        this.complaints = complaints;
        this.activity = context;
        this.company = company;
        this.listener = listener;
        loader = new AppDataStore(context);
    }

    /**
     * Returns the fixed grey when there is no company or its primary text colour string is empty.
     * A non-empty string must be one Color.parseColor accepts, such as "#RRGGBB".
     */
    private int resolvePrimaryColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return defaultColor;
    }

    /**
     * Same fallback rule as resolvePrimaryColor, but reads the secondary text colour.
     */
    private int resolveSecondaryColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            defaultColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return defaultColor;
    }

    /**
     * When the company or its button colour is missing, the card keeps the colour from its layout.
     */
    private void applyButtonBackground(CardView button) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            button.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    /**
     * Implemented by the screen that owns the list. It receives the complaint, its adapter
     * position at bind time and the non-empty message text.
     */
    public interface ComplaintCommentListener {
        void onCommentSubmitted(ComplaintsData complaintsData, int position, String message);
    }

    /**
     * Public, unlike the other resolvers. It falls back to its own constant when the company's
     * primary colour is missing or empty.
     */
    public int resolveBrandColor() {
        int defaultColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            defaultColor = Color.parseColor(company.getColorPrimary());
        }
        return defaultColor;
    }

    @Override
    public void onBindViewHolder(final ComplaintViewHolder holder, final int position) {
        // The complaint is kept on the holder so the send click set below reports the complaint
        // most recently bound to this row.
        holder.complaint = complaints.get(position);
        loader.refresh(activity);
        holder.titleText.setText(holder.complaint.getTitle());
        holder.descriptionText.setText(holder.complaint.getDescription());
        // Each complaint must carry a type, because getType() is dereferenced here with no check.
        holder.typeText.setText(holder.complaint.getType().getName());

        // A missing or empty comment list hides the whole comments block rather than showing an
        // empty list. Otherwise a fresh CommentsAdapter replaces whatever this recycled row showed
        // before.
        if (holder.complaint.getComments() != null && holder.complaint.getComments().size() > 0) {
            holder.commentsLayout.setVisibility(View.VISIBLE);
            CommentsAdapter adapter = new CommentsAdapter(holder.complaint.getComments(), activity, company);
            holder.commentsList.setAdapter(adapter);
        } else {
            holder.commentsLayout.setVisibility(View.GONE);
        }

        // A new click listener is set on every bind, replacing the one left from the complaint
        // this recycled row held before.
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = holder.messageInput.getText().toString();
                // Only a completely empty string is refused with a toast; whitespace-only text
                // passes. The input is not cleared here after sending.
                if (message.isEmpty()) {
                    Toast.makeText(activity, "Please enter you message.", Toast.LENGTH_LONG).show();
                } else {
                    if (listener != null) {
                        listener.onCommentSubmitted(holder.complaint, position, message);
                    }
                }
            }
        });
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaints_item_row, parent, false);

        return new ComplaintViewHolder(view);
    }

    class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public ComplaintsData complaint;
        public TextView titleText;
        public TextView descriptionText;
        public CardView typeCard;
        public TextView typeText;
        public EditText messageInput;
        public TextView commentCountText;
        public ImageView commentsToggle;
        public ImageView sendButton;
        private RecyclerView commentsList;
        private LinearLayout commentsLayout;
        private LinearLayout commentSendLayout;

        /**
         * Runs once per inflated row, so the colours and toggle listener set here carry over to
         * every complaint the row is later bound to. As an inner class, the holder can call the
         * adapter's colour resolvers and use its activity.
         */
        public ComplaintViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.complaint_title);
            descriptionText = (TextView) itemView.findViewById(R.id.complaint_description);
            typeText = itemView.findViewById(R.id.tv_complaint_type);
            typeCard = itemView.findViewById(R.id.cvComplaintType);
            commentSendLayout = itemView.findViewById(R.id.ll_comment_send);
            commentsToggle = itemView.findViewById(R.id.img_comments);
            commentsToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment icon only shows or hides the send box; onBindViewHolder controls
                    // the comments block. Bind does not reset the toggled visibility, so it stays
                    // with a recycled row.
                    if (commentSendLayout.getVisibility() == View.VISIBLE) {
                        commentSendLayout.setVisibility(View.GONE);
                    } else {
                        commentSendLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            sendButton = itemView.findViewById(R.id.img_send);
            messageInput = itemView.findViewById(R.id.ed_message);
            commentCountText = itemView.findViewById(R.id.complaint_comments);
            commentsLayout = itemView.findViewById(R.id.ll_comments);
            commentsList = itemView.findViewById(R.id.recycler_comments);
            // The vertical layout manager and disabled nested scrolling make the comment list lay
            // out all its items inside the outer list's scrolling.
            commentsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            commentsList.setNestedScrollingEnabled(false);

            //apply colors
            commentCountText.setTextColor(resolveSecondaryColor());
            titleText.setTextColor(resolveSecondaryColor());
            descriptionText.setTextColor(resolveSecondaryColor());
            typeText.setTextColor(resolvePrimaryColor());
            applyButtonBackground(typeCard);
            commentsToggle.setColorFilter(resolveBrandColor());
            sendButton.setColorFilter(resolveBrandColor());
        }
    }
}
