package app.data;

import com.belnono.app.models.Asset;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Countries;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.Product;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.StatesProvinces;
import com.belnono.app.models.User;
import com.belnono.app.models.VehicleType;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * What a sign-in returns: the session token, who signed in, the company with its labels, and the
 * lists the screens pick from. RealmRepository.saveLogin keeps the lists.
 */
@Getter
public class LoginResponse {
    private String token;
    private long user_id;
    /** The signed-in user's role ("Route Salesman"), empty for a customer. */
    private String role;
    private long shift_id;
    private Customer customer;
    private User user;
    private Company company;
    /** The customer's reward points, when the account collects them. */
    private RedeemPoints redeem_points;
    private List<LanguageLabels> labels;
    private List<SourceLanguage> languages;
    private List<Customer> customers;
    private Map<Long, List<Asset>> customer_assets;
    private List<Countries> countries;
    private List<StatesProvinces> states;
    private List<MerchantTypes> merchant_types;
    private List<MerchantFilterTypes> merchant_filter_types;
    private List<VehicleType> vehicle_types;
    private List<MeasurementUnit> measurement_units;
    private List<ChargCities> charge_cities;
    private List<Miscellaneous> miscellaneous;
    private List<CouponBook> coupon_books;
    /** A route salesman's van stock, which the van order picks from. */
    private List<Category> categories;
    private List<Brand> brands;
    private List<Product> products;
}
