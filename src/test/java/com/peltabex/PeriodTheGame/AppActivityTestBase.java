/*
 * Shared harness for the activity tests. It starts AppActivity as the platform would, running
 * ProcessLifecycleOwner's initializer provider first, and tears everything down after each test.
 * Subclasses call startActivity and may then send the app to the background. The @After step
 * pauses, stops and destroys the activity, then removes appOpenManager from the process-wide
 * lifecycle so this test's manager is no longer observing.
 */
package com.peltabex.PeriodTheGame;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android does (providers first) and ends it fully after each test. */
abstract class AppActivityTestBase {

    ActivityController<AppActivity> controller;
    AppActivity activity;

    void startActivity() {
        // Without this provider, ProcessLifecycleOwner is never attached to the application, and
        // observers would get no ON_START or ON_STOP.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Pause and stop, then let ProcessLifecycleOwner's delayed ON_PAUSE and ON_STOP go out. */
    void toBackground() {
        controller.pause().stop();
        // One second covers ProcessLifecycleOwner's 700 ms delay before it dispatches its own
        // pause and stop events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void finishActivity() {
        // Skips the teardown when a test ended before startActivity ran.
        if (controller != null) {
            toBackground();
            controller.destroy();
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppActivity.appOpenManager);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
