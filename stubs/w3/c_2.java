package w3;

/** Stand-in for the ad SDK's initialisation listener (see com.google.android.gms.ads.MobileAds). */
public interface c_2 {
    void a(b_2 initializationStatus);
}
