/*
 * Runs the app's launch sequence. It asks for storage permission and then location permission, and
 * once those requests settle it calls initialize(). initialize() records whether the app version
 * changed, builds the app-center request URL, reads flags from the launch intent and starts the
 * background tasks that check, download and cache data. The static helpers take the screen as a
 * parameter and work on its fields and on the shared static appContext, so loadLocations must fill
 * locations before any per-location download helper runs. The flow ends in openNextActivity, which
 * starts the next screen and finishes this one, or in onMigrationFinished.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.ImageDownloader;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.LocationImageXml;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.LocationImage;
import com.mirizo.hillsidehonda.pro.logic.image.MigrationCallback;
import com.mirizo.hillsidehonda.pro.logic.image.PermissionHelper;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SplashScreen extends Activity implements MigrationCallback {

    /**
     * Built once in initialize() from string resources and passed by fetchAppConfig to
     * CheckDevCenterDateTask, so it is null until initialize() has run.
     */
    String appCenterUrl;
    VehicleMigration workerTask;
    TextView progressText;
    /**
     * Both prefs and prefsEditor point at the "XMLDate" preferences. prefsEditor is assigned only
     * in saveAppVersion, and loadSelectedLocation later reuses it, so that helper needs
     * initialize() to have run first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds this activity so the static helpers can reach resources and files. It is assigned
     * first in onCreate, because the permission requests cast it to Activity.
     */
    static Context appContext;
    // Set by CheckDevCenterDateTask: startupFlag = no connection; refreshFlag = the stored data is
    // up to date, so the download tasks skip their downloads.
    public static Boolean startupFlag;
    public static Boolean refreshFlag;
    /**
     * Set by checkVersionChanged to true when the stored version name matches the installed one.
     * It stays null if the package lookup fails.
     */
    public static Boolean sameVersion;
    /**
     * Raw list of Dealer objects, filled by loadLocations. It is null before that, and the
     * download helpers index it without checking.
     */
    List locations;
    /**
     * These three flags come from the launch intent in initialize(). openNextActivity checks them
     * in the order isVdoMessage, openServiceGuide, openPostboard, and the first true one wins.
     */
    boolean isVdoMessage;
    boolean openServiceGuide;
    boolean openPostboard;
    /**
     * Set to true only when loadSelectedLocation can choose no location. openNextActivity then
     * routes to the location selector instead of the main screens.
     */
    boolean offlineMode = false;
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = SplashScreen.this;

        // Kick off permission flow. If we already have WRITE_EXTERNAL_STORAGE, skip the
        // system dialog for it and go straight to location (or initialize()).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            // Request code 1 marks the storage request, and onRequestPermissionsResult branches on
            // it. Below API 23 this condition is always false, so older devices skip straight past
            // both requests.
            String[] storagePerm = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            ActivityCompat.requestPermissions((Activity) appContext, storagePerm, 1);
        } else if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23 && !UserPrefs.hasRequestedLocation(appContext)) {
            // Request code 2 marks the location request. It is made only while
            // UserPrefs.hasRequestedLocation returns false.
            String[] locationPerm = { Manifest.permission.ACCESS_FINE_LOCATION };
            ActivityCompat.requestPermissions((Activity) appContext, locationPerm, 2);
        } else {
            // Reached when both permissions are held, when the device is below API 23, or when
            // location was already requested before.
            initialize();
        }
    }

    /**
     * Continues the chain from onCreate. A granted code 1 moves on to location or to initialize(),
     * a denied code 1 goes to PermissionHelper, and a granted code 2 calls initialize(). Any other
     * result, such as a denied location request, ends in the else branch, which never calls
     * initialize() itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Storage granted. Now check location before continuing to initialize().
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23 && !UserPrefs.hasRequestedLocation(appContext)) {
                String[] locationPerm = { Manifest.permission.ACCESS_FINE_LOCATION };
                ActivityCompat.requestPermissions((Activity) appContext, locationPerm, 2);
            }
            else {
                initialize();
            }
        } else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            // Storage denied.
            PermissionHelper.handleDenied(appContext, requestCode, permissions[0], true);
        } else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Final step of the permission flow.
            initialize();
        } else {
            String permission = permissions[0];
            String message = getString(R.string.location_permission_splash_screen_rationale);

            // This returns false after the user picks "don't ask again". In that case no dialog
            // appears and this method leaves the launch where it is.
            if (shouldShowRequestPermissionRationale(permission)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
                alertDialog.setMessage(message);
                // The retry listener gets the permission and request code so it can ask again with
                // the same code. That keeps the result coming back through this same branching.
                alertDialog.setPositiveButton(R.string.permission_retry, new PermissionDialogListener(this, permission, requestCode));
                alertDialog.setNegativeButton(R.string.permission_deny, new AcceptDialogListener(this));
                alertDialog.show();
            }
        }
    }

    /**
     * setContentView runs first so that findViewById can locate the progress text. The data task
     * and initAppData start before the version bookkeeping.
     */
    final void initialize() {
        setContentView(R.layout.shared_splash);

        new SplashScreenDataTask(this, (byte) 0).execute();
        initAppData();

        // The order of these two calls matters. If saveAppVersion ran first, the stored version
        // would already equal the installed one and sameVersion would always come out true.
        checkVersionChanged();
        saveAppVersion();

        // Clears the preferred dealer on every launch by writing null.
        UserPrefs.setPreferredDealer(appContext, null);

        progressText = (TextView) findViewById(R.id.splashProgressText);

        // Built by plain concatenation: the app-center base and API path, then the query
        // parameters api_key, app_type, bundle_id, testing and version, all taken from string
        // resources.
        appCenterUrl = getString(R.string.appcenter) + getString(R.string.api_path) + "api_key=" + getString(R.string.api_key) + "&app_type=" + getString(R.string.liteOrPro) + "&bundle_id=" + getString(R.string.bundle_id) + "&testing=" + getString(R.string.testing) + "&version=" + getString(R.string.version);

        // Flags controlling post-startup navigation / state for this launch, sourced from
        // the notification intent (if any).
        isVdoMessage = getIntent().getBooleanExtra("isVDOMessage", false);
        openServiceGuide = getIntent().getBooleanExtra("openServiceGuide", false);
        // A launch whose intent action is "OPEN_POSTBOARD" later opens the tabs screen on its
        // messages tab.
        if (getIntent().getAction().equals("OPEN_POSTBOARD")) {
            openPostboard = true;
        } else {
            openPostboard = false;
        }

        // Must come after appCenterUrl is assigned, because fetchAppConfig passes that field to
        // the task.
        fetchAppConfig();

        new PushMessageDownloader(appContext).download();

        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();

    }

    /**
     * Sends the current appCenterUrl to CheckDevCenterDateTask. Calling this before initialize()
     * would pass null.
     */
    final void fetchAppConfig() {
        new CheckDevCenterDateTask(this).execute(appCenterUrl);
    }

    /**
     * Once the migration reports that it has started, the network check runs as a separate task.
     */
    @Override
    public final void onMigrationStarted() {
        new NetworkAccessTask(this).execute();
    }

    /**
     * Looks for "apps.xml" in the app's private files directory. initAppData and
     * showNoNetworkDialog both treat its absence as a first run.
     */
    final boolean appsFileMissing() {
        File file = getBaseContext().getFileStreamPath("apps.xml");
        return !file.exists();
    }

    /**
     * Ends the splash screen when the migration reports that it is done.
     */
    @Override
    public final void onMigrationFinished() {
        finish();
    }

    /**
     * Requires appContext to be set. Returns the raw density bucket, for example 240 on an hdpi
     * screen, which the download helpers compare against 120, 160, 240, 320 and 480.
     */
    static int getDensityDpi() {
        return appContext.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Checks only for the empty string. Whitespace counts as non-empty, and callers must pass a
     * non-null value, because equals is called on it.
     */
    static boolean isNonEmpty(String value) {
        return !value.equals("");
    }

    /**
     * When apps.xml exists, the stored dealer goes through DealerData's migration. Otherwise the
     * dealers are marked as migrated without calling that migration.
     */
    private void initAppData() {
        if (!appsFileMissing()) {
            DealerData.migrateStoredDealer(appContext);
        } else {
            UserPrefs.setDealersMigrated(appContext, Boolean.TRUE);
        }
    }

    /**
     * Stores the installed versionName under "appVersionNumber" with a synchronous commit.
     * prefsEditor is assigned even when the package lookup throws, so later commits still have an
     * editor.
     */
    private void saveAppVersion() {
        prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            prefsEditor.putString("appVersionNumber", version);
            prefsEditor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing entry reads as "0", so a first launch normally reports a change. The comparison
     * ignores case. For example, stored "2.1" against installed "2.2" sets sameVersion to false.
     */
    private void checkVersionChanged() {
        prefs = getSharedPreferences("XMLDate", Context.MODE_PRIVATE);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            String savedVersion = prefs.getString("appVersionNumber", "0");

            if (!savedVersion.equalsIgnoreCase(version)) {
                sameVersion = false;
            } else {
                sameVersion = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's private files under the given name, replacing any
     * older file. PNG is lossless, so the quality value 100 has no effect. Any exception,
     * including one from a null bitmap, is caught and printed.
     */
    final void saveBitmap(Bitmap image, String filename) {
        try {
            FileOutputStream output = openFileOutput(filename, MODE_PRIVATE);
            image.compress(Bitmap.CompressFormat.PNG, 100, output);

            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a first run (no apps.xml) the dialog offers only "Ok", wired to ExitDialogListener.
     * Otherwise it offers "No" and "Yes" for offline mode. The texts are fixed strings, not
     * resources.
     */
    static void showNoNetworkDialog(SplashScreen screen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        boolean firstRun = screen.appsFileMissing();
        builder.setTitle("No network detected.");
        if (firstRun) {
            builder.setMessage("You must be connected to the internet to run this app the first time.")
                    .setCancelable(true);
            builder.setNegativeButton("Ok", new ExitDialogListener(screen));
        } else {
            builder.setMessage("Would like to work in offline mode?  Some functionality will not be available.")
                    .setCancelable(true);
            builder.setNegativeButton("No", new CancelExitDialogListener(screen)).setPositiveButton("Yes", new RetryDialogListener(screen));
        }
        builder.create().show();
    }

    // Selects the location to load; with several locations and none chosen, the user picks one later.
    static void loadSelectedLocation(SplashScreen screen) {
        List locationList = screen.locations;
        // With exactly one location, that location is selected by its id. The id must parse as an
        // integer, otherwise parseInt throws.
        if (locationList != null && locationList.size() == 1) {
            DealerData.selectDealer(appContext,
                    Integer.parseInt(((Dealer) screen.locations.get(0)).id));
            // The address is read at the index DealerData reports right after the selection and is
            // committed through the editor set in saveAppVersion.
            screen.prefsEditor.putString("location_address",
                    ((Dealer) screen.locations.get(DealerData.getSelectedDealerIndex(appContext))).address);
            screen.prefsEditor.commit();
            new PostSplashTask(screen)
                    .execute(appContext, Integer.valueOf(1), BackgroundImages.getBackgroundBitmap(appContext),
                    CacheFileNames.getCustomBackgroundName(appContext));
            return;
        }
        // A saved location id of -1 means none is stored, so this branch needs both a valid stored
        // dealer and a real saved id.
        if (DealerData.hasValidStoredDealer(appContext) && UserPrefs.getSavedLocationId(appContext, -1) != -1) {
            DealerData.selectActiveDealers(appContext);
            new PostSplashTask(screen)
                    .execute(appContext, Integer.valueOf(1), BackgroundImages.getBackgroundBitmap(appContext),
                    CacheFileNames.getCustomBackgroundName(appContext));
            return;
        }
        if (AppSettings.getPrimaryColor(appContext).equals("default_location")) {
            DealerData.selectActiveDealers(appContext);
            new PostSplashTask(screen)
                    .execute(appContext, Integer.valueOf(1), BackgroundImages.getBackgroundBitmap(appContext),
                    CacheFileNames.getCustomBackgroundName(appContext));
            return;
        }
        // Every branch starts PostSplashTask with the same four arguments. Only this last one also
        // sets offlineMode, which sends openNextActivity to the location selector.
        screen.offlineMode = true;
        new PostSplashTask(screen)
                .execute(appContext, Integer.valueOf(1), BackgroundImages.getBackgroundBitmap(appContext),
                CacheFileNames.getCustomBackgroundName(appContext));
    }

    /**
     * Starts the download phase through DataEmptyCheckTask.
     */
    static void startDownloadTask(SplashScreen screen) {
        new DataEmptyCheckTask(screen).execute();
    }

    /**
     * In normal mode the intent flags choose the target. For example, with both isVDOMessage and
     * openServiceGuide true the user lands on VehicleDropOffActivity. Each path finishes the
     * splash screen after starting the next activity, so Back does not return here.
     */
    static void openNextActivity(SplashScreen screen, boolean showPrivacyPolicy) {
        if (!screen.offlineMode) {
            Intent intent;
            String nextActivity;
            if (screen.isVdoMessage) {
                intent = new Intent(screen, VehicleDropOffActivity.class);
                nextActivity = "vehicleDropOff";
            } else if (screen.openServiceGuide) {
                intent = new Intent(screen, ScheduleServiceGuideStep1.class);
                nextActivity = "scheduleServiceGuide";
            } else if (screen.openPostboard) {
                intent = new Intent(screen, ActionBarTabs.class);
                intent.putExtra("tab", "messages");
                nextActivity = "message";
            } else {
                intent = new Intent(screen, ActionBarTabs.class);
                nextActivity = "actionBarTabs";
            }
            // The privacy policy is shown first and then opens the chosen screen.
            if (showPrivacyPolicy) {
                // The chosen intent is replaced, and only its name string travels on as the
                // "nextActivity" extra, together with the flag that shows accept and decline
                // buttons.
                intent = new Intent(screen, PrivacyPolicyActivity.class);
                intent.putExtra("nextActivity", nextActivity);
                intent.putExtra("displayAcceptDeclineButtons", true);
            }
            screen.startActivity(intent);
            screen.finish();
            return;
        }
        // In offline mode the target is always the location selector, shown behind the privacy
        // policy when that is required.
        if (showPrivacyPolicy) {
            Intent intent = new Intent(screen, PrivacyPolicyActivity.class);
            intent.putExtra("nextActivity", "locationSelector");
            intent.putExtra("displayAcceptDeclineButtons", true);
            screen.startActivity(intent);
            screen.finish();
            return;
        }
        screen.startActivity(new Intent(screen, LocationSelectorActivity.class));
        screen.finish();
    }

    /**
     * Runs only when the site id has at least two characters, so an empty or one-character id
     * skips the call.
     */
    static void initTracking() {
        String trackingKey = AppSettings.getSiteId(appContext);
        if (trackingKey.length() > 1) {
            com.a.a.b.a(appContext, trackingKey);
        }
    }

    /**
     * Creates one Google Analytics tracker for each configured id. An empty array does nothing.
     */
    static void initAnalyticsTrackers(SplashScreen screen) {
        String[] trackerIds = AppSettings.getTrackingIds(appContext);
        if (trackerIds.length > 0) {
            for (int index = 0; index < trackerIds.length; index++) {
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(screen).newTracker(trackerIds[index]);
                com.google.android.gms.analytics.a_2.f().a();
            }
        }
    }

    /**
     * Must run before the helpers that loop over screen.locations, since they do not check for
     * null.
     */
    static void loadLocations(SplashScreen screen) {
        screen.locations = DealerData.getDealers(appContext);
    }

    // Each download method below picks the image URL for the screen density and saves it as a PNG.
    static void downloadLogos(SplashScreen screen) {
        for (int index = 0; index < screen.locations.size(); index++) {
            String imageUrl;
            // Densities 120 and 160 both use the base logo URL, 240 uses the mid one and 320 the
            // high one. Any other value, such as 480 or 213, falls to the xhigh URL.
            if (getDensityDpi() == 120) {
                imageUrl = ((Dealer) screen.locations.get(index)).logoUrl;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((Dealer) screen.locations.get(index)).logoUrl;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((Dealer) screen.locations.get(index)).dealerLogoMid;
            } else if (getDensityDpi() == 320) {
                imageUrl = ((Dealer) screen.locations.get(index)).dealerLogoHigh;
            } else {
                getDensityDpi();
                imageUrl = ((Dealer) screen.locations.get(index)).dealerLogoXhigh;
            }
            if (isNonEmpty(imageUrl)) {
                // The logo is saved under a name CacheFileNames derives from the location id, so a
                // fresh download replaces the cached one.
                screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                        CacheFileNames.logoFileName(((Dealer) screen.locations.get(index)).id));
            }
        }
    }

    /**
     * Only roadside entries whose icon type is "uploaded" (any case) are fetched. The density is
     * read once before the loops.
     */
    static void downloadRoadsideImages(SplashScreen screen) {
        int densityDpi = getDensityDpi();
        for (int locationIndex = 0; locationIndex < screen.locations.size(); locationIndex++) {
            for (int itemIndex = 0; itemIndex < ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers.length; itemIndex++) {
                if (((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getTypeOfIcon() != null
                        && ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getTypeOfIcon()
                        .equalsIgnoreCase("uploaded")) {
                    String imageUrl;
                    if (densityDpi == 120) {
                        imageUrl = ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getIcon();
                    } else if (densityDpi == 160) {
                        imageUrl = ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getIcon();
                    } else if (densityDpi == 240) {
                        imageUrl = ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getIconMid();
                    } else if (densityDpi == 320) {
                        imageUrl = ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getIconHigh();
                    } else {
                        // Densities above 320 reuse the high icon, since there is no larger size
                        // here.
                        imageUrl = ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getIconHigh();
                    }
                    if (isNonEmpty(imageUrl)) {
                        // The file name joins the two ids. For example, location 7 with roadside
                        // entry 3 is saved as "Loc7Roadside3.png".
                        screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                                "Loc" + ((Dealer) screen.locations.get(locationIndex)).id
                                + "Roadside"
                                + ((Dealer) screen.locations.get(locationIndex)).roadsideNumbers[itemIndex].getId()
                                + ".png");
                    }
                }
            }
        }
    }

    static void downloadBackgrounds(SplashScreen screen) {
        int densityDpi = getDensityDpi();
        String imageUrl = "";
        for (int locationIndex = 0; locationIndex < screen.locations.size(); locationIndex++) {
            if (((Dealer) screen.locations.get(locationIndex)).backgroundImage != null
                    && ((Dealer) screen.locations.get(locationIndex)).backgroundImage.length() > 0) {
                // Every density branch picks the same backgroundImage URL, so density does not
                // change the result here.
                if (densityDpi == 120) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                } else if (densityDpi == 160) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                } else if (densityDpi == 240) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                } else if (densityDpi == 320) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                } else if (densityDpi == 480) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                } else {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).backgroundImage;
                }
            } else if (screen.locations.get(locationIndex) != null
                    && ((Dealer) screen.locations.get(locationIndex)).dataUrl != null) {
                Log.d("LAMC", ((Dealer) screen.locations.get(locationIndex)).dataUrl);
                // Without its own background the location takes the last image listed in its data.
                List images = LocationImageXml.parse(appContext,
                        (Dealer) screen.locations.get(locationIndex));
                for (int imageIndex = 0; imageIndex < images.size(); imageIndex++) {
                    if (((LocationImage) images.get(imageIndex)).imageMdpi != null
                            && ((LocationImage) images.get(imageIndex)).imageMdpi.length() > 0) {
                        // The field chosen depends on density, while the guard checks only
                        // imageMdpi. For example, density 240 takes imageHdpi and 480 takes
                        // imageXxhdpi.
                        imageUrl = densityDpi == 120 ? ((LocationImage) images.get(imageIndex)).imageMdpi
                                : densityDpi == 160 ? ((LocationImage) images.get(imageIndex)).imageMdpi
                                : densityDpi == 240 ? ((LocationImage) images.get(imageIndex)).imageHdpi
                                : densityDpi == 320 ? ((LocationImage) images.get(imageIndex)).imageXhdpi
                                : ((LocationImage) images.get(imageIndex)).imageXxhdpi;
                    }
                }
            }
            if (isNonEmpty(imageUrl)) {
                screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                        CacheFileNames.getBackgroundFileName(((Dealer) screen.locations.get(locationIndex)).id));
            }
        }
    }

    /**
     * Reads the dealers again from DealerData instead of using screen.locations, and expects that
     * list to be an ArrayList.
     */
    static void downloadLinkIcons(SplashScreen screen) {
        ArrayList locationList = (ArrayList) DealerData.getDealers(appContext);
        for (int locationIndex = 0; locationIndex < locationList.size(); locationIndex++) {
            for (int linkIndex = 0; linkIndex < ((Dealer) locationList.get(locationIndex)).links.length; linkIndex++) {
                String imageUrl;
                // Densities 120 and 160 use the base icon and 240 the mid one; every other density
                // takes iconHigh. Files are named like "Loc7Link2.png".
                if (getDensityDpi() == 120) {
                    imageUrl = ((Dealer) locationList.get(locationIndex)).links[linkIndex].icon;
                } else if (getDensityDpi() == 160) {
                    imageUrl = ((Dealer) locationList.get(locationIndex)).links[linkIndex].icon;
                } else if (getDensityDpi() == 240) {
                    imageUrl = ((Dealer) locationList.get(locationIndex)).links[linkIndex].iconMid;
                } else {
                    getDensityDpi();
                    imageUrl = ((Dealer) locationList.get(locationIndex)).links[linkIndex].iconHigh;
                }
                if (isNonEmpty(imageUrl)) {
                    screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                            "Loc" + ((Dealer) locationList.get(locationIndex)).id + "Link"
                            + ((Dealer) locationList.get(locationIndex)).links[linkIndex].id + ".png");
                }
            }
        }
    }

    /**
     * Icons are saved under names built from the location id and the item's position, not its
     * image name.
     */
    static void downloadMenuItemIcons(SplashScreen screen) {
        for (int locationIndex = 0; locationIndex < screen.locations.size(); locationIndex++) {
            for (int itemIndex = 0; itemIndex < ((Dealer) screen.locations.get(locationIndex)).toolkitItems.length; itemIndex++) {
                String imageUrl;
                if (getDensityDpi() == 120) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].imageName;
                } else if (getDensityDpi() == 160) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].imageName;
                } else if (getDensityDpi() == 240) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].iconAndroidMid;
                } else if (getDensityDpi() != 320 && getDensityDpi() == 480) {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].iconAndroidXhigh;
                } else {
                    imageUrl = ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].iconAndroidHigh;
                }
                if (isNonEmpty(imageUrl)) {
                    screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                            CacheFileNames.buildFileName(((Dealer) screen.locations.get(locationIndex)).id,
                            ((Dealer) screen.locations.get(locationIndex)).toolkitItems[itemIndex].position));
                }
            }
        }
    }

    /**
     * Downloads only the stored dealer's menu and saves it as "MainMenuItems" followed by the id
     * and ".plist". A null or empty menuUrl skips the download, and download errors are printed.
     */
    static void downloadMenuItems(SplashScreen screen) {
        Dealer location = DealerData.getStoredDealer(screen);
        String menuItemsUrl = location.menuUrl;
        String locationId = location.id;
        if (menuItemsUrl != null) {
            try {
                if (!menuItemsUrl.equalsIgnoreCase("")) {
                    AppUtils.downloadFile("MainMenuItems" + locationId + ".plist", menuItemsUrl, screen);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the primary-color setting is "default_location" and no valid dealer is stored, images
     * come from the primary dealer. Otherwise they come from the stored dealer.
     */
    static void downloadLocationImages() {
        if (AppSettings.getPrimaryColor(appContext).equals("default_location")
                && !DealerData.hasValidStoredDealer(appContext)) {
            ImageDownloader.downloadImages(DealerData.getPrimaryDealer(appContext), appContext);
            return;
        }
        ImageDownloader.downloadImages(DealerData.getStoredDealer(appContext), appContext);
    }

    /**
     * Fetches each location's about-us image: base at 120 and 160, mid at 240, high at any other
     * density. Each is saved under CacheFileNames.menuImageFileName.
     */
    static void downloadBanners(SplashScreen screen) {
        for (int index = 0; index < screen.locations.size(); index++) {
            String imageUrl;
            if (getDensityDpi() == 120) {
                imageUrl = ((Dealer) screen.locations.get(index)).aboutUsImage;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((Dealer) screen.locations.get(index)).aboutUsImage;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((Dealer) screen.locations.get(index)).aboutUsImageMid;
            } else {
                getDensityDpi();
                imageUrl = ((Dealer) screen.locations.get(index)).aboutUsImageHigh;
            }
            if (isNonEmpty(imageUrl)) {
                screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                        CacheFileNames.menuImageFileName(((Dealer) screen.locations.get(index)).id));
            }
        }
    }

    /**
     * Uses the same density split as the banners and saves each location's header as
     * "CustomHeader" followed by its id and ".png".
     */
    static void downloadCustomHeaders(SplashScreen screen) {
        for (int index = 0; index < screen.locations.size(); index++) {
            String imageUrl;
            if (getDensityDpi() == 120) {
                imageUrl = ((Dealer) screen.locations.get(index)).customHeader;
            } else if (getDensityDpi() == 160) {
                imageUrl = ((Dealer) screen.locations.get(index)).customHeader;
            } else if (getDensityDpi() == 240) {
                imageUrl = ((Dealer) screen.locations.get(index)).customHeaderMid;
            } else {
                getDensityDpi();
                imageUrl = ((Dealer) screen.locations.get(index)).customHeaderHigh;
            }
            if (isNonEmpty(imageUrl)) {
                screen.saveBitmap(AppUtils.downloadBitmap(imageUrl),
                        "CustomHeader" + ((Dealer) screen.locations.get(index)).id + ".png");
            }
        }
    }

    /**
     * Loads "splashScreenMainImage.png" from private files. createFromPath returns null when the
     * file cannot be decoded.
     */
    static Drawable loadSplashImage(SplashScreen screen) {
        return Drawable.createFromPath(screen.getFileStreamPath("splashScreenMainImage.png").toString());
    }

    /**
     * The fade-in animation carries an ImageShowAnimationListener bound to this screen and view.
     * The caller still has to start it.
     */
    static Animation createFadeInAnimation(SplashScreen screen, ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_anim);
        animation.setAnimationListener(new ImageShowAnimationListener(screen, view));
        return animation;
    }
}
