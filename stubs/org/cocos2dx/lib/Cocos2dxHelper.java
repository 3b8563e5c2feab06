/*
 * Stand-in for the Cocos2d-x engine's helper, which is not rebuilt here: the engine's thread is
 * the main thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable r) {
        // The engine queues this on its GL render thread instead.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
