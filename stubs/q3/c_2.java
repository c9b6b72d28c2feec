package q3;

/** Stand-in for the ad SDK's banner listener (see com.google.android.gms.ads.MobileAds). */
public abstract class c_2 {

    /** Failed to load. */
    public void j(m_2 loadAdError) {
    }

    /** Loaded. */
    public void p() {
    }

    public void r() {
    }

    public void f() {
    }

    public void Y() {
    }
}
