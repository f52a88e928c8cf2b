/*
 * Shows a splash layout for SPLASH_DELAY, 2000 ms, then opens MainActivity with the Intent from
 * getRenlarixLearning and finishes. The launch is a Runnable posted to a Handler in onResume and
 * removed in onPause and onDestroy. A pause therefore cancels it, and returning to the splash
 * restarts the full delay.
 */
package com.renlarix.golfclub

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.renlarix.golfclub.home.ViewUtils

class SplashActivity : AppCompatActivity() {
    private var mDelayHandler: Handler? = null
    private val SPLASH_DELAY: Long = 2000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ViewUtils().makeFullScreen(this)
    }

    override fun onDestroy() {
        mDelayHandler?.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        // Leaving the splash cancels the pending launch; onResume posts it again.
        mDelayHandler?.removeCallbacks(mRunnable)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ViewUtils().makeFullScreen(this)
        // Handler() binds to the calling thread's Looper, here the main thread, so the Runnable
        // runs on the UI thread.
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // Skips the launch if the activity is already finishing, for example after the user
            // pressed back during the delay.
            if (!this@SplashActivity.isFinishing) {
                startActivity(
                    MainActivity().getRenlarixLearning(
                        this@SplashActivity
                    )
                )
                // Finishing takes the splash off the back stack, so back from MainActivity does
                // not return here.
                finish()
            }
        }
    }
}
