package q3;

/** Stand-in for the ad SDK's reward listener (see com.google.android.gms.ads.MobileAds). */
public interface q_2 {
    void a(i4.b_2 rewardItem);
}
