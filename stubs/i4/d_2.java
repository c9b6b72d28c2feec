package i4;

import q3.m_2;

/** Stand-in for the ad SDK's rewarded load callback (see com.google.android.gms.ads.MobileAds). */
public abstract class d_2 {
    public void a(m_2 loadAdError) {
    }

    public void b(c_2 rewardedAd) {
    }
}
