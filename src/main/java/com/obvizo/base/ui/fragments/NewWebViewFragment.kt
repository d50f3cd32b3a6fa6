/*
 * Shows one URL in a WebView, with a close button that can be hidden and a share button that hands
 * the URL to an external browser. The URL and the close flag use the keys "url" and "show_close".
 * newInstance and saveState write them, and populateArguments reads them back. The WebViewClient
 * routes links tapped in the page: non-http schemes and PDFs go to dedicated activities, other
 * URLs open a fresh WebView activity, and only the starting URL loads in place. The WebView is
 * resumed and paused with the fragment's start and stop, and destroyed with its view.
 */
package com.obvizo.base.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvizo.base.databinding.FragmentWebviewNewBinding
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase

/**
 * The new WebView version.
 */
class NewWebViewFragment : BaseFragment() {
    private var _binding: FragmentWebviewNewBinding? = null
    private val binding get() = _binding!!

    private var url: String? = null
    private var showClose = true

    /** 
     * Save the url and the close button state.
     */
    override fun saveState(outState: Bundle?) {
        outState?.putString("url", url)
        outState?.putBoolean("show_close", showClose)
    }

    /** 
     * Read the url and the close button state.
     */
    override fun populateArguments(savedInstanceState: Bundle?) {
        url = savedInstanceState?.getString("url")
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when the bundle itself is null.
        showClose = savedInstanceState?.getBoolean("show_close") ?: true
    }

    /** 
     * Create the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentWebviewNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** 
     * Configure the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup the close button listener
        if (showClose) {
            binding.close.setOnClickListener { v: View? -> activity?.finish() }
        } else {
            binding.close.visibility = View.GONE
        }
        binding.share.setOnClickListener {
            try {
                // Any exception thrown while opening the browser goes to UtilsBase.handleException
                // instead of propagating out of the click listener.
                BaseActivityHelper.openBrowserActivity(context, url)
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
        }

        // Setup the WebView the correct way depending of the presence of the url
        if (!url.isNullOrEmpty()) {
            // JavaScript and DOM storage are enabled only on this path. With a null or empty url
            // nothing is configured or loaded.
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.settings.domStorageEnabled = true

            binding.webview.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100 and is copied straight into the bar, whose
                    // visibility onPageStarted and onPageFinished toggle.
                    binding.progressWebview.progress = newProgress
                }
            }

            binding.webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // We use the dedicated functions for non-http links and PDFs, other links open in a new WebView
                    val urlString = request?.url?.toString()

                    return if (urlString != null && !urlString.startsWith("http")) {
                        BaseActivityHelper.openGeneralActivity(context, request?.url)
                        if (urlString == url)
                            activity?.finish()
                        true
                    } else if (urlString != null && urlString.endsWith(".pdf")) {
                        BaseActivityHelper.openBrowserActivity(context, urlString)
                        if (urlString == url)
                            activity?.finish()
                        true
                    } else if (urlString != url) {
                        BaseActivityHelper.openNewWebViewActivity(context, urlString)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.progressWebview.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressWebview.visibility = View.GONE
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
        // Resuming and pausing the WebView keeps its page processing in step with whether the
        // fragment is started.
        binding.webview.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.webview.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before _binding is cleared, since the binding getter throws
        // once it is null.
        binding.webview.destroy()

        _binding = null
    }

    companion object {
        /**
         * The factory.
         */
        fun newInstance(url: String?, showClose: Boolean = true) : NewWebViewFragment {
            // The values go into the fragment arguments under the same keys that populateArguments
            // and saveState use.
            val fragment = NewWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("show_close", showClose)
            fragment.arguments = args

            return fragment
        }
    }
}
