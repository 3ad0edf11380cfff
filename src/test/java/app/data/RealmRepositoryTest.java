/*
 * Tests RealmRepository by saving objects parsed from JSON with Gson and reading them back through
 * its queries. Repositories share one store: a second RealmRepository sees what the first saved.
 * The product test clears merchant data first so that counts are not changed by products left from
 * earlier tests.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The local store's queries the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RealmRepositoryTest {

    private final Gson gson = new Gson();
    private final RealmRepository repository = new RealmRepository();

    @Test
    public void labelsAreKeptByScreenAndLanguage() {
        // saveLogin stores the login's company and its labels; three labels span two screens and
        // two languages.
        repository.saveLogin(gson.fromJson("{\"company\":{\"id\":1},\"labels\":["
                + "{\"screen_id\":\"10\",\"language_id\":1,\"key\":\"My Orders\",\"value\":\"طلباتي\"},"
                + "{\"screen_id\":\"10\",\"language_id\":2,\"key\":\"My Orders\",\"value\":\"Mes commandes\"},"
                + "{\"screen_id\":\"13\",\"language_id\":1,\"key\":\"Driver Name\",\"value\":\"اسم السائق\"}]}", LoginResponse.class));

        // Only the label matching both screen "10" and language 2 is returned, one of the three
        // saved.
        List<LanguageLabels> labels = repository.getLanguageLabels("10", 2);
        assertEquals(1, labels.size());
        assertEquals("Mes commandes", labels.get(0).getValue());
        // A screen with no labels gives an empty list.
        assertTrue(repository.getLanguageLabels("11", 1).isEmpty());
        // A fresh repository sees the company saved through the first one.
        assertEquals(1, new RealmRepository().getCompanies().size());
    }

    @Test
    public void productsAreFoundByCategoryAndBrand() {
        // Emptied first so the counts below reflect only these three products.
        repository.clearMerchantData();
        repository.saveProducts(gson.fromJson("["
                + "{\"id\":1,\"name\":\"Classic Burger\",\"category\":{\"id\":1},\"brand\":{\"id\":1}},"
                + "{\"id\":2,\"name\":\"Cola\",\"category\":{\"id\":2},\"brand\":{\"id\":2}},"
                + "{\"id\":3,\"name\":\"Veggie Burger\",\"category\":{\"id\":1},\"brand\":{\"id\":3}}]",
                new TypeToken<List<Product>>() { }.getType()));

        // Two of the three products are in category 1.
        assertEquals(2, repository.getProductsByCategory(1).size());
        assertEquals("Cola", repository.getProductsByBrand(2).get(0).getName());
        assertEquals("Veggie Burger", repository.getProductsByCategoryAndBrand(1, 3).get(0).getName());
        // No product has both category 2 and brand 3, so the combined query gives an empty list.
        assertTrue(repository.getProductsByCategoryAndBrand(2, 3).isEmpty());
    }

    @Test
    public void anOrderSavedAgainReplacesItsCopyAndIsTheBasket() {
        Order draft = new Order();
        draft.setId(7);
        repository.saveOrder(draft);
        Order fromServer = gson.fromJson("{\"id\":7}", Order.class);
        // A second save with id 7 replaces the first: assertSame shows the stored object is the
        // one passed in.
        repository.saveOrder(fromServer);
        assertSame(fromServer, repository.getOrderById(7));
        // The saved order is also what getOrder returns as the basket.
        assertSame(fromServer, repository.getOrder());
        repository.clearBasket();
        // After clearBasket the order cannot be found by its id.
        assertNull(repository.getOrderById(7));
    }
}
