/*
 * Shows a full-screen, swipeable gallery of images with a page counter and an HTML legend for each
 * image. The image URLs, the matching legends and the URL to open first come from the saved state
 * if there is one, otherwise from the launching intent. onCreate checks them and finishes at once
 * if they can't be used. A ViewPager2 backed by the inner adapter loads each page's image sized to
 * the screen width, and each page change refreshes the counter, the legend and currentUrl through
 * setInfo. Tapping an image toggles the bars, and that visibility is saved along with the lists.
 */
package com.obvizo.article.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.chrisbanes.photoview.PhotoView
import com.obvizo.article.R
import com.obvizo.base.utils.UtilsBase

class DiaporamaActivity : AppCompatActivity() {
    /**
     * Image URLs in page order; an index in this list is the page position used by both the pager
     * and the adapter.
     */
    private val urls = arrayListOf<String>()
    /**
     * Legend at the same index as its URL; onCreate requires both lists to have the same size so
     * that setInfo can index both with the current page.
     */
    private val legends = arrayListOf<String>()
    /**
     * URL of the page shown; on start it picks the first page, and setInfo updates it on each page
     * change so a recreated activity reopens on the same image.
     */
    private var currentUrl: String? = null
    /**
     * Only a saved state can restore this as false; a fresh intent leaves it true.
     */
    private var isLegendVisible = true
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored state wins; on a first launch the intent is read through onNewIntent, which
        // fills the same fields.
        savedInstanceState?.let { getSavedValues(savedInstanceState) } ?: onNewIntent(intent)

        // Finishes when there is no start URL, no images, or a legend count that differs from the
        // URL count (e.g. 3 URLs with 2 legends would make setInfo read past the legends list).
        if (currentUrl == null
            || urls.size == 0
            || legends.size != urls.size
            || currentUrl?.isEmpty() == true
        ) finish()
        else {
            setContentView(R.layout.activity_diaporama)

            findViewById<View>(R.id.close).setOnClickListener { onBackPressed() }

            // The "n/total" header is only shown when there is more than one image.
            if (urls.size > 1)
                findViewById<View>(R.id.header).visibility = View.VISIBLE

            viewPager = findViewById(R.id.view_pager)
            // Keeps one page built on each side, so the neighbouring images are already loading
            // before a swipe reaches them.
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = DiaporamaAdapter()

            // This is set before the page callback is registered, so setInfo is called by hand for
            // the first page.
            viewPager.currentItem = getCurrentItem()
            setInfo()

            viewPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        setInfo()
                    }
                }
            )

            // Applies the restored bar visibility once the layout exists.
            findViewById<View>(R.id.top_bottom_bars).visibility =
                if (!isLegendVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Replaces both lists entirely; an absent array gives an empty list, which onCreate then
     * rejects.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        currentUrl = intent?.extras?.getString(URL, null)
        urls.clear()
        legends.clear()

        urls.addAll(intent?.extras?.getStringArray(URLS)?.toList() ?: arrayListOf())
        legends.addAll(intent?.extras?.getStringArray(LEGENDS)?.toList() ?: arrayListOf())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(URL, currentUrl)
        outState.putStringArrayList(URLS, urls)
        outState.putStringArrayList(LEGENDS, legends)
        outState.putBoolean(LEGEND_VISIBLE, isLegendVisible)
    }

    override fun onStart() {
        super.onStart()
        enableImmersiveMode()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        enableImmersiveMode()
    }

    /**
     * Reverses onSaveInstanceState; getBoolean yields false if the visibility key is absent.
     */
    private fun getSavedValues(savedInstanceState: Bundle) {
        currentUrl = savedInstanceState.getString(URL, null)
        urls.clear()
        legends.clear()
        urls.addAll(savedInstanceState.getStringArrayList(URLS) ?: arrayListOf())
        legends.addAll(savedInstanceState.getStringArrayList(LEGENDS) ?: arrayListOf())
        isLegendVisible = savedInstanceState.getBoolean(LEGEND_VISIBLE)
    }

    /**
     * Uses the pager position for all three values, e.g. position 2 of 5 URLs shows "3/5", and the
     * legend at that index is rendered as HTML.
     */
    private fun setInfo() {
        currentUrl = urls[viewPager.currentItem]
        findViewById<TextView>(R.id.header).text =
            "${viewPager.currentItem + 1}/${urls.size}"

        findViewById<TextView>(R.id.legend).text = if (legends[viewPager.currentItem] != null)
            Html.fromHtml(legends[viewPager.currentItem])
        else
            ""
    }

    /**
     * Flips the bars between visible and gone, then records the new state so that it is saved with
     * the instance.
     */
    private fun tap() {
        findViewById<View>(R.id.top_bottom_bars).visibility =
            if (findViewById<View>(R.id.top_bottom_bars).visibility == View.VISIBLE) View.GONE
            else View.VISIBLE

        isLegendVisible = findViewById<View>(R.id.top_bottom_bars).visibility == View.VISIBLE
    }

    /**
     * Index of the first URL equal to currentUrl; if none matches, indexOfFirst returns -1 and it
     * is clamped to page 0.
     */
    private fun getCurrentItem(): Int =
        urls.indexOfFirst { it == currentUrl }.coerceAtLeast(0)

    /**
     * Hides the status and navigation bars with sticky immersive flags; this runs again on start
     * and on configuration changes.
     */
    private fun enableImmersiveMode() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * One page per URL; inner so it can read the activity's urls and call tap.
     */
    inner class DiaporamaAdapter :
        RecyclerView.Adapter<DiaporamaAdapter.ViewHolder>() {

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.view_diaporama_single_view,
                parent,
                false
            )

            /**
             * Both a tap on the photo and a tap outside it toggle the bars; these are set once per
             * holder because they don't depend on the position.
             */
            view.findViewById<PhotoView>(R.id.image).setOnPhotoTapListener { _, _, _ -> tap() }
            view.findViewById<PhotoView>(R.id.image).setOnOutsidePhotoTapListener { tap() }

            return ViewHolder(view)
        }

        /**
         * Asks UtilsBase for a URL variant sized to the screen width and loads it into the
         * holder's PhotoView.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view: PhotoView = holder.itemView.findViewById(R.id.image)
            UtilsBase.setImage(
                view, UtilsBase.getNewImageUrl(
                    urls[position],
                    UtilsBase.getScreenWidth(applicationContext),
                    0
                ),
                true
            )
        }

        override fun getItemCount(): Int = urls.size
    }

    /**
     * Keys shared by the launching intent extras and the saved-state bundle.
     */
    companion object {
        const val URL = "url"
        const val URLS = "urls"
        const val LEGENDS = "legends"
        const val LEGEND_VISIBLE = "is_legend_visible"
    }
}
