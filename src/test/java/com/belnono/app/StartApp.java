package com.belnono.app;

import android.app.Activity;

import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): runs the app in Robolectric against
 * the back end's stand-in, signs in with the seeded customer to each seeded company and prints what
 * each screen shows, with a PNG of it in target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppStart app = new AppStart();
        System.out.println("Back end stand-in at " + app.server.url());
        show("sign-in", app.openLogin());
        String[] companies = {"", "Marketplace", "Clinics & Medical", "On Demand", "Courier", "Courier tickets"};
        for (int id = 1; id < companies.length; id++) {
            MainActivity main = app.signIn("amal@example.com", "amal1234", id);
            show(id + "-" + companies[id].replaceAll("\\W+", "-").toLowerCase(), main);
            main.finish();
        }
        app.stop();
    }

    private static void show(String name, Activity activity) {
        File png = new File(System.getProperty("start.dir", "target/start"), name + ".png");
        System.out.println("==== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(AppStart.screen(activity));
        if (AppStart.savePng(activity, png)) {
            System.out.println("[picture: " + png + "]");
        }
    }
}
