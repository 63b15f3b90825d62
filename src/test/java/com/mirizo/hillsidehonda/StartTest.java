/*
 * Tests the app's start path end to end against the AppCenter inherited from AppCenterTest. They
 * cover a first start that downloads and stores the dealer, a second start that skips downloads
 * whose stamp is unchanged, the error dialog when the center is down, and the privacy policy
 * screen handing on to the activity its intent names. Most tests go through TestApp.startApp,
 * which plays the user through every screen up to ActionBarTabs. The connection test instead stops
 * the center and drives the splash screen by hand, restarting the center before it ends.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.LocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.PrivacyPolicyActivity;
import com.mirizo.hillsidehonda.pro.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start: splash screen, downloads from the app center, location choice, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppCenterTest {

    @Test
    public void firstStartDownloadsTheDealerAndOpensTheToolkit() {
        // Returns only once the main screen has settled, so every download and stored file checked
        // below already exists.
        ActionBarTabs tabs = TestApp.startApp();
        Dealer dealer = DealerData.getStoredDealer(tabs);
        Toolbar toolbar = tabs.findViewById(R.id.toolbar);
        // The toolbar's colour is compared with the stored dealer's theme colour after parsing, so
        // any string Color.parseColor accepts (for example "#RRGGBB") must match.
        assertEquals(Color.parseColor(dealer.getThemeColor()), ((ColorDrawable) toolbar.getBackground()).getColor());
        ListView menu = tabs.findViewById(R.id.slideMenuNavigationList);
        assertEquals("Home", ((ToolkitAction) menu.getAdapter().getItem(1)).getTitle()); // only the plist has it
        GridView toolkit = tabs.findViewById(R.id.toolKitGridView);
        // One grid cell is expected per toolkit item of the stored dealer.
        assertEquals(dealer.toolkitItems.length, toolkit.getAdapter().getCount());
        // Each downloaded file is named from the dealer's id where it varies, and must exist in
        // the app's private files directory.
        for (String file : new String[] {"apps.xml", "Background" + dealer.id + ".png", "MainMenuItems" + dealer.id + ".plist", "splashScreenMainImage.png"}) {
            assertTrue(file, tabs.getFileStreamPath(file).exists());
        }
        // The saved XMLDate must equal the center's last_updated value, and the next test depends
        // on this.
        assertEquals(center.values.get("last_updated"), tabs.getSharedPreferences("MyPrefsFile", 0).getString("XMLDate", ""));
    }

    @Test
    public void secondStartWithTheSameStampSkipsTheDownloads() {
        TestApp.startApp();
        // Clearing the request log here leaves only the second start's requests to be checked.
        center.received.clear();
        TestApp.startApp();
        // The second start may still contact the center, but must not fetch apps.xml or any logo_
        // image again.
        assertFalse(center.received.stream().anyMatch(r -> r.path().equals("/api/apps.xml") || r.path().contains("logo_")));
    }

    @Test
    public void stoppedAppCenterShowsTheConnectionError() throws Exception {
        // Stopping the center first makes the splash screen's check fail to connect.
        center.stop();
        // Both permissions are granted up front so the splash screen asks nothing and goes
        // straight to its check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Polls for up to 250 passes of 20 ms, about 5 s, idling the main looper each time so the
        // background check's result can arrive.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error", shadowOf(dialog).getTitle().toString());
        // The dialog was made on the check's worker thread, whose looper never runs: end it.
        ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).getLooper().quit();
        // Restarts the center on the same port, leaving it running as the test found it.
        center.start(8085);
    }

    @Test
    public void privacyPolicyAcceptOpensTheScreenTheSplashNamed() {
        // The intent carries what the splash screen would send, naming the next screen
        // "locationSelector" and asking for the accept and decline buttons.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("nextActivity", "locationSelector").putExtra("displayAcceptDeclineButtons", true);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        policy.findViewById(R.id.privacyPolicyAccept).performClick();
        // Tapping accept must start the activity that "locationSelector" maps to.
        assertEquals(LocationSelectorActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }
}
