package com.gardevo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stub.BizServer;

/**
 * "Starts" the app on the JVM: starts the business server stand-in on loopback (the IM server
 * stand-in runs in-process), lets Robolectric create the Application from the manifest, launches
 * the LAUNCHER activity and follows each activity the app starts, printing the texts of its shown
 * views. The user's input may be given in the environment variable START_INPUT, steps separated by
 * ";": "id=text" types into the view with that id, "long:X" presses long on the shown view with
 * that id or text, any other step taps, as a finger does, the centre of the shown view with that
 * id or text; after each step the run follows the app again. Not a *Test, so surefire's default includes
 * skip it; run it with exec:exec@start (see pom).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static final long WAIT = 8000;

    @Test
    public void start() throws Exception {
        System.out.println("server: " + BizServer.start());
        final AppDriver driver = new AppDriver();
        driver.realTime = true;
        System.out.println("application: " + driver.app.getClass().getName());
        // The user allows the storage permission the launcher asks for.
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.Listener print = new AppDriver.Listener() {
            @Override
            public void shown(Activity activity) {
                // Lets the screen lay out and take its first answers before it is shown.
                driver.waitFor(() -> false, 500);
                System.out.print(driver.screen(activity));
            }

            @Override
            public void external(Intent intent) {
                System.out.println("system screen (not in this host): " + intent);
            }
        };
        print.shown(driver.launch());
        driver.follow(WAIT, print);
        String input = System.getenv("START_INPUT");
        if (input != null) {
            for (String step : input.split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                int eq = step.indexOf('=');
                try {
                    if (step.startsWith("long:")) {
                        System.out.println("> press long " + step.substring(5));
                        driver.longClick(step.substring(5));
                    } else if (eq > 0) {
                        System.out.println("> type " + step.substring(0, eq) + " = " + step.substring(eq + 1));
                        driver.type(step.substring(0, eq), step.substring(eq + 1));
                    } else {
                        System.out.println("> tap " + step);
                        driver.click(step);
                    }
                } catch (AssertionError e) {
                    // A finger that finds nothing there, or touches what doesn't react.
                    System.out.println("nothing reacted: " + e.getMessage());
                }
                driver.follow(WAIT, print);
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
            }
            System.out.print(driver.screen(driver.current));
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppStart.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
