/*
 * Shows a complaint's comment thread as chat-style bubbles, placing each comment on one of two
 * layouts by who wrote it. getItemViewType picks the side: onCreateViewHolder inflates the
 * right-hand layout for type 1 and the left-hand one otherwise. onBindViewHolder fills in the
 * author type, text and time, then colours the card by that same type. Admin comments and comments
 * with no author go left with the accept colour; the rest go right with the company button colour.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsComments;

import java.text.SimpleDateFormat;
import java.util.List;

import app.data.AppDataStore;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    private List<ComplaintsComments> comments;
    private Activity activity;
    private AppDataStore loader;
    private Company company;

    public CommentsAdapter(List<ComplaintsComments> comments, Activity context, Company company) {
        this.comments = comments;
        this.activity = context;
        this.company = company;
        loader = new AppDataStore(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.comment_item_right, parent, false);
            return new CommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.comment_item_left, parent, false);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        ComplaintsComments comment = comments.get(position);
        loader.refresh(activity);
        if (comment.getCreated_by() != null) {
            // The name line shows the author's type, not a personal name, and a comment with no
            // author gets an empty name.
            holder.nameText.setText(comment.getCreated_by().getType());
        } else {
            holder.nameText.setText("");
        }
        holder.messageText.setText(comment.getComments());
        // The pattern gives day, short month name, and 12-hour time with seconds and an AM/PM
        // marker, with no year. A new formatter using the default locale is built on every bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM hh:mm:ss a");
        holder.timeText.setText(simpleDateFormat.format(comment.getCreated_on().getCalendar().getTime()));
        // This uses the same type test as the layout choice, so left-hand bubbles always get the
        // accept colour.
        if (getItemViewType(position) == 0) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.accept));
        } else {
            applyButtonBackground(holder.card);
        }

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "admin" also counts. Any other author type yields 1, and a
        // missing author yields 0, the same as admin.
        if (comments.get(position).getCreated_by() != null) {
            if (comments.get(position).getCreated_by().getType().equalsIgnoreCase("Admin")) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    private void applyButtonBackground(CardView button) {
        // With no company or an empty colour string, the card keeps its layout colour.
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            button.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView messageText;
        public TextView timeText;
        public CardView card;

        public CommentViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvMain);
            nameText = itemView.findViewById(R.id.txt_name);
            messageText = itemView.findViewById(R.id.show_message);
            timeText = itemView.findViewById(R.id.txt_time);
        }
    }
}
