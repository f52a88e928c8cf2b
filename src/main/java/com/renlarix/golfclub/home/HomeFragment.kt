/*
 * Shows the URL passed as newInstance's "resource" argument in a WebView, with a spinner during
 * loads. onViewCreated runs initWebview once the view exists. initWebview hides the page and shows
 * the spinner from onPageStarted until onPageFinished. It enables JavaScript and DOM storage,
 * bypasses the cache, then loads the URL. Swipe-to-refresh reloads the current page through
 * JavaScript. onBackPressed mirrors the activity: web history first, then the activity.
 */
package com.renlarix.golfclub.home

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.ybq.android.spinkit.SpinKitView
import com.renlarix.golfclub.R

class HomeFragment : Fragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run here rather than in onCreateView, because initWebview calls requireView(),
        // which throws until onCreateView has returned a view.
        initWebview()

    }

    fun initWebview(){
        // Showing the spinner at once covers the gap before the first onPageStarted arrives.
        setProgressBarVisibility(View.VISIBLE)

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // INVISIBLE rather than GONE keeps the WebView's layout space while the partly
                // loaded page is hidden; every navigation that fires these callbacks repeats the
                // hide-then-show.
                view.visibility = View.INVISIBLE
                setProgressBarVisibility(View.VISIBLE)

            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.visibility = View.VISIBLE
                setProgressBarVisibility(View.GONE)

            }
        }

        requireView().findViewById<WebView>(R.id.webview).settings.pluginState =
            WebSettings.PluginState.ON


        requireView().findViewById<WebView>(R.id.webview).settings.pluginState =
            WebSettings.PluginState.ON_DEMAND


        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.setAppCacheEnabled(false)
        // LOAD_NO_CACHE together with clearCache(true) below sends every load to the network
        // instead of using stored responses.
        requireView().findViewById<WebView>(R.id.webview).settings.cacheMode =
            WebSettings.LOAD_NO_CACHE
        // DOM Storage
        requireView().findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webview).clearCache(true)
        requireView().findViewById<WebView>(R.id.webview).settings.setRenderPriority(
            WebSettings.RenderPriority.HIGH)
        // KITKAT is API 19; from there on the WebView gets a hardware layer, below it a software
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            requireView().findViewById<WebView>(R.id.webview)
                .setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // older android version, disable hardware acceleration
            requireView().findViewById<WebView>(R.id.webview)
                .setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // The argument is set by newInstance, and MainActivity passes it its intent extra.
        requireView().findViewById<WebView>(R.id.webview)
            .loadUrl(arguments?.getString("resource"))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).
        setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // The reload runs inside the page as a javascript: URL, so the page's own
                // window.location.reload performs the fetch.
                requireView().findViewById<WebView>(R.id.webview).
                loadUrl("javascript:window.location.reload( true )");
                // The refresh indicator is cleared at once, not when the page finishes; the
                // SpinKitView shows load progress through onPageStarted instead.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        )


    }

    /**
     * Runs from page callbacks, which may arrive after the view is destroyed; then it does nothing.
     */
    private fun setProgressBarVisibility(visibility: Int) {
        val progressBar = view?.findViewById<SpinKitView>(R.id.progress_horizontal)
        if (progressBar != null) {
            progressBar.visibility = visibility
        }
    }
    /**
     * Fragment has no back-press callback of its own, so this runs only when called. Without web
     * history it hands off to the activity's onBackPressed.
     */
    fun onBackPressed(){
        if(requireView().findViewById<WebView>(R.id.webview).canGoBack()){
            requireView().findViewById<WebView>(R.id.webview).goBack()
        }else{
            activity?.onBackPressed()
        }
    }

    companion object {
        /**
         * The URL goes in the arguments Bundle because the framework recreates fragments with the
         * no-argument constructor and restores only their arguments.
         */
        fun newInstance(resourceUrl: String): HomeFragment {
            val args = Bundle()
            args.putString("resource", resourceUrl)
            val fragment = HomeFragment()
            fragment.arguments = args

            return fragment

        }


    }
}
