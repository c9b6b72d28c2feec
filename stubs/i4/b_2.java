package i4;

/** Stand-in for the ad SDK's reward item (see com.google.android.gms.ads.MobileAds). */
public class b_2 {
}
