/*
 * Wires the Google Mobile Ads SDK into a Cocos2d-x activity, showing a standard banner, a
 * rectangle banner, interstitials and rewarded ads, and logging each ad event to Firebase
 * Analytics. The constructor applies request settings and registers an init listener. That
 * listener builds both banner views, starts a 100 ms polling loop and requests the full-screen
 * ads. The game side talks to this class only through SharedPreferences: the loop reads flags that
 * pick which banner is visible, and the ad callbacks write open-state, reward, position and scale
 * values back. Interstitial and rewarded ads are held in static fields, so all instances share
 * them.
 */
package com.peltabex.PeriodTheGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import b4.a_2;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import i4.c_2;
import i4.d_2;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import q3.f_2;
import q3.g_2;
import q3.i_2;
import q3.l_2;
import q3.m_2;
import q3.q_2;

import w3.b_2;

public class GoogleAdmobManager {
	private static final String LOG_TAG = "GoogleAdmobManager";

	//constants
	private static final boolean isTestMode = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isTestMode);
	/**
	 * These constants are read from app resources through Cocos2dxActivity.getContext() when the
	 * class is initialised, so that context must already exist before GoogleAdmobManager is first
	 * touched.
	 */
	private static final String AD_UNIT_ID_BANNER_ID = Cocos2dxActivity.getContext().getResources().getString(R.string.admobBannerID);
	private static final String AD_UNIT_ID_RECT_BANNER_ID = Cocos2dxActivity.getContext().getResources().getString(R.string.admobRectID);
	private static final String AD_UNIT_ID_INTERSTITIAL_ID = Cocos2dxActivity.getContext().getResources().getString(R.string.admobInterstitialID);
	private static final String AD_UNIT_ID_REWARD_ID = Cocos2dxActivity.getContext().getResources().getString(R.string.admobRewardID);
	private static final int isFamilyTag = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isFamilyTag);
    private static final int isAgeOfConsent = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.isAgeOfConsent);
    private static final String ageTag = Cocos2dxActivity.getContext().getResources().getString(R.string.ageTag);
	private static final boolean iskids = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.iskids);
	private static final boolean isRewardedAds = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isRewardedAds);
	private static final boolean isBannerTop = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.bannerPosTop);
	private static final int AppOrientation = Cocos2dxActivity.getContext().getResources().getInteger(R.integer.AppOrientation);

	/**
	 * When true, showBannerAD sizes the banner from the screen width through getAdSize; otherwise
	 * it uses the fixed size g_2.o.
	 */
	private final boolean isAdaptiveBanner = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.isAdaptiveBanner);
	private final boolean AdaptiveBannerHalfScale = false;
	//interstitial var
	static a_2 interstitial;
	/**
	 * Holds the loaded rewarded ad between the load callback and the show call. It is null while
	 * nothing is ready, and it is cleared again once the ad shows or fails to show.
	 */
	static c_2 mRewardedVideoAd;

	/**
	 * Guards CacheAdMobInterstitial against duplicate requests. It becomes true on load and false
	 * on load failure, dismissal, show failure, or a show attempt with no ad. It stays true while
	 * an ad is on screen even though interstitial is already null then.
	 */
	static boolean isInterstitialLoaded = false;

	//banner var
	public i_2 mAdView;
	RelativeLayout.LayoutParams params;

	//rect banner
	public i_2 sAdView;
	RelativeLayout.LayoutParams paramsRect;
	RelativeLayout layout;

	/**
	 * Pixel height of the default display, captured once in the constructor and used as the
	 * denominator of the scale ratio written in onGlobalLayout.
	 */
	int screenHeight;

	/**
	 * Only ever reset to 0 in the banner's p() callback.
	 */
	int adsShown;
	static FirebaseAnalytics firebaseAnalytics;

	private final AppActivity ClassActivity;

	/**
	 * Records whether an interstitial or rewarded ad is on screen under the key "adOpenBool" in
	 * the "isInterRewardAdOpen" preferences file. It is written true from each shown callback and
	 * false from each dismissed callback. Because remove and put target the same key in one
	 * editor, the put value is what remains.
	 */
	public static void adOpenBool(boolean isAdOpen){
		SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("isInterRewardAdOpen", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("adOpenBool");
		editor.putBoolean("adOpenBool",isAdOpen);
		editor.apply();
	}

	/**
	 * The Firebase instance is stored in a static field that every later callback logs through.
	 * The screen height must be set here, before any banner exists, because onGlobalLayout divides
	 * by it.
	 */
	public GoogleAdmobManager(AppActivity classActivity){

		ClassActivity = classActivity;
		firebaseAnalytics =FirebaseAnalytics.getInstance(classActivity);
		Display display = classActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenHeight = size.y;

		List<String> testDevices = Arrays.asList("942456E37E0AD922AF3748346C4E75BE"
				,"AB004C81FBBFED9360B3C7B0B63E8B4D"
				,"162E8B84C05E0BF785911E9EBA9A72BB"
		);
		Log.d("AdsConfigAdmobRequest","  IsCoppa  "+isFamilyTag+ "  AGE Tag  "+ageTag+ "  AgeOfConsent  "+ isAgeOfConsent);
		// Feeds isFamilyTag, ageTag, isAgeOfConsent and the test device list through one builder
		// chain on MobileAds.a(). The debug log before it prints the resource values, and the one
		// after it prints what MobileAds.a() reports once the chain has run.
		MobileAds.c(MobileAds.a().f()
				.c(isFamilyTag)
				.b(ageTag)
				.d(isAgeOfConsent)
				.e(testDevices)
				.a());


		Log.d("AdsConfigAdmobUpdated","  IsCoppa  "+ MobileAds.a().c() + "  AGE Tag  "+MobileAds.a().a()+ "  AgeOfConsent  "+  MobileAds.a().d());

	    // The order inside the listener matters. Both banner views must exist before
	    // SetUpThreadForAdsCheck, whose polling runnable sets visibility on mAdView and sAdView on
	    // every tick.
	    MobileAds.b(classActivity,new w3.c_2() {
	    	@Override
	    	public void a(final b_2 initializationStatus) {
				showBannerAD(ClassActivity);
				showRECTBannerAD(ClassActivity);
	    		SetUpThreadForAdsCheck();
	    		cacheAds(ClassActivity);
	    	}
	  });
	}


	/**
	 * Converts the pixel width to density-independent units before handing it to g_2.a. For
	 * example, 1080 pixels at density 2.625 gives 411.43, which the int cast truncates to 411.
	 */
	private g_2 getAdSize(AppActivity classActivity){
		// Determine the screen width (less decorations) to use for the ad width.
		// If the ad hasn't been laid out, default to the full screen width
		Display display = classActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

	  float density = outMetrics.density;

		int adWidth = (int) (outMetrics.widthPixels/ density);
		Log.d("Ads Scale","outMetrics"+outMetrics.widthPixels+"outMetrics"+outMetrics.heightPixels+"density"+ density+"== adwidth"+ adWidth);
		return g_2.a(Cocos2dxActivity.getContext(),adWidth);
	}
	/**
	 * Rebuilds the banner size from getAdSize and calls b on mAdView with a fresh request. It
	 * needs showBannerAD to have created mAdView first.
	 */
	private void loadBanner(AppActivity classActivity) {
		// Create an ad request.
		f_2 adRequest = new f_2.a_2().c();

		// Start loading the ad.
    g_2 adSize = getAdSize(classActivity);
		mAdView.setAdSize(adSize);
		mAdView.b(adRequest);
	}

	/**
	 * Requests an interstitial unless test mode is on or one is already flagged as loaded. Each
	 * request logs a FullAdsRequest event before the b call.
	 */
	public void CacheAdMobInterstitial(AppActivity classActivity) {
		if(isTestMode) return;
		if(isInterstitialLoaded)return;
		Log.d("AdsConfigCacheInter","  IsCoppa  "+ MobileAds.a().c()+ "  AGE Tag  "+ MobileAds.a().a() + "  AgeOfConsent  "+ MobileAds.a().d());
		Log.e("Interstitial Cache","Interstitial Cache");
		Bundle bundle= new Bundle();
		bundle.putString("Admob_Interstitial_Method","FullAdsRequest");
		firebaseAnalytics.logEvent("Admob_InterstitialEvent_FullAdsRequest",bundle);
		f_2 adRequest = new f_2.a_2().c();
		a_2.b(classActivity,AD_UNIT_ID_INTERSTITIAL_ID,adRequest,
				new b4.b_2() {
					@Override
					public void a(m_2 loadAdError) {
						Log.i(LOG_TAG, loadAdError.c());
						// On load failure the reference and the flag are both cleared, so the next
						// showInterstitial or CacheAdMobInterstitial starts a new request.
						interstitial = null;
						// Handle the error
						Log.e("Interstitial FailedLoad","Interstitial FailedLoad");
						isInterstitialLoaded = false;
						Bundle bundle= new Bundle();
						bundle.putString("Admob_Interstitial_Errorcode", String.valueOf(loadAdError.a()));
						bundle.putString("Admob_Interstitial_Method","onAdFailedToLoad");
						firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoadFail",bundle);
					}

					@Override
					public void b(a_2 interstitialAd) {
						// The loaded ad is published to the static field, which is what
						// showInterstitial and isInterstitialLoaded() check.
						interstitial = interstitialAd;
						Log.i(LOG_TAG, "onAdLoaded");
						Log.e("Interstitial AdLoaded","Interstitial AdLoaded");
						Log.d("AdsConfigLoadInter","  IsCoppa  "+ MobileAds.a().c()+ "  AGE Tag  "+ MobileAds.a().a() + "  AgeOfConsent  "+ MobileAds.a().d());
						isInterstitialLoaded = true;
						Bundle bundle= new Bundle();
						bundle.putString("Admob_Interstitial_Method","onAdLoaded");
						firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdLoaded",bundle);

						// The full-screen callbacks are attached as soon as the ad loads, before
						// it can be shown, so every show, dismiss or failure passes through them.
						interstitial.c(new l_2() {
							@Override
							public void b() {
								// Called when the ad is dismissed.
								Log.d("TAG", "The ad was dismissed.");

								Log.e("Interstitial Closed","Interstitial Closed");
								Bundle bundle= new Bundle();
								bundle.putString("Admob_Interstitial_Method","onAdClosed");
								firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdClosed",bundle);

								// Dismissal clears the loaded flag before re-requesting. Without
								// that, the guard at the top of CacheAdMobInterstitial would
								// return early and no next ad would be fetched.
								isInterstitialLoaded = false;
								adOpenBool(false);
								CacheAdMobInterstitial(classActivity);
							}

							@Override
							public void c(q3.a_2 adError) {
								// Called when the ad failed to show.
								Log.d("TAG", "The ad failed to show.");
								// The failed ad is dropped, so the next show or cache requests a new one.
								interstitial = null;
								isInterstitialLoaded = false;
							}

							@Override
							public void e() {
								// Marks the ad as open for the game and drops the reference, so
								// one ad object is never shown twice. The loaded flag stays true
								// until dismissal, which blocks a new request while this ad is on
								// screen.
								adOpenBool(true);
								interstitial = null;
								// Called when the ad is shown.
								Log.d("TAG", "The ad was shown.");
								Log.e("Interstitial Shown","Interstitial Shown");
								Bundle bundle= new Bundle();
								bundle.putString("Admob_Interstitial_Method","onAdOpened");
								firebaseAnalytics.logEvent("Admob_InterstitialEvent_AdShown",bundle);
								Log.d("AdsConfigShowInter","  IsCoppa  "+ MobileAds.a().c()+ "  AGE Tag  "+ MobileAds.a().a() + "  AgeOfConsent  "+ MobileAds.a().d());
							}
						});
					}
				});
	}

	/**
	 * Reports on the ad reference rather than the isInterstitialLoaded flag, so it returns false
	 * while an ad is on screen or after a failed show.
	 */
	public boolean isInterstitialLoaded(){
		return interstitial != null;
	}

	/**
	 * Starts a loop that reposts itself on the Handler's looper. The no-argument Handler binds to
	 * the calling thread's Looper, so this must run on a thread that has one.
	 */
	public void SetUpThreadForAdsCheck(){
		Thread background = new Thread();
		background.run();
		// Continue posting runnable every 100ms
		final Handler handler = new Handler();
		int delay = 100; //milliseconds

		// Each tick rereads "rectads" and "isOpenAdOpen" from Cocos2dxPrefsFile. The game can
		// switch banners just by writing those keys, and the change appears within about 100 ms.
		handler.postDelayed(new Runnable() {
			public void run() {
				Boolean isRectBanner = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile",Context.MODE_PRIVATE).getBoolean("rectads",false);
				Boolean isOpenAdOpen = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile",Context.MODE_PRIVATE).getBoolean("isOpenAdOpen",false);

				// isOpenAdOpen takes precedence and hides both banners. Otherwise rectads chooses
				// the rectangle view, and the standard banner is the default, so exactly one
				// banner is visible unless the open flag is set.
				if(isOpenAdOpen){
					mAdView.setVisibility(View.GONE);
					sAdView.setVisibility(View.GONE);
				}else if(isRectBanner){
					mAdView.setVisibility(View.GONE);
					sAdView.setVisibility(View.VISIBLE);
				}else{
					mAdView.setVisibility(View.VISIBLE);
					sAdView.setVisibility(View.GONE);
				}
				// Reposting from inside run() keeps the loop going for as long as the Handler's
				// looper runs. Nothing in this class removes it.
				handler.postDelayed(this, delay);
			}
		}, delay);
	}

	/**
	 * Runs on the UI thread. With no ad ready it clears the flag and requests one, so a show call
	 * with nothing loaded acts as a cache call instead.
	 */
	public void showInterstitial(AppActivity classActivity){
		if(isTestMode) return;
		classActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Log.e("Shoowwww","Shoowwww");

				if(interstitial != null) {
					Log.e(" GoogleFullAds"," GoogleFullAds");
					interstitial.e(classActivity);
				}else{
					Log.e(" noads"," noads");
					isInterstitialLoaded = false;
					CacheAdMobInterstitial(classActivity);
				}
			}
		});

	}

	/**
	 * Builds the rectangle banner with the fixed size g_2.m. Its container is attached to the
	 * activity only in the p() callback, unlike the standard banner, whose container is attached
	 * at once.
	 */
	void showRECTBannerAD(AppActivity classActivity){
		sAdView = new i_2(classActivity);
		sAdView.setAdUnitId(AD_UNIT_ID_RECT_BANNER_ID);
		sAdView.setAdSize(g_2.m);

		RelativeLayout rectLayout = new RelativeLayout(classActivity);
		paramsRect = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// When AppOrientation is 2 the rectangle is pinned to the top-left corner; for any other
		// value it is pinned to the top and centred horizontally through the container's gravity.
		if(AppOrientation==2) {
			paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			paramsRect.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}else{
			paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rectLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		f_2 adRequest= new f_2.a_2().c();
		if (!isTestMode) {
			sAdView.b(adRequest);
		}
		sAdView.setAdListener(new q3.c_2() {
			@Override
			public void j(m_2 loadAdError) {
				Bundle bundle = new Bundle();
				bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(loadAdError.a()));
				bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsFailed");
				firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed",bundle);

			}
			public void p() {
				Bundle bundle= new Bundle();
				bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsLoad");
				firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad",bundle);
				super.p();

				// The child-count check attaches the container only on the first p() callback, so
				// repeated p() callbacks never add the view twice. paramsRect is reused for the
				// view, then replaced with full-width parameters for the container itself.
				if(rectLayout.getChildCount() == 0) {
					rectLayout.addView(sAdView,paramsRect);
					paramsRect = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					classActivity.addContentView(rectLayout, paramsRect);
				}

				rectLayout.invalidate();
			}
			@Override
			public void r() { }
			@Override
			public void f() {}
			@Override
			public void Y() {}

		});
	}

	/**
	 * Builds the standard banner, places it at the top or bottom from a resource flag, and
	 * attaches its container to the activity immediately. The polling loop later sets its
	 * visibility.
	 */
	void showBannerAD(final AppActivity classActivity){
		// Create a banner ad. The ad size and ad unit ID must be set before calling b(f_2).
		mAdView = new i_2(classActivity);

		mAdView.setAdUnitId(AD_UNIT_ID_BANNER_ID);

		if(isAdaptiveBanner){
			g_2 adSize = getAdSize(classActivity);
			mAdView.setAdSize(adSize);
		}else{
			mAdView.setAdSize(g_2.o);
		}


		layout = new RelativeLayout(classActivity);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if(isBannerTop){
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}


		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		f_2 adRequest = new f_2.a_2().c();

		// In test mode no request is made and no request event is logged, but the view is still
		// created and attached.
		if(!isTestMode) {
			Bundle bundle = new Bundle();
			bundle.putString("AdmobBanner_Method", "AdmobBannerAdsRequest");
			firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsRequest", bundle);

			mAdView.b(adRequest);
		}

		// Publishes the banner position to the game side so it can lay out around the banner.
		SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("banner_pos_top",isBannerTop);
		editor.apply();

	  // The new layout has no children at this point, so this branch runs on every call. The
	  // banner gets the wrap-content params and the container gets new full-width params.
	  if(layout.getChildCount() == 0) {
			layout.addView(mAdView,params);

			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			classActivity.addContentView(layout, params);
		}
		layout.invalidate();
		mAdView.setAdListener(new q3.c_2() {
			@Override
			public void j(m_2 loadAdError) {
				Bundle bundle = new Bundle();
				bundle.putString("Banner_Errorcode", String.valueOf(loadAdError.a()));
				bundle.putString("AdmobBanner_Method","AdmobBannerAdsFailed");
				firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsFailed",bundle);
			}
			@Override
			public void p() {
				Bundle bundle= new Bundle();
				bundle.putString("AdmobBanner_Method","AdmobBannerAdsLoad");
				firebaseAnalytics.logEvent("AdmobBannerAds_BannerAdsLoad",bundle);
				// A banner load resets adsShown and writes InhouseAds false to Cocos2dxPrefsFile,
				// which the game side reads.
				adsShown=0;
				SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("InhouseAds", false);
				editor.apply();
				Log.d("load data ", "onAdFailedToLoad: hello ");
				Log.e("BannerLoad","Banner");
				super.p();
			}

			@Override
			public void r() { }

			@Override
			public void f() {}

			@Override
			public void Y() {}
		});

		ViewTreeObserver vto = mAdView.getViewTreeObserver();
		// The listener stays registered, so scaleRate is recomputed and rewritten on every global
		// layout pass, including passes before the banner has any height.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mAdView.getHeight();
				// Ratio of the screen height left after the banner. For example, with screenHeight
				// 1920 and a 150 px banner it is 1770/1920 = 0.921875, which is stored.
				float scale = ((float)(screenHeight-height) / (float)screenHeight);
				// Only ratios above 0.70 and up to 1 are kept, and anything else becomes 1. A 600
				// px banner on 1920 gives 0.6875 and is stored as 1, and a zero-height banner
				// gives exactly 1.
				if(scale > 1 || scale <= 0.0 || scale <= 0.70) {
					scale = 1;
				}

				SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("scaleRate",scale);
				editor.apply();
				Log.e("Height : ",String.valueOf(height));
				Log.e("Scale : ",String.valueOf(scale));

			}
		});
	}

	/**Rewarded Video Ad callbacks**/
	public void ShowRewardedVideo(final AppActivity classActivity){
		// In test mode no ad is shown; the reward flag is set straight away with commit, which
		// writes synchronously, so the game sees the reward at once.
		if(isTestMode) {
			SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("AllowApplovin", true);
			editor.commit();
		}else {
			classActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With an ad cached it is shown through d with a reward listener. With none,
					// the call only starts a request, and the player gets nothing this time.
					if (mRewardedVideoAd != null) {
						Log.d("Video Ad Load", "Video ad loaded Successfully");

						Bundle bundle = new Bundle();
						bundle.putString("Admob_RewardedVideo_Method", "Reward onAdOpened");
						firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdOpened", bundle);

						Log.d("AdsConfigShowReward", "  IsCoppa  " + MobileAds.a().c() + "  AGE Tag  " + MobileAds.a().a() + "  AgeOfConsent  " + MobileAds.a().d());
						mRewardedVideoAd.d(classActivity, new q_2() {
							@Override
							public void a(i4.b_2 rewardItem) {
								// Handle the reward.
								Log.d("TAG", "The user earned the reward.");
								// The reward is delivered only through this preference flag,
								// written with commit so it is on disk before the callback
								// returns.
								SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("AllowApplovin", true);
								editor.commit();
								Bundle bundle = new Bundle();
								bundle.putString("Admob_RewardedVideo_Method", "Reward Earned");
								firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardEarned", bundle);
								Log.d("AdsConfigRewardEarned", "  IsCoppa  " + MobileAds.a().c() + "  AGE Tag  " + MobileAds.a().a() + "  AgeOfConsent  " + MobileAds.a().d());
							}
						});
					}else{
						cacheRewardedVideoAd(classActivity);
					}
				}
			});
		}
	}

	/**
	 * Always requests an interstitial; a rewarded request is added only when the isRewardedAds
	 * resource flag is true.
	 */
	public void cacheAds(AppActivity classActivity){
		CacheAdMobInterstitial(classActivity);
		if(isRewardedAds) {
			cacheRewardedVideoAd(classActivity);
		}
	}
	/**
	 * Unlike the interstitial path there is no loaded-guard here, so each call outside test mode
	 * issues a new request and logs a request event.
	 */
	public void cacheRewardedVideoAd(final AppActivity classActivity) {
		if(isTestMode) return;
		Log.d("AdmobRewardID","AdmobRewardID"+AD_UNIT_ID_REWARD_ID);

		Log.d("AdsConfigCacheReward", "  IsCoppa  " + MobileAds.a().c() + "  AGE Tag  " + MobileAds.a().a() + "  AgeOfConsent  " + MobileAds.a().d());
			f_2 adRequest = new f_2.a_2().c();
			Bundle bundle = new Bundle();
			bundle.putString("Admob_RewardedVideo_Method", "RewardAd Request");
			firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdRequest", bundle);
			c_2.b(classActivity, AD_UNIT_ID_REWARD_ID, adRequest,
					new d_2() {
						@Override
						public void a(m_2 loadAdError) {
							// Handle the error
							Log.d("GoogleAdmobManager", loadAdError.c());
							// The reference is cleared on load failure, so isRewardedVideoAdLoaded
							// reports false and the next ShowRewardedVideo requests again.
							mRewardedVideoAd = null;
							Bundle bundle = new Bundle();
							bundle.putString("Admob_RewardedVideo_Method", "RewardAd Failed To load");
							firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_AdFailedToLoad", bundle);

						}

						@Override
						public void b(c_2 rewardedAd) {
							// The callbacks are attached right after the ad is stored, so every
							// show of this ad reports through them.
							mRewardedVideoAd = rewardedAd;
							Log.d("AdsConfigLoadReward", "  IsCoppa  " + MobileAds.a().c() + "  AGE Tag  " + MobileAds.a().a() + "  AgeOfConsent  " + MobileAds.a().d());
							mRewardedVideoAd.c(new l_2() {
								@Override
								public void b() {
									// Called when ad is dismissed.
									Log.d("GoogleAdmobManager", "Ad was dismissed.");
									// Clears the shared open flag that the shown callback set, so
									// the game knows the full-screen ad has closed.
									adOpenBool(false);

									Bundle bundle = new Bundle();
									bundle.putString("Admob_RewardedVideo_Method", "RewardAd Closed");
									firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdClosed", bundle);
									// The only automatic reload happens after dismissal. A failed
									// show drops the cached reference, so the next show requests one.
									cacheRewardedVideoAd(classActivity);//for Next time

								}

								@Override
								public void c(q3.a_2 adError) {
									// Called when ad fails to show.
									Log.d("GoogleAdmobManager", "Ad failed to show.");
									// A failed show drops this ad, and no reload is started from
									// here.
									mRewardedVideoAd = null;
								}

								@Override
								public void e() {
									// Called when the ad is shown.
									Log.d("GoogleAdmobManager", "Ad was shown.");	adOpenBool(true);
									Bundle bundle = new Bundle();
									bundle.putString("Admob_RewardedVideo_Method", "RewardAd Shown");
									firebaseAnalytics.logEvent("Admob_RewardedVideoEvent_RewardAdShown", bundle);
									// The reference is dropped as soon as the ad shows, so it
									// cannot be shown again and isRewardedVideoAdLoaded returns
									// false until the post-dismissal reload finishes.
									mRewardedVideoAd = null;
								}
							});
						}
					});
	}

	/**
	 * True only between a successful load and the show or show failure of that ad.
	 */
	public boolean isRewardedVideoAdLoaded(){
		return mRewardedVideoAd != null;
	}
}
