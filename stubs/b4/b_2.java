package b4;

import q3.m_2;

/** Stand-in for the ad SDK's interstitial load callback (see com.google.android.gms.ads.MobileAds). */
public abstract class b_2 {
    public void a(m_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
