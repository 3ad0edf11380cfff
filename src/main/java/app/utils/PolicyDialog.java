/*
 * Builds a non-cancelable terms and privacy dialog from values gathered by the setters, which must
 * run before show because show reads them once. getMessage joins the bulleted lines and the terms
 * text into one message, and show places it in a scrolling text view whose web URLs Linkify turns
 * into links. The listener is read only when Accept or Cancel is pressed, and is skipped when
 * unset.
 */
package app.utils;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms and privacy dialog: the policy lines, then the terms text, where {accept} names the
 * accept button and {terms}…{/terms} and {privacy}…{/privacy} are followed by their links.
 * Accept and Cancel go to the PolicyListener.
 */
public class PolicyDialog {

    public interface PolicyListener {
        void onAccept(boolean isAccepted);

        void onCancel();
    }

    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    private PolicyListener listener;
    private String title = "";
    private String termsText = "";
    private int textColor;
    private int accentColor;

    public PolicyDialog(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void addPolicyLine(String line) {
        lines.add(line);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsText(String text) {
        termsText = text;
    }

    public void setPolicyListener(PolicyListener listener) {
        this.listener = listener;
    }

    /** The lines as a bulleted list, then the terms text with its placeholders filled in. */
    String getMessage() {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            // Each line gets a bullet and a blank line after it.
            text.append("\u2022 ").append(line).append("\n\n");
        }
        // Each span is replaced by its inner text and the URL in brackets: with termsUrl "u",
        // "Read {terms}our terms{/terms}" becomes "Read our terms (u)". The closing tag may also
        // lack its slash, and a span broken by a newline stays as written.
        String terms = termsText.replace("{accept}", "Accept")
                .replaceAll("\\{terms\\}(.*?)\\{/?terms\\}", "$1 (" + termsUrl + ")")
                .replaceAll("\\{privacy\\}(.*?)\\{/?privacy\\}", "$1 (" + privacyUrl + ")");
        return text.append(terms).toString();
    }

    public void show() {
        TextView message = new TextView(context);
        // 20 dp in pixels: at density 2.0 the sides get 40 px and the top 20 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(getMessage());
        message.setTextColor(textColor);
        message.setLinkTextColor(accentColor);
        Linkify.addLinks(message, Linkify.WEB_URLS);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(message);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("Accept", (d, which) -> {
                    if (listener != null) listener.onAccept(true);
                })
                .setNegativeButton("Cancel", (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
        // The buttons exist only once show has built the dialog, so they are coloured after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
    }
}
