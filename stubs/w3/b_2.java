package w3;

/** Stand-in for the ad SDK's initialisation status (see com.google.android.gms.ads.MobileAds). */
public class b_2 {
}
