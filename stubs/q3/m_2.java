package q3;

/** Stand-in for the ad SDK's load error (see com.google.android.gms.ads.MobileAds); the stand-in fills every load, so none is made. */
public class m_2 extends a_2 {

    public m_2(int code, String message) {
        super(code, message);
    }

    public String c() {
        return message;
    }
}
