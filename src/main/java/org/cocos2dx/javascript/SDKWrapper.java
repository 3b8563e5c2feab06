package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Hands the activity's lifecycle on to the SDKs that hang off it. In this app none does: Adjust is
 * driven by the Application's lifecycle callbacks and Facebook by onActivityResult.
 */
public class SDKWrapper {

    /**
     * Built eagerly once, so getInstance always returns this same object.
     */
    private static final SDKWrapper mInstance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    /**
     * Every hook here is empty, so calls in any order, or with null arguments, have no effect.
     */
    public void init(Context context) {}
    public void setGLSurfaceView(GLSurfaceView view, Context context) {}

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onStop() {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
}
