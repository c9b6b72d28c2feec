package com.peltabex.PeriodTheGame;

import androidx.lifecycle.f_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;

public class AppOpenManager_LifecycleAdapter implements f_2 {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.mReceiver = appOpenManager;
    }

    @Override
    public void callMethods(m_2 source, i_2.b_2 event, boolean onAny, r_2 methodsLogger) {
        boolean hasLogger = methodsLogger != null;
        if (onAny) {
            return;
        }
        if (event == i_2.b_2.ON_START) {
            // With a logger, onStart runs only when the logger allows this method name, guarding
            // against calling it twice for one event.
            if (!hasLogger || methodsLogger.a("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
