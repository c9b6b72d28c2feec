/*
 * Drives AppOpenManager through background and foreground transitions and reads the flags it
 * writes to Cocos2dxPrefsFile. Before each test, openAdShow is set so the game allows open ads.
 * The second test turns each blocking flag on in turn and checks that a return to the foreground
 * shows nothing and keeps the cached ad. It then restores that flag before the next one.
 */
package com.peltabex.PeriodTheGame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-open ad job: ProcessLifecycleOwner's ON_START reaches AppOpenManager through its adapter. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest extends AppActivityTestBase {

    private final SharedPreferences game = prefs("Cocos2dxPrefsFile");

    @Before
    public void gameAllowsOpenAds() {
        game.edit().putBoolean("openAdShow", true).commit();
    }

    /**
     * Going fully to the background first lets the restart produce a fresh process-level ON_START.
     */
    private void backToForeground() {
        toBackground();
        controller.restart().resume();
    }

    @Test
    public void firstForegroundFetchesAndALaterOneShowsTheAdThenFetchesAnother() {
        startActivity();
        AppOpenManager manager = AppActivity.appOpenManager;
        assertTrue(manager.isAdAvailable());

        backToForeground();
        // The first posted task is the ad's shown callback, which the manager answers by setting
        // isOpenAdOpen.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(game.getBoolean("isOpenAdOpen", false));

        // The second task is the dismissal: the flag clears and the used ad is dropped, and idling
        // then lets a new load arrive.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(game.getBoolean("isOpenAdOpen", true));
        assertFalse(manager.isAdAvailable());
        idle();
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void noAdIsShownWhileAnotherScreenIsFlaggedOpenOrTheGameHasNotAskedForIt() {
        startActivity();
        SharedPreferences[] flagFiles = {prefs("isInterRewardAdOpen"), game, prefs("isOpenAdmoreapp"), game};
        String[] flags = {"adOpenBool", "rectads", "isOpenAdmoreapp", "openAdShow"};
        for (int i = 0; i < flags.length; i++) {
            // For i from 0 to 2 this sets a blocking flag to true; for i = 3 it sets openAdShow to
            // false instead.
            flagFiles[i].edit().putBoolean(flags[i], i < 3).commit();

            backToForeground();
            idle();
            assertFalse(flags[i], game.contains("isOpenAdOpen"));
            assertTrue(flags[i], AppActivity.appOpenManager.isAdAvailable());

            // Restores the flag: false for the three blockers, true for openAdShow.
            flagFiles[i].edit().putBoolean(flags[i], i == 3).commit();
        }
    }
}
