/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it shows the view that
 * onCreateView() makes and runs engine tasks on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's native setup and renderer are skipped.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable pRunnable) {
        Cocos2dxHelper.runOnGLThread(pRunnable);
    }
}
