/*
 * Shows the page given to setPrintData in a WebView inside an alert dialog. On Print, that
 * WebView's print adapter goes to the system print service.
 */
package app.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.belnono.app.gotrove.R;

/**
 * Shows a delivered order's receipt, the page AppUtils.getPrintData makes, and hands it to the
 * device's printing.
 */
public class ReceiptDialogFragment extends DialogFragment {

    /**
     * Static and set before the dialog is shown, so every instance shows whatever was set last;
     * nothing is stored in the arguments.
     */
    private static String printData;

    public static void setPrintData(String data) {
        printData = data;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView receipt = new WebView(requireContext());
        receipt.loadUrl(printData);
        return new AlertDialog.Builder(requireContext())
                .setView(receipt)
                .setPositiveButton(R.string.print, (dialog, which) -> ((PrintManager) requireContext().getSystemService(Context.PRINT_SERVICE))
                        .print(getString(R.string.receipt), receipt.createPrintDocumentAdapter(getString(R.string.receipt)), null))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
