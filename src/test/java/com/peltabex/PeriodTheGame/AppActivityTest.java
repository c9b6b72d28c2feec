/*
 * Launches AppActivity through the shared base and checks startup's effects: MobileAds ends up
 * holding a configuration with content rating "G", and the manager's bottom banner is attached to
 * the window.
 */
package com.peltabex.PeriodTheGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AppActivity launched as Android would launch it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppActivityTestBase {

    @Test
    public void startInitialisesAdsAndAttachesTheBanner() {
        startActivity();

        assertEquals("G", MobileAds.a().a());
        assertTrue(AppActivity.googleAdmobManager.mAdView.isAttachedToWindow());
    }
}
