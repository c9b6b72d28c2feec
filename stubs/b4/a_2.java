package b4;

import android.app.Activity;
import android.content.Context;

import q3.FullScreenAdStandIn;
import q3.f_2;

/** Stand-in for the ad SDK's interstitial ad (see com.google.android.gms.ads.MobileAds). */
public class a_2 extends FullScreenAdStandIn {

    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        // Every load succeeds in this stub, unlike the SDK's, which can fail.
        answerLater(() -> loadCallback.b(new a_2()));
    }

    public void e(Activity activity) {
        play(activity, null);
    }
}
