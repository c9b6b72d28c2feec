package q3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (see com.google.android.gms.ads.MobileAds): it measures
 * to its ad size and shows a plain solid block; every load is filled later on the main looper.
 */
public class i_2 extends View {

    private g_2 adSize;
    private String adUnitId;
    private c_2 adListener;

    public i_2(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * No check that size and unit ID are set; the SDK banner throws.
     */
    public void b(f_2 request) {
        FullScreenAdStandIn.answerLater(() -> {
            if (adListener != null) {
                adListener.p();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
