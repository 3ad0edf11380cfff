/*
 * Shows a change-password form, styled from the first stored company's colors, with labels
 * translated when a language other than English is selected. onCreate reads the language settings,
 * the label translations and the company. initViews binds the fields and applies the logo and
 * colors, and onResume sets the header, hints and button text. Pressing submit validates the three
 * fields in a fixed order, compares the old password with the stored value and sends a
 * ChangePassDTO through the API service. On success the hash of the new password replaces the
 * stored value and the screen goes back.
 */
package app.checkout;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.dto.ChangePassDTO;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;
import app.base.BaseFragment;
import app.data.AppDataStore;
import app.utils.AppConfig;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

    private Button submitButton;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText reNewPassword;

    private AppDataStore settings;
    private Company company;
    private CardView oldPasswordBorderCard;
    private CardView oldPasswordInnerCard;
    private CardView newPasswordBorderCard;
    private CardView newPasswordInnerCard;
    private CardView confirmPasswordBorderCard;
    private CardView confirmPasswordInnerCard;
    /**
     * Stays an empty list when the language is English or unset, which makes updateLabels fall
     * back to the built-in English text.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    /**
     * Both 0 and -1 count as no language selected in loadLanguageLabels.
     */
    private long languageId = 0;
    private String language = "";

    /**
     * Uses a fixed fallback color when there is no company or its primary color is empty; a
     * company value such as "#112233" replaces it. Color.parseColor throws
     * IllegalArgumentException on a non-empty string it cannot parse.
     */
    private int getPrimaryColor() {
        int primary = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primary = Color.parseColor(company.getColorPrimary());
        }
        return primary;
    }

    /**
     * Only the first stored company is used; a null or empty list leaves company null, so every
     * color helper keeps its default.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Same fallback rule as getPrimaryColor, applied to the company's primary text color.
     */
    private int getPrimaryTextColor() {
        int textColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return textColor;
    }

    // Translated labels are only loaded when the selected language is not English
    private void loadLanguageLabels() {
        // settings must already exist, since both values are read from it; onCreate creates it
        // just before this call.
        languageId = settings.getLanguageId(getActivity());
        language = settings.getLanguageName(getActivity());
        // Example: language "French" with id 3 loads labels; "english" in any letter case, id 0 or
        // id -1 leaves the list as it was.
        if (!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                // The database result replaces the list, so the clear only empties the previous
                // instance; updateLabels checks for null before using it.
                languageLabels = getDatabase().getLanguageLabels("17", languageId);
            }
        }
    }

    /**
     * The arguments are an empty Bundle; nothing in this class reads from them.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public ChangePasswordFragment() {
    }

    /**
     * Sets white only when the company has a non-empty dark primary color; otherwise the card
     * keeps its layout background.
     */
    private void applyWhiteCardBackground(CardView cardView) {
        if (company != null && company.getColorPrimaryDark().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Leaves the card unchanged when there is no company or its primary color is empty.
     */
    private void applyPrimaryCardBackground(CardView cardView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    private void applySecondaryTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    // Shows the configured logo, falling back to the app icon
    private void loadLogo(View view) {
        ImageView logoView = view.findViewById(R.id.ivLogo);
        // AppConfig is initialised before getLogoUrl is read.
        AppConfig.init(getActivity());

        String logoUrl = AppConfig.getLogoUrl();
        // An empty URL means no configured logo, so the application's own icon is shown instead.
        if (logoUrl.isEmpty()) {
            try {
                String applicationId = getActivity().getApplicationContext().getPackageName();
                Drawable appIcon = getActivity().getPackageManager().getApplicationIcon(applicationId);
                logoView.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader.load(logoUrl, logoView);
        }
    }

    /**
     * Every helper here writes to fields and cards bound in initViews, so this must run after they
     * are found.
     */
    private void applyColors(View view) {
        int primaryColor = getPrimaryColor();
        CardView card = view.findViewById(R.id.cvChangePassword);
        // The outer card always gets a color: the company primary or the fallback.
        card.setCardBackgroundColor(primaryColor);

        submitButton.setTextColor(getPrimaryTextColor());
        applySecondaryTextColor(oldPassword);
        applySecondaryTextColor(newPassword);
        applySecondaryTextColor(reNewPassword);
        applyPrimaryCardBackground(oldPasswordBorderCard);
        applyPrimaryCardBackground(confirmPasswordBorderCard);
        applyPrimaryCardBackground(newPasswordBorderCard);
        applyWhiteCardBackground(oldPasswordInnerCard);
        applyWhiteCardBackground(confirmPasswordInnerCard);
        applyWhiteCardBackground(newPasswordInnerCard);
    }

    /**
     * Passes each English text together with languageLabels to AppUtils.getLabel when labels
     * exist; otherwise the English text is used directly. Needs the views bound by initViews.
     */
    private void updateLabels() {
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.updateHeader(AppUtils.getLabel(getString(R.string.change_pasword), languageLabels), false, true);
            oldPassword.setHint(AppUtils.getLabel("Old Password", languageLabels));
            newPassword.setHint(AppUtils.getLabel("New Password", languageLabels));
            reNewPassword.setHint(AppUtils.getLabel("Retype New Password", languageLabels));
            submitButton.setText(AppUtils.getLabel("Submit", languageLabels));
        } else {
            MainActivity.updateHeader(getString(R.string.change_pasword), false, true);
            oldPassword.setHint("Old Password");
            newPassword.setHint("New Password");
            reNewPassword.setHint("Retype New Password");
            submitButton.setText("Submit");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; any other view reaching this listener does nothing.
        if (v == submitButton) {
            // Earlier errors are cleared so only the current failure is shown.
            oldPassword.setError(null);
            newPassword.setError(null);
            reNewPassword.setError(null);
            final String oldPasswordText = oldPassword.getText().toString();
            final String newPasswordText = newPassword.getText().toString();
            final String reNewPasswordText = reNewPassword.getText().toString();
            String password_pref = PreferencesManager.getString("user_password");
            Log.d("SavePassword", "------------------");
            // Checks stop at the first failure, so at most one field shows an error; e.g. an empty
            // old password plus mismatched new ones only marks the old field. The stored-password
            // check is skipped when no password has been saved.
            boolean cancel = false;
            View focusView = null;
            if (TextUtils.isEmpty(oldPasswordText)) {
                oldPassword.setError(getString(R.string.error_field_required));
                focusView = oldPassword;
                cancel = true;
            } else if (TextUtils.isEmpty(newPasswordText)) {
                newPassword.setError(getString(R.string.error_field_required));
                focusView = newPassword;
                cancel = true;
            } else if (TextUtils.isEmpty(reNewPasswordText)) {
                reNewPassword.setError(getString(R.string.error_field_required));
                focusView = reNewPassword;
                cancel = true;
            } else if (!newPasswordText.equals(reNewPasswordText)) {
                reNewPassword.setError(getString(R.string.error_password_match));
                focusView = reNewPassword;
                cancel = true;
            } else if (password_pref != null && !AppUtils.passwordMatches(oldPasswordText, password_pref)) {
                // The old password is checked against the locally stored one
                oldPassword.setError(getString(R.string.error_old_required));
                focusView = oldPassword;
                cancel = true;
            }

            // Every branch that sets cancel also sets focusView, so it is non-null here.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // Falls back to an empty device id if the secure-settings lookup throws, so the
                // request is still sent.
                String androidId = "";
                try {
                    androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    androidId = "";
                    e.printStackTrace();
                }
                // Without a saved customer the login name is sent as an empty string.
                Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
                String name = "";
                if (customer != null) {
                    name = customer.getUsername();
                }

                ChangePassDTO changePassDTO = new ChangePassDTO();
                changePassDTO.setDeviceId(androidId);
                changePassDTO.setLoginName(name);
                changePassDTO.setOld_password(oldPasswordText);
                changePassDTO.setNew_password(newPasswordText);

                // The dialog is hidden first thing in the callback, for both outcomes.
                showProgressDialog(getString(R.string.submitting_request), false);
                getApiService().changePassword(changePassDTO, new ResponseCallback<Object>() {
                    @Override
                    public void onResponse(Object data, boolean ok, String errorMessage) {
                        hideProgressDialog();
                        if (ok) {
                            // Stored before the activity check, so later old-password validation
                            // uses the new value even if the fragment has been detached.
                            PreferencesManager.putString("user_password", AppUtils.hashPassword(newPasswordText));
                            // The response can arrive after the fragment has left its activity;
                            // then no toast or back navigation happens.
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), "Password reset successfully", Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        } else if (getActivity() != null) {
                            // An empty server message is replaced by a fixed text about the
                            // current password.
                            Toast.makeText(getActivity(), TextUtils.isEmpty(errorMessage) ? "Your current password is not correct." : errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadLanguageLabels, which reads from it.
        settings = new AppDataStore(getActivity());
        loadLanguageLabels();
        setHasOptionsMenu(true);
        // applyColors reads company; while it is still null, only fallback colors apply.
        loadCompany();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing removes any menu items already added, so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are reapplied on every resume, replacing the untranslated header set in
        // initViews.
        updateLabels();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The title is blanked because the header text is set through MainActivity.updateHeader
        // instead.
        getActivity().setTitle("");
        MainActivity.updateHeader(getString(R.string.change_pasword), false, true);
        oldPassword = (EditText) rootView.findViewById(R.id.old_password);
        newPassword = (EditText) rootView.findViewById(R.id.new_password);
        reNewPassword = (EditText) rootView.findViewById(R.id.re_new_password);
        oldPasswordBorderCard = rootView.findViewById(R.id.cvOldPasswordBorder);
        oldPasswordInnerCard = rootView.findViewById(R.id.cvOldPasswordInner);
        newPasswordBorderCard = rootView.findViewById(R.id.cvNewPasswordBorder);
        newPasswordInnerCard = rootView.findViewById(R.id.cvNewPasswordInner);
        confirmPasswordBorderCard = rootView.findViewById(R.id.cvConfirmPasswordBorder);
        confirmPasswordInnerCard = rootView.findViewById(R.id.cvConfirmPasswordInner);
        submitButton = (Button) rootView.findViewById(R.id.change_password_submit);
        // Clicks go to onClick, which acts only when the view is submitButton.
        submitButton.setOnClickListener(this);

        // Logo and colors come after all views are bound, since applyColors writes to the fields
        // and cards.
        loadLogo(rootView);
        applyColors(rootView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_password;
    }
}
