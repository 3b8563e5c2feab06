/*
 * Stand-in for the Cocos2d-x JavaScript bridge, which is not rebuilt here: it stands for the
 * game's JavaScript, logging each script it is given and keeping them in order.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /** The scripts that reached the game, oldest first. */
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        scripts.add(value);
    }
}
