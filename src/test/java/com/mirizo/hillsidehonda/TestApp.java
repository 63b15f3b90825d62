package com.mirizo.hillsidehonda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's part that Android gives and the JVM doesn't, shared by the tests. */
public final class TestApp {
    private static boolean streams;

    private TestApp() {
    }

    /** URL.getContent() answers a stream for every type, as on Android (the JVM makes images of PNGs). */
    public static synchronized void contentAsStreams() {
        if (streams) return;
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by a test in another Robolectric sandbox: the factory is the JVM's, not the sandbox's
        }
        streams = true;
    }

    /**
     * Starts the app the way the system does and returns its main screen (ui.ActionBarTabs, e.g.
     * {@code ActionBarTabs tabs = TestApp.startApp();}). The app-center stand-in must be running
     * (new AppCenter().start(8085)). See {@link #start}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startApp() {
        return (T) start(null);
    }

    /**
     * Sends the launcher intent (ACTION_MAIN, category LAUNCHER) to the app, then plays the user:
     * grants each permission the app asks for, picks the first location when the location list
     * shows, and lets the background tasks run, following every screen the app opens until the
     * main screen is up. onScreen (may be null) sees each screen once it is settled, before the
     * next one opens. Returns the main screen; fails after 60 s on a screen.
     */
    public static Activity start(Consumer<Activity> onScreen) {
        contentAsStreams();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        while (true) {
            Intent next = settle(screen, !screen.getClass().getSimpleName().equals("ActionBarTabs"));
            if (onScreen != null) onScreen.accept(screen);
            if (next == null) return screen;
            screen = open(next);
        }
    }

    private static Activity open(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new IllegalStateException("can't open " + intent, e);
        }
    }

    /**
     * Runs the screen until it starts another activity (returned), or, when it isn't expected to
     * move on, until its work has settled (null).
     */
    private static Intent settle(Activity screen, boolean movesOn) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest answered = null;
        boolean picked = false;
        long end = System.currentTimeMillis() + 60_000;
        for (int quiet = 0; movesOn || quiet < 25; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return next;
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The system's answer, delivered the way the permission controller's result is.
                Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
                ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                        ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
                continue;
            }
            ListView locations = screen.getClass().getSimpleName().equals("LocationSelectorActivity")
                    ? (ListView) screen.findViewById(R.id.listViewLoc) : null;
            if (!picked && locations != null && locations.getCount() > 0) {
                picked = true;
                shadowOf(locations).performItemClick(0);
                continue;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("stuck on " + screen.getClass().getSimpleName());
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
