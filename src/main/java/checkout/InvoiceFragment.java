/*
 * Shows one invoice, handed over as a JSON string, as a printable screen, and can save that screen
 * as a one-page PDF and offer it to a viewer app. newInstance puts the JSON in the arguments.
 * onCreate loads the first stored company and, for a language other than English, the translated
 * labels; onViewReady parses the JSON into an Invoices object and bindViews fills the views,
 * hiding rows that don't apply. onResume sets the headings again from the labels. Tapping print
 * checks AppState.PERMISSIONS, asking through EasyPermissions when they are missing, then captures
 * mainLayout into pageBitmap, which savePdf writes to the app's external files folder before
 * openPdf launches a chooser.
 */
package checkout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Transaction;
import com.belnono.app.models.local.Invoices;

import com.belnono.app.gotrove.R;

import app.adapters.AlertOrderAdapter;
import app.base.BaseFragment;
import app.data.AppDataStore;
import app.data.AppState;
import app.utils.AppUtils;
import app.utils.ImageLoader;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import app.listeners.OrderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as click listener for the print button, as EasyPermissions callback target and as the
 * host activity's OrderListener; onViewReady registers it with the host and goBack unregisters it.
 */
public class InvoiceFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, OrderListener {
    private CardView   nameCard, addressCard, salesmanCard, routeCard;
    private CardView   invoiceCard, orderCard, dateCard;
    private TextView   invoiceLabel;
    private TextView   invoiceNoView, orderNoView, dateView, subTotalView,
            taxView, totalWithTaxView,
            transOneTitle, transOneAmount,
            transTwoTitle, transTwoAmount, transThreeTitle, transThreeAmount,
            balanceAmountView, invoiceAmountView,
            merchantNameView, destinationView, additionalView, codView;
    private LinearLayout transOneLayout, transTwoLayout, transThreeLayout, routeLayout,
            additionalLayout, destinationLayout, codLayout, balanceLayout;
    private LinearLayout insuranceLayout;
    private TextView     insuranceLabel;
    private     TextView          customerNameView, customerAddressView, salesmanView,
            paymentTermsView, routeView, customerInfoView, invoiceInfoView;
    private LinearLayout mainLayout;
    private FloatingActionButton printButton;
    private     AlertOrderAdapter orderItemsAdapter;
    /**
     * Set in onViewReady from the arguments' JSON; bindViews, refreshLabels, savePdf and openPdf
     * all dereference it, so it must be parsed before any of them runs.
     */
    private Invoices         invoice;
    private     TextView   insuranceAmountView;
    /**
     * Written just before each savePdf call by captureView, then replaced inside savePdf by a copy
     * scaled to the display size.
     */
    private Bitmap           pageBitmap;
    private TextView         headNameView, headAmountView, headBalanceView,
            headTaxView, headTotalTaxView, headSubTotalView,
            headAddressView, headCodView, headDestinationView, headAdditionalView;
    /**
     * First company from the repository, or null when none is stored; null keeps the layout's own
     * colors and sends bindViews to the general company-type branch.
     */
    private Company company;
    private ImageView logoView;
    private RecyclerView orderItemsList;
    /**
     * Request code handed to EasyPermissions with the permission request;
     * onRequestPermissionsResult passes the code back through unchanged.
     */
    private int                      permissionRequestCode = 25;
    private String language = "";
    private     AppDataStore     prefs;
    /**
     * Starts empty and stays empty unless loadLabels replaces it with the repository's list;
     * refreshLabels only rewrites the headings when it holds entries.
     */
    private ArrayList<LanguageLabels> labels                = new ArrayList<>();
    private long                     languageId        = 0;

    /**
     * Renders the view as it is currently drawn into a new ARGB_8888 bitmap of the given size; the
     * view must already be laid out, since Bitmap.createBitmap throws for a width or height of
     * zero.
     */
    public static Bitmap captureView(View v, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    /**
     * Marks AppUtils.pageState as "1" for as long as this screen lives; onDestroyView sets it back
     * to "-1". The JSON string goes into the arguments so it survives fragment re-creation.
     */
    public static InvoiceFragment newInstance(String invoiceObject) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle bundle = new Bundle();
        AppUtils.pageState = "1";
        bundle.putString("invoiceObject", invoiceObject);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String formatDate(Date date) {
        // Writes a two-digit day and month and a four-digit year, separated by hyphens, using the
        // device's default locale.
        DateFormat simple = new SimpleDateFormat("dd-MM-yyyy");

        return simple.format(date);
    }

    /** A back-end date ("yyyy-MM-dd HH:mm:ss"), written as formatDate(Date) writes it. */
    private String formatDate(String serverDate) {
        try {
            // Locale.US keeps the parse independent of the device locale; when the string doesn't
            // match the pattern, the raw input is returned, so the screen shows it unchanged
            // instead of failing.
            return formatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    private void savePdf() {
        int totalHeight, totalWidth;

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Get Size
        DisplayMetrics metrics = new DisplayMetrics();
        // The display size in pixels becomes the PDF page size, so the page has the screen's
        // proportions rather than those of the captured layout.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        totalHeight = (int) (metrics.heightPixels);
        totalWidth = (int) (metrics.widthPixels);


        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder((int) totalWidth,
                (int) totalHeight, 1).create();
        // Only page number 1 is created; the whole captured layout goes onto this single page.
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);


        // The capture is stretched to the page rather than cropped: a 1080×3000 capture on a
        // 1080×2200 display is squeezed vertically to about 73% of its height.
        pageBitmap = Bitmap.createScaledBitmap(pageBitmap, totalWidth, totalHeight, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(pageBitmap, 0, 0, null);
        document.finishPage(page);
        // The same path is rebuilt in openPdf, so both places must change together; an existing
        // file for the same invoice id is overwritten.
        String targetPdf = getActivity().getExternalFilesDir(null) + "/invoice_" + invoice.getId() + ".pdf";
        File filePath = new File(targetPdf);
        // try-with-resources closes the stream even when writeTo fails; an IOException only shows
        // a toast, and the method goes on to close the document and call openPdf.
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            document.writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // close the document
        document.close();
        // openPdf checks for itself that the file exists before building the intent.
        openPdf();
    }


    /**
     * Uses the company's primary color when one is set and falls back to a fixed constant
     * otherwise; Color.parseColor throws IllegalArgumentException for a value it cannot read.
     */
    private int getPrimaryColor() {
        int colorId = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            colorId = Color.parseColor(company.getColorPrimary());
        }
        return colorId;
    }

    /**
     * Takes only the first stored company; an empty or null list leaves company untouched, so it
     * stays null on first load.
     */
    private void loadCompany() {
        List<Company> listCompanies = getRepository().getCompanies();
        if (listCompanies != null && listCompanies.size() > 0) {
            company = listCompanies.get(0);
        }
    }


    /**
     * prefs must already exist, which is why onCreate builds it before calling this. Labels are
     * fetched only when the language is not English, the language id is neither 0 nor -1 and a
     * repository is available; otherwise labels keeps its previous contents.
     */
    private void loadLabels() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguage(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getRepository() != null) {
                    if (labels != null) {
                        labels.clear();

                    }
                    labels = getRepository().getLanguageLabels("15", languageId);
                }
            }
        }
    }

    private void openPdf() {
        // The file is shared through FileProvider with the authority package name plus
        // ".fileprovider", so getUriForFile needs a provider declared with exactly that authority.
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI.
        File file = new File(getActivity().getExternalFilesDir(null) + "/invoice_" + invoice.getId() + ".pdf");
        if (file.exists()) {
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            intentUrl.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file), "application/pdf");
            intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentUrl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentUrl.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // The chooser lets the user pick a PDF viewer; when no app can handle the intent,
                // a toast is shown instead of crashing.
                startActivity(Intent.createChooser(intentUrl, "Open File"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Builds the request from permissionRequestCode and AppState.PERMISSIONS. These are the same
     * permissions that onClick and onPermissionsGranted check before capturing.
     */
    private void requestStoragePermission() {
        // The user's answer comes back through onRequestPermissionsResult, which hands it to
        // EasyPermissions and from there to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, permissionRequestCode, AppState.PERMISSIONS)
                .setRationale(R.string.permission_required)
                .setPositiveButtonText(R.string.rationale_ask_ok)
                .setNegativeButtonText(R.string.rationale_ask_cancel)
                .setTheme(R.style.AlertDialogCustom)
                .build());
    }

    /**
     * Card colors change only when a company is loaded and has a non-empty primary color;
     * otherwise the layout's color stays.
     */
    private void applyCardColor(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Same rule as applyCardColor, using the company's secondary text colour.
     */
    private void applyTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Looks up the views and fills them from invoice, then decides which optional rows show. It
     * relies on the order, customer, customer type, deliverer, route and transactions being
     * present in the JSON, since the chains below are not null-checked.
     */
    private void bindViews(View parent) {
        mainLayout = parent.findViewById(R.id.main_layout);
        routeLayout = parent.findViewById(R.id.ll_route);
        transOneLayout = parent.findViewById(R.id.ll_trans_one);
        transTwoLayout = parent.findViewById(R.id.ll_trans_two);
        transThreeLayout = parent.findViewById(R.id.ll_trans_three);
        insuranceLayout = parent.findViewById(R.id.ll_insurance);
        insuranceLabel = parent.findViewById(R.id.txt_head_ins);
        insuranceAmountView = parent.findViewById(R.id.insurance_amount);
        balanceLayout = parent.findViewById(R.id.ll_balance);
        additionalLayout = parent.findViewById(R.id.ll_additional);
        destinationLayout = parent.findViewById(R.id.ll_destination);
        codLayout = parent.findViewById(R.id.ll_cod_amount);
        printButton = parent.findViewById(R.id.img_print);
        // The print button routes its clicks to onClick, which compares the clicked view against
        // printButton.
        printButton.setOnClickListener(this);

        headNameView = parent.findViewById(R.id.txt_head_name);
        merchantNameView = parent.findViewById(R.id.txt_merchant_name);
        headAmountView = parent.findViewById(R.id.txt_head_amount);
        headBalanceView = parent.findViewById(R.id.txt_head_balance);
        headTaxView = parent.findViewById(R.id.txt_head_tax);
        headTotalTaxView = parent.findViewById(R.id.txt_head_total_tax);
        headSubTotalView = parent.findViewById(R.id.txt_head_subtotal);
        headAddressView = parent.findViewById(R.id.txt_head_address);
        headCodView = parent.findViewById(R.id.txt_head_cod);
        headDestinationView = parent.findViewById(R.id.txt_head_destination);
        headAdditionalView = parent.findViewById(R.id.txt_head_additional);

        nameCard = parent.findViewById(R.id.cvName);
        addressCard = parent.findViewById(R.id.cvAddress);
        salesmanCard = parent.findViewById(R.id.cvSalesMan);
        routeCard = parent.findViewById(R.id.cvRoute);

        customerNameView = parent.findViewById(R.id.txt_name);
        customerAddressView = parent.findViewById(R.id.txt_address);
        paymentTermsView = parent.findViewById(R.id.txt_payment);
        salesmanView = parent.findViewById(R.id.txt_sales);
        routeView = parent.findViewById(R.id.txt_route);
        customerNameView.setText(invoice.getOrder().getCustomer().getName());
        customerAddressView.setText(invoice.getOrder().getCustomer().getAddress());
        paymentTermsView.setText(invoice.getOrder().getCustomer().getCustomerType().getName());
        salesmanView.setText(invoice.getOrder().getDeliverBy().getSalesmanName());

        // The route row is made visible first so that a value left over from a previous state
        // can't stay hidden; it is hidden again only when the route has no name.
        routeLayout.setVisibility(View.VISIBLE);
        if (invoice.getOrder().getCustomer().getRoute().getName() != null) {
            routeView.setText(invoice.getOrder().getCustomer().getRoute().getName());
        } else {
            routeLayout.setVisibility(View.GONE);
        }


        applyTextColor(customerNameView);
        applyTextColor(customerAddressView);
        applyTextColor(paymentTermsView);
        applyTextColor(salesmanView);
        applyTextColor(routeView);
        applyCardColor(nameCard);
        applyCardColor(addressCard);
        applyCardColor(salesmanCard);
        applyCardColor(routeCard);

        customerInfoView = parent.findViewById(R.id.txt_customer_info);
        Log.d("CustomerInfo", "---------------------2: " + invoice.getAmount());
        // customerInfoView gets the same customer fields in a single multi-line text, with fixed
        // English captions rather than translated labels.
        String customerInfo = "Customer Name & ID " + invoice.getOrder().getCustomer().getName()
                + " | " + invoice.getOrder().getCustomer().getId() + "\n";
        customerInfo = customerInfo + "Customer Address : " + invoice.getOrder().getCustomer().getAddress() + "\n";
        customerInfo = customerInfo + "Customer Payment Terms : " + invoice.getOrder().getCustomer().getCustomerType().getName() + "\n";
        customerInfo = customerInfo + "Salesperson : " + invoice.getOrder().getDeliverBy().getSalesmanName() + "\n";
        customerInfo = customerInfo + "ROUTE : " + invoice.getOrder().getCustomer().getRoute().getName() + "\n";

        customerInfoView.setText(customerInfo);
        applyTextColor(customerInfoView);

        invoiceCard = parent.findViewById(R.id.cvInvoice);
        orderCard = parent.findViewById(R.id.cvOrder);
        dateCard = parent.findViewById(R.id.cvDate);
        invoiceLabel = parent.findViewById(R.id.txt_invoice);
        invoiceNoView = parent.findViewById(R.id.txt_invoice_no);
        orderNoView = parent.findViewById(R.id.txt_order);
        dateView = parent.findViewById(R.id.txt_date);
        applyTextColor(invoiceLabel);
        applyTextColor(invoiceNoView);
        applyTextColor(orderNoView);
        applyTextColor(dateView);
        applyTextColor(merchantNameView);
        applyCardColor(invoiceCard);
        applyCardColor(orderCard);
        applyCardColor(dateCard);

        // Leading spaces separate the values from the caption text the layout shows next to them.
        invoiceNoView.setText(" " + invoice.getId());
        orderNoView.setText(" " + invoice.getOrder().getId());
        // createdOn's server date string is reformatted to day-month-year here, while
        // invoiceInfoView further down shows the raw string.
        dateView.setText(" " + formatDate(invoice.getCreatedOn().getDate()));
        String invoiceString = AppUtils.getLabel("Order", labels) + " # " + invoice.getOrder().getId();
        invoiceString += "\n" + AppUtils.getLabel("Date", labels) + " :" + AppUtils.formatText(formatDate(invoice.getCreatedOn().getDate()));

        invoiceLabel.setText(invoiceString);

        invoiceInfoView = parent.findViewById(R.id.txt_invoice_info);
        String invoiceInfoString = "Invoice # : " + invoice.getId() + "\n";
        invoiceInfoString = invoiceInfoString + "Order # : " + invoice.getOrder().getId() + "\n";
        invoiceInfoString = invoiceInfoString + "Date : " + invoice.getCreatedOn().getDate() + "\n";
        invoiceInfoView.setText(invoiceInfoString);
        applyTextColor(invoiceInfoView);

        // The merchant line is hidden when the order has no merchant or the merchant has no long
        // name.
        if (invoice.getOrder().getOrder_merchant() == null || invoice.getOrder().getOrder_merchant().getLong_name() == null) {
            merchantNameView.setVisibility(View.GONE);
        } else {
            merchantNameView.setText(AppUtils.getLabel("Merchant Name", labels) + " (" + invoice.getOrder().getOrder_merchant().getLong_name() + ")");
            merchantNameView.setVisibility(View.VISIBLE);
        }

        orderItemsList = parent.findViewById(R.id.rc_order_list);
        // Nested scrolling is turned off so the list does not take scroll gestures itself and the
        // whole invoice scrolls as one.
        orderItemsList.setHasFixedSize(true);
        orderItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderItemsList.setNestedScrollingEnabled(false);
        // The adapter gets the order items with the company and labels so rows can use the same
        // colors and translations as the rest of the screen.
        orderItemsAdapter = new AlertOrderAdapter(getActivity(), invoice.getOrder().getOrderItems(), null, false, company, 3, labels);
        orderItemsList.setAdapter(orderItemsAdapter);
        orderItemsAdapter.notifyDataSetChanged();

        subTotalView = parent.findViewById(R.id.txt_sub_total);
        // Subtotal, tax and total are shown with String.valueOf, so they keep whatever number
        // formatting the model values produce.
        subTotalView.setText(String.valueOf(invoice.getAmount()));
        applyTextColor(subTotalView);
        taxView = parent.findViewById(R.id.txt_tax);
        taxView.setText(String.valueOf(invoice.getTax_amount()));
        applyTextColor(taxView);
        totalWithTaxView = parent.findViewById(R.id.total_w_tax);
        totalWithTaxView.setText(String.valueOf(invoice.getAmount_after_tax()));
        applyTextColor(totalWithTaxView);

        transOneTitle = parent.findViewById(R.id.trans_one_title);
        transTwoTitle = parent.findViewById(R.id.trans_two_title);
        transThreeTitle = parent.findViewById(R.id.trans_three_title);
        transOneAmount = parent.findViewById(R.id.trans_one);
        transTwoAmount = parent.findViewById(R.id.trans_two);
        transThreeAmount = parent.findViewById(R.id.trans_three);

        String paymentHash = AppUtils.getLabel("Payment #", labels);
        String onDate = AppUtils.getLabel("on", labels);

        // Only transaction counts of exactly one, two or three set the payment rows; with zero or
        // more than three, none of these branches runs and the rows keep the layout's text and
        // visibility. A title reads like "Payment # 42  on  <formatted date> : " with the labels
        // translated.
        if (invoice.getOrder().getTransactions().size() == 1) {
            transOneTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(0).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate())) + " : ");
            transOneAmount.setText("" + invoice.getOrder().getTransactions().get(0).getAmount());
            // With a single payment, its row is hidden when the amount is zero, and the second and
            // third rows are hidden entirely.
            if (invoice.getOrder().getTransactions().get(0).getAmount() == 0) {
                transOneLayout.setVisibility(View.GONE);
            } else {
                transOneLayout.setVisibility(View.VISIBLE);
            }

            transTwoTitle.setVisibility(View.GONE);
            transThreeTitle.setVisibility(View.GONE);

            transTwoAmount.setVisibility(View.GONE);
            transThreeAmount.setVisibility(View.GONE);

            transTwoLayout.setVisibility(View.GONE);
            transThreeLayout.setVisibility(View.GONE);
        }
        // With two payments, only the third title and amount views are hidden; transThreeLayout's
        // visibility is left as the layout sets it.
        if (invoice.getOrder().getTransactions().size() == 2) {
            transOneTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(0).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate())) + " : ");
            transOneAmount.setText("" + invoice.getOrder().getTransactions().get(0).getAmount());

            transTwoTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(1).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(1).getCreatedOn().getDate())) + " : ");
            transTwoAmount.setText("" + invoice.getOrder().getTransactions().get(1).getAmount());

            transThreeTitle.setVisibility(View.GONE);
            transThreeAmount.setVisibility(View.GONE);

        }
        if (invoice.getOrder().getTransactions().size() == 3) {
            transOneTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(0).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate())) + " : ");
            transOneAmount.setText("" + invoice.getOrder().getTransactions().get(0).getAmount());

            transTwoTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(1).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(1).getCreatedOn().getDate())) + " : ");
            transTwoAmount.setText("" + invoice.getOrder().getTransactions().get(1).getAmount());

            transThreeTitle.setText(paymentHash + " " + invoice.getOrder().getTransactions().get(2).getId() + "  " + onDate + "  " +
                    AppUtils.formatText(formatDate(invoice.getOrder().getTransactions().get(2).getCreatedOn().getDate())) + " : ");
            transThreeAmount.setText("" + invoice.getOrder().getTransactions().get(2).getAmount());


        }
        applyTextColor(transOneAmount);
        applyTextColor(transTwoAmount);
        applyTextColor(transThreeAmount);
        applyTextColor(insuranceAmountView);
        destinationView = parent.findViewById(R.id.txt_destination);
        applyTextColor(destinationView);
        additionalView = parent.findViewById(R.id.txt_additional);
        applyTextColor(additionalView);
        codView = parent.findViewById(R.id.txt_cod);
        codView.setText(String.valueOf(invoice.getCod()));
        applyTextColor(codView);
        // Insurance, destination and additional charges are read from the first order item only.
        // With no items, destination and additional show "0.0" and the insurance text is left as
        // in the layout.
        if (invoice.getOrder().getOrderItems().size() > 0) {
            insuranceAmountView.setText(String.valueOf(invoice.getOrder().getOrderItems().get(0).getDeclared_insurance_amount()));
            destinationView.setText(String.valueOf(invoice.getOrder().getOrderItems().get(0).getDestination_charges()));
            additionalView.setText(String.valueOf(invoice.getOrder().getOrderItems().get(0).getAdditional_price()));
        } else {
            destinationView.setText("0.0");
            additionalView.setText("0.0");

        }
        balanceAmountView = parent.findViewById(R.id.balance_amount);
        balanceAmountView.setText(String.valueOf(invoice.getInvoice_balance()));
        applyTextColor(balanceAmountView);
        // AppUtils.isHideBalance overrides everything; otherwise the balance row shows only for a
        // non-zero balance.
        if (AppUtils.isHideBalance()) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            if (invoice.getInvoice_balance() != 0) {
                balanceLayout.setVisibility(View.VISIBLE);
            } else {
                balanceLayout.setVisibility(View.GONE);
            }
        }
        invoiceAmountView = parent.findViewById(R.id.invoice_amount);
        invoiceAmountView.setText("" + invoice.getAmount_after_tax());
        applyTextColor(invoiceAmountView);
        logoView = parent.findViewById(R.id.image_logo);
        // The logo comes from the invoice's own company object, not from the stored company field,
        // and is loaded only when the URL is non-empty and contains "http"; otherwise the layout's
        // image stays.
        String imageUrl = invoice.getCompany().getLogoUrl();
        if (!imageUrl.isEmpty()) {
            if (imageUrl.contains("http")) {
                ImageLoader.load(imageUrl, R.drawable.default_image_loading, logoView);
            }
        }

        // Company type decides the optional charge rows: "Water" hides additional and destination,
        // "Retail Outlet" also hides COD, and neither branch changes the insurance row. A null
        // company falls through to the general branch.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
            additionalLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            additionalLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
            codLayout.setVisibility(View.GONE);
        } else {
            // Insurance is compared as text, so only the exact string "0" hides the row; a value
            // such as "0.0" still shows it.
            if (invoice.getOrder().getOrderItems().size() > 0 && !invoice.getOrder().getOrderItems().get(0).getDeclared_insurance_amount().equalsIgnoreCase("0")) {
                insuranceLayout.setVisibility(View.VISIBLE);
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }
            if (invoice.getOrder().getOrderItems().size() > 0 && invoice.getOrder().getOrderItems().get(0).getDestination_charges() != 0) {
                destinationLayout.setVisibility(View.VISIBLE);
            } else {
                destinationLayout.setVisibility(View.GONE);
            }
            if (invoice.getOrder().getOrderItems().size() > 0 && invoice.getOrder().getOrderItems().get(0).getAdditional_price() != 0) {
                additionalLayout.setVisibility(View.VISIBLE);
            } else {
                additionalLayout.setVisibility(View.GONE);
            }

            // COD shows only when it is present and non-zero; the null check comes first so the
            // comparison never unboxes null.
            if (invoice.getCod() != null && invoice.getCod() != 0) {
                codLayout.setVisibility(View.VISIBLE);
            } else {
                codLayout.setVisibility(View.GONE);
            }
        }

        // Tints the print button with the company's primary color, or with the default from
        // getPrimaryColor.
        printButton.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));

    }


    @Override
    protected int getLayoutId() {
        // The layout whose views bindViews looks up by id.
        return R.layout.fragment_invoice;
    }

    /**
     * Called from onResume so the headings follow the loaded labels; it reads invoice.getId(), so
     * invoice must already be parsed.
     */
    private void refreshLabels() {
        String headerTitle = "";
        headerTitle = AppUtils.getLabel("Invoice", labels) + " - " + invoice.getId();

        // With no labels loaded, only the action bar title is set and the heading views keep the
        // layout's text; the colors below are applied in both cases.
        if (labels != null && labels.size() > 0) {
            MainActivity.setActionBarTitle(headerTitle, false);
            headNameView.setText(AppUtils.getLabel("Name", labels));
            headAddressView.setText(AppUtils.getLabel("Address", labels));
            headAmountView.setText(AppUtils.getLabel("Invoiced Amount ", labels) + "  : ");
            headBalanceView.setText(AppUtils.getLabel("Balance", labels) + "  : ");
            headTaxView.setText(AppUtils.getLabel("TAX ", labels) + "  : ");
            headTotalTaxView.setText(AppUtils.getLabel("Total After Tax", labels) + "  : ");
            headSubTotalView.setText(AppUtils.getLabel("Sub Total ", labels) + "  : ");
            headCodView.setText(AppUtils.getLabel("COD Amount", labels) + "  : ");
            headDestinationView.setText(AppUtils.getLabel("Destination Charges", labels) + "  : ");
            headAdditionalView.setText(AppUtils.getLabel("Additional Charges", labels) + "  : ");
        } else {
            MainActivity.setActionBarTitle(headerTitle, false);
        }
        applyTextColor(headAmountView);
        applyTextColor(headBalanceView);
        applyTextColor(headTaxView);
        applyTextColor(headTotalTaxView);
        applyTextColor(headSubTotalView);
        applyTextColor(headCodView);
        applyTextColor(headDestinationView);
        applyTextColor(headAdditionalView);
    }

    /**
     * Same capture-and-save path as onClick. The body re-checks hasPermissions with AppState.PERMISSIONS
     * before capturing, so keep both paths in step.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permissions are checked again because EasyPermissions calls this with whatever subset
        // was granted; capture and save run only when the full set is held.
        if (EasyPermissions.hasPermissions(getActivity(), AppState.PERMISSIONS)) {
            Log.d("size", " " + mainLayout.getWidth() + "  " + mainLayout.getWidth());
            pageBitmap = captureView(mainLayout, mainLayout.getWidth(), mainLayout.getHeight());
            savePdf();
        }
    }

    /**
     * A denial changes nothing on screen; the next tap on print runs the permission request again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void goBack() {
        // Unregisters this fragment from the host first, so it gets no further order callbacks
        // once it leaves.
        getHostActivity().setOrderListener(null);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the print button is handled. With permissions held, the layout is captured and
        // saved at once; otherwise the same capture happens later in onPermissionsGranted.
        if (view == printButton) {
            if (EasyPermissions.hasPermissions(getActivity(), AppState.PERMISSIONS)) {
                Log.d("size", " " + mainLayout.getWidth() + "  " + mainLayout.getWidth());
                pageBitmap = captureView(mainLayout, mainLayout.getWidth(), mainLayout.getHeight());
                savePdf();
            } else {
                requestStoragePermission();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The company is loaded before the views are bound so its colors apply, and prefs must be
        // built before loadLabels reads the language settings from it.
        loadCompany();
        prefs = new AppDataStore(getActivity());
        loadLabels();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu hides any options-menu items added by the host activity while this
        // screen shows.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the "1" set in newInstance and puts back the orders title that the host shows
        // once this screen is gone.
        AppUtils.pageState = "-1";
        MainActivity.setActionBarTitle(getString(R.string.my_orders), false);
    }

    /**
     * Results go to EasyPermissions with this fragment, which implements its PermissionCallbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Headings are set again on every resume, so they follow the label list held at that
        // moment.
        refreshLabels();
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");

        MainActivity.setActionBarTitle(getString(R.string.invoice_heading), false);
        // Registers as the host's OrderListener; goBack is the matching unregister.
        getHostActivity().setOrderListener(this);
        String invoiceObject = getArguments().getString("invoiceObject");
        // Without the JSON argument the method stops here, leaving invoice null and the views
        // unfilled.
        if (invoiceObject == null) {
            return;
        }
        Gson gson = new Gson();
        // Gson maps the JSON fields onto Invoices and its nested order, customer and transaction
        // objects, which bindViews then reads.
        invoice = gson.fromJson(invoiceObject, Invoices.class);
        bindViews(view);
    }


}
