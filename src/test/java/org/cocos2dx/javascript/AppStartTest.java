/*
 * Checks startup in order: the Application named in the manifest configures Adjust before any
 * activity exists, and the activity's resume and pause switch Adjust on and off. The first screen
 * reads channel, API and version from the manifest, shows the engine's view, keeps the screen on
 * and tracks one start event.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAdjustAndActivityLifecycleDrivesIt() {
        // Robolectric creates the manifest's Application before the test body runs, so
        // Adjust.config is already filled in here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GwinningteenpattiApplication);
        AdjustConfig config = Adjust.config;
        assertEquals("YOUR_ADJUST_APP_TOKEN", config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, config.environment);
        assertEquals("url_strategy_india", config.urlStrategy);
        assertEquals(LogLevel.WARN, config.logLevel);

        // setup takes the activity through create, start and resume, which leaves Adjust resumed
        // until pause.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(Adjust.resumed);
        controller.pause();
        assertFalse(Adjust.resumed);
    }

    @Test
    public void activityStartReadsManifestAndTracksStartEvent() {
        // A phone answers Settings.System's android_id from Settings.Secure; Robolectric keeps the two apart.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling lets work posted to the main looper during startup finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("official", AppActivity.getAppChannel());
        assertEquals("http://localhost:8080/", AppActivity.getAppApi());
        assertEquals("1.0.0", AppActivity.getAppVersion());
        assertTrue(shadowOf(activity).getContentView() instanceof Cocos2dxGLSurfaceView);
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so a nonzero mask means it is set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent event = Adjust.trackedEvents.get(0);
        assertEquals("ADJUST_EVENT_TOKEN", event.eventToken);
        // The start event's order id is the android id written above.
        assertEquals("a1b2c3", event.orderId);
    }
}
