package com.peltabex.PeriodTheGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: AppActivity launched as Android would launch it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;

    @After
    public void finishActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startInitialisesAdsAndAttachesTheBanner() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("G", MobileAds.a().a());
        assertTrue(AppActivity.googleAdmobManager.mAdView.isAttachedToWindow());
    }
}
