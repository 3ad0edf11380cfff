/*
 * Renders an order's status history as a vertical timeline. Each row has connector lines above and
 * below an icon, a localized heading, and a time. The first row hides its top line and the last
 * row hides its bottom line. The time comes from the status's scan date, reformatted according to
 * its label, or from the current time when there is no scan date. Company colors and the icon tint
 * are applied once, when each holder is created.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppDataStore;
import app.utils.AppUtils;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderStates;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.OrderStatusViewHolder> {
    private List<OrderStates> statuses;
    private AppDataStore localeHelper;
    private Company company;
    private Activity activity;
    private ArrayList<LanguageLabels> labels;
    /**
     * Keeps references to the caller's list and labels; getItemCount reads the list's current
     * size.
     */
    public OrderStatusAdapter(List<OrderStates> statuses, Activity activity, Company company, ArrayList<LanguageLabels> labelsArrayList) {
        this.statuses = statuses;
        this.activity = activity;
        this.company = company;
        this.labels = labelsArrayList;
        localeHelper = new AppDataStore(this.activity);
    }
    class OrderStatusViewHolder extends RecyclerView.ViewHolder{
        public OrderStates status;
        public ImageView statusIcon;
        public TextView headText;
        public TextView statusText;
        public View topLine;
        public View bottomLine;

        public OrderStatusViewHolder(View view) {
            super(view);

            topLine = view.findViewById(R.id.view_above);
            bottomLine = view.findViewById(R.id.view_below);
            headText = (TextView) view.findViewById(R.id.txt_head);
            statusText = (TextView) view.findViewById(R.id.txt_status);
            statusIcon = (ImageView) view.findViewById(R.id.img_status);
            applySecondaryText(headText);
            applySecondaryText(statusText);
            // The primary-colour tint is skipped when AppUtils says to keep the icons' original
            // colors.
            if (!AppUtils.useOriginalIconColors())
                tintStatusIcon(statusIcon);
        }
    }
    /**
     * Parses inputDate with inputPattern and formats the result with outputPattern, both in the
     * default locale. With the patterns used below, a 24-hour time of 14:05:00 comes out as 02:05
     * PM. Input that does not match inputPattern throws ParseException.
     */
    public static String formatDate(String inputPattern, String outputPattern, String inputDate) throws ParseException {
        DateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        Date date = inputFormat.parse(inputDate);
        return outputFormat.format(date);
    }
    private void tintStatusIcon(ImageView icon){
        if (company != null && company.getColorPrimary().length() > 0){
            final int color = Color.parseColor(company.getColorPrimary());
            // View.post runs setColorFilter later on the UI thread; SRC_ATOP paints the colour
            // over the icon's visible pixels.
            icon.post(new Runnable() {
                @Override
                public void run() {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
    }
    private void applySecondaryText(TextView text){
        if (company != null && company.getSecondaryTextColour().length() > 0){
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }
    @Override
    public void onBindViewHolder(OrderStatusViewHolder holder, int position) {

        holder.status = statuses.get(position);
        // Both lines are reset first because holders are recycled. In a one-row list, position 0
        // takes the first branch only, so that row keeps its bottom line.
        holder.topLine.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        if (position == 0){
            holder.topLine.setVisibility(View.INVISIBLE);
        }else if(position ==statuses.size() - 1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        localeHelper.getLanguage(this.activity);
        // The status label is both the heading's lookup key and the selector for the date format
        // below.
        holder.headText.setText(AppUtils.getLabel(holder.status.getLabel(),this.labels));
        // getScan_date() must be non-null; only its inner date string may be missing.
        if (holder.status.getScan_date().getDate() != null) {
            String date = holder.status.getScan_date().getDate();
            // Stays null if parsing fails, and in that case localizeDate receives null.
            String formatedDate =null;
            try {
               // "At Warehouse" and "Dispatched" scan dates arrive day-first. All other labels
               // arrive year-first. Both are shown as "MMM dd hh:mm a".
               if(holder.status.getLabel().equalsIgnoreCase("At Warehouse") || holder.status.getLabel().equalsIgnoreCase("Dispatched"))
                formatedDate = formatDate("dd-MM-yyyy HH:mm:ss", "MMM dd hh:mm a", date);
               else
                   formatedDate = formatDate("yyyy-MM-dd HH:mm:ss", "MMM dd hh:mm a", date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.statusText.setText(AppUtils.localizeDate(formatedDate));
        } else {
            // With no scan date, the current time is shown in the same "MMM dd hh:mm a" format.
            // Any failure is only logged and the text keeps its previous value.
            try {
                Date d = Calendar.getInstance().getTime();
                // Uses the default locale for month names and the AM/PM marker.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm a");
                String day = sdf.format(d);
                holder.statusText.setText("" + AppUtils.localizeDate(day));

            } catch (Exception e) {
                Log.d("Date", "-----------------Exception: " + e.getLocalizedMessage());
            }
        }

    }

    @Override
    public OrderStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_status_item_row, parent, false);

        return new OrderStatusViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }
}
