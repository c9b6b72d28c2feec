package i4;

import android.app.Activity;
import android.content.Context;

import q3.FullScreenAdStandIn;
import q3.f_2;
import q3.q_2;

/** Stand-in for the ad SDK's rewarded ad (see com.google.android.gms.ads.MobileAds). */
public class c_2 extends FullScreenAdStandIn {

    public static void b(Context context, String adUnitId, f_2 request, d_2 loadCallback) {
        answerLater(() -> loadCallback.b(new c_2()));
    }

    public void d(Activity activity, q_2 rewardListener) {
        // The reward item carries no type or amount here.
        play(activity, () -> rewardListener.a(new b_2()));
    }
}
