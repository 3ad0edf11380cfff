/*
 * Drives MainActivity after AppStart signs in, moving through the home, merchant detail, alternate
 * home, category, brand and deal screens by clicking list rows and reading the basket from
 * RealmRepository. The screen helper waits until the fragment container holds a fragment of the
 * requested class with a view, so each step that changes screens is followed by screen(...) before
 * its views are read. Setup empties the stored basket and resets MainActivity's static loader
 * flag, both of which would otherwise carry over from an earlier test.
 */
package app.merchant;

import static com.belnono.app.activities.AppStart.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.checkout.CreateOrderFragment;
import app.data.ApiService;
import app.data.RealmRepository;

/** The merchant screens from the start: signed in to the marketplace company, on its home. */
@RunWith(RobolectricTestRunner.class)
public class MerchantScreensTest {

    private AppStart app;
    private MainActivity main;
    /**
     * The basket lives in this repository, so tests read basket contents from here rather than
     * from the screens.
     */
    private final RealmRepository store = new RealmRepository();

    @Before
    public void signIn() throws Exception {
        // Repeats clearBasket until getOrder finds nothing, so no order from an earlier test is
        // left as the basket.
        while (store.getOrder() != null) {
            store.clearBasket();
        }
        // A static flag, so it keeps the last test's value unless reset before the next sign-in.
        MainActivity.hasShownLoader = false;
        app = new AppStart();
        main = app.signIn("amal@example.com", "amal1234", 1);
    }

    @After
    public void stop() {
        app.stop();
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F screen(Class<F> type) {
        // One-element array so the polling lambda can hand out the fragment it found.
        Fragment[] shown = new Fragment[1];
        AppStart.waitFor(() -> {
            shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A fragment can be in the container before its view is created, so both the class and
            // a non-null view are required.
            return type.isInstance(shown[0]) && shown[0].getView() != null;
        });
        return (F) shown[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView merchantsOnHome() {
        RecyclerView list = screen(SelectMerchantFragment.class).getView().findViewById(R.id.recycler_near_merchants);
        // Waits until the near merchants have loaded, so callers can read rows at once.
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void homeListsTheMerchantsOfTheChosenType() {
        RecyclerView merchants = merchantsOnHome();
        assertEquals(1, merchants.getAdapter().getItemCount());
        assertEquals("Burger Yard", text(row(merchants, 0), R.id.text_merchant_name));

        RecyclerView types = screen(SelectMerchantFragment.class).getView().findViewById(R.id.recycler_merchants);
        // Choosing the second merchant type replaces the list's contents; the same RecyclerView is
        // read again below.
        row(types, 1).findViewById(R.id.cv_txt_label).performClick();
        assertEquals(1, merchants.getAdapter().getItemCount());
        assertEquals("Fresh Basket", text(row(merchants, 0), R.id.text_merchant_name));
    }

    @Test
    public void searchNarrowsTheMerchants() {
        RecyclerView merchants = merchantsOnHome();
        EditText search = screen(SelectMerchantFragment.class).getView().findViewById(R.id.edit_search);
        // A search with no match empties the list, and one that matches brings back one merchant.
        search.setText("pizza");
        AppStart.waitFor(() -> merchants.getAdapter().getItemCount() == 0);
        search.setText("burger");
        AppStart.waitFor(() -> merchants.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFavouriteIsStoredByTheBackEnd() {
        row(merchantsOnHome(), 0).findViewById(R.id.fav_image).performClick();
        NearMerchant[] near = new NearMerchant[1];
        // Each poll starts a new getNearMerchants call; the wait ends once an answer shows the
        // first merchant marked favourite by the back end.
        AppStart.waitFor(() -> {
            new ApiService(main).getNearMerchants((data, success, message) -> near[0] = data);
            return near[0] != null && near[0].getMerchants().get(0).isIs_favorite();
        });
    }

    @Test
    public void aRestaurantOpensWithItsMenuWhosePlusPutsProductsInTheBasket() {
        row(merchantsOnHome(), 0).findViewById(R.id.ll_main).performClick();
        MerchantDetailFragment screen = screen(MerchantDetailFragment.class);
        View detail = screen.getView();
        assertEquals("Burger Yard", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("25 - 30 mins", ((TextView) detail.findViewById(R.id.txt_delivery_time)).getText().toString());
        // Burgers' heading and its two House Grill burgers, then Drinks' heading and the cola.
        RecyclerView menu = detail.findViewById(R.id.recycler_menu);
        // Five rows: two headings and three products, so rows 1 and 4 are the first burger and the
        // cola.
        assertEquals(5, menu.getAdapter().getItemCount());
        // Row 1 twice and row 4 once give the basket lines checked below, in the order they were
        // added.
        row(menu, 1).findViewById(R.id.image_add).performClick();
        row(menu, 1).findViewById(R.id.image_add).performClick();
        row(menu, 4).findViewById(R.id.image_add).performClick();
        AppStart.waitFor(() -> true);
        StringBuilder basket = new StringBuilder();
        for (com.belnono.app.models.OrderItem line : store.getOrder().getOrderItems()) {
            basket.append(line.getProduct().getName()).append(" x ").append(line.getQuantity()).append('\n');
        }
        assertEquals("Classic Burger x 2\nCola x 1\n", basket.toString());
        // The screen's cart counts the two lines.
        AppStart.assertCartShows(2, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ic_basket).getIcon(), screen, "createCartIcon", R.drawable.ic_cart_icon);
    }

    @Test
    public void aMenuRowKeepsItsQuantityWhenTheListIsRedrawn() {
        row(merchantsOnHome(), 0).findViewById(R.id.ll_main).performClick();
        RecyclerView menu = screen(MerchantDetailFragment.class).getView().findViewById(R.id.recycler_menu);
        row(menu, 1).findViewById(R.id.image_add).performClick();
        row(menu, 1).findViewById(R.id.image_add).performClick();
        // A favourite redraws every row.
        row(menu, 4).findViewById(R.id.img_product_fav).performClick();
        // The favourite click redrew every row, and row 1 still shows the quantity of 2 it had.
        assertEquals("2", text(row(menu, 1), R.id.text_quantity));
        row(menu, 1).findViewById(R.id.image_add).performClick();
        // One more add raises the same basket line to 3, so the row's count and the stored line
        // stay in step.
        assertEquals(3, store.getOrder().getOrderItems().get(0).getQuantity());
    }

    @Test
    public void theHomeMenuOpensWhatItNames() {
        // Pairs of menu title and the fragment class it should open; i / 2 is the menu position,
        // so Track is 0 and Logout 6, and an empty class name skips the entry in the loop.
        String[] entries = {"Track", "TrackOrderScreen", "Reschedule", "PendingOrdersFragment", "My Orders", "OrdersFragment",
                "Account", "CustomerRegisterFragment", "Language", "", "Reward Points", "RedeemPointsFragment", "Logout", ""};
        for (int i = 0; i < entries.length; i += 2) {
            if (entries[i + 1].isEmpty()) {
                continue;
            }
            assertEquals(entries[i], AppStart.clickBoom(screen(SelectMerchantFragment.class).getView(), i / 2).getTitle().toString());
            String expected = entries[i + 1];
            AppStart.waitFor(() -> expected.equals(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName()));
            // Returns to home before the next entry, since each click is made on the home screen.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        AppStart.clickBoom(screen(SelectMerchantFragment.class).getView(), 6);
        // Logout, at position 6, is expected to start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomePollsTheActiveOrdersEachTimeItShows() {
        merchantsOnHome();
        Order order = AppStart.placeOrder(main, 101);
        // Position 2 opens My Orders; going there and back makes home show again, which should
        // poll the active orders anew.
        AppStart.clickBoom(screen(SelectMerchantFragment.class).getView(), 2);
        screen(app.checkout.OrdersFragment.class);
        main.getSupportFragmentManager().popBackStackImmediate();
        View home = screen(SelectMerchantFragment.class).getView();
        AppStart.waitFor(() -> home.findViewById(R.id.ll_tracking_orders).getVisibility() == View.VISIBLE);
        // The expected text keeps the two spaces on each side of the bracket exactly as the screen
        // builds it.
        assertEquals("You have  ( 1 )  active orders!", text(home, R.id.txt_status_one));
        assertEquals("" + order.getId(), text(home, R.id.txt_order_no));
    }

    @Test
    public void aGroceryOpensItsOwnShop() {
        RecyclerView merchants = merchantsOnHome();
        RecyclerView types = screen(SelectMerchantFragment.class).getView().findViewById(R.id.recycler_merchants);
        // Under the second merchant type, the first merchant opens SelectedMerchantFragment
        // instead of the restaurant detail.
        row(types, 1).findViewById(R.id.cv_txt_label).performClick();
        row(merchants, 0).findViewById(R.id.ll_main).performClick();
        View shop = screen(SelectedMerchantFragment.class).getView();
        TextView brand = shop.findViewById(R.id.txt_brand_label);
        // The brand label is filled only after the shop loads, so it is awaited before being read.
        AppStart.waitFor(() -> brand.getText().length() > 0);
        assertEquals("Show 'Farm Fresh' products", brand.getText().toString());
        assertEquals("Fruit", text(row(shop.findViewById(R.id.recycler_categories), 0), R.id.text_category_name));
        // Back from the shop returns to home.
        main.onBackPressed();
        screen(SelectMerchantFragment.class);
    }

    /** The alternate home, on the merchant nearest the customer, of the first type. */
    private View altHome() {
        main.showFragment(SelectedMerchantFragment.newInstance(main), false, true);
        View home = screen(SelectedMerchantFragment.class).getView();
        TextView brand = home.findViewById(R.id.txt_brand_label);
        // Waiting on the brand label means the catalogue has loaded before callers read its lists.
        AppStart.waitFor(() -> brand.getText().length() > 0);
        return home;
    }

    @Test
    public void theAlternateHomeShowsTheNearestMerchantsCatalogue() {
        View home = altHome();
        assertEquals("Show 'House Grill' products", ((TextView) home.findViewById(R.id.txt_brand_label)).getText().toString());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_categories)).getAdapter().getItemCount());
        // Two categories and two products, as checked in both lists.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_products)).getAdapter().getItemCount());
    }

    @Test
    public void aCategoryShowsItsProductsAndOneAddedIsInTheBasket() {
        altHome().findViewById(R.id.img_forward_categories).performClick();
        RecyclerView grid = screen(SelectCategoriesFragment.class).getView().findViewById(R.id.recycler_categories);
        assertEquals("Burgers", text(row(grid, 0), R.id.text_category_name));
        row(grid, 0).performClick();

        RecyclerView products = screen(CreateOrderFragment.class).getView().findViewById(R.id.recycler_categories);
        assertEquals(2, products.getAdapter().getItemCount());
        View product = row(products, 1);
        // Row 1 of the first category is the product with id 102, which one add puts in the basket
        // with quantity 1.
        assertEquals("Cheese Burger", text(product, R.id.tv_product_name));
        product.findViewById(R.id.image_add).performClick();
        Order basket = store.getOrder();
        assertEquals(102, basket.getOrderItems().get(0).getProduct().getId());
        assertEquals(1, basket.getOrderItems().get(0).getQuantity());
    }

    @Test
    public void theBrandSearchNarrowsTheBrands() {
        altHome().findViewById(R.id.ll_brands_section).performClick();
        View brands = screen(SelectBrandsFragment.class).getView();
        RecyclerView list = brands.findViewById(R.id.recycler_brands);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) brands.findViewById(R.id.edit_search)).setText("fizz");
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The products of the alternate home's first deal. */
    private RecyclerView dealsProducts() {
        altHome().findViewById(R.id.img_forward_deals).performClick();
        RecyclerView deals = screen(SelectDealsFragment.class).getView().findViewById(R.id.recycler_categories);
        // The first deal's row opens a product list for that deal.
        row(deals, 0).performClick();
        return screen(ProductListFragment.class).getView().findViewById(R.id.recycler_categories);
    }

    @Test
    public void aDealsProductsGoInTheBasketAsTheDeal() {
        View cola = row(dealsProducts(), 2);
        assertEquals("Cola", text(cola, R.id.tv_product_name));
        cola.findViewById(R.id.image_add).performClick();
        Order basket = store.getOrder();
        // The product added from the deal carries the deal as the string "1", and the basket lists
        // one deal.
        assertEquals("1", basket.getOrderItems().get(0).getDeal());
        assertEquals(1, basket.getDealsArray().size());
    }

    @Test
    public void aDealsProductAddedFromItsDetailGoesInTheBasketAsTheDeal() {
        // Tapping the image opens the product's detail, whose first row has its own add button.
        row(dealsProducts(), 2).findViewById(R.id.iv_product_image).performClick();
        RecyclerView detail = screen(ProductDetailFragment.class).getView().findViewById(R.id.recycler_categories);
        row(detail, 0).findViewById(R.id.image_add).performClick();
        assertEquals("1", store.getOrder().getOrderItems().get(0).getDeal());
    }

    @Test
    public void aCategoryChosenUnderOneTypeIsNotShownChosenUnderTheNext() {
        merchantsOnHome();
        View home = screen(SelectMerchantFragment.class).getView();
        RecyclerView filters = home.findViewById(R.id.recycler_merchants_filters);
        // A filter chosen under the first merchant type should show as unchosen after switching to
        // the second type.
        row(filters, 0).findViewById(R.id.cv_txt_label).performClick();
        row(home.findViewById(R.id.recycler_merchants), 1).findViewById(R.id.cv_txt_label).performClick();
        TextView organic = row(filters, 0).findViewById(R.id.text_category_name);
        assertEquals("Organic", organic.getText().toString());
        // Black marks the Organic filter as unchosen; clicking it again switches it to the
        // deliver_img colour.
        assertEquals(main.getColor(R.color.black), organic.getCurrentTextColor());
        row(filters, 0).findViewById(R.id.cv_txt_label).performClick();
        assertEquals(main.getColor(R.color.deliver_img), ((TextView) row(filters, 0).findViewById(R.id.text_category_name)).getCurrentTextColor());
    }

    @Test
    public void reopeningTheBasketsRestaurantKeepsTheBasket() {
        row(merchantsOnHome(), 0).findViewById(R.id.ll_main).performClick();
        RecyclerView menu = screen(MerchantDetailFragment.class).getView().findViewById(R.id.recycler_menu);
        row(menu, 1).findViewById(R.id.image_add).performClick();
        // Back to home and the same merchant opened again; the one line added before must still be
        // in the basket.
        main.onBackPressed();
        row(merchantsOnHome(), 0).findViewById(R.id.ll_main).performClick();
        screen(MerchantDetailFragment.class);
        assertEquals(1, store.getOrder().getOrderItems().size());
    }

    @Test
    public void aPlainProductJoinsABasketThatHoldsADeal() {
        // Runs the deal test's steps first, so the basket already holds a deal line when the plain
        // product is added.
        aDealsProductsGoInTheBasketAsTheDeal();
        altHome().findViewById(R.id.img_forward_categories).performClick();
        row(screen(SelectCategoriesFragment.class).getView().findViewById(R.id.recycler_categories), 0).performClick();
        RecyclerView products = screen(CreateOrderFragment.class).getView().findViewById(R.id.recycler_categories);
        row(products, 1).findViewById(R.id.image_add).performClick();
        // The plain product joins as a second line instead of replacing the deal's line.
        assertEquals(2, store.getOrder().getOrderItems().size());
    }
}
