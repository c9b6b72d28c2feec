/*
 * Tests each ad job of GoogleAdmobManager after a full activity start. The jobs covered are the
 * configuration handed to MobileAds, banner placement and the scaleRate published to the game, the
 * rectangle's load, the visibility poll's choice between banner and rectangle, and the show, flag
 * and recache cycle of interstitial and rewarded ads. Full-screen ads answer on later main-looper
 * turns, so tests step one task with nextTurn, advance the clock with pollTick, or drain
 * everything with idle. Flags live in two preference files: Cocos2dxPrefsFile, shared with the
 * game, and isInterRewardAdOpen.
 */
package com.peltabex.PeriodTheGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ads jobs of GoogleAdmobManager, each from AppActivity's start, on the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdmobManagerTest extends AppActivityTestBase {

    private final SharedPreferences game = prefs("Cocos2dxPrefsFile");
    /**
     * In this separate file, adOpenBool marks a full-screen ad as currently showing.
     */
    private final SharedPreferences adOpen = prefs("isInterRewardAdOpen");

    private GoogleAdmobManager startAds() {
        startActivity();
        return AppActivity.googleAdmobManager;
    }

    /**
     * One task is enough to reach a full-screen ad's shown callback but not its dismissal, which
     * is posted afterwards.
     */
    private static void nextTurn() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Moves the main looper's clock forward 100 ms, running any delayed tasks that fall due,
     * including the manager's visibility poll these tests rely on.
     */
    private static void pollTick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void startHandsTheConfigurationToMobileAdsThenBuildsBannersAndCachesAds() {
        GoogleAdmobManager ads = startAds();

        // Child-directed tag 0, rating G and under-age tag 0 are what startup passed to
        // MobileAds.c.
        assertEquals(0, MobileAds.a().c());
        assertEquals("G", MobileAds.a().a());
        assertEquals(0, MobileAds.a().d());
        assertNotNull(ads.mAdView);
        assertNotNull(ads.sAdView);
        assertTrue(ads.isInterstitialLoaded());
        assertTrue(ads.isRewardedVideoAdLoaded());
    }

    @Test
    @Config(qualifiers = "w400dp-h470dp")
    public void bannerSitsAtTheBottomWithTheScreenWidthAndPublishesItsScale() {
        // InhouseAds is set first so the test can see startup reset it to false.
        game.edit().putBoolean("InhouseAds", true).commit();
        GoogleAdmobManager ads = startAds();
        pollTick();

        // With w400dp-h470dp at the default density, dp equals px, so the anchored banner is 400
        // px wide and 50 px high.
        assertEquals(400, ads.mAdView.getWidth());
        assertEquals(50, ads.mAdView.getHeight());
        RelativeLayout.LayoutParams placement = (RelativeLayout.LayoutParams) ads.mAdView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, placement.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(ads.mAdView.isAttachedToWindow());
        assertFalse(game.getBoolean("banner_pos_top", true));
        assertFalse(game.getBoolean("InhouseAds", true));
        // scaleRate is the share of height left above the banner: (470 - 50) / 470 ≈ 0.894.
        assertEquals((470f - 50f) / 470f, game.getFloat("scaleRate", 0), 1e-6);
    }

    @Test
    @Config(qualifiers = "w320dp-h120dp")
    public void scaleOfAtMostSeventyPercentIsPublishedAsOne() {
        startAds();
        pollTick();

        // At h120dp the share is (120 - 50) / 120 ≈ 0.583, which is at most 0.7, so 1 is stored
        // instead.
        assertEquals(1f, game.getFloat("scaleRate", 0), 0);
    }

    @Test
    public void rectangleIsAddedToTheActivityOnceWhenItLoads() {
        GoogleAdmobManager ads = startAds();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int attached = content.getChildCount();

        // Loads the rectangle with a fresh request; the loaded callback runs on a later turn,
        // hence the idle.
        ads.sAdView.b(new q3.f_2.a_2().c());
        idle();

        assertTrue(ads.sAdView.isAttachedToWindow());
        // The content view's child count does not change, so the rectangle goes into a parent
        // added earlier, where it is the only child.
        assertEquals(attached, content.getChildCount());
        assertEquals(1, ((ViewGroup) ads.sAdView.getParent()).getChildCount());
    }

    @Test
    public void pollShowsTheBannerOrTheRectangleOrNeitherByPriority() {
        GoogleAdmobManager ads = startAds();
        pollTick();
        assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.sAdView.getVisibility());

        // rectads takes priority over the banner: the poll hides the banner and shows the
        // rectangle.
        game.edit().putBoolean("rectads", true).commit();
        pollTick();
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.VISIBLE, ads.sAdView.getVisibility());

        // An open app-open ad outranks both, so the poll hides banner and rectangle alike.
        game.edit().putBoolean("isOpenAdOpen", true).commit();
        pollTick();
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.sAdView.getVisibility());
    }

    @Test
    public void interstitialShowsFlagsItselfOpenThenClosedAndIsCachedAgain() {
        GoogleAdmobManager ads = startAds();

        ads.showInterstitial(activity);
        // Showing hands the cached ad over, so it no longer counts as loaded while it is on
        // screen.
        nextTurn();
        assertTrue(adOpen.getBoolean("adOpenBool", false));
        assertFalse(ads.isInterstitialLoaded());

        // Dismissal clears adOpenBool and triggers a new load, which idling lets arrive.
        idle();
        assertFalse(adOpen.getBoolean("adOpenBool", true));
        assertTrue(ads.isInterstitialLoaded());
    }

    @Test
    public void rewardedVideoGrantsTheRewardAndIsCachedAgainAfterDismissal() {
        GoogleAdmobManager ads = startAds();

        ads.ShowRewardedVideo(activity);
        nextTurn();
        // AllowApplovin is the reward grant's flag, set on the same turn as the shown callback.
        assertTrue(game.getBoolean("AllowApplovin", false));
        assertTrue(adOpen.getBoolean("adOpenBool", false));
        assertFalse(ads.isRewardedVideoAdLoaded());

        idle();
        assertFalse(adOpen.getBoolean("adOpenBool", true));
        assertTrue(ads.isRewardedVideoAdLoaded());
    }

    @Test
    public void anAdThatFailsToShowIsDroppedSoTheNextCacheRequestsANewOne() {
        GoogleAdmobManager ads = startAds();
        // A finishing activity makes both shows fail on the next turn.
        activity.finish();

        ads.showInterstitial(activity);
        ads.ShowRewardedVideo(activity);
        idle();
        // Failed ads are dropped rather than kept cached, and adOpenBool is never written on that
        // path.
        assertFalse(ads.isInterstitialLoaded());
        assertFalse(ads.isRewardedVideoAdLoaded());
        assertFalse(adOpen.contains("adOpenBool"));

        // Because the failed ads were dropped, cacheAds requests new ones.
        ads.cacheAds(activity);
        idle();
        assertTrue(ads.isInterstitialLoaded());
        assertTrue(ads.isRewardedVideoAdLoaded());
    }

    @Test
    public void withNothingCachedAShowRequestsAnAdInstead() {
        GoogleAdmobManager ads = startAds();
        // Clearing the static caches sends each show down its no-ad branch, which loads an ad
        // instead.
        GoogleAdmobManager.interstitial = null;
        GoogleAdmobManager.mRewardedVideoAd = null;

        ads.showInterstitial(activity);
        ads.ShowRewardedVideo(activity);
        idle();

        assertTrue(ads.isInterstitialLoaded());
        assertTrue(ads.isRewardedVideoAdLoaded());
        // Nothing was shown, so neither the open flag nor the reward flag was written.
        assertFalse(adOpen.contains("adOpenBool"));
        assertFalse(game.contains("AllowApplovin"));
    }
}
