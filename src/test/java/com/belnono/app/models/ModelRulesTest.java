/*
 * Checks, with plain Gson and no Android runtime, three things about the app's models. Back-end
 * JSON must fill them under their wire names. A product must survive a Gson round trip into its
 * offline form. Model equality must be decided by id alone, which the lists' contains and indexOf
 * depend on. Every object is built from literal JSON, so each expected value follows from the keys
 * written in that test.
 */
package com.belnono.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnono.app.models.local.CustomerAsset;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class ModelRulesTest {

    /**
     * One Gson with default settings serves every parse, so mappings such as full_name to
     * getFullName or logo to getImage_url come from the models themselves, not from a naming
     * policy.
     */
    private final Gson gson = new Gson();

    @Test
    public void backEndJsonFillsTheModels() {
        Company company = gson.fromJson("{\"id\":1,\"full_name\":\"Trove Ltd\",\"is_reward_points\":1,"
                + "\"company_type\":{\"multiple_pickup\":1},"
                + "\"charge_cities\":[{\"id\":7,\"name\":\"Dubai\",\"charges_with_tax\":10.5}]}", Company.class);
        assertEquals("Trove Ltd", company.getFullName());
        assertEquals(1, company.getCompany_type().getIs_multiple_pickup());
        assertEquals(7, company.getCharge_cities().get(0).getCity_id());
        assertEquals(10.5, company.getCharge_cities().get(0).getCharges_with_tax(), 0);

        Merchant merchant = gson.fromJson("{\"id\":3,\"logo\":\"m.png\","
                + "\"timeslots\":[{\"date\":\"2024-05-01\",\"time_slots\":[{\"start\":\"09:00\"}]}]}", Merchant.class);
        // The key logo must surface as the image URL and timeslots as getDeinin_slots, so renaming
        // either mapped field breaks this parse.
        assertEquals("m.png", merchant.getImage_url());
        assertEquals("09:00", merchant.getDeinin_slots().get(0).getTime_slots().get(0).getStart());

        Order order = gson.fromJson("{\"mId\":12,\"customer\":{\"name\":\"Ann\"},"
                + "\"orderItems\":[{\"quantity\":2,\"product\":{\"id\":5,\"basePrice\":4.5}}]}", Order.class);
        // Only mId is sent, so getIdOrMId has to fall back to it when id is absent.
        assertEquals(12, order.getIdOrMId());
        assertEquals("Ann", order.getCustomer().getName());
        // The nested product's basePrice is what getPrice is expected to return.
        assertEquals(4.5, order.getOrderItems().get(0).getProduct().getPrice(), 0);

        // Products are stored offline through a Gson round trip that matches keys.
        String json = gson.toJson(Arrays.asList(order.getOrderItems().get(0).getProduct()));
        // The anonymous TypeToken keeps the generic element type at run time; without it Gson
        // would build maps instead of ProductOffline objects.
        List<ProductOffline> offline = gson.fromJson(json, new TypeToken<List<ProductOffline>>() {
        }.getType());
        assertEquals(5, offline.get(0).getId());
        assertEquals(4.5, offline.get(0).getPrice(), 0);

        // The date string carries six fractional digits; only its year and hour are asserted, so
        // the parse must accept that form.
        CustomerAsset asset = gson.fromJson("{\"deliverOn\":{\"date\":\"2024-05-01 10:30:00.000000\"}}", CustomerAsset.class);
        Calendar deliverOn = asset.getDeliverOnCalenderInstance();
        assertEquals(2024, deliverOn.get(Calendar.YEAR));
        assertEquals(10, deliverOn.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void listsFindModelsById() {
        Product product = gson.fromJson("{\"id\":5,\"name\":\"Water\"}", Product.class);
        List<SpecialPrices> specialPrices = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"id\":4,\"price\":1}", SpecialPrices.class),
                gson.fromJson("{\"id\":5,\"price\":2}", SpecialPrices.class)));
        // contains and indexOf call product.equals on each element, so Product's equals must
        // accept a SpecialPrices with the same id: the id 5 entry at index 1 matches, the id 4
        // entry at index 0 does not.
        assertTrue(specialPrices.contains(product));
        assertEquals(1, specialPrices.indexOf(product));
        assertFalse(product.equals(specialPrices.get(0)));

        List<MeasurementUnit> units = new ArrayList<>();
        // Two of the three parsed units share id 1, so the contains check drops the duplicate and
        // leaves 2.
        for (String unit : new String[] {"{\"id\":1}", "{\"id\":1}", "{\"id\":2}"}) {
            MeasurementUnit measurementUnit = gson.fromJson(unit, MeasurementUnit.class);
            if (!units.contains(measurementUnit)) {
                units.add(measurementUnit);
            }
        }
        assertEquals(2, units.size());

        // Two coupons with the same id but different codes must be equal, so the code plays no
        // part in Coupon's equals.
        assertEquals(gson.fromJson("{\"id\":9,\"code\":\"A\"}", Coupon.class), gson.fromJson("{\"id\":9,\"code\":\"B\"}", Coupon.class));
    }
}
