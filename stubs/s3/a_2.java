package s3;

import android.app.Activity;
import android.content.Context;

import q3.FullScreenAdStandIn;
import q3.f_2;
import q3.m_2;

/** Stand-in for the ad SDK's app-open ad (see com.google.android.gms.ads.MobileAds). */
public class a_2 extends FullScreenAdStandIn {

    public static void b(Context context, String adUnitId, f_2 request, int orientation, a_3 loadCallback) {
        // Any callback here gets a new ad, never a load error, unlike the SDK's app-open load,
        // which can fail.
        answerLater(() -> loadCallback.b(new a_2()));
    }

    public void d(Activity activity) {
        play(activity, null);
    }

    /** Its load callback. */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(m_2 loadAdError) {
        }
    }
}
