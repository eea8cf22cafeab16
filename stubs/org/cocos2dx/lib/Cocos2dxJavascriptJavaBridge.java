// Stand-in for the Cocos2d-x engine's script bridge, which is not rebuilt here: it logs the script
// it is handed, where the engine would run it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
