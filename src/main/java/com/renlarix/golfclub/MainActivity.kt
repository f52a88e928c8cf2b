/*
 * Hosts the web content: on a fresh start onCreate reads the "resource" URL extra and installs a
 * HomeFragment built from it. Back presses step back through the WebView's history before leaving
 * the activity. getRenlarixLearning builds the Intent that carries that extra.
 */
package com.renlarix.golfclub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.renlarix.golfclub.home.HomeFragment
import com.renlarix.golfclub.home.ViewUtils

class MainActivity : AppCompatActivity() {
    var resourceUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ViewUtils().makeFullScreen(this)
        // Only Intents built by getRenlarixLearning carry this extra; any other launch leaves it
        // null and the !! below throws.
        resourceUrl = intent.getStringExtra("resource")
        // When state is restored, the fragment manager has already recreated HomeFragment, so
        // skipping this keeps a second copy from replacing it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, HomeFragment.newInstance(resourceUrl!!))
                .commitNow()
        }
    }


    override fun onBackPressed() {
        // Looks the WebView up by id across the activity's whole view hierarchy, which includes
        // HomeFragment's inflated layout.
        if(findViewById<WebView>(R.id.webview).canGoBack()){
            findViewById<WebView>(R.id.webview).goBack()
        }else{
            super.onBackPressed();
        }
    }

    /**
     * SplashActivity calls this on a new MainActivity instance; it uses only the given context and
     * a fixed login URL.
     */
    fun getRenlarixLearning(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("resource", "https://booking.portal.example/public/members/login")
        return intent
    }
}
