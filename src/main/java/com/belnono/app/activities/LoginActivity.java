package com.belnono.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnono.app.gotrove.R;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.data.ApiService;
import app.data.LoginResponse;
import app.data.AppDataStore;
import app.data.RealmRepository;
import app.utils.AppUtils;
import app.utils.LoaderHelper;

/**
 * The launcher, also opened on logout and when the session expires: signs in to the back end with
 * a user name and password, for the company set as "company_id" (0, the default, is the account's
 * own), stores the session where MainActivity and the screens read it, and opens MainActivity. A
 * refused sign-in shows the back end's message and stays.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText usernameText, passwordText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameText = findViewById(R.id.login_username);
        passwordText = findViewById(R.id.login_password);
        messageText = findViewById(R.id.login_message);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        final String username = usernameText.getText().toString().trim();
        final String password = passwordText.getText().toString();
        LoaderHelper.show(this, getString(R.string.loading), false);
        new ApiService(this).login(username, password, PreferencesManager.getLong("company_id"), (login, isSuccess, message) -> {
            LoaderHelper.dismiss();
            if (isSuccess && login != null) {
                saveSession(login, password);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else {
                messageText.setText(message);
            }
        });
    }

    /** A new session: a new token, the user, the company and its labels, and a fresh login day. */
    private void saveSession(LoginResponse login, String password) {
        PreferencesManager.putString("user_token_pref", login.getToken());
        PreferencesManager.putObject("customer_pref", login.getCustomer());
        PreferencesManager.putObject("redeem_points_pref", login.getRedeem_points());
        PreferencesManager.putObject("user_pref", login.getUser());
        PreferencesManager.putString("user_role", login.getRole());
        PreferencesManager.putString("user_password", AppUtils.hashPassword(password));
        PreferencesManager.putLong("last_login_time", System.currentTimeMillis());
        new RealmRepository().saveLogin(login);
        if (login.getProducts() != null) {
            // A catalogue that comes with the sign-in is kept where the order screens read it.
            AppDataStore store = new AppDataStore(this);
            store.saveCategories(login.getCategories());
            store.saveBrands(login.getBrands());
        }
        AppUtils.sourceLanguages.clear();
        if (login.getLanguages() != null) {
            AppUtils.sourceLanguages.addAll(login.getLanguages());
        }
    }
}
