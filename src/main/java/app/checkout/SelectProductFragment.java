/*
 * Lets the user pick a product for an order and turns each pick into an OrderItem with quantity,
 * unit or special price, discount, tax, type flags and deposit. A product can be chosen by tapping
 * the category, brand and product lists, by a typed or scanned bar code, or through a product id
 * in the arguments. initViews loads categories, brands and products from the database helper, then
 * runs either PreselectTask or loadProducts. loadProducts refills the shared products list for the
 * chosen category and brand, and setProductIndex then clears the discount and recomputes stock.
 * Stock and asset counts are reduced by quantities already in the static existingItems list, which
 * the newInstance factories fill before the fragment is shown.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.BarCodeScannerActivity;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Discount;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;

import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.OrderItemAdapter2;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.ProductsAdapter;

import app.base.BaseFragment;
import app.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.utils.AppUtils;
import app.utils.SessionManager;

import app.listeners.BrandSelectListener;
import app.listeners.CategorySelectListener;
import app.listeners.DateListener;

/**
 * Handles clicks and the category, brand and date listener callbacks; the product list reports a
 * tap through onProductAction, which moves the selected product.
 */
public class SelectProductFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener ,CategorySelectListener, BrandSelectListener, DateListener {
    /**
     * discountView is made read-only in initViews and only shows discountAmount truncated to an
     * int; numberOfDaysView feeds the item's number of days.
     */
    QuantityView quantityView, discountView , numberOfDaysView;
    Spinner categorySpinner, productSpinner, brandSpinner;
    CategorySpinnerAdapter categorySpinnerAdapter;
    ProductSpinnerAdapter productSpinnerAdapter;
    BrandSpinnerAdapter brandSpinnerAdapter;
    /**
     * Customer-specific prices; lookups pass a Product to contains and indexOf, so a match depends
     * on how equals is defined for these entries.
     */
    private List<SpecialPrices> specialPrices;
    /**
     * discountAmount is the last discount computed by recalcDiscount and is reset to 0 by
     * setProductIndex; totalPrice is unit price times the unchecked quantity.
     */
    private double discountAmount ,totalPrice;
    /** The discount policy of the selected product, from the Discount event; null until one arrives. */
    private Discount discount;

    private RecyclerView categoryList, brandList, productList, orderList;
    /**
     * Filtered products for the current category and brand; cleared and refilled in place rather
     * than replaced, because this same list object was handed to the product adapters.
     */
    List<Product> products = new ArrayList<>();
    /**
     * Loaded by a separate helper call so it stays unfiltered; selectByBarCode searches it across
     * every category and brand.
     */
    List<Product> allProducts = new ArrayList<>();
    List<Category> categories;
    List<Brand> brands;
    private CategoryAdapter3 categoryAdapter;
    private BrandAdapter3 brandAdapter;
    private ProductsAdapter productAdapter;
    private OrderItemAdapter2 orderAdapter;
    private Button addItemBtn, addFinalBtn;
    /**
     * Static, so it is shared by every instance; it holds the order's earlier items plus those
     * added here, and is set only by the newInstance factories.
     */
    static List<OrderItem> existingItems;
    /**
     * The selected product's stock minus quantities for that product in existingItems;
     * validateSelection rejects a larger quantity.
     */
    long inStock = 0;
    private long customerId;
    /**
     * initialAssetQty keeps the allowance from the arguments so updateStock can recompute
     * availableAssetQty from scratch instead of subtracting twice.
     */
    private int availableAssetQty,initialAssetQty;
    /**
     * Product that PreselectTask selects; set from the arguments or by a bar code match.
     */
    private long preselectedProductId;
    /**
     * Quantity put back into quantityView after a preselection or after a Discount event arrives.
     */
    private long pendingQuantity;
    /**
     * Positions in categories, brands and products; they start at 0, so the first category and
     * brand load by default.
     */
    int categoryIndex = 0;
    int brandIndex = 0;
    int productIndex = 0;
    /**
     * Items added on this screen; shown in orderList and posted as a sticky event by the finish
     * button.
     */
    private List<OrderItem> orderItems = new ArrayList<>();
    private ImageView discountIcon , cameraIcon;
    private TextView quantityTxt,addTxt , noProductTxt, quantityCustTxt, avlLoadTxt;

    private LinearLayout numberOfDayLayout, depositLayout, avlCustQtyLayout;
    private RadioButton tempRadio, extraRadio , regularRadio;
    private RadioGroup typeGroup;
    private SwitchCompat depositToggle;
    private EditText edtdeposit, barcodeEdt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_product_new;
    }

    /**
     * Views and adapters are set up before loadProducts or PreselectTask run, since both touch
     * productList, productAdapter and the text views.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_select_product));
        categorySpinner = (Spinner) view.findViewById(R.id.sp_categary);
        productSpinner = (Spinner) view.findViewById(R.id.sp_product);
        brandSpinner = (Spinner) view.findViewById(R.id.sp_brand);
        addItemBtn = (Button) view.findViewById(R.id.sp_add_item);
        addFinalBtn = (Button) view.findViewById(R.id.sp_add_final_items);
        quantityView = (QuantityView) view.findViewById(R.id.sp_quantity);
        discountView = (QuantityView) view.findViewById(R.id.sp_discount);
        discountIcon = (ImageView) view.findViewById(R.id.discount_icon);
        quantityTxt = (TextView) view.findViewById(R.id.quantityTxt);
        avlLoadTxt = (TextView)view.findViewById(R.id.tvAvlLoad);
        numberOfDaysView = (QuantityView) view.findViewById(R.id.sp_numberOfDays);
        numberOfDayLayout = (LinearLayout) view.findViewById(R.id.numberOfDayLayout);
        typeGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        tempRadio = (RadioButton) view.findViewById(R.id.radioTemp);
        extraRadio = (RadioButton) view.findViewById(R.id.radioExtra);
        regularRadio = (RadioButton) view.findViewById(R.id.radioregular);
        depositLayout = (LinearLayout) view.findViewById(R.id.depositLayout);
        edtdeposit = (EditText) view.findViewById(R.id.edtdeposit);
        depositToggle = (SwitchCompat) view.findViewById(R.id.togglebtn);
        quantityCustTxt = (TextView) view.findViewById(R.id.quantityCustTxt);
        avlCustQtyLayout = (LinearLayout) view.findViewById(R.id.avlCustQtyll);
        cameraIcon = (ImageView) view.findViewById(R.id.cameraImg);
        barcodeEdt = (EditText) view.findViewById(R.id.edt_barcode);
        addTxt = (TextView) view.findViewById(R.id.addTxt);
        noProductTxt = (TextView) view.findViewById(R.id.no_product_id);


        orderList = (RecyclerView) view.findViewById(R.id.co_orders_list);
        // Each list gets its own layout manager; the three pickers scroll horizontally, the order
        // list vertically.
        orderList.setHasFixedSize(true);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderList.setNestedScrollingEnabled(false);

        categoryList = (RecyclerView) view.findViewById(R.id.rv_category_list);
        brandList = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        categoryList.setNestedScrollingEnabled(false);

        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        brandList.setNestedScrollingEnabled(false);

        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        productList.setNestedScrollingEnabled(false);

        addItemBtn.setOnClickListener(this);
        addFinalBtn.setOnClickListener(this);
        discountIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        addTxt.setOnClickListener(this);

        // The icon shows when the flag is true or absent from the arguments, and hides when there
        // are no arguments at all.
        if (getArguments() != null && getArguments().getBoolean("show_discounts", true)) {
            discountIcon.setVisibility(View.VISIBLE);
        } else {
            discountIcon.setVisibility(View.GONE);
        }
        // Without this key customerId stays 0.
        if (getArguments() != null && getArguments().containsKey("customer_id")) {
            customerId = getArguments().getLong("customer_id");
        }
        if (getArguments() != null && getArguments().containsKey("AvlAssetCustQty")) {
            availableAssetQty =  getArguments().getInt("AvlAssetCustQty");
            initialAssetQty = availableAssetQty;
        }
        discountView.makeReadOnly();
        specialPrices = new ArrayList<>();
        // customerId is never negative unless one was passed in, so special prices are also
        // fetched for id 0 when no customer was given.
        if (customerId >= 0) {
            specialPrices = getDbHelper().getSpecialPrices(customerId);
        }

        categories = getDbHelper().getCategories();
        brands = getDbHelper().getBrands();
        // Two separate calls give two distinct lists, so clearing products in loadProducts leaves
        // allProducts untouched.
        products = getDbHelper().getProducts();
        allProducts = getDbHelper().getProducts();
        categoryAdapter = new CategoryAdapter3(getActivity(), categories, this, null);
        categoryList.setAdapter(categoryAdapter);

        brandAdapter = new BrandAdapter3(brands, this);
        brandList.setAdapter(brandAdapter);

        // The product adapter gets the first company returned by the helper.
        productAdapter = new ProductsAdapter(getActivity(), products, this, getDbHelper().getCompanies().get(0));
        productList.setAdapter(productAdapter);
        updateNoProductVisibility();
        quantityCustTxt.setText(String.valueOf(availableAssetQty));

        categorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categorySpinnerAdapter);

        brandSpinnerAdapter = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(brandSpinnerAdapter);

        productSpinnerAdapter = new ProductSpinnerAdapter(getActivity(), products);
        productSpinner.setAdapter(productSpinnerAdapter);
        // newInstance always stores product_id, so its fragments take the PreselectTask path;
        // newInstanceForCustomer omits it and the first category and brand load.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            preselectedProductId = getArguments().getLong("product_id");
            pendingQuantity = getArguments().getLong("quantity");
            new PreselectTask().execute();
        } else {
            loadProducts();
        }

        // Acts only once a Discount has arrived and the stock covers the quantity. For example,
        // with a maximum of 10 and an entry of 12, the user sees an error and the quantity is set
        // back to 10.
        quantityView.setOnChangeListener(new QuantityView.OnChangeListener() {
            @Override
            public void onChange(double quantity) {
                if (inStock >= quantity && discount != null) {
                    if (quantity <= discount.getMaxQuantity()) {
                        recalcDiscount();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_max_quantity), Toast.LENGTH_LONG).show();
                        quantityView.setQuantity((int) discount.getMaxQuantity());
                    }
                }
            }
        });

        // Temporary hides the deposit section; extra and regular hide the number-of-days section;
        // nothing here shows either section again.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioTemp:
                        depositLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radioExtra:
                        numberOfDayLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radioregular:
                        numberOfDayLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Switching the deposit on makes the field editable and colours it; switching it off
        // blocks focus and greys it out.
        depositToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtdeposit.setFocusableInTouchMode(true);
                    edtdeposit.setFocusable(true);
                    edtdeposit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtdeposit.setFocusable(false);
                    edtdeposit.setFocusableInTouchMode(false);
                    edtdeposit.setBackgroundColor(getResources().getColor(R.color.bg_color_gray));
                }
            }
        });

        // Applies the starting state when the layout already checks the regular option.
        if (regularRadio.isChecked()) {
            numberOfDayLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty message whenever the filtered list has no products.
     */
    private void updateNoProductVisibility() {
        if (products.size() > 0) {
            noProductTxt.setVisibility(View.GONE);
        } else {
            noProductTxt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs a non-null discount when a product is selected; callers invoke it only from the
     * quantity listener once a discount exists or right after onEvent sets one.
     */
    private void recalcDiscount() {
        // The bounds check returns null rather than throwing when productIndex is past the end of
        // the list.
        Product p = products.size() > 0 && products.size() > productIndex ? products.get(productIndex) : null;
        if (p == null) {
            discountAmount = 0;
            discount = null;
            discountView.setQuantity((int) discountAmount);
            return;
        }

        double quantity = quantityView.getQuantity();
        double unitPrice = p.getPrice();
        // A special price for this customer replaces the product's base price.
        if (specialPrices.contains(p)) {
            int specialPriceObjectIndex = specialPrices.indexOf(p);
            unitPrice = specialPrices.get(specialPriceObjectIndex).getPrice();
        }

        totalPrice = unitPrice * quantity;
        // Below the minimum there is no discount; above the maximum only the maximum counts.
        // Example at price 20, quantity 4, amount 10: policy 1 gives 4*20*10/100 = 8; policy 2
        // gives 80 - (80 - 10*4) = 40; policy 3 gives one unit free, 20. Other policy ids leave
        // discountAmount unchanged.
        if (quantity >= discount.getMinQuantity()) {
            if (quantity > discount.getMaxQuantity()) {
                quantity = discount.getMaxQuantity();
            }
            if (discount.getPolicy().getId() == 2) {
                double discountPrice = (unitPrice * quantity - (discount.getAmount() * quantity));
                discountAmount = totalPrice - discountPrice;
            } else if (discount.getPolicy().getId() == 1) {
                discountAmount = ((quantity * unitPrice) * discount.getAmount()) / 100;
            } else if (discount.getPolicy().getId() == 3) {
                if (quantityView.getQuantity() >= discount.getMinQuantity()) {
                    discountAmount = unitPrice;
                }
            }
        } else {
            discountAmount = 0;
        }

        // The Handler is created on the main thread, so the update runs there 500 ms later and
        // reads discountAmount at that moment, showing the latest value as a whole number.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                discountView.setQuantity((int) discountAmount);
            }
        }, 500);
    }

    /**
     * Checks run in order: quantity when required, non-empty product list and spinner, the asset
     * allowance for gallon categories, then stock. Any exception is printed and counts as a failed
     * check.
     */
    private boolean validateSelection(boolean quantityRequired) {
        try {
            int categoryPosition = categorySpinner.getSelectedItemPosition();
            if (quantityRequired && quantityView.getQuantity() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.error_enter_quantity), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (products.size() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (productSpinnerAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            } else if (((categories.get(categoryIndex).getName().contains("Gallon") || categories.get(categoryIndex).getName().contains("Galon")|| categories.get(categoryIndex).getName().contains("Gln"))) ) {
                if ((int) quantityView.getQuantity() > availableAssetQty) {
                    Toast.makeText(getActivity(), "Unsuccessful as allowed Asset Qty has exceeded", Toast.LENGTH_LONG).show();
                    return false;
                }
            }else if (regularRadio.isChecked() || extraRadio.isChecked()) {
                if (depositToggle.isChecked()) {
                }
            }
            // Quantities are truncated before comparing, so 4.7 is checked as 4 against stock.
            if ((int) quantityView.getQuantity() > inStock) {
                Toast.makeText(getActivity(), "Unsuccessful as Available Load Qty has exceeded", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view.
        if (view.getId() == R.id.addTxt) {
            // An empty bar code field shows a prompt and selects nothing.
            if (!barcodeEdt.getText().toString().equalsIgnoreCase("")) {
                selectByBarCode(barcodeEdt.getText().toString());
            } else {
                Toast.makeText(getActivity(), "Please enter code ", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (view.getId() == R.id.sp_add_item) {

            if (!validateSelection(true)) return;

            // Quantity is truncated to a whole number for the order item.
            OrderItem orderItem = new OrderItem((long) quantityView.getQuantity(), products.get(productIndex));
            orderItem.setProduct(products.get(productIndex));
            double unitPrice = orderItem.getProduct().getPrice();
            if (specialPrices.contains(orderItem.getProduct())) {
                int specialPriceObjectIndex = specialPrices.indexOf(orderItem.getProduct());
                unitPrice = specialPrices.get(specialPriceObjectIndex).getPrice();
            }

            // Total and final price start as quantity times the unit price, with any special price
            // already applied.
            orderItem.setTotalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setFinalPrice(orderItem.getQuantity() * unitPrice);
            orderItem.setUnitPrice(unitPrice);
            orderItem.setDiscountAmount(discountAmount);
            // Final price is the line total minus the last computed discount, which may belong to
            // an earlier quantity if no recalculation ran since.
            orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);

            // Tax is computed on the pre-discount total, formatted by AppUtils.formatDecimal,
            // parsed back and added to the final price. For example, total 100, discount 8 and tax
            // 5 give 92 + 5 = 97. Tax-exempt sessions store 0 as the after-tax value and set no
            // tax.
            if (!SessionManager.getInstance().isTaxExempt()) {
                orderItem.setTax(products.get(productIndex).getTax());
                orderItem.setAfterTax(orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatDecimal(((orderItem.getTotalPrice() * products.get(productIndex).getTax()) / 100))));
            } else {
                orderItem.setAfterTax(0);
            }
            // Days are recorded even when the number-of-days section is hidden.
            orderItem.setNo_of_days((int) numberOfDaysView.getQuantity());
            // Regular sets only its own flag; otherwise temporary and extra follow their buttons,
            // and with nothing checked all three flags are 0.
            if (regularRadio.isChecked()) {
                orderItem.setIs_regular(1);
                orderItem.setIs_temp(0);
                orderItem.setIs_extra(0);
            }else {
                orderItem.setIs_temp(tempRadio.isChecked() ? 1 : 0);
                orderItem.setIs_extra(extraRadio.isChecked() ? 1 : 0);
                orderItem.setIs_regular(0);
            }
            // A deposit is kept only for regular or extra items with the toggle on and text
            // entered, rounded to cents: 12.346 becomes 1234.6, rounds to 1235, then 12.35.
            if (regularRadio.isChecked() || extraRadio.isChecked()) {
                if (depositToggle.isChecked()) {
                    if (edtdeposit.getText().length() != 0) {
                        orderItem.setDepositAmount(Math.round(Double.valueOf(edtdeposit.getText().toString().trim()) * 100.0) / 100.0);
                    }
                }
            }
            // Matching uses OrderItem equals. An equal item is replaced at its position, and so is
            // the last equal entry in existingItems; otherwise the item is appended to both, so
            // the stock count in updateStock sees it.
            int position = orderItems.indexOf(orderItem);

            if (position > -1) {
                orderItems.remove(orderItem);
                orderItems.add(position, orderItem);
                existingItems.set(existingItems.lastIndexOf(orderItem), orderItem);
            } else {
                orderItems.add(orderItem);
                existingItems.add(orderItem);
            }
            // A new adapter is attached after every add so the list shows the current orderItems.
            orderAdapter = new OrderItemAdapter2(orderItems, null);
            orderList.setAdapter(orderAdapter);

        } else if (view.getId() == R.id.discount_icon) {
            // Registering delivers any sticky Discount already posted, because onEvent subscribes
            // with sticky set.
            if (validateSelection(false)) {
                // Registered only here, and unregistered again in onEvent or onDestroy.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Saved so onEvent can restore the quantity after the Discount arrives.
                pendingQuantity = (long) quantityView.getQuantity();
                Product p = products.get(productIndex);
            }
        }else if (view.getId() ==  R.id.cameraImg) {
            // The scanner opens only when the camera permission check returns true.
            if (PermissionUtil.checkCameraPermission(this)) {
                getHostActivity().setOnResultListener(null);
                openBarCodeScanner();
            }
        } else if (view.getId() == R.id.sp_add_final_items) {
            // A sticky post lets the previous screen receive the items even if it subscribes after
            // this fragment leaves.
            EventBus.getDefault().postSticky(orderItems);
            getBaseActivity().onBackPressed();
        }
    }


    /**
     * Unregisters at once, so one icon click receives one Discount. It removes the sticky event so
     * a later registration does not get it again, and restores the saved quantity before
     * recalculating with the new policy.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Discount discount) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.discount = discount;
        EventBus.getDefault().removeStickyEvent(this.discount);
        quantityView.setQuantity((int) pendingQuantity);
        recalcDiscount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters here too, in case a Discount never arrived after the icon was clicked.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Scrolls each list to its current index; it does not change any selection.
     */
    public void restoreSelections() {
        categoryList.scrollToPosition(categoryIndex);
        brandList.scrollToPosition(brandIndex);
        productList.scrollToPosition(productIndex);
    }

    /**
     * categories and brands must have entries at categoryIndex and brandIndex, or the get calls
     * throw. Resets the product selection to the first product.
     */
    private void loadProducts() {
        products.clear();
        products.addAll(getDbHelper().getProductsByCategoryAndBrand(categories.get(categoryIndex).getId(), brands.get(brandIndex).getId()));

        updateNoProductVisibility();
        if (products.size() > 0) {
            productList.setVisibility(View.VISIBLE);
            productIndex = 0;
            productAdapter.setSelectedPosition(productIndex);
            productAdapter.notifyDataSetChanged();
        } else {
            productList.setVisibility(View.GONE);
        }
        if (products.size() == 0) {
            inStock = 0;
            quantityTxt.setText(""+inStock);
        }
        // setProductIndex runs afterwards and repeats this visibility check by product name, so
        // the product's name decides the final state of the asset section.
        if ((categories.get(categoryIndex).getName().contains("Gallon") || categories.get(categoryIndex).getName().contains("Galon")|| categories.get(categoryIndex).getName().contains("Gln"))) {
            typeGroup.setVisibility(View.GONE);
            avlCustQtyLayout.setVisibility(View.VISIBLE);
        }
        else{
            numberOfDayLayout.setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            avlCustQtyLayout.setVisibility(View.GONE);
        }
        setProductIndex(0);
    }
    /**
     * Clearing the discount stops a Discount fetched for one product from being applied to
     * another; index must be valid whenever the list is not empty.
     */
    private void setProductIndex(int index) {
        productIndex = index;
        discount = null;
        discountAmount = 0;
        discountView.setQuantity(0);

        // The size check keeps get from throwing on an empty list.
        if (products.size() > 0 && (products.get(index).getName().contains("Gallon") || products.get(index).getName().contains("Galon")|| products.get(index).getName().contains("Gln"))) {
            typeGroup.setVisibility(View.GONE);
            avlCustQtyLayout.setVisibility(View.VISIBLE);
        }
        else{
            numberOfDayLayout.setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            avlCustQtyLayout.setVisibility(View.GONE);
        }
        updateStock();
    }

    /**
     * Example: stock 50 and existing items of this product with quantities 10 and 5 give 35. For a
     * gallon product with an allowance of 20, 5 remains. The asset label updates only when
     * existingItems has entries.
     */
    private void updateStock() {
        if (products.size() > 0) {
            inStock = products.get(productIndex).getInStock();
            availableAssetQty = initialAssetQty;
            try {
                Product product = products.get(productIndex);

                long id = product.getId();
                int size = 0;
                // subtract quantities already added to the order from the available stock
                if (existingItems != null && existingItems.size() > 0) {
                    for (int i = 0; i < existingItems.size(); i++) {
                        if (existingItems.get(i).getProduct().getId() == id) {
                            size = (int) (size + existingItems.get(i).getQuantity());
                            if ((product.getName().contains("Gallon") || product.getName().contains("Galon")|| product.getName().contains("Gln"))) {
                                availableAssetQty = (int) (availableAssetQty - existingItems.get(i).getQuantity());
                            }
                        }
                    }
                    inStock = inStock - size;
                    quantityCustTxt.setText(String.valueOf(availableAssetQty));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            quantityTxt.setText(""+inStock);
            if ((products.get(productIndex).getName().contains("Gallon") || products.get(productIndex).getName().contains("Galon")|| products.get(productIndex).getName().contains("Gln"))) {
                typeGroup.setVisibility(View.GONE);
                avlCustQtyLayout.setVisibility(View.VISIBLE);
            }
            else{
                numberOfDayLayout.setVisibility(View.GONE);
                typeGroup.setVisibility(View.GONE);
                avlCustQtyLayout.setVisibility(View.GONE);
            }
        } else {
            inStock = 0;
            quantityTxt.setText(""+inStock);

        }
    }


    @Override
    public void onCategorySelected(Category category, int index) {
        categoryIndex = index;
        loadProducts();

    }

    @Override
    public void onBrandSelected(Brand brand, int index) {
        brandIndex = index;
        loadProducts();
    }

    /**
     * Finds the category and brand of preselectedProductId in the background, then applies the
     * selection on the main thread. Positions default to 0 when the product is not found.
     */
    private class PreselectTask extends AsyncTask<Void, Void, Void> {

        private int categoryPos;
        private int brandPos;
        private int productPos;

        @Override
        protected Void doInBackground(Void... params) {
            Product product;
            // Searches products as they stand when the task starts: the full list from initViews,
            // or the filtered list set up by selectByBarCode.
            for (int i = 0; i < products.size(); i++) {
                product = products.get(i);
                if (product.getId() == preselectedProductId) {
                    productPos = i;
                    for (int j = 0; j < categories.size(); j++) {
                        if (categories.get(j).getId() == product.getCategory().getId()) {
                            categoryPos = j;
                            break;
                        }
                    }
                    for (int k = 0; k < brands.size(); k++) {
                        if (brands.get(k).getId() == product.getBrand().getId()) {
                            brandPos = k;
                            break;
                        }
                    }
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            categoryIndex = categoryPos;
            brandIndex = brandPos;
            loadProducts();
            // Looks the product up again in the refilled list, since the earlier index was for the
            // list as it was before.
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId() == preselectedProductId) {
                    productPos = i;
                }
            }

            productIndex = productPos;
            // Quantity is restored before setProductIndex, which does not change it.
            quantityView.setQuantity((int)pendingQuantity);

            categoryAdapter.setSelectedIndex(categoryIndex);
            categoryAdapter.notifyDataSetChanged();

            brandAdapter.setSelectedPosition(brandIndex);
            brandAdapter.notifyDataSetChanged();

            productAdapter.setSelectedPosition(productIndex);
            productAdapter.notifyDataSetChanged();

            restoreSelections();
            // Needed because loadProducts left product 0 selected; this clears the discount and
            // recomputes stock for the chosen product.
            setProductIndex(productIndex);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onProductAction(Product obj, int pos,int id) {
        productIndex = pos;
        setProductIndex(productIndex);
    }


    /**
     * Replaces the shared existingItems with a new list holding the given items. Always stores
     * product_id, so initViews runs PreselectTask.
     */
    public static SelectProductFragment newInstance(long customerId,int availableAssetQty, long preselectedProductId, long quantity, boolean allowFreeProduct, List<OrderItem> products) {
        SelectProductFragment fragment = new SelectProductFragment();
        SelectProductFragment.existingItems = new ArrayList<OrderItem>();
        SelectProductFragment.existingItems.addAll(products);
        Bundle arguments = new Bundle();
        arguments.putLong("product_id", preselectedProductId);
        arguments.putLong("quantity", quantity);
        arguments.putBoolean("show_discounts", allowFreeProduct);
        arguments.putLong("customer_id",customerId);
        arguments.putInt("AvlAssetCustQty",availableAssetQty);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Stores no product_id, so initViews loads the first category and brand.
     */
    public static SelectProductFragment newInstanceForCustomer(long customerId,int availableAssetQty, boolean allowFreeProduct,List<OrderItem> products) {
        SelectProductFragment fragment = new SelectProductFragment();
        SelectProductFragment.existingItems = new ArrayList<OrderItem>();
        SelectProductFragment.existingItems.addAll(products);
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_discounts", allowFreeProduct);
        arguments.putLong("customer_id", customerId);
        arguments.putInt("AvlAssetCustQty",availableAssetQty);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed by openBarCodeScanner; other results are ignored.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data.hasExtra("scanned_data")) {
                        String script = data.getStringExtra("scanned_data");
                        selectByBarCode(script);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    }

    private void openBarCodeScanner() {
        Intent startScanIntent = new Intent(getActivity(), BarCodeScannerActivity.class);
        startActivityForResult(startScanIntent, 101);
    }

    /**
     * Takes the first product in allProducts whose bar code matches, ignoring case. It refills
     * products for that product's category and brand, then lets PreselectTask select it with
     * quantity 0. A match without a category or brand shows a message and stops.
     */
    private void selectByBarCode(String barCode) {
        if (allProducts != null && allProducts.size() > 0) {
            Product product;
            boolean productSelected = false;
            for (int i = 0; i < allProducts.size(); i++) {
                product = allProducts.get(i);
                if (product.getBarCode().equalsIgnoreCase(barCode)) {
                    if (product.getCategory() == null) {
                        Toast.makeText(getActivity(), "Product Category not available", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (product.getBrand() == null) {
                        Toast.makeText(getActivity(), "Product Brand not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    productSelected = true;
                    long categoryId, brandId;
                    categoryId = product.getCategory().getId();
                    brandId = product.getBrand().getId();
                    // Counts up to the matching position by id.
                    int categoryPos = 0;
                    for (Category category : categories) {
                        if (categoryId == category.getId()) {
                            break;
                        } else {
                            categoryPos++;
                        }

                    }
                    int brandPos = 0;
                    for (Brand brand : brands) {
                        if (brandId == brand.getId()) {
                            break;
                        } else {
                            brandPos++;
                        }

                    }

                    preselectedProductId = product.getId();
                    // Refilled before the task starts, so doInBackground searches the filtered
                    // list for the product.
                    products.clear();
                    products.addAll(getDbHelper().getProductsByCategoryAndBrand(categories.get(categoryPos).getId(), brands.get(brandPos).getId()));
                    pendingQuantity = 0;
                    new PreselectTask().execute();
                    break;
                }
            }
            if (!productSelected) {
                Toast.makeText(getActivity(), "Product not available for this bar code", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "Products not available ", Toast.LENGTH_SHORT).show();
        }
    }

}
