/*
 * Stand-in for the Adjust SDK, an attribution service that is not rebuilt here and whose servers
 * can't be reached: it keeps the config and the tracked events, and knows an attribution, an adid
 * or a Google ad id only once a test's own call hands one in.
 */
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    public static AdjustConfig config;
    /** The events that would have been sent, in the order tracked. */
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static boolean resumed;

    private static AdjustAttribution attribution;
    /** This machine has no Google Play services, so there is no ad id until a test sets one. */
    private static String googleAdId;

    /** A new start: nothing tracked and no attribution yet. */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        trackedEvents.clear();
        attribution = null;
        resumed = false;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event);
        // The event is only kept here, while the real SDK queues it and sends it to its servers.
        trackedEvents.add(event);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    /** Answers on the main thread with the ad id known when the answer is read. */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(googleAdId);
            }
        });
    }

    /** The service's answer, as a test hands it in: kept, then told to the config's listener on the main thread. */
    public static void attributionReceived(final AdjustAttribution newAttribution) {
        attribution = newAttribution;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config != null && config.onAttributionChangedListener != null) {
                    config.onAttributionChangedListener.onAttributionChanged(newAttribution);
                }
            }
        });
    }

    /** The device's Google ad id, as a test sets it. */
    public static void setGoogleAdId(String adId) {
        googleAdId = adId;
    }
}
