/*
 * Lists products as selectable cards, each showing company and product images, names, a price
 * breakdown and an expected delivery time and date. In a bind, the unit price (or a matching promo
 * price) plus the additional price gives the VAT figure. The destination charge is looked up by
 * city name, and the total is taken directly from the product's price object. Delivery text comes
 * from the price object's same-day or next-day expected timestamp, chosen by sameDay, and falls
 * back to the current time plus six hours when that string is empty. The selection is stored in
 * the static selectedPosition. A click updates it, notifies the listener and redraws every row so
 * the highlight moves. setSameDay and setPromo only change fields that the next bind reads.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.SpecialPrices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.listeners.CartListener;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * items is the list indexed by adapter position in every method below.
     */
    private final List<GoTroveProduct> products, items;
    private final CartListener listener;
    private Context context;
    private Activity activity;
    /**
     * Static, so it is shared by every instance and outlives any one adapter; -1 means no row is
     * selected.
     */
    public static int selectedPosition = -1 ;
    private Company company;
    private boolean sameDay = true;
    private PromoObject promo;
    private String selectedCity = "-1" ;
    /**
     * Matched against charge city names without regard to case; an empty value means no
     * destination charge.
     */
    private String city = "" ;
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * Overwritten on every bind and every findCityCharge call with the charge cities of the bound
     * product's company.
     */
    private List<Cities> cities = new ArrayList<>();

    public ProductListAdapter(Activity activity,Context context, List<GoTroveProduct> items, CartListener listener, Company company, String city) {
        this.products = items;
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.activity = activity;
        this.company = company;
        this.city = city ;
        // company must be assigned first, because the colour is derived from it. It is computed
        // once here, and each ProductViewHolder reads it when constructed.
        primaryTextColor = parsePrimaryTextColor();
    }

    /**
     * getDimension returns pixels while setTextSize(float) takes sp, so this divides by
     * scaledDensity; for example, 42 px at a scaledDensity of 3 gives 14 sp.
     */
    public float toSp(float px) {
        return px / activity.getResources().getDisplayMetrics().scaledDensity;
    }


    /**
     * Doesn't notify the adapter, so the caller must trigger a redraw for it to take effect.
     */
    public void setSameDay(boolean sameDay) {
        this.sameDay = sameDay;
    }

    /**
     * Doesn't notify the adapter either. A promo affects only the row whose product id matches its
     * product id.
     */
    public void setPromo(PromoObject promo) {
        this.promo = promo;
    }

    /**
     * Returns null when city is empty. Otherwise it scans every charge city, and the last
     * case-insensitive name match wins. If nothing matches, it returns a new Cities, whose charge
     * is whatever that class defaults to.
     */
    private Cities findCityCharge(final int position) {
        if(!city.isEmpty()) {
            this.cities = items.get(position).getCompany().getCharge_cities();
            Cities ct = new Cities();
            if (cities.size() > 0) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getCity_name().equalsIgnoreCase(city)) {
                        ct = cities.get(i);
                    }
                }
            }
            return ct;
        }
        return null ;
    }

    private String getDeliveryDayName() {

        SimpleDateFormat dfs  = new SimpleDateFormat("dd-MM-yyyy");


        String deviceTimeStamp =  dfs.format(new Date()) ;

        java.util.Date d = null;

        try {

            d = dfs.parse(deviceTimeStamp);



        } catch (ParseException e) {

            e.printStackTrace();

        }


        Calendar calendar = Calendar.getInstance();

        calendar.setTime(d);



        // Counted from the current time, like getDeliveryTime, so the weekday can be tomorrow's.
        calendar.setTime(new Date());
        calendar.add(calendar.HOUR, 6);



        String day = "S";

        // Calendar numbers DAY_OF_WEEK from SUNDAY = 1 to SATURDAY = 7; any other value gives an
        // empty string.
        switch(calendar.get(calendar.DAY_OF_WEEK)){

            case 1: day = "SUNDAY"; break;
            case 2: day = "MONDAY"; break;
            case 3: day = "TUESDAY"; break;
            case 4: day = "WEDNESDAY"; break;
            case 5: day = "THURSDAY"; break;
            case 6: day = "FRIDAY"; break;
            case 7: day = "SATURDAY"; break;

            default:

                day = "";

                break;

        }

        return day  ;

    }


    /**
     * Only the leading dd-MM-yyyy part of the string is read, because
     * SimpleDateFormat.parse(String) ignores trailing text, so a full expected timestamp can be
     * passed in. The input must begin with such a date, because a ParseException is only logged
     * and d stays null.
     */
    private String getWeekdayName(String selectedDate) {

        SimpleDateFormat dfs  = new SimpleDateFormat("dd-MM-yyyy");


            String deviceTimeStamp =  selectedDate ;

            java.util.Date d = null;

            try {

                d = dfs.parse(deviceTimeStamp);



            } catch (ParseException e) {

                e.printStackTrace();

            }


            Calendar calendar = Calendar.getInstance();

            calendar.setTime(d);



            String day = "S";

            switch(calendar.get(calendar.DAY_OF_WEEK)){

                case 1: day = "SUNDAY"; break;
                case 2: day = "MONDAY"; break;
                case 3: day = "TUESDAY"; break;
                case 4: day = "WEDNESDAY"; break;
                case 5: day = "THURSDAY"; break;
                case 6: day = "FRIDAY"; break;
                case 7: day = "SATURDAY"; break;

                default:

                    day = "";

                    break;

            }

            return day  ;

    }


    /**
     * Returns the full month name and two-digit day of the moment six hours from now, in the
     * default locale.
     */
    private String getDeliveryDate() {

        SimpleDateFormat dfs  = new SimpleDateFormat("MMMM dd");



        String deviceTimeStamp =  dfs.format(new Date()) ;

        java.util.Date d = null;

        try {

            d = dfs.parse(deviceTimeStamp);



        } catch (ParseException e) {

            e.printStackTrace();

        }


        Calendar calendar = Calendar.getInstance();

        calendar.setTime(d);



        // Counted from the current time, like getDeliveryTime, so the month name and day can be
        // tomorrow's.
        calendar.setTime(new Date());
        calendar.add(calendar.HOUR, 6);






        return dfs.format(calendar.getTime()) + "";

    }


    /**
     * Needs the full dd-MM-yyyy HH:mm:ss timestamp, unlike getWeekdayName; on a ParseException it
     * logs and returns an empty string.
     */
    private String formatDayMonth(String selectedDate) {

        String result = "";
        DateFormat mainFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        DateFormat formatToReturn = new SimpleDateFormat("MMMM dd");

        try {
            Date date = mainFormat.parse(selectedDate);
            result =  formatToReturn.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result ;
    }


    /**
     * Formats the current time as HH:mm and parses it back, then adds six hours and formats again.
     * Only the clock time matters, and it wraps past midnight: 20:15 becomes 02:15.
     */
    private String getDeliveryTime() {

        SimpleDateFormat dfs  = new SimpleDateFormat("HH:mm");



        String deviceTimeStamp =  dfs.format(new Date()) ;

        java.util.Date d = null;

        try {

            d = dfs.parse(deviceTimeStamp);



        } catch (ParseException e) {

            e.printStackTrace();

        }


        Calendar calendar = Calendar.getInstance();

        calendar.setTime(d);



        calendar.add(calendar.HOUR, 6);






        return dfs.format(calendar.getTime()) + "";

    }

    /**
     * Extracts HH:mm from a full dd-MM-yyyy HH:mm:ss timestamp, or returns an empty string if
     * parsing fails.
     */
    private String formatTime(String selectedDate) {

        String result = "";
        DateFormat mainFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        DateFormat formatToReturn = new SimpleDateFormat("HH:mm");

        try {
            Date date = mainFormat.parse(selectedDate);
            result =  formatToReturn.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result ;
    }


    private int primaryTextColor ;

    /**
     * Uses the fallback colour when there is no company or its primary text colour string is
     * empty; a non-empty value must be parseable by Color.parseColor.
     */
    private int parsePrimaryTextColor() {
        int primaryColor = Color.parseColor("#4a4a4a") ;

        if(company != null){
            if(company.getPrimaryTextColour().length() > 0){
                primaryColor = Color.parseColor(company.getPrimaryTextColour());
            }
        }
        return primaryColor ;
    }


    /**
     * An inner class, so its constructor can read primaryTextColor; the product field is
     * reassigned on every bind.
     */
    public  class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView image , companyLogo;
        public final TextView companyName , productName, price,promoPrice,dateTitle, dayTimeOne , dayTimeTwo, currency, totalTitle, total,
                oldPrice,additionalPrice,destination,vatValue;

        public final CardView cardView;

        public GoTroveProduct product;

        public ProductViewHolder(View view) {
            super(view);
            rootView = view;
            image = (ImageView) view.findViewById(R.id.iv_product_image);

            companyLogo = (ImageView) view.findViewById(R.id.company_image) ;

            companyName = (TextView) view.findViewById(R.id.company_name) ;
            productName = (TextView) view.findViewById(R.id.tv_product_name);
            price = (TextView) view.findViewById(R.id.tv_product_price);

            promoPrice = (TextView) view.findViewById(R.id.tv_product_promo_price);

            dateTitle = (TextView) view.findViewById(R.id.title_date);
            dayTimeOne = (TextView) view.findViewById(R.id.title_time_1);
            dayTimeTwo = (TextView) view.findViewById(R.id.title_time_2);

            currency = (TextView) view.findViewById(R.id.txt_currency);
            totalTitle = (TextView) view.findViewById(R.id.total_title);
            total = (TextView) view.findViewById(R.id.total_price);

            oldPrice = (TextView) view.findViewById(R.id.txt_value_price);
            additionalPrice = (TextView) view.findViewById(R.id.txt_value_additional);
            destination = (TextView) view.findViewById(R.id.txt_vale_destination);
            vatValue = (TextView) view.findViewById(R.id.txt_value_vat);
            cardView = (CardView) view.findViewById(R.id.cvTitle) ;

            // These colours are set once per holder, and no bind resets them.
            productName.setTextColor(primaryTextColor);
            price.setTextColor(primaryTextColor);
            companyName.setTextColor(primaryTextColor);
            dateTitle.setTextColor(primaryTextColor);
            dayTimeTwo.setTextColor(primaryTextColor);
            currency.setTextColor(primaryTextColor);
            totalTitle.setTextColor(primaryTextColor);
        }

        @Override
        public String toString() {
            return super.toString() + "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.products_item_gotro, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, and onCreateViewHolder ignores viewType.
        return 2;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        return items == null ? 0 : items.size() ;
    }

    @Override
    public long getItemId(int position) {
        return items == null ? -1 : items.get(position).getId();
    }

    /**
     * Parses the company's primary colour on every call, or returns the fallback colour when there
     * is no company or the value is empty.
     */
    public int getPrimaryColor() {
        int color = Color.parseColor("#7E57C2");

        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                color = Color.parseColor(company.getColorPrimary());
            }
        }
        return color;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;

            productViewHolder.product = items.get(position);

            // This shared field is replaced per row, so it holds the charge cities of whichever
            // product was bound last.
            cities = items.get(position).getCompany().getCharge_cities();

            // The currency comes from the adapter-level company, not the bound product's company,
            // and this literal code is used when there is none.
            String currency = "AED";
            if (company != null) {
                currency = company.getCompany_currency().getCurrencyCode();
            }

            // Both images load a placeholder when their URL or path is missing, so a recycled
            // holder doesn't keep the previous row's picture.
            if (items.get(position) != null && items.get(position).getImage_url() != null) {
                ImageLoader.loadImage(items.get(position).getImage_url(), R.drawable.default_image_loading, productViewHolder.image);
            }else{
                ImageLoader.loadPlaceholder(R.drawable.default_image_loading, productViewHolder.image);
            }
            if (items.get(position).getCompany() != null && items.get(position).getCompany().getCompany_logo_path() != null) {
                ImageLoader.loadImage(items.get(position).getCompany().getCompany_logo_path(), R.drawable.default_image_loading, productViewHolder.companyLogo);
            }else{
                ImageLoader.loadPlaceholder(R.drawable.default_image_loading, productViewHolder.companyLogo);
            }

            productViewHolder.companyName.setText(items.get(position).getCompany().getFullName());
            productViewHolder.productName.setText(items.get(position).getName());
            productViewHolder.price.setText("Aprox : " + currency + " " + items.get(position).getGoTrovePrice().getPrice());

            productViewHolder.totalTitle.setText("Total");
            productViewHolder.currency.setText(currency);

            // Both branches set a colour, because recycled holders would otherwise keep the
            // highlight of another row.
            if(selectedPosition == position){
                productViewHolder.cardView.setCardBackgroundColor(getPrimaryColor());
            }else{
                productViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }

            Cities city =  findCityCharge(position) ;
            // Without a city, the destination charge is 0 and the label shows the formatted zero.
            double charges = city != null ? city.getCharges_with_tax() : 0 ;
            double additionalPrice = items.get(position).getGoTrovePrice().getAdditional_price();

            // The displayed total is this stored value, and the unit, additional, destination and
            // VAT figures computed below don't change it.
            double totalPrice = items.get(position).getGoTrovePrice().getAfter_tax();

            double chargeAdded = 0 ;



            // The promo price string must parse as a double. The old price is struck through both
            // by the HTML strike tag and by the paint flag. A promo row is highlighted whether or
            // not it is selected.
            if(promo != null && promo.getProduct_id() == items.get(position).getId()){
                chargeAdded = Double.parseDouble(promo.getPromo_price()) ;
                productViewHolder.promoPrice.setText(promo.getPromo_price());
                String htmlString="<strike><font color='#d43127'>" + items.get(position).getGoTrovePrice().getPrice() + "</font></strike>";
                productViewHolder.oldPrice.setText(Html.fromHtml(htmlString));
                productViewHolder.oldPrice.setPaintFlags(productViewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.oldPrice.setTextSize(toSp(activity.getResources().getDimension(R.dimen.textsize_small))) ;
                productViewHolder.promoPrice.setTextSize(toSp(activity.getResources().getDimension(R.dimen.textsize_small))) ;
                productViewHolder.promoPrice.setVisibility(View.VISIBLE);

                productViewHolder.cardView.setCardBackgroundColor(getPrimaryColor());
            }else{
                // The strike flag is cleared and the promo view hidden, because a recycled holder
                // may still carry them from a promo row.
                chargeAdded = items.get(position).getGoTrovePrice().getPrice() ;
                productViewHolder.oldPrice.setText(chargeAdded + "");
                productViewHolder.oldPrice.setPaintFlags(productViewHolder.oldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.promoPrice.setVisibility(View.GONE);


            }

            Log.d("ProductPrice","----------------------- Unit Price : " + chargeAdded + " on position : " + position);

            double priceWithVat = 0.0D;


            if(additionalPrice != 0.0D){
                chargeAdded += additionalPrice;
            }
            // VAT is the tax percentage of unit price plus additional price, without the
            // destination charge; for example, tax 5, unit 100 and additional 20 give 6.0.
            priceWithVat = (items.get(position).getTax() * chargeAdded) / 100;

            productViewHolder.additionalPrice.setText( AppUtils.formatPrice(additionalPrice)  + "");
            productViewHolder.destination.setText(AppUtils.formatPrice(charges) + "");
            productViewHolder.vatValue.setText( AppUtils.formatPrice(priceWithVat)   + "");

            // Each expected string is a dd-MM-yyyy HH:mm:ss timestamp. dayTimeOne gets its clock
            // time and dayTimeTwo gets "WEEKDAY - Month dd"; an empty string switches both to the
            // computed now-plus-six-hours values.
            if(sameDay){
                String sameDayExpectedDate = items.get(position).getGoTrovePrice().getSame_day_expected_date() ;
                if(!sameDayExpectedDate.isEmpty()){
                    productViewHolder.dayTimeOne.setText(formatTime(sameDayExpectedDate));
                    productViewHolder.dayTimeTwo.setText(getWeekdayName(sameDayExpectedDate) + " - " + formatDayMonth(sameDayExpectedDate));
                }else{
                    productViewHolder.dayTimeOne.setText(getDeliveryTime());
                    productViewHolder.dayTimeTwo.setText(getDeliveryDayName() + " - " + getDeliveryDate());
                }

            }else{
                String nextDayExpectedDate = items.get(position).getGoTrovePrice().getNext_day_expected_date() ;
                if(!nextDayExpectedDate.isEmpty()){
                    productViewHolder.dayTimeOne.setText(formatTime(nextDayExpectedDate));
                    productViewHolder.dayTimeTwo.setText(getWeekdayName(nextDayExpectedDate) + " - " + formatDayMonth(nextDayExpectedDate));
                }else{
                    productViewHolder.dayTimeOne.setText(getDeliveryTime());
                    productViewHolder.dayTimeTwo.setText(getDeliveryDayName() + " - " + getDeliveryDate());
                }
            }


            productViewHolder.total.setText( AppUtils.formatPrice(totalPrice)  + "");



            // The position is captured at bind time. The listener receives the product, that
            // position, the literal 1 and the total as displayed. notifyDataSetChanged runs only
            // when a listener is set, so without one the highlight doesn't move until the next
            // redraw.
            productViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position ;
                    if (null != listener) {
                        listener.onProductSelected(items.get(position), position, 1, productViewHolder.total.getText().toString());

                        notifyDataSetChanged();
                    }
                }
            });


        }
    }
}
