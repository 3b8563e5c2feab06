/*
 * Runs AppActivity under Robolectric and checks what reaches JS through
 * Cocos2dxJavascriptJavaBridge.scripts: the Google ad id at startup and Adjust attribution as
 * JSON. It also checks which calls from JS become tracked Adjust events.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

    /**
     * The list is static and shared by every test, so it is emptied before each one.
     */
    private final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;

    @Before
    public void start() {
        scripts.clear();
    }

    @Test
    public void attributionAndGoogleAdIdReachJs() {
        // The ad id is set before the activity is built, so startup can pass it to local storage.
        Adjust.setGoogleAdId("gaid-7");
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.contains("cc.sys.localStorage.setItem('google_ad_id', 'gaid-7');"));
        // With no attribution yet, every field is empty and net reads ERROR, while getAdjustId
        // gives null.
        assertEquals("{\"tt\":\"\",\"tn\":\"\",\"net\":\"ERROR\",\"cam\":\"\",\"adid\":\"\"}", AppActivity.JC_getAdjustAttribution());
        assertNull(AppActivity.getAdjustId());

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "tt1";
        attribution.trackerName = "Organic";
        attribution.network = "Facebook";
        attribution.campaign = "spring";
        attribution.adid = "adid-9";
        Adjust.attributionReceived(attribution);
        shadowOf(Looper.getMainLooper()).idle();

        String json = "{\"tt\":\"tt1\",\"tn\":\"Organic\",\"net\":\"Facebook\",\"cam\":\"spring\",\"adid\":\"adid-9\"}";
        // An attribution is first stored in local storage and then emitted as
        // native_adjust_callback, so these are the last two scripts, in that order.
        assertEquals("cc.sys.localStorage.setItem('adjust', '" + json + "');", scripts.get(scripts.size() - 2));
        assertEquals("$.emit('native_adjust_callback', '" + json + "')", scripts.get(scripts.size() - 1));
        assertEquals(json, AppActivity.getRefrralCode());
        assertEquals(json, AppActivity.JC_getAdjustAttribution());
        assertEquals("adid-9", AppActivity.getAdjustId());
    }

    @Test
    public void eventsAreTrackedWithRevenueAndOrderOnlyWhenNamed() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Setting up the activity tracks a start event of its own, so the list is cleared before
        // counting.
        Adjust.trackedEvents.clear();

        // Five calls give four events, since the one with an empty event name is dropped. Revenue
        // 0 tracks the event with no revenue, a missing currency becomes INR, and 5 prints as 5.0
        // because revenue is held as a double.
        AppActivity.adjustCollectEventData("{\"event\":\"buy\",\"revenue\":99.5,\"orderId\":\"o-1\"}");
        AppActivity.adjustCollectEventData("{\"event\":\"buy\",\"revenue\":5,\"currency\":\"USD\"}");
        AppActivity.adjustCollectEventData("{\"event\":\"open\",\"revenue\":0}");
        AppActivity.adjustCollectEventData("{\"event\":\"\",\"revenue\":10}");
        AppActivity.adjustCollectEvent("level_up");

        List<AdjustEvent> events = Adjust.trackedEvents;
        assertEquals(4, events.size());
        assertEquals("token:buy revenue:99.5 currency:INR orderId:o-1", events.get(0).toString());
        assertEquals("token:buy revenue:5.0 currency:USD orderId:null", events.get(1).toString());
        assertEquals("token:open revenue:null currency:null orderId:null", events.get(2).toString());
        assertEquals("level_up", events.get(3).eventToken);
    }
}
