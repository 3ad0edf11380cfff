package com.belnono.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnono.app.gotrove.R;

import app.data.AppDataStore;
import app.data.RealmRepository;
import app.utils.LoaderHelper;
import app.utils.SessionManager;

/**
 * Base of the app's activities: sets the layout and hands the views to initViews, holds the
 * settings and the local store, shows the screens (fragments) in R.id.fragment_container, shows a
 * progress dialog, and tells the activity of connectivity changes while it is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AppDataStore prefs;
    protected RealmRepository repository;
    protected Fragment currentFragment;
    private final SessionManager.NetworkListener networkListener = this::onConnectivityChanged;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppDataStore(this);
        repository = new RealmRepository();
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    protected RealmRepository getRepository() {
        return repository;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.getInstance().addListener(networkListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionManager.getInstance().removeListener(networkListener);
    }

    protected void onConnectivityChanged(boolean isConnected) {
    }

    /** Shows the screen in place of the current one; on the back stack, Back returns to the current one. */
    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate) { showFragment(fragment, addToBackStack, animate); }

    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animate) { showFragment(fragment, addToBackStack, animate); }

    public void openFragment(Fragment fragment, boolean addToBackStack, boolean animate) { showFragment(fragment, addToBackStack, animate); }

    public void navigateTo(Fragment fragment, boolean addToBackStack, boolean animate) { showFragment(fragment, addToBackStack, animate); }

    /** Pops the back stack down to its first keep - 1 entries: clearBackStack(1) empties it. */
    public void clearBackStack(int keep) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() >= keep && keep > 0) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(keep - 1).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Square's card entry (51789) and Google Pay (3001) answer the activity; the screen shown takes their result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if ((requestCode == 51789 || requestCode == 3001) && shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLoader(String message, boolean cancelable) {
        LoaderHelper.show(this, message, cancelable);
    }

    public void hideLoader() {
        LoaderHelper.dismiss();
    }
}
