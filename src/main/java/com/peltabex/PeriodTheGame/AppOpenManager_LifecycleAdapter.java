/*
 * Routes lifecycle events to AppOpenManager; ON_START alone is forwarded, to onStart, and
 * catch-all onAny dispatches are ignored.
 */
package com.peltabex.PeriodTheGame;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.mReceiver = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodsLogger) {
        boolean hasLogger = methodsLogger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // onStart runs when no logger is given, or when approveCall allows it, which lets the
            // logger stop a repeated call.
            if (!hasLogger || methodsLogger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
