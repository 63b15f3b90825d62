/*
 * Checks that SplashScreenLoader reads its splash details from the running AppCenter. The
 * description must equal the first "splash" record's updated_at, and the status must be an image
 * URL under the center's base.
 */
package com.mirizo.hillsidehonda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import appcenter.AppCenter;

import com.mirizo.hillsidehonda.pro.data.SplashScreenLoader;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash screen's data comes from the back end's /api/splash_screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenLoaderTest {
    @Test
    public void readsTheSplashImagesFromTheBackEnd() throws Exception {
        AppCenter center = new AppCenter();
        // start returns the base URL that the loaded image address is checked against.
        String base = center.start(8085);
        try {
            // Blocks until the loader returns its ServiceDetails, so the center must already be
            // up.
            ServiceDetails d = SplashScreenLoader.loadSplashScreen(RuntimeEnvironment.getApplication());
            assertEquals(center.records("splash").get(0).get("updated_at"), d.getDescription());
            assertTrue(d.getStatus().startsWith(base + "/images/"));
        } finally {
            // Runs even when an assertion fails, so port 8085 is freed for the next test.
            center.stop();
        }
    }
}
