package q3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared part of the ad stand-in's full-screen ads (s3.a_2, b4.a_2, i4.c_2; see
 * com.google.android.gms.ads.MobileAds): loads are answered later on the main looper, and a show
 * on a live activity plays as an ad of no length.
 */
public abstract class FullScreenAdStandIn {

    private l_2 callback;

    /** How the ad stand-in answers: later, on the main looper, never inside the call. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Shown, then the reward (if any), then dismissed on a later turn of the main looper. */
    protected void play(Activity activity, Runnable reward) {
        if (activity == null || activity.isFinishing()) {
            answerLater(() -> callback.c(new a_2(1, "The ad needs a live activity to show on.")));
            return;
        }
        // Dismissed by itself a turn later; a real ad waits for the user.
        answerLater(() -> {
            callback.e();
            if (reward != null) {
                reward.run();
            }
            answerLater(callback::b);
        });
    }
}
