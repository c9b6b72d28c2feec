package q3;

/** Stand-in for the ad SDK's full-screen content callback (see com.google.android.gms.ads.MobileAds). */
public abstract class l_2 {

    /** Dismissed. */
    public void b() {
    }

    /** Failed to show. */
    public void c(a_2 adError) {
    }

    /** Shown. */
    public void e() {
    }
}
