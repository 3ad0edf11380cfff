/*
 * Checks the helper rules the screens use: label lookup, number and date formatting, customer
 * filtering, and the sort orders of orders, merchants and products. Inputs are built from short
 * JSON strings through the list helper, so each test states its data inline. Each assertion pins
 * one traced outcome.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnono.app.models.Customer;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.dayend.ProductDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the screens rest on: label translation, digits and amounts, filters and sort orders. */
public class AppUtilsTest {

    private static final Gson GSON = new Gson();

    /**
     * The TypeToken keeps the element type, which a plain List class would lose; the JSON uses
     * unquoted names and single quotes, which Gson's reader accepts.
     */
    private static <T> List<T> list(String json, TypeToken<List<T>> type) {
        return GSON.fromJson(json, type.getType());
    }

    @Test
    public void translateGivesTheLabelOrFallsBackToTheKey() {
        List<LanguageLabels> labels = list("[{key:'Track', value:'تتبع'}, {key:'Logout', value:'خروج'}]",
                new TypeToken<List<LanguageLabels>>() { });
        assertEquals("تتبع", AppUtils.translate("Track", labels));
        // getLabel matches the key without regard to case, as lowercase logout finds Logout; a
        // missing key or a null list gives back the key itself.
        assertEquals("خروج", AppUtils.getLabel("logout", labels));
        assertEquals("My Orders", AppUtils.translate("My Orders", labels));
        assertEquals("My Orders", AppUtils.translate("My Orders", null));
    }

    @Test
    public void amountsHaveTwoDecimalsInTheLanguagesNumerals() {
        assertEquals("12.50", AppUtils.formatAmount(12.5));
        // The string form is checked only by its parsed value, so its exact digits are not fixed
        // here.
        assertEquals(12.5, Double.parseDouble(AppUtils.formatAmount("12.5")), 0);
        assertEquals("12.50", AppUtils.formatPrice("12.5", "English"));
        // Arabic renders the same two-decimal amount in Arabic-Indic digits.
        assertEquals("١٢.٥٠", AppUtils.formatAmount("12.5", "Arabic"));
        assertEquals("1,234,567.50", AppUtils.formatWithSeparator("1234567.5"));
    }

    @Test
    public void pickedDatesAndTimesGoToTheServersForm() {
        // Day-month-year becomes year-month-day, and a 12-hour time becomes 24-hour with seconds;
        // a date that cannot be read, like soon, comes back unchanged.
        assertEquals("2024-03-05", AppUtils.toServerFormat("05-03-2024"));
        assertEquals("14:30:00", AppUtils.toServerFormat("02:30 PM"));
        assertEquals("05 Mar 2024", AppUtils.formatDate("2024-03-05 10:00:00.000000"));
        assertEquals("soon", AppUtils.formatDate("soon"));
    }

    @Test
    public void customersAreFilteredFromThreeCharacters() {
        List<Customer> customers = list("[{name:'Ali Hassan', mobileNumber:'0501234'}, {name:'Sara', mobileNumber:'0559999'}]",
                new TypeToken<List<Customer>>() { });
        // Under three characters nothing matches even though al is in Ali; from three on, names
        // match regardless of case, and numbers match by the digits they contain.
        assertTrue(AppUtils.filterCustomers(customers, "al").isEmpty());
        assertEquals("Ali Hassan", AppUtils.filterCustomers(customers, "ALI").get(0).getName());
        assertEquals("Sara", AppUtils.filterCustomers(customers, "9999").get(0).getName());
    }

    @Test
    public void ordersHoldingTheGivenProductsComeFirst() {
        List<Order> orders = list("[{id:1, orderItems:[{product:{id:7}}]}, {id:2, orderItems:[{product:{id:9}}]}, {id:3}]",
                new TypeToken<List<Order>>() { });
        List<ProductDetail> products = list("[{id:9}, {id:7}]", new TypeToken<List<ProductDetail>>() { });
        // Products list 9 before 7, so order 2 (product 9) leads, order 1 (product 7) follows, and
        // order 3 with no items comes last; moveCategory puts b in front.
        List<Order> sorted = AppUtils.sortOrdersByProducts(orders, products);
        assertEquals(Arrays.asList(2L, 1L, 3L), Arrays.asList(sorted.get(0).getId(), sorted.get(1).getId(), sorted.get(2).getId()));
        assertEquals(Arrays.asList("b", "a", "c"), AppUtils.moveCategory(new ArrayList<>(Arrays.asList("a", "b", "c")), "b"));
    }

    @Test
    public void comparatorsOrderAsTheirScreensShowThem() {
        // The orders screen sorts by date and reverses: newest delivery first.
        List<Order> orders = list("[{id:1, delivery_date:'2024-01-02'}, {id:2, delivery_date:'2024-03-01'}, {id:3, delivery_date:'2024-02-10'}]",
                new TypeToken<List<Order>>() { });
        // Ascending dates give ids 1, 3, 2; reversed they read 2, 3, 1.
        Collections.sort(orders, new OrderDateComparator());
        Collections.reverse(orders);
        assertEquals(Arrays.asList(2L, 3L, 1L), Arrays.asList(orders.get(0).getId(), orders.get(1).getId(), orders.get(2).getId()));

        List<Merchant> merchants = list("[{id:1, overall_ratings:3.5}, {id:2, overall_ratings:4.8}]", new TypeToken<List<Merchant>>() { });
        // No reverse is needed here: the higher rating, 4.8, already sorts first.
        Collections.sort(merchants, new RatingComparator());
        assertEquals(2L, merchants.get(0).getId());

        // The quote screen sorts by price and reverses: dearest first.
        List<GoTroveProduct> quote = list("[{id:1, goTrovePrice:{price:20}}, {id:2, goTrovePrice:{price:5}}, {id:3, goTrovePrice:{price:12}}]",
                new TypeToken<List<GoTroveProduct>>() { });
        // Ascending prices 5, 12, 20 reversed give 20, 12, 5, that is ids 1, 3, 2.
        Collections.sort(quote, new ProductComparator());
        Collections.reverse(quote);
        assertEquals(Arrays.asList(1L, 3L, 2L), Arrays.asList(quote.get(0).getId(), quote.get(1).getId(), quote.get(2).getId()));
    }
}
