package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tag Manager's install referrer receiver (play-services-tagmanager is not served):
 * it takes the INSTALL_REFERRER broadcast and hands it to no Tag Manager container.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
