/*
 * Checks the main screen's link, about-us and settings pages and its update check, mostly by
 * starting the app with TestApp.startApp and opening a page from the drawer. Dialogs, started
 * screens and polling go through MainScreenTest's shared helpers.
 */
package com.mirizo.hillsidehonda;

import static com.mirizo.hillsidehonda.MainScreenTest.dialog;
import static com.mirizo.hillsidehonda.MainScreenTest.nextScreen;
import static com.mirizo.hillsidehonda.MainScreenTest.nextUrl;
import static com.mirizo.hillsidehonda.MainScreenTest.openFromDrawer;
import static com.mirizo.hillsidehonda.MainScreenTest.press;
import static com.mirizo.hillsidehonda.MainScreenTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's pages (links, about us, settings) and its update check, reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPagesTest extends AppCenterTest {

    @Test
    public void linksOpenPagesDocumentsAndTheInstallPrompt() {
        ActionBarTabs tabs = TestApp.startApp();
        openFromDrawer(tabs, "Digital Glovebox");
        RelativeLayout buttons = tabs.findViewById(R.id.linkButtonsLayout);
        // Buttons are looked up by the numeric ids 2 and 3. The document link opens through the
        // Google Docs viewer, with center's base URL and the page path as its url parameter.
        assertEquals(6, buttons.getChildCount()); // three links and their dividers; the bank link has none
        buttons.findViewById(2).performClick();
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + center.base() + "/pages/owners_manual.pdf", nextUrl(tabs));
        assertEquals("Roadside App", ((Button) buttons.findViewById(3)).getText().toString());
        // The app link first shows an install prompt, and only its positive button opens the store
        // URL.
        buttons.findViewById(3).performClick();
        AlertDialog install = dialog();
        press(install, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.roadside", nextUrl(tabs));
    }

    @Test
    public void aboutUsShowsTheDealersImageTextAndBlurredBackground() {
        ActionBarTabs tabs = TestApp.startApp();
        openFromDrawer(tabs, "About Us");
        assertEquals(DealerData.getStoredDealer(tabs).aboutUsText, ((TextView) tabs.findViewById(R.id.dashBoardAboutUsText)).getText().toString());
        assertTrue(((ImageView) tabs.findViewById(R.id.dashBoardAboutUsImage)).getDrawable() != null);
        // The blurred background is set later than the image and text, so the test polls for it
        // with until rather than asserting it at once.
        until(() -> ((ImageView) tabs.findViewById(R.id.aboutUsFragmentBg)).getDrawable() != null);
    }

    @Test
    public void settingsOpenTheProfileAndNotificationsAndCheckForUpdates() {
        ActionBarTabs tabs = TestApp.startApp();
        openFromDrawer(tabs, "Settings");
        tabs.findViewById(R.id.settings_identity_button).performClick();
        // The profile screen is started for a result, so it is read from the for-result queue.
        assertEquals(".pro.ui.IdentityActivity", shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
        tabs.findViewById(R.id.settings_push_message_btn).performClick();
        assertEquals(".pro.ui.NotificationSettingsActivity", nextScreen(tabs));
        tabs.findViewById(R.id.settings_check_update_btn).performClick();
        assertEquals("No Update Found", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void aChangedStampAsksToRestartOnTheDailyCheck() {
        TestApp.startApp();
        // Moves the server's last-updated stamp forward and resets the saved check time to 0. The
        // next main screen then treats the daily check as due and sees a changed stamp.
        center.values.put("last_updated", "2099-01-01T00:00:00Z");
        UserPrefs.saveUpdateCheckTime(RuntimeEnvironment.getApplication(), 0);
        ActionBarTabs tabs = Robolectric.buildActivity(ActionBarTabs.class).setup().get();
        AlertDialog update = dialog();
        assertEquals("Update Required", shadowOf(update).getTitle().toString());
        // Accepting the dialog opens the splash screen and finishes the main screen.
        press(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals(".pro.ui.SplashScreen", nextScreen(tabs));
        assertTrue(tabs.isFinishing());
    }
}
