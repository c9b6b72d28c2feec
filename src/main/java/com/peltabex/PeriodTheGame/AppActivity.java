/*
 * Sets up the game's ads and more-apps dialog once the engine's activity setup has run. It creates
 * the banner and full-screen ad manager, the app-open ad manager and the dialog, and keeps each in
 * a static field that the tests read.
 */
package com.peltabex.PeriodTheGame;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static GoogleAdmobManager googleAdmobManager;
    public static AppOpenManager appOpenManager;
    public static MoreAppsDialogBox moreAppsDialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleAdmobManager = new GoogleAdmobManager(this);
        appOpenManager = new AppOpenManager(this);
        // Registering with the application lets appOpenManager follow the lifecycle of every
        // activity, not just this one.
        getApplication().registerActivityLifecycleCallbacks(appOpenManager);
        moreAppsDialogBox = new MoreAppsDialogBox();
    }
}
