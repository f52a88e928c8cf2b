package com.renlarix.golfclub.home

import android.app.Activity
import android.view.WindowManager

/**
 * Holds no state, so a fresh instance per call does the same.
 */
class ViewUtils {
    /** Hides the status bar through the window's fullscreen flag; safe after setContentView. */
    fun makeFullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
