/*
 * Starts the Adjust SDK when the application process is created and relays its results into the
 * Cocos JavaScript layer through AppActivity. Attribution updates become a JSON string held in the
 * static refrral field and are posted to the GL thread. The Google advertising id is fetched and
 * posted the same way, and registered activity callbacks report pause and resume to Adjust.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GwinningteenpattiApplication extends Application {
    /**
     * Assigned before any SDK call so the ad id request below can pass it as its context.
     */
    public static GwinningteenpattiApplication m_Instance;

    public static String getTestCode() {
        return null;
    }

    /**
     * The default has every key present but empty, which gives readers a stable shape until the
     * first attribution arrives.
     */
    static String refrral = "{\"tt\":\"\",\"tn\":\"\",\"net\":\"\",\"cam\":\"\",\"adid\":\"\"}";


    @Override
    public void onCreate() {
        super.onCreate();
        m_Instance = this;


        String appToken = "YOUR_ADJUST_APP_TOKEN";

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setUrlStrategy("url_strategy_india");

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                try {

                    // 构建最终的JSON字符串
                    JSONObject result = new JSONObject();

                    result.put("tt", attribution.trackerToken);
                    result.put("tn", attribution.trackerName);
                    result.put("net", attribution.network);
                    result.put("cam", attribution.campaign);
                    result.put("adid", attribution.adid);

                    // Each attribution change replaces the stored string. Because the posted
                    // runnable reads the field only when it runs, a later change that arrives
                    // first means both calls get the newer JSON.
                    refrral = result.toString();
                    System.out.println("ace  adjust=======>" + attribution.toString());


                    // 使用Cocos2dxHelper.runOnGLThread执行Runnable
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        // Runs on the Cocos GL thread and passes the same string to two
                        // AppActivity entry points.
                        @Override
                        public void run() {
                            // 在这里调用你的 JavaScript 代码
                            AppActivity.callJS(refrral);
                            AppActivity.callCocosAdjust(refrral);
                        }
                    });

                } catch (JSONException e) {
                    // A JSONException here is rethrown as a RuntimeException out of the SDK
                    // callback.
                    throw new RuntimeException(e);
                }
            }
        });

        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());


        config.setLogLevel(LogLevel.WARN);
        Adjust.getGoogleAdId(m_Instance, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(final String googleAdId) {
                // Declared final so the posted runnable can capture the id.
                System.out.println("ace  adjust=======>onGoogleAdIdRead:" + googleAdId);

                // 使用Cocos2dxHelper.runOnGLThread执行Runnable
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里调用你的 JavaScript 代码
                        AppActivity.callCocosAdjustGoogleAdId(googleAdId);
                    }
                });


            }
        });
    }


    /**
     * Relays only pause and resume to Adjust; the remaining lifecycle hooks are empty.
     */
    private final static class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
