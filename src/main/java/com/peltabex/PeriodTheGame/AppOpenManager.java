/*
 * Loads and shows an app-open ad for the Cocos2d-x game, and logs each load request, load result,
 * show and dismissal to Firebase Analytics. The constructor subscribes to the process lifecycle,
 * so each return to the foreground runs onStart. onStart reads flags from several
 * SharedPreferences files and calls showAdIfAvailable only when app-open ads are enabled and no
 * interstitial, rect or more-apps flag is set. showAdIfAvailable either shows the held ad in the
 * last started or resumed activity, or calls fetchAd. Dismissal clears the held ad and fetches
 * again, so loading and showing alternate.
 */
package com.peltabex.PeriodTheGame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

import q3.f_2;
import q3.m_2;

import s3.a_2;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Static, so one flag is shared by every instance; it is set true only in the shown callback e
   * and false only on dismissal in b, which blocks a second show while one is on screen.
   */
  private static boolean isShowingAd = false;
  private a_2 appOpenAd = null;
  private a_2.a_3 loadCallback;
  /**
   * Epoch milliseconds of the last successful load; it stays 0 until then, and the age check only
   * matters once appOpenAd is non-null.
   */
  private long loadTime = 0;
  private static final String LOG_TAG = "AppOpenManager";
  private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set on activity start or resume and cleared on destroy; this is the activity passed to d
     * when an ad is shown.
     */
    private Activity currentActivity;
    int count;
     /**
      * Both constants are read during class initialization from Cocos2dxActivity's context, so
      * that context must exist before this class is first loaded.
      */
     private static final String AD_UNIT_ID = Cocos2dxActivity.getContext().getResources().getString(R.string.admobAppOpenId);
     private static final int AppOrientation =Cocos2dxActivity.getContext().getResources().getInteger(R.integer.AppOrientation);
  @SuppressLint("NewApi")
  public AppOpenManager(AppActivity activity) {
    appActivity = activity;
    // Observing ProcessLifecycleOwner makes onStart fire on app-level foreground transitions
    // rather than once per activity.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    count++;
      firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

  }


  private f_2 getAdRequest() {
    return new f_2.a_2().c();
  }

  /**
   * Utility method to check if ad was loaded less than n hours ago.
   */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // Example: an ad loaded 5 hours ago gives 18,000,000 ms, which is not below 3,600,000 × 4 =
    // 14,400,000, so the result is false.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }
  private final AppActivity appActivity;

  /** Request an ad. */
  public void fetchAd() {
    // Have unused ad, no need to fetch another.
    if (isAdAvailable()) {
      return;
    }

    count++;

    // b stores the result and stamps loadTime, which makes isAdAvailable true for the next four
    // hours; a only logs, leaving appOpenAd null, so a later foreground start or dismissal retries
    // the load.
    loadCallback =
        new a_2.a_3() {
          @Override
          public void b(a_2 ad) {
            AppOpenManager.this.appOpenAd = ad;
            AppOpenManager.this.loadTime = (new Date()).getTime();
              count++;
              Bundle params = new Bundle();
              params.putString("AdmobAppOpen_Method", "AdmobAppOpenAdsLoaded");
              firebaseAnalytics.logEvent("AdmobAppOpen_AdsLoaded", params);

          }

          @Override
          public void a(m_2 loadAdError) {
              Bundle params = new Bundle();
              params.putString("AdmobAppOpen_Method", "AdmobAppOpenAdsFailedToLoad");
              firebaseAnalytics.logEvent("AdmobAppOpen_AdsFailedToLoad", params);
              count++;

          }
        };
    f_2 request = getAdRequest();
      // The orientation resource selects the fourth argument: a value of 1 passes 1, and any other
      // value passes 2.
      if (AppOrientation==1){
          a_2.b(
                  appActivity, AD_UNIT_ID, request, 1, loadCallback);
      }else{
          a_2.b(
                  appActivity, AD_UNIT_ID, request, 2, loadCallback);
      }
      // Logged right after the load call is issued, before either callback can report.
      Bundle params = new Bundle();
      params.putString("AdmobAppOpen_Method", "AdmobAppOpenAdsRequest");
      firebaseAnalytics.logEvent("AdmobAppOpen_AdsRequest", params);

  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // An ad older than four hours counts as absent, so fetchAd replaces it instead of returning
    // early.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

  /**
   * LifecycleObserver method that shows the app open ad when the app moves to foreground.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
      count++;
    // Missing keys default to false, so nothing is shown until the game stores openAdShow as true.
    boolean check = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getBoolean("openAdShow", false);
    if (check) {
        SharedPreferences pref2 = Cocos2dxActivity.getContext().getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE);
        boolean interAds = pref2.getBoolean("adOpenBool", false);

        SharedPreferences pref1 = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        boolean recdAds = pref1.getBoolean("rectads", false);

        SharedPreferences pref4 = Cocos2dxActivity.getContext().getSharedPreferences("isOpenAdmoreapp", Context.MODE_PRIVATE);
        boolean moreAds = pref4.getBoolean("isOpenAdmoreapp", false);
        // If any one of the three flags is true, the show is skipped, and so is the fetch on this
        // start, because fetchAd is reached here only through showAdIfAvailable.
        if (!interAds && !recdAds && !moreAds){
            showAdIfAvailable();
        }
    }

    Log.d(LOG_TAG, "onStart");
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {

    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");
      q3.l_2 fullScreenContentCallback =
          new q3.l_2() {
            @Override
            public void b() {
              // Set the reference to null so isAdAvailable() returns false.
              AppOpenManager.this.appOpenAd = null;
              isShowingAd = false;
                // Resets isOpenAdOpen in Cocos2dxPrefsFile and logs the dismissal; fetchAd then
                // starts the next load, which succeeds at the availability check because appOpenAd
                // was just cleared.
                SharedPreferences.Editor editor5 = Cocos2dxActivity.getContext().getSharedPreferences(
                        "Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
                editor5.putBoolean("isOpenAdOpen", false);
                editor5.apply();
                Bundle params = new Bundle();
                params.putString("AdmobAppOpen_Method", "AdmobAppOpenAdsDismiss");
                firebaseAnalytics.logEvent("AdmobAppOpen_AdsDismiss", params);
              fetchAd();

            }

              @Override
              public void c(q3.a_2 adError) {
                  Bundle params = new Bundle();
                  // The error's a() value is sent as the parameter; appOpenAd and isShowingAd are
                  // left unchanged, so the same ad can be tried again on the next start.
                  params.putString("AdmobAppOpen_Method", String.valueOf(adError.a()));
                  firebaseAnalytics.logEvent("AdmobAppOpen_AdsShowError", params);

              }

            @Override
            public void e() {
                // Stores isOpenAdOpen as true in the shared game prefs before isShowingAd is set.
                SharedPreferences.Editor editor5 = Cocos2dxActivity.getContext().getSharedPreferences(
                        "Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
                editor5.putBoolean("isOpenAdOpen", true);
                editor5.apply();
                Bundle params = new Bundle();
                params.putString("AdmobAppOpen_Method", "AdmobAppOpenAdsShown");
                firebaseAnalytics.logEvent("AdmobAppOpen_AdsShown", params);
                  count++;

                isShowingAd = true;


            }
          };
      // The callback is attached before d so that the shown and dismissed events reach it.
      appOpenAd.c(fullScreenContentCallback);
        appOpenAd.d(currentActivity);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");
      // Reached when an ad is already showing or no fresh ad is held; in the first case fetchAd
      // returns early because the held ad still counts as available.
      fetchAd();

    }
  }
}
