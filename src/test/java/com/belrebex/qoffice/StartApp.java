package com.belrebex.qoffice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.backend.BackendData;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users would: its Application and its launcher activity under Robolectric, against the
 * backend stand-in, following each screen that the app opens by itself, and prints the screen it reached.
 * Not a test of the suite (the pom leaves it out): run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final int MOST_SCREENS = 10;
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty("qoffice.aace.server", server.address());
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + ", backend stand-in on "
                + server.address());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("[start] the manifest has no launcher activity in the build yet");
            return;
        }
        // a device signs every app; under Robolectric the package has no certificate: the run gives it one
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        try (java.util.Scanner in = new java.util.Scanner(StartApp.class.getResourceAsStream("/com/belrebex/qoffice/biz/login/test-cert.pem"), "US-ASCII")) {
            String pem = in.useDelimiter("\\A").next().replaceAll("-----[A-Z ]+-----|\\s", "");
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(java.util.Base64.getDecoder().decode(pem))};
        }
        String name = intent.getComponent().getClassName();
        Activity screen = null;
        for (int i = 0; i < MOST_SCREENS && name != null; i++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + name + " is not in the build yet");
                break;
            }
            screen = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            System.out.println("[start] screen " + name + (screen.isFinishing() ? " (finished"
                    + (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                    ? ": " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : "") + ")" : ""));
            intent = shadowOf(screen).getNextStartedActivity();
            name = intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        }
        System.out.println("[start] reached " + (screen != null ? screen.getClass().getName() : "no screen"));
    }
}
