/*
 * Shows one URL in a WebView with an always-visible close button that finishes the activity.
 * newInstance and saveState store the URL under the "url" key, and populateArguments reads it
 * back. Links with an http or https scheme load inside this same WebView, while any other scheme
 * goes to openGeneralActivity. The WebView is resumed and paused with the fragment's start and
 * stop, and destroyed with its view.
 */
package com.obvizo.base.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvizo.base.databinding.FragmentWebviewBinding
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase

/**
 * Show a WebView to display a web domain in the application.
 */
class WebViewFragment : BaseFragment() {
    private var _binding: FragmentWebviewBinding? = null
    private val binding get() = _binding!!

    private var url: String? = null

    /** 
     * Save the url.
     */
    override fun saveState(outState: Bundle?) {
        outState?.putString("url", url)
    }

    /** 
     * Read the url.
     */
    override fun populateArguments(savedInstanceState: Bundle?) {
        url = savedInstanceState?.getString("url")
    }

    /** 
     * Create the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** 
     * Configure the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup the close button listener
        binding.close.setOnClickListener { v: View? -> activity?.finish() }

        // Setup the WebView the correct way depending of the presence of the url
        if (!url.isNullOrEmpty()) {
            // Only JavaScript is enabled here, without DOM storage, and the plain WebChromeClient
            // drives no progress indicator.
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.webChromeClient = WebChromeClient()
            binding.webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // We use the dedicated functions for non-http links
                    return if (request?.url?.scheme?.startsWith("http") != true) {
                        BaseActivityHelper.openGeneralActivity(context, request?.url)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
            
            // The non-null assertion is backed by the isNullOrEmpty check above, and night mode is
            // set up after loading starts.
            binding.webview.loadUrl(url!!)
            UtilsBase.setupNightModeInWebView(binding.webview)
        }
    }

    override fun onStart() {
        super.onStart()
        // The page's processing runs only while the fragment is started.
        binding.webview.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.webview.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before _binding is cleared, since the binding getter cannot be
        // used afterwards.
        binding.webview.destroy()

        _binding = null
    }

    companion object {
        /**
         * The factory.
         */
        fun newInstance(url: String?) : WebViewFragment {
            // The URL goes into the arguments under "url", the key that populateArguments reads.
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args

            return fragment
        }
    }
}
