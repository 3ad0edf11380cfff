package com.belnono.app.activities;

import com.belnono.app.models.Company;

import java.util.List;

import app.data.RealmRepository;
import app.utils.AppUtils;

/** Sets up, from the signed-in company, the app-wide values the screens read: the logo's address. */
public class AppInitializer {

    public static void initialize() {
        List<Company> companies = new RealmRepository().getCompanies();
        if (!companies.isEmpty() && companies.get(0).getLogoUrl() != null) {
            AppUtils.logoUrl = companies.get(0).getLogoUrl();
        }
    }
}
