/*
 * Checks that AppDataStore values outlive the instance that set them: a second store on the same
 * context reads them back. The merchant test sets the merchant, its type and categories alongside
 * an order value and two flags, then shows that clearCart drops only the merchant choice.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnono.app.models.Category;
import com.belnono.app.models.Merchant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** AppDataStore keeps what is set, across instances, and clearing the merchant keeps the rest. */
@RunWith(RobolectricTestRunner.class)
public class AppDataStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void languageDefaultsToEnglishAndKeepsTheChoice() {
        AppDataStore store = new AppDataStore(context);
        // With nothing stored yet, the language reads as English with id 0.
        assertEquals("English", store.getLanguageName(context));
        assertEquals(0, store.getLanguageId(context));
        store.setLanguageName(context, "Arabic");
        store.setLanguageId(context, 1);
        // A new instance reads what the first one wrote, so the values are persisted, not only
        // cached.
        AppDataStore again = new AppDataStore(context);
        assertEquals("Arabic", again.getLanguage(context));
        // getCurrency is expected to give the same value that was set as the language name.
        assertEquals("Arabic", again.getCurrency(context));
        assertEquals(1, again.getLanguageId(context));
    }

    @Test
    public void clearingTheMerchantForgetsItsChoiceButKeepsTheOrderSummaryAndFlags() {
        AppDataStore store = new AppDataStore(context);
        // Gson's lenient parsing accepts the unquoted keys and single-quoted strings here.
        Merchant merchant = new Gson().fromJson("{id:42, long_name:'Fresh Market'}", Merchant.class);
        List<Category> categories = new Gson().fromJson("[{id:3, name:'Fruit'}]", new TypeToken<List<Category>>() { }.getType());
        store.setSelectedMerchant(merchant);
        store.setMerchantId("42");
        store.setMerchantTypeId("5");
        store.setMerchantTypeName("Grocery");
        store.saveCategories(categories);
        store.putString("order_1", "12.50");
        store.setOrderPlaced(context, true);
        store.setPolicyAccepted(context, true);

        assertEquals(42, store.getMerchant().getId());
        // The type id is stored as the string "5" and is expected back as the number 5.
        assertEquals(5, store.getMerchantType().getId());
        assertEquals("Grocery", store.getSelectedMerchantType().getMerchant_name());
        assertEquals("Fruit", store.getCategories().get(0).getName());

        // clearCart clears the merchant, its id and categories, while the checks below show the
        // order value and both flags survive.
        store.clearCart();
        assertNull(store.getMerchant());
        assertEquals("", store.getMerchantId());
        assertTrue(store.getCategories().isEmpty());
        assertEquals("12.50", store.getValue("order_1"));
        assertTrue(store.isOrderPlaced(context));
        assertTrue(store.isPolicyAccepted(context));
        store.setOrderPlaced(context, false);
        assertFalse(store.isOrderPlaced(context));
    }
}
