/*
 * Binds each adapter to its real layouts under Robolectric and checks what rows display, what
 * clicks report, how heading rows shift positions and what keyword filters keep. RecyclerView
 * adapters go through show, which measures and lays out a list so that row can find view holders
 * by position. The spinner adapter is asked for its views directly. Filterable adapters run
 * through filter, which idles the main looper until the result is published, so counts and rows
 * are read only after filtering finishes.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LoadPackingUnit;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.google.gson.Gson;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.data.AppDataStore;
import app.utils.AppUtils;

/** The adapters bound to their real layouts: what rows show, clicks, heading rows and filters. */
@RunWith(RobolectricTestRunner.class)
public class AdapterBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds model objects from JSON with Gson, mapping keys onto field names, so a test can set
     * fields without calling setters.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
     * row lacks the id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the adapter out in a RecyclerView, as a screen does, so rows know their positions. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Fixed bounds of 1080 by 4000 pixels. Without a measure and layout pass the layout
        // manager creates no view holders, and 4000 pixels leaves room for every row of these
        // short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A position with no laid-out holder gives null and so a NullPointerException here. After
        // the data changes the list must be shown again, as the merchant test does after its
        // filters.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void citySpinnerBindsItsLayoutWithTheCompanyColour() {
        Cities city = new Cities();
        city.setCity_id(7);
        city.setCity_name("Dubai");
        Company company = json("{\"buttonsBackgroundColour\":\"#FF0000\"}", Company.class);
        CityAdapter adapter = new CityAdapter(context, Arrays.asList(city), company);
        ViewGroup parent = new FrameLayout(context);

        // Both views bind spinner_name. Only the drop-down is checked for the company's button
        // colour, where #FF0000 is expected to come out as Color.RED. The item id is the city id,
        // 7, not the position 0.
        assertEquals("Dubai", text(adapter.getView(0, null, parent), R.id.spinner_name));
        View dropDown = adapter.getDropDownView(0, null, parent);
        assertEquals("Dubai", text(dropDown, R.id.spinner_name));
        assertEquals(Color.RED, ((ColorDrawable) dropDown.findViewById(R.id.ll_spinner).getBackground()).getColor());
        assertEquals(7, adapter.getItemId(0));
    }

    @Test
    public void orderLinesSitBelowTheHeadingAndReportTheirItem() {
        OrderItem first = new OrderItem();
        first.setId(11);
        first.setProduct(json("{\"name\":\"Water\"}", Product.class));
        OrderItem second = new OrderItem();
        second.setId(12);
        final List<OrderItem> clicked = new ArrayList<>();
        OrderItemAdapter2 adapter = new OrderItemAdapter2(Arrays.asList(first, second), clicked::add);

        // Two items give three rows because position 0 is a heading. The heading's id is -1, and
        // each line's id is its item's id, 11 and 12.
        assertEquals(3, adapter.getItemCount());
        assertEquals(-1, adapter.getItemId(0));
        assertEquals(11, adapter.getItemId(1));
        assertEquals(12, adapter.getItemId(2));
        RecyclerView list = show(adapter);
        assertEquals("Item", text(row(list, 0), R.id.oih_product_name));
        assertEquals("Water", text(row(list, 1), R.id.oi_product_name));
        // Clicking position 1 reports the first item, the one at list index 0, so the heading
        // offset is taken off before the lookup.
        row(list, 1).performClick();
        assertEquals(Arrays.asList(first), clicked);
    }

    @Test
    public void dealOrderRowsShowHeadingsAndItems() {
        OrderItem deal = new OrderItem();
        deal.setHeading(true);
        deal.setHeadingName("Family combo");
        deal.setAfterTax(20);
        OrderItem item = new OrderItem();
        item.setProduct(json("{\"name\":\"Burger\"}", Product.class));
        item.setAfterTax(12.5);
        OrderItem other = new OrderItem();
        other.setHeading(true);
        other.setHeadingName("Other");
        // The rows are a priced deal heading, a line item, and a heading whose price was never
        // set. The adapter's third argument is null.
        RecyclerView list = show(new DealOrderAdapter(context, Arrays.asList(deal, item, other), null));

        View heading = row(list, 0);
        assertEquals(View.VISIBLE, heading.findViewById(R.id.top_heading).getVisibility());
        assertEquals(View.GONE, heading.findViewById(R.id.item_view).getVisibility());
        assertEquals("Family combo", text(heading, R.id.tv_deal_heading));
        // The heading's price shows the raw double text 20.0, while a line item's price goes
        // through AppUtils.formatAmount with the stored currency.
        assertEquals("20.0", text(heading, R.id.tv_deal_price));
        View line = row(list, 1);
        assertEquals(View.GONE, line.findViewById(R.id.top_heading).getVisibility());
        assertEquals("Burger", text(line, R.id.deal_name));
        assertEquals(AppUtils.formatAmount("12.5", new AppDataStore(context).getCurrency(context)), text(line, R.id.deal_price));
        // A heading with no afterTax set is expected to hide its price view.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_deal_price).getVisibility());
    }

    @Test
    public void categoryFilterNarrowsTheListAndClicksReportTheShownCategory() {
        Category tea = category(1, "Green Tea");
        Category coffee = category(2, "Coffee");
        // The stored categories come in another order than the shown ones.
        new AppDataStore(context).saveCategories(Arrays.asList(coffee, tea));
        final List<Category> clicked = new ArrayList<>();
        CategoryAdapter adapter = new CategoryAdapter(context, new ArrayList<>(Arrays.asList(coffee, tea)), null,
                (category, position) -> clicked.add(category));

        // The query TEA matches Green Tea regardless of case, but not Coffee, so one row remains.
        filter(adapter, "TEA");
        assertEquals(1, adapter.getItemCount());
        RecyclerView list = show(adapter);
        assertEquals("Green Tea", text(row(list, 0), R.id.text_category_name));
        // Position 0 of the stored list is Coffee. A click that reports Green Tea therefore shows
        // the adapter reads the filtered list, not the stored one.
        row(list, 0).performClick();
        assertEquals("Green Tea", clicked.get(0).getName());

        // An empty query brings back both categories.
        filter(adapter, "");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void packingUnitRowsHoldPackingRowsTheCheckoutReadsBack() {
        LoadPackingUnit load = new LoadPackingUnit();
        load.setPacking_unit_name("Pallet 1");
        load.setPacking_unit_desc("Glass");
        load.setPacking_unit_qty(5);
        List<InventoryPackingUnit> units = Arrays.asList(json("{\"id\":3,\"name\":\"Box\"}", InventoryPackingUnit.class));
        // A resizable list is used, since Arrays.asList alone cannot shrink. removeItem at the end
        // is expected to leave zero rows.
        List<LoadPackingUnit> loads = new ArrayList<>(Arrays.asList(load));
        PackingUnitAdapter adapter = new PackingUnitAdapter(context, loads, units, null);
        RecyclerView list = show(adapter);

        View row = row(list, 0);
        assertEquals("Pallet 1", text(row, R.id.txt_unit_name_value));
        assertEquals("5", text(row, R.id.txt_unit_qty_value));
        ViewGroup packing = row.findViewById(R.id.ll_packing_unit);
        // A row starts with one child in its packing container, and the add tap appends a second.
        assertEquals(1, packing.getChildCount());
        row.findViewById(R.id.txt_add_packing).performClick();
        assertEquals(2, packing.getChildCount());
        Spinner spinner = packing.getChildAt(1).findViewById(R.id.sp_packing_spinner);
        // The new packing row's spinner selects the one InventoryPackingUnit passed in: the same
        // instance, checked with assertSame.
        assertSame(units.get(0), spinner.getSelectedItem());

        adapter.removeItem(0);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void menuRowsKeepQuantitiesApartFromTheActionCodes() {
        PreferencesManager.init(context);
        // Colours for the product layout, and a currency whose code, AED, appears beside each
        // price.
        Company company = json("{\"primaryTextColour\":\"#222222\",\"secondaryTextColour\":\"#444444\",\"colorPrimary\":\"#1565C0\","
                + "\"iconColour\":\"#1565C0\",\"company_currency\":{\"code\":\"AED\"}}", Company.class);
        // The heading flag makes this row show the heading card and hide the product card.
        Product heading = json("{\"name\":\"Mains\",\"heading\":true}", Product.class);
        Product burger = json("{\"id\":5,\"name\":\"Burger\",\"basePrice\":12,\"description\":\"Beef\",\"promos\":[]}", Product.class);
        final List<Integer> actions = new ArrayList<>();
        RecyclerView list = show(new ProductListAdapter2(context, Arrays.asList(heading, burger),
                (product, position, action) -> actions.add(action), company, null));

        View headingRow = row(list, 0);
        assertEquals(View.VISIBLE, headingRow.findViewById(R.id.cvHeading).getVisibility());
        assertEquals(View.GONE, headingRow.findViewById(R.id.cv).getVisibility());
        assertEquals("Mains", text(headingRow, R.id.tv_product_heading));
        View burgerRow = row(list, 1);
        assertEquals("Burger", text(burgerRow, R.id.tv_product_name));
        assertEquals("AED", text(burgerRow, R.id.tv_price_currency));

        // The add tap raises the quantity from 0 to 1, both in the row and in the Product itself,
        // and reports action 3.
        burgerRow.findViewById(R.id.image_add).performClick();
        assertEquals("1", text(burgerRow, R.id.text_quantity));
        assertEquals(1, burger.getSelectedQty());
        // Two favourite taps toggle the state: the first reports 2 and the second 1. The row click
        // afterwards reports 0.
        burgerRow.findViewById(R.id.img_product_fav).performClick();
        burgerRow.findViewById(R.id.img_product_fav).performClick();
        burgerRow.performClick();
        // 3 a quantity change, 2 favourite, 1 unfavourite, 0 open the product.
        assertEquals(Arrays.asList(3, 2, 1, 0), actions);
    }

    @Test
    public void merchantKeywordsSelectByFlagAndTopRatedSortsHighestFirst() {
        String shop = ",\"merchant_type\":{\"name\":\"Shops\"},\"promotions\":[],\"merchant_products\":[]";
        // replace changes only the first "[]," into "[{}],", which gives this merchant one
        // promotion. merchant_products:[] ends the string with no comma, so it stays empty.
        Merchant pizza = json("{\"long_name\":\"Pizza Hut\",\"overall_ratings\":3" + shop.replace("[],", "[{}],") + "}", Merchant.class);
        Merchant burger = json("{\"long_name\":\"Burger Barn\",\"overall_ratings\":4.5,\"is_favorite\":true" + shop + "}", Merchant.class);
        Merchant cafe = json("{\"long_name\":\"Cafe\"" + shop + "}", Merchant.class);
        final List<String> actions = new ArrayList<>();
        MerchantAdapter adapter = new MerchantAdapter(context, Arrays.asList(pizza, burger, cafe), null, null,
                (merchant, position, action, type) -> actions.add(merchant.getLong_name() + " " + action + "/" + type));

        // Top Rated keeps the two rated merchants, 4.5 above 3, and drops the merchant with no
        // overall_ratings.
        filter(adapter, "Top Rated");
        RecyclerView list = show(adapter);
        assertEquals(2, adapter.getItemCount());
        assertEquals("Burger Barn", text(row(list, 0), R.id.text_merchant_name));
        assertEquals("Pizza Hut", text(row(list, 1), R.id.text_merchant_name));
        // Discount keeps only the merchant that has a promotion.
        filter(adapter, "Discount");
        assertEquals(1, adapter.getItemCount());
        // The keyword favourite keeps the merchant flagged is_favorite. The list is shown again so
        // its rows match the new data.
        filter(adapter, "favourite");
        list = show(adapter);
        assertEquals("Burger Barn", text(row(list, 0), R.id.text_merchant_name));
        // A query that is no keyword matches by name, so caf finds Cafe.
        filter(adapter, "caf");
        list = show(adapter);
        assertEquals("Cafe", text(row(list, 0), R.id.text_merchant_name));

        row(list, 0).findViewById(R.id.fav_image).performClick();
        row(list, 0).findViewById(R.id.ll_main).performClick();
        // Each callback is recorded as name, action, a slash, then type. The favourite icon
        // reports 1001 with type 2, and the main layout reports 3001 with type 1.
        assertEquals(Arrays.asList("Cafe 1001/2", "Cafe 3001/1"), actions);
    }

    @Test
    public void aSearchFindsEveryMerchantSellingTheProduct() {
        String shop = ",\"merchant_type\":{\"name\":\"Shops\"},\"promotions\":[],\"merchant_products\":";
        Merchant colaBar = json("{\"long_name\":\"Cola Bar\"" + shop + "[]}", Merchant.class);
        Merchant grill = json("{\"long_name\":\"Grill\"" + shop + "[{\"name\":\"Cola\"}]}", Merchant.class);
        MerchantAdapter adapter = new MerchantAdapter(context, Arrays.asList(colaBar, grill), null, null, null);

        // The query cola matches one merchant by its name and the other by a product it sells, so
        // both remain.
        filter(adapter, "cola");
        assertEquals(2, adapter.getItemCount());
    }

    private static Category category(long id, String name) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        return category;
    }

    /** Runs the filter and waits until its result is published on the main thread. */
    private static void filter(Filterable adapter, String query) {
        AtomicBoolean done = new AtomicBoolean();
        // The listener runs once the filter publishes its results on the main thread, and that
        // happens only while the looper is idled.
        adapter.getFilter().filter(query, count -> done.set(true));
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds. If the filter never
        // finishes, the loop just ends and the assertions that follow fail.
        for (int i = 0; i < 500 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
