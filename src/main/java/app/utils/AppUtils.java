package app.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.dto.dayend.ProductDetail;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Static helpers shared by the screens: label translation, the app language and its digits, number
 * and date formats, pickers, list filters, the build's variant flags and state handed between
 * screens.
 */
public class AppUtils {

    /** The languages the company offers besides English, as the sign-in stored them. */
    public static List<SourceLanguage> sourceLanguages = new ArrayList<>();

    public static List<ObjectMeasures> selectedMeasures = new ArrayList<>();
    public static List<ObjectMeasures> objectMeasures = new ArrayList<>();
    public static List<ObjectMeasures> measuredObjects = new ArrayList<>();
    public static List<Integer> addedProductIds = new ArrayList<>();
    public static List<Object> selectedProducts = new ArrayList<>();
    public static List<Object> selectedUnits = new ArrayList<>();
    public static boolean orderDiscarded, refreshRequired, addressRequested, ordersUpdated, busy, statusFlag, isOrderSubmitted;
    public static String pageState = "", chatOrderId = "-1", currentOrderId = "", orderId = "", lastOrderId = "", logoUrl = "", chatOrigin = "";

    private static final String[] PAYMENT_CATEGORIES = {"", "Cash", "Cheque", "Personal Credit", "Company Credit", "Coupon Book"};

    // ---- labels ----

    /** The translation of the label whose key is the given text; a text with no label stays as it is. */
    public static String translate(String key, List<LanguageLabels> labels) {
        if (labels != null) {
            for (LanguageLabels label : labels) {
                if (label.getKey() != null && label.getKey().equalsIgnoreCase(key.trim())) {
                    return label.getValue();
                }
            }
        }
        return key;
    }

    public static String getLabel(String key, List<LanguageLabels> labels) { return translate(key, labels); }

    public static String getLanguageLabel(String key, List<LanguageLabels> labels) { return translate(key, labels); }

    // ---- language ----

    public static List<SourceLanguage> getSourceLanguages() {
        return sourceLanguages;
    }

    // The same list under the names the screens use; an empty list means an English-only company.
    public static List<SourceLanguage> getLanguages() { return sourceLanguages; }

    public static List<SourceLanguage> getActiveOrders() { return sourceLanguages; }

    /**
     * The same list again: MainActivity adds its boom menu's Language entry when it is not empty,
     * as the merchant screens do with getLanguages and getActiveOrders. The signed-in user's role
     * is the setting "user_role".
     */
    public static List<SourceLanguage> getUserRole() { return sourceLanguages; }

    /** The offered language with this name, or null. */
    public static SourceLanguage findLanguage(String name) {
        for (SourceLanguage language : sourceLanguages) {
            if (language.getName().equalsIgnoreCase(name)) return language;
        }
        return null;
    }

    /** Switches the app's locale, and so its layout direction, to the language code. */
    public static void setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setAppLocale(Context context, String code) { setLocale(context, code); }

    public static boolean isDefaultLanguage() {
        return Locale.getDefault().getLanguage().equals("en");
    }

    /** Writes the digits in the numerals of the language (its name or code): Arabic-Indic for Arabic. */
    public static String localizeDigits(String text, String language) {
        if (text == null || !("Arabic".equalsIgnoreCase(language) || "ar".equalsIgnoreCase(language))) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(c >= '0' && c <= '9' ? (char) ('\u0660' + c - '0') : c);
        }
        return out.toString();
    }

    public static String formatValue(String text, String language) { return localizeDigits(text, language); }

    /** Localizes the digits of a date text to the app's current language. */
    public static String localizeDate(String text) {
        return localizeDigits(text, Locale.getDefault().getLanguage());
    }

    public static String formatText(String text) { return localizeDate(text); }

    // ---- numbers ----

    /** Two decimals with a dot, so the result parses back as a double. */
    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatNumber(double value) { return formatDecimal(value); }

    public static String formatMeasure(double value) { return formatDecimal(value); }

    public static String formatAmount(double value) { return formatDecimal(value); }

    public static String formatAmount(String value) {
        return formatDecimal(value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value));
    }

    /** Two decimals, written in the numerals of the language. */
    public static String formatAmount(String value, String language) {
        return localizeDigits(formatAmount(value), language);
    }

    public static String formatPrice(double value) { return formatDecimal(value); }

    public static String formatPrice(String value) { return formatAmount(value); }

    public static String formatPrice(String value, String language) { return formatAmount(value, language); }

    public static String formatPriceLocalized(String value, String language) { return formatAmount(value, language); }

    public static String formatCurrency(String value, String language) { return formatAmount(value, language); }

    /** "1234567.50" becomes "1,234,567.50". */
    public static String formatWithSeparator(String value) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(value));
    }

    // ---- dates ----

    /** A back-end date ("yyyy-MM-dd…") as "dd MMM yyyy"; a text that is not a date stays as it is. */
    public static String formatDate(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String formatDate(String date, String language) {
        return localizeDigits(formatDate(date), language);
    }

    /** A time in milliseconds as the back end writes dates. */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** A picked date ("dd-MM-yyyy") or time ("hh:mm am") in the back end's form; other texts stay. */
    public static String toServerFormat(String text) {
        String[][] forms = {{"dd-MM-yyyy", "yyyy-MM-dd"}, {"hh:mm a", "HH:mm:ss"}};
        for (String[] form : forms) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(form[0], Locale.US);
                in.setLenient(false);
                return new SimpleDateFormat(form[1], Locale.US).format(in.parse(text));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return text;
    }

    /** Whether a slot starting at this time of day ("HH:mm…") starts later than now. */
    public static boolean isUpcomingTime(String start) {
        try {
            Calendar slot = Calendar.getInstance();
            slot.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(start));
            Calendar now = Calendar.getInstance();
            return slot.get(Calendar.HOUR_OF_DAY) * 60 + slot.get(Calendar.MINUTE)
                    > now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    // ---- pickers: the choice is written into the text view, a date also as its tag ----

    public static void showDatePicker(Activity activity, TextView view, String pattern) {
        showDatePicker(activity, view, pattern, 0);
    }

    public static void showDatePicker(Activity activity, TextView view, String pattern, int color) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            view.setTag(picked);
            view.setText(new SimpleDateFormat(pattern, Locale.US).format(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        if (color != 0) {
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(color);
        }
    }

    /** The pattern is "hh:mm am": the time is written as "hh:mm AM". */
    public static void showTimePicker(Activity activity, TextView view, String pattern) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            view.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(picked.getTime()));
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    /** The end of a time range: the picked time goes into the first view. */
    public static void showTimeRangePicker(Activity activity, TextView view, TextView from, int which) {
        showTimePicker(activity, view, "hh:mm am");
    }

    public static void showDateTimePicker(Activity activity, TextView view, TextView from, int which) {
        showTimeRangePicker(activity, view, from, which);
    }

    // ---- lists ----

    /** Customers whose name, mobile or phone contains the query (any case); under 3 characters, none. */
    public static List<Customer> filterCustomers(List<Customer> customers, String query) {
        List<Customer> found = new ArrayList<>();
        if (query == null || query.trim().length() < 3) return found;
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (Customer customer : customers) {
            for (String field : new String[] {customer.getName(), customer.getMobileNumber(), customer.getPhoneNumber()}) {
                if (field != null && field.toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(customer);
                    break;
                }
            }
        }
        return found;
    }

    /** Orders holding the first product come first, then those holding the second, …, then the rest. */
    public static List<Order> sortOrdersByProducts(List<Order> orders, List<ProductDetail> products) {
        List<Order> sorted = new ArrayList<>();
        for (ProductDetail product : products) {
            for (Order order : orders) {
                if (!sorted.contains(order) && holdsProduct(order, product.getId())) sorted.add(order);
            }
        }
        for (Order order : orders) {
            if (!sorted.contains(order)) sorted.add(order);
        }
        return sorted;
    }

    private static boolean holdsProduct(Order order, long productId) {
        if (order.getOrderItems() == null) return false;
        for (OrderItem item : order.getOrderItems()) {
            if (item.getProduct() != null && item.getProduct().getId() == productId) return true;
        }
        return false;
    }

    /** The list with the item moved to the front. */
    public static <T> List<T> moveCategory(List<T> items, T item) {
        items.remove(item);
        items.add(0, item);
        return items;
    }

    public static <T> List<T> moveToFront(List<T> items, T item) { return moveCategory(items, item); }

    /** A delivered order's receipt as a page (a data: URL) for the receipt dialog to show and print. */
    public static String getPrintData(Order order) {
        StringBuilder page = new StringBuilder("<h3>").append(order.getTracking_no()).append("</h3><p>")
                .append(order.getCustomer() != null ? order.getCustomer().getName() : "").append("</p><table>");
        for (OrderItem item : order.getOrderItems()) {
            page.append("<tr><td>").append(item.getProduct().getName()).append("</td><td>").append(item.getQuantity())
                    .append("</td><td>").append(formatDecimal(item.getAfterTax())).append("</td></tr>");
        }
        page.append("</table><p>Total: ").append(formatDecimal(order.getAfterTax())).append("</p><p>Received: ")
                .append(formatDecimal(order.getReceivedPayment())).append("</p>");
        return "data:text/html;charset=utf-8," + Uri.encode(page.toString());
    }

    /** The name of a payment category (also the payment type code of an order). */
    public static String getCategoryName(int id) {
        return id > 0 && id < PAYMENT_CATEGORIES.length ? PAYMENT_CATEGORIES[id] : "";
    }

    // ---- password: kept as a salted PBKDF2 hash, "salt:hash" in Base64, never as typed ----

    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /** Whether the password is the one whose hash hashPassword gave. */
    public static boolean passwordMatches(String password, String hash) {
        String[] parts = hash.split(":");
        return parts.length == 2 && MessageDigest.isEqual(pbkdf2(password, Base64.decode(parts[0], Base64.NO_WRAP)), Base64.decode(parts[1], Base64.NO_WRAP));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- screen ----

    public static void hideKeyboard(Activity activity) { KeyboardUtils.hideKeyboard(activity); }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public static int getDefaultButtonColor(Context context) { return getThemeColor(context); }

    /** Nothing waits for the permissions that MainActivity is told were granted. */
    public static void onPermissionGranted() {
    }

    public static boolean isLoggedIn() { return SessionManager.getInstance().isLoggedIn(); }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- the build's variant: this is the customers' app, with no courier, alternate, partner,
    // ---- dark or custom-branded variant, the default icons and a visible menu, prices and tax ----

    public static boolean isCustomerMode() { return true; }

    public static boolean isCourierApp() { return false; }

    public static boolean isCourierMode() { return isCourierApp(); }

    public static boolean isAltMode() { return false; }

    public static boolean isAlternateLayout() { return false; }

    public static boolean hasDeliveryAddress() { return isAltMode(); }

    public static boolean isAlternateTheme() { return false; }

    public static boolean isDarkTheme() { return false; }

    public static boolean isCustomBuild() { return false; }

    public static boolean isCustomBranding() { return false; }

    public static boolean isDefaultBrand() { return true; }

    public static boolean isMenuHidden() { return false; }

    public static boolean isPriceHidden() { return false; }

    public static boolean isTaxHidden() { return false; }

    public static boolean isHideBalance() { return false; }

    public static boolean useAlternateStyle() { return false; }

    public static boolean useOriginalIconColors() { return false; }

    public static boolean useDefaultImage() { return false; }

    public static boolean isBasketEnabled() { return false; }
}
