package q3;

import android.content.Context;

/** Stand-in for the ad SDK's ad size in dp (see com.google.android.gms.ads.MobileAds). */
public class g_2 {

    /** The 300x250 medium rectangle. */
    public static final g_2 m = new g_2(300, 250);
    /** The 320x50 banner. */
    public static final g_2 o = new g_2(320, 50);

    final int width;
    final int height;

    g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width. */
    public static g_2 a(Context context, int width) {
        // Height fixed at 50 here; the SDK works it out from the screen.
        return new g_2(width, 50);
    }
}
