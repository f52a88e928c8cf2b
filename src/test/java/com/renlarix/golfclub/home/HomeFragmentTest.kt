/*
 * Launches MainActivity with the intent from getRenlarixLearning and checks the HomeFragment in
 * R.id.container. The web view loads the intent's "resource" URL with JavaScript and DOM storage
 * on and caching off. While a page loads, the view is hidden and the spinner is shown. A swipe
 * refresh reloads the page and clears the refreshing state. Back steps through history before
 * closing, and recreation leaves one fragment whose old callbacks still run.
 */
package com.renlarix.golfclub.home

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renlarix.golfclub.MainActivity
import com.renlarix.golfclub.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * The activity instance only supplies the intent and is never launched.
     */
    private val portal = MainActivity().getRenlarixLearning(RuntimeEnvironment.getApplication())
    private val main = Robolectric.buildActivity(MainActivity::class.java, portal).setup()
    /**
     * Getters look the views up on each use, so after recreate they find the new instances.
     */
    private val webView get() = main.get().findViewById<WebView>(R.id.webview)
    private val home get() = main.get().supportFragmentManager.findFragmentById(R.id.container) as HomeFragment

    @Test fun opensPortal() {
        assertEquals(portal.getStringExtra("resource"), shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.settings.cacheMode)
    }

    @Test fun spinnerShowsWhilePageLoads() {
        val spinner = main.get().findViewById<View>(R.id.progress_horizontal)
        val client = shadowOf(webView).webViewClient
        // Calling the client directly stands for a real page load.
        client.onPageStarted(webView, "https://booking.portal.example/next", null)
        assertEquals(View.INVISIBLE, webView.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
        client.onPageFinished(webView, "https://booking.portal.example/next")
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test fun pullReloadsCurrentPage() {
        val swipe = main.get().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.isRefreshing = true
        // The listener has no public getter, so it is read from SwipeRefreshLayout's mListener
        // field and fired as a pull would be.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        assertEquals("javascript:window.location.reload( true )", shadowOf(webView).lastLoadedUrl)
        assertFalse(swipe.isRefreshing)
    }

    @Test fun backWalksHistoryThenCloses() {
        // History becomes a, b, c, with c current.
        listOf("a", "b", "c").forEach { shadowOf(webView).pushEntryToHistory("https://booking.portal.example/$it") }
        // The activity's back and the fragment's back each go one entry back, c to b to a, without
        // finishing.
        main.get().onBackPressed()
        home.onBackPressed()
        assertEquals("https://booking.portal.example/a", webView.url)
        assertFalse(main.get().isFinishing)
        // With no earlier entry left, back finishes the activity.
        home.onBackPressed()
        assertTrue(main.get().isFinishing)
    }

    @Test fun recreateKeepsOneFragmentAndOldCallbacksAreSafe() {
        val oldClient = shadowOf(webView).webViewClient
        val oldWebView = webView
        main.recreate()
        // Exactly one fragment remains, and it is the new one.
        assertEquals(listOf(home), main.get().supportFragmentManager.fragments)
        // The test fails if these stale callbacks on the old view throw.
        oldClient.onPageStarted(oldWebView, "https://booking.portal.example/", null)
        oldClient.onPageFinished(oldWebView, "https://booking.portal.example/")
    }
}
