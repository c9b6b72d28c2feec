package q3;

/** Stand-in for the ad SDK's ad error (see com.google.android.gms.ads.MobileAds). */
public class a_2 {

    private final int code;
    protected final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }
}
