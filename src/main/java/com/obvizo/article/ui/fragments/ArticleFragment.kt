/*
 * Shows one article in a fragment, built from the row that a CursorLoader reads from the local
 * article database, and adds ads, related articles and network extras around it. onLoadFinished
 * turns the cursor into an Article and calls createView, which picks a header layout, fills the
 * author, date and premium views, and has buildMainArticle inflate one view per body item.
 * createView then starts two Retrofit downloads, for the summary article and the follow-up
 * collection, whose callbacks post UI refreshes back onto the view. Ad slots found while the
 * fragment is not resumed are parked in fields, and onResume fills them through
 * possiblyRequestAds. Scroll progress, bookmarks and read state are handed to background workers,
 * and a local broadcast swaps the loading placeholder for an error view when the download fails.
 */
package com.obvizo.article.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.percentlayout.widget.PercentRelativeLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.obvizo.ads.AdsCommons
import com.obvizo.ads.data.enums.BannerType
import com.obvizo.ads.data.listners.InternalAdListener
import com.obvizo.ads.ui.BannerAd
import com.obvizo.ads.utils.AdsUtils
import com.obvizo.article.ArticleCommons
import com.obvizo.article.R
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.ArticleBodyItem
import com.obvizo.article.data.model.enums.ArticleBodyItemType
import com.obvizo.article.data.model.enums.ArticleLayoutType
import com.obvizo.article.data.model.enums.ArticleStyleType
import com.obvizo.article.data.model.enums.VideoProvider
import com.obvizo.article.data.model.helpers.ContentResponse
import com.obvizo.article.data.work.MakeFavouriteArticleWorker
import com.obvizo.article.data.work.MakeProgressReadArticleWorker
import com.obvizo.article.data.work.MakeReadArticleWorker
import com.obvizo.article.data.work.SingleArticleWorker
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.BaseFragment
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.ui.interfaces.StatsSender
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase

import java.util.ArrayList

import kotlin.math.max

import org.apache.commons.lang3.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Depends on its host activity. It casts that activity to DeepLinkHandler, ArticlesActivity or
 * SnackHost in several places, and the casts to DeepLinkHandler and ArticlesActivity are
 * unchecked. It also implements StatsSender, so the host can ask for the display statistic again.
 */
class ArticleFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor>, StatsSender {

    //Local variables

    private var articleId :Long = -1
    /**
     * Set only when this article was opened from another one. Its presence makes createView
     * schedule the read-state worker. Equality with the summary id makes the series header go back
     * instead of opening a new screen.
     */
    private var parentArticleId : Long ?= null
    private var article : Article ?= null
    /**
     * Caches the downloaded parent or folder article. Once set, downloadSummaryArticle does not
     * request it again, and proceedWitRecommendedArticlesVideoAndFolder and the section strapline
     * read their data from it.
     */
    private var summaryArticle : Article ?= null
    private var scrollView: NestedScrollView ?= null
    private var bottomOfArticle: View? = null
    /**
     * An in-body ad slot inflated while the fragment was not resumed, waiting for
     * possiblyRequestAds. The field holds one slot, so each later deferred in-body slot replaces
     * the earlier one.
     */
    private var topAdLayout: ViewGroup ?= null
    /**
     * The bottom ad slot deferred for the same reason as topAdLayout. It is cleared once onResume
     * has filled it.
     */
    private var bottomAdLayout: ViewGroup ?= null

    /**
     * Gate for the "display_article" screen event. onResume sets it, and sendStat clears it after
     * logging, so a rebuild of the view while still resumed does not log a second time.
     */
    private var canSendStat = false

    /**
     * Next-read or same-subject articles from the collections endpoint. It stays empty until
     * downloadAdditionalContent succeeds, and while it is empty the additional-content block is
     * hidden.
     */
    private var additionalCollection = java.util.ArrayList<ArticleBase>()
    /**
     * Records which of the two endpoint lists filled additionalCollection. It chooses both the
     * header string and the statistics block name ("same_subject" or "next_read").
     */
    private var isAdditionalCollectionSameSubject = false

    /**
     * Writes the same keys that newInstance puts into the arguments, so populateArguments can
     * restore either source. The parent key is written only when a parent exists, which keeps
     * "absent" distinct from any real id.
     */
    override fun saveState(outState: Bundle?) {
        outState?.putLong("article_id", articleId)
        parentArticleId?.let {
            outState?.putLong("parent_article_id", it) }
    }

    /**
     * Reads the keys from saveState and newInstance. A null bundle, or one without "article_id",
     * gives -1. containsKey is checked first because getLong would return 0 for a missing key, and
     * 0 would wrongly look like a parent id.
     */
    override fun populateArguments(savedInstanceState : Bundle ?) {
        articleId = savedInstanceState?.getLong("article_id", -1) ?: -1
        parentArticleId = savedInstanceState?.takeIf { it.containsKey("parent_article_id") }?.getLong("parent_article_id")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup ?,
            savedInstanceState: Bundle ?
                             ) : View {

        val view = inflater.inflate(R.layout.fragment_new_article, container, false)

        // A negative id means there is no article to load. Back navigation is requested, but the
        // view is still inflated and returned, as onCreateView must return a non-null View.
        if (articleId < 0){
            activity?.onBackPressed()
        }

        //Listeners

        view.findViewById<View>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }

        // Logs the share action on every tap, but opens the share sheet only when both title and
        // URL are non-empty. createView also hides this button when the URL is missing.
        view.findViewById<View>(R.id.share).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("method", "share-center")
            Stats.logActionEvent("share", bundle)

            if (article?.title?.isNotEmpty() == true &&
                article?.url?.isNotEmpty() == true){
                UtilsBase.simpleShare(activity, article?.title, article?.url)
            }
        }

        view.findViewById<View>(R.id.favourite).setOnClickListener {

            // With bookmarks enabled, the selected state is flipped first, and that new state is
            // what the worker stores and what the statistic and snack message report. Example:
            // tapping an unselected star selects it, schedules the favourite worker with true,
            // logs "bookmark_add" and shows the default-theme "added" snack. With bookmarks
            // disabled, the tap deep-links to the user-space favourites screen instead.
            if (UtilsBase.isBookmarkEnabled()) {
                var message = getString(R.string.article_favourite_added)
                var snackType = SnackThemeType.DEFAULT
                it.isSelected = !it.isSelected
                MakeFavouriteArticleWorker.scheduleWork(articleId, it.isSelected)
                val bundle = Bundle()
                bundle.putString("item_id", articleId.toString())
                bundle.putString("content_title", article?.title)
                Stats.logActionEvent(if (it.isSelected) "bookmark_add" else "bookmark_delete", bundle)
                if (!it.isSelected) {
                    message = getString(R.string.article_favourite_removed)
                    snackType = SnackThemeType.DARK
                }

                // Hosts that do not implement SnackHost get the state change and the worker call
                // without any visible confirmation.
                if (activity != null && activity is SnackHost) {
                    (activity as SnackHost).showSnack(message, snackType)
                }
            }
            else{
                handleDeepLink(UtilsBase.buildAppDeeplink("userspace/favorite/", requireContext()))
            }
        }

        // This premium button and the bottom subscribe bar below log the same event and open the
        // same subscription screen.
        view.findViewById<View>(R.id.premium_button_clickable).setOnClickListener {
            Stats.logActionEvent("subscription_promo_tap", null)
            activity?.startActivity(UtilsBase.createSubscriptionActivityIntent(activity))
        }

        view.findViewById<View>(R.id.article_subscribe_bottom_bar).setOnClickListener {
            Stats.logActionEvent("subscription_promo_tap", null)
            activity?.startActivity(UtilsBase.createSubscriptionActivityIntent(activity))
        }

        view.findViewById<View>(R.id.premium_login).setOnClickListener {
            if (activity != null && activity is ArticlesActivity) {
                (activity as ArticlesActivity).openLoginFragment()
            }
        }

        // Retry after a download error. It shows the placeholder again and re-evaluates the
        // shimmer, which only runs while the placeholder is visible, then reschedules the
        // single-article download. The screen itself is rebuilt by onLoadFinished once the loader
        // delivers the article row.
        view.findViewById<View>(R.id.article_error).setOnClickListener {

            view.findViewById<View>(R.id.article_placeholder)?.visibility =
                View.VISIBLE
            view.findViewById<View>(R.id.article_error_layout)?.visibility =
                View.GONE
            handleShimmerAnimation()

            SingleArticleWorker.scheduleWork(articleId, true)
        }

        scrollView = view.findViewById(R.id.scroll_view)
        bottomOfArticle = view.findViewById(R.id.bottom_of_article)

        // Keeps the highest reading progress, as a percentage from 0 to 100, in
        // article.scrollReadingPosition. onPause hands that value to a worker.
        scrollView?.viewTreeObserver?.addOnScrollChangedListener {

            if (scrollView != null &&
                bottomOfArticle != null &&
                article != null &&
                activity != null
               ) {

                val scrollBounds = Rect()

                scrollView?.getHitRect(scrollBounds)

                val screenHeight = UtilsBase.getScreenHeight(requireContext())

                val currentPos = scrollView?.scrollY ?: 0
                // The scroll offset at which the end of the article reaches the bottom of the
                // screen. Example: bottom_of_article.bottom = 5000 px on a 2000 px screen gives
                // end = 3000. A scrollY of 1500 then gives 1500 * 100 / 3000 = 50 percent.
                val end = (bottomOfArticle?.bottom ?: 0) - screenHeight

                // An article shorter than the screen has end <= 0 and counts as fully read (100).
                // The integer division rounds down.
                var percentage = if (end > 0) currentPos * 100 / end else 100

                if (percentage < 0)
                    percentage = 0
                if (percentage > 100)
                    percentage = 100

                // Progress only grows. A value of 0, or a value below the stored position, never
                // overwrites it, so scrolling back up does not lower the saved progress.
                if (percentage > 0 && percentage > (article?.scrollReadingPosition ?: 0))
                    article?.scrollReadingPosition = percentage
            }
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle ?) {
        super.onActivityCreated(savedInstanceState)
        // The loader is started here, once the fragment has a view. Its first onLoadFinished
        // builds the screen through createView.
        restartLoader()
    }

    override fun onStart() {
        super.onStart()
        val feedbackFilter = IntentFilter()
        feedbackFilter.addAction("article_download_error")
        // The receiver is registered only between onStart and onStop, so a download-error
        // broadcast sent while the fragment is stopped is not seen. The shimmer is re-evaluated
        // because handleShimmerAnimation only starts it while started.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(feedbackReceiver, feedbackFilter)
        handleShimmerAnimation()
        // Passes lifecycle code 1 to the WebViews in this view. onStop passes 2 and onDestroyView
        // passes 3, so each stage is forwarded to the embedded web content.
        UtilsBase.handleWebViewLifecycle(view, 1)
    }

    override fun onResume() {
        super.onResume()
        canSendStat = true
        // Ad slots that createView or buildMainArticle parked while the fragment was not resumed
        // are filled here.
        possiblyRequestAds()
    }

    override fun onPause() {
        super.onPause()

        canSendStat = false

        // Only a positive progress is saved, so opening an article and leaving without scrolling
        // schedules no progress work.
        if ((article?.scrollReadingPosition ?: 0) > 0) {
            MakeProgressReadArticleWorker.scheduleWork(articleId, article!!.scrollReadingPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        // Matches the registration in onStart. Unregistering here keeps a stopped fragment from
        // changing views on an error broadcast.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(feedbackReceiver)
        handleShimmerAnimation()
        UtilsBase.handleWebViewLifecycle(view, 2)
    }

    override fun onDestroyView() {
        // Lifecycle code 3 is sent before super.onDestroyView, while the view and its WebViews can
        // still be reached.
        UtilsBase.handleWebViewLifecycle(view, 3)
        super.onDestroyView()
    }

    //ActivityFeedback Receiver

    private val feedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == "article_download_error") {
                // The local val hides the fragment field of the same name, so the comparison below
                // qualifies the field with this@ArticleFragment.
                val articleId = intent.getLongExtra("article_id", -1)
                if (articleId == this@ArticleFragment.articleId) {
                    view?.findViewById<View>(R.id.article_placeholder)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.article_error_layout)?.visibility = View.VISIBLE
                    handleShimmerAnimation()
                }
            }
        }
    }

    //Methods

    /**
     * Restarts the article loader if it already exists, otherwise initializes it
     */
    private fun restartLoader() {

        // restartLoader is used when a loader with this id already exists, so a fresh query runs
        // instead of the old cursor being reused. Otherwise initLoader creates the loader.
        if (LoaderManager.getInstance(this).getLoader<Any>(loaderId) != null) {
            LoaderManager.getInstance(this).restartLoader(loaderId, null, this)
        }
        else {
            LoaderManager.getInstance(this).initLoader(loaderId, null, this)
        }
    }

    /**
     * Builds the article screen once the article has been loaded from the local database
     */
    private fun createView() {

        // Runs on every onLoadFinished, so it must be safe to repeat. Each section sets visibility
        // explicitly in both branches, and the top layout and body containers are cleared before
        // they are refilled.
        if (view != null && article != null) {

            view?.findViewById<View>(R.id.share)?.visibility =
                    if (article?.url != null && article?.url?.isNotEmpty() == true)
                        View.VISIBLE
                    else
                        View.GONE

            view?.findViewById<View>(R.id.favourite)?.let {
                if (UtilsBase.isBookmarksVisible()) {
                    it.visibility = View.VISIBLE
                    // The star shows as selected only while bookmarks are also enabled, even when
                    // the stored article is a favourite.
                    it.isSelected = article?.isFavourite == true && UtilsBase.isBookmarkEnabled()
                }
                else{
                    it.visibility = View.GONE
                }
            }

            view?.findViewById<View>(R.id.article_placeholder)?.visibility = View.GONE

            handleShimmerAnimation()

            // The first matching rule wins. An article with a summary id gets the folder header,
            // unless its summary type is IN_DEPTH_TYPE, in which case it gets the default header.
            // Otherwise a series article gets the series header, an IDEES layout gets the idees
            // header, a video style gets the video header, and anything else gets the default
            // header.
            val layoutToUse = when {
                article?.summaryId != null -> {
                    if (article?.summaryType != Article.IN_DEPTH_TYPE) {
                        // For folder articles the section line becomes the summary's strapline for
                        // this article id. On the first build summaryArticle is usually still
                        // null, so the safe call stores null and the section is hidden until
                        // downloadSummaryArticle sets it and calls fillSection.
                        article?.section = summaryArticle?.getStraplineForSerieArticle(articleId)
                        R.layout.view_new_article_top_folder
                    }
                    else {
                        R.layout.view_new_article_top_default
                    }
                }
                article?.isSerieLayout == true -> {
                    R.layout.view_new_article_top_serie
                }
                article?.articleLayoutType == ArticleLayoutType.IDEES -> {
                    R.layout.view_new_article_top_idees
                }
                article?.articleStyleType == ArticleStyleType.VIDEO -> {
                    R.layout.view_new_article_top_video
                }
                else -> {
                    R.layout.view_new_article_top_default
                }
            }

            // Top layout
            val topLayout = requireView().findViewById<ViewGroup>(R.id.new_article_top_layout)

            // The previous header is removed before a new one is inflated. The lookups below
            // therefore find ids in the new header, not in one left over from an earlier build.
            topLayout.removeAllViews()
            topLayout.addView(
                LayoutInflater.from(activity)
                    .inflate(layoutToUse, topLayout, false)
                             )

            // Image
            UtilsBase.setImage(
                requireView().findViewById(R.id.image),
                article?.image,
                true,
                false
                           )
            // The play overlay appears only for an article with a video that is open or read by a
            // premium user. The image-zoom overlay below appears only when there is no video and
            // at least one large image URL exists.
            requireView().findViewById<View>(R.id.video_clickable)?.visibility =
                    if (article?.video != null &&
                        (
                            article?.isOpen == true ||
                            UtilsBase.isPremium()
                        )
                    )
                        View.VISIBLE
                    else
                        View.GONE


            requireView().findViewById<View>(R.id.image_clickable)?.visibility =
                    if (article?.video == null && (article?.image?.urlHd?.isNotEmpty() == true || article?.image?.newFormatUrl?.isNotEmpty() == true))
                        View.VISIBLE
                    else
                        View.GONE

            view?.findViewById<View>(R.id.video_clickable)
                ?.setOnClickListener {
                    // Chooses the player by provider. Vimeo opens a web view on the built video
                    // URL, while YouTube and Dailymotion receive the bare video id. A null or
                    // unknown provider does nothing.
                    when (article?.video?.provider) {
                        VideoProvider.YOUTUBE -> {
                            ArticleActivityHelper
                                .openYoutubeActivity(
                                    activity,
                                    article?.video?.id
                                                    )
                        }
                        VideoProvider.VIMEO -> {
                            ArticleActivityHelper
                                .openVideoWebviewActivity(
                                    activity,
                                    article?.video?.getVideoUrl()
                                                         )
                        }
                        VideoProvider.DAILYMOTION -> {
                            ArticleActivityHelper
                                .openDailyMotionActivity(
                                    activity,
                                    article?.video?.id
                                                        )
                        }
                        else -> {

                        }
                    }
                }

            view?.findViewById<View>(R.id.image_clickable)
                ?.setOnClickListener {

                    // Opens the gallery with the new-format URL, falling back to the HD URL,
                    // unless the image quality setting equals 3.
                    if (CommonsBase.imageQualitySettings != 3) {
                        ArticleActivityHelper
                            .openDiaporamaActivity(activity,
                                article?.image?.newFormatUrl ?: article?.image?.urlHd,
                                article
                                                  )
                    }
                }

            // Section
            fillSection()

            // IDEES articles show the author block only when there is exactly one author. Its
            // name, bio, handle, image and idees name are each shown or hidden depending on
            // whether that field is empty. Zero or several authors hide the whole block.
            if (article?.articleLayoutType == ArticleLayoutType.IDEES) {
                if (article?.authors?.size == 1) {
                    view?.findViewById<TextView>(R.id.author)?.text = article!!.authors[0].name
                    view?.findViewById<View>(R.id.idees_layout)?.visibility = View.VISIBLE
                    if (!article!!.authors[0].bio.isNullOrEmpty()) {
                        view?.findViewById<View>(R.id.author_bio)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.author_bio)?.text = Html.fromHtml(
                            article!!.authors[0].bio)
                    }
                    else {
                        view?.findViewById<View>(R.id.author_bio)?.visibility = View.GONE
                    }

                    if (!article!!.authors[0].twitter.isNullOrEmpty()) {
                        view?.findViewById<View>(R.id.author_twitter)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.author_twitter)?.text =
                            Html.fromHtml(article!!.authors[0].twitter)
                    }
                    else {
                        view?.findViewById<View>(R.id.author_twitter)?.visibility = View.GONE
                    }

                    val authorImage = article?.getAuthorImage(0)
                    if (!authorImage.isNullOrEmpty()) {
                        view?.findViewById<View>(R.id.author_image)?.visibility = View.VISIBLE
                        // The image request is sized to the measured view. If the view has not
                        // been laid out yet, the size comes back as it is at that moment.
                        val viewSize = UtilsBase.getViewSize(view?.findViewById(R.id.author_image))
                        UtilsBase.setImage(
                            view?.findViewById(R.id.author_image),
                            UtilsBase.getNewImageUrl(
                                authorImage,
                                viewSize.first,
                                viewSize.second
                                                    ),
                            false
                                          )
                    }
                    else {
                        view?.findViewById<View>(R.id.author_image)?.visibility = View.GONE
                    }

                    if (article!!.authors[0].name.isNotEmpty()) {
                        view?.findViewById<View>(R.id.author_idees)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.author_idees)?.text =
                            article!!.authors[0].name
                    }
                    else {
                        view?.findViewById<View>(R.id.author_idees)?.visibility = View.GONE
                    }

                }
                else {
                    view?.findViewById<View>(R.id.idees_layout)?.visibility = View.GONE
                }
            }
            else {
                // Author

                if (article?.newAuthorsString?.isNotEmpty() == true) {
                    view?.findViewById<View>(R.id.author)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.author)?.text = Html.fromHtml(
                        getString(
                            R.string.new_article_authors,
                            article?.newAuthorsString
                                 )
                                                                                   )
                }
                else {
                    view?.findViewById<View>(R.id.author)?.visibility = View.GONE
                }

                if (article?.articleStyleType != ArticleStyleType.VIDEO) {
                    // Asks for at most three author images, the number of slots in
                    // NEW_ARTICLE_AUTHORS_IMAGES. Example: two URLs fill slots 1 and 2 and hide
                    // slot 3, while an empty or null list hides the whole row. Video articles skip
                    // this block entirely.
                    val imageUrls = article
                        ?.getAuthorImages(NEW_ARTICLE_AUTHORS_IMAGES.size)

                    if (imageUrls.isNullOrEmpty()) {
                        view?.findViewById<View>(R.id.author_images)?.visibility = View.GONE
                    }
                    else {
                        view?.findViewById<View>(R.id.author_images)?.visibility = View.VISIBLE

                        for ((index, id) in NEW_ARTICLE_AUTHORS_IMAGES.withIndex()) {
                            if (imageUrls.size > index) {
                                view?.findViewById<View>(id)?.visibility = View.VISIBLE
                                val viewSize = UtilsBase.getViewSize(view?.findViewById(id))
                                UtilsBase.setImage(
                                    view?.findViewById(id),
                                    UtilsBase.getNewImageUrl(
                                        imageUrls[index],
                                        viewSize.first,
                                        viewSize.second
                                                            ),
                                    false
                                                  )
                            }
                            else {
                                view?.findViewById<View>(id)?.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // Single author

            if (article?.singleAuthor?.isNotEmpty() == true && article?.canShowFullContent() == true && article?.articleStyleType != ArticleStyleType.VIDEO) {
                view?.findViewById<View>(R.id.new_article_bottom_author_layout)?.visibility =
                        View.VISIBLE
                view?.findViewById<TextView>(R.id.new_article_bottom_author)?.text = Html.fromHtml(
                    article?.singleAuthor)
                val status = (article?.singleDescription?.isNotEmpty() == true)
                if (status) {
                    view?.findViewById<View>(R.id.new_article_bottom_status)?.visibility =
                            View.VISIBLE
                    view?.findViewById<TextView>(R.id.new_article_bottom_status)?.text = Html.fromHtml(
                        article?.singleDescription)
                }
                else {
                    view?.findViewById<View>(R.id.new_article_bottom_status)?.visibility =
                            View.GONE
                }
            }
            else {
                view?.findViewById<View>(R.id.new_article_bottom_author_layout)?.visibility =
                        View.GONE
            }

            // The displayed date is the later of the two timestamps. Example: created 100 and
            // updated 250 show 250. With both zero or missing, the date view is hidden.
            if (article?.createdTimestamp ?: 0 > 0 ||
                article?.updatedTimestamp ?: 0 > 0) {
                view?.findViewById<View>(R.id.date)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.date)?.text =
                    getString(
                        R.string.new_article_date,
                        ArticleCommons.NEW_ARTICLE_DISPLAY_FORMAT.format(
                            max(article!!.createdTimestamp, article!!.updatedTimestamp)
                                                                        )
                             )
            }
            else {
                view?.findViewById<View>(R.id.date)?.visibility = View.GONE
            }

            // Reading time

            if ((article?.readingTime ?: 0) > 0) {
                view?.findViewById<View>(R.id.reading_time_layout)?.visibility =
                        View.VISIBLE
                view?.findViewById<TextView>(R.id.reading_time)?.text =
                    getString(R.string.new_article_reading_time, article?.readingTime)
            }
            else {
                view?.findViewById<View>(R.id.reading_time_layout)?.visibility =
                        View.GONE
            }

            // Title
            view?.findViewById<TextView>(R.id.title)?.text =
                    article?.title

            // Subtitle

            view?.findViewById<TextView>(R.id.subtitle)?.apply {
                if (article?.subtitle?.isNotEmpty() == true) {
                    visibility = View.VISIBLE
                    text = Html.fromHtml(article?.subtitle)
                }
                else {
                    visibility = View.GONE
                }
            }

            // Premium state is applied before the body is built. The bottom ad, recommendations
            // and additional collection are added after the body, and the text-size pass runs
            // after all of them so it reaches every inflated view.
            proceedWithPremium()
            buildMainArticle()

            // Series articles get no bottom ad. Other articles request it now if resumed, or park
            // it for onResume.
            if (article?.isSerieLayout != true) {
                val adLayout = requireView().findViewById<ViewGroup>(R.id.ad_layout)
                if (isResumed)
                    addAd(adLayout, false)
                else
                    bottomAdLayout = adLayout            }

            // Ordinary articles, meaning those that are neither video, series nor part of a
            // summary, use the normal recommendation block. The rest use the video-and-folder
            // block, which may later be refilled from the summary download.
            if (article?.articleStyleType != ArticleStyleType.VIDEO &&
                article?.summaryId == null &&
                article?.isSerieLayout != true
               ) {
                proceedWithNewRecommendedArticlesNormal()
            }
            else {
                proceedWitRecommendedArticlesVideoAndFolder()
            }

            proceedWithAdditionalCollection()

            FontUtils.handleTextSize(view)

            // The read-state worker is scheduled only for articles opened from a parent article.
            if (parentArticleId != null) {
                MakeReadArticleWorker.scheduleWork(articleId)
            }

            // Both downloads do nothing once their data is cached, so later rebuilds do not fetch
            // the same data again.
            downloadSummaryArticle()
            downloadAdditionalContent()

            // Hide elements in serie view
            if (article?.isSerieLayout == true && view != null) {
                view?.findViewById<View>(R.id.favourite)?.visibility = View.GONE
                view?.findViewById<View>(R.id.new_article_bottom_author_layout)?.visibility = View.GONE
                view?.findViewById<View>(R.id.article_premium_bloc)?.visibility = View.GONE
                view?.findViewById<View>(R.id.ad_layout)?.visibility = View.GONE
                view?.findViewById<View>(R.id.recommended_articles_header_layout)?.visibility =
                        View.GONE
            }

            // Not forced, so the screen event is logged only if the fragment is resumed and has
            // not logged since onResume.
            sendStat(false)
        }
    }

    /**
     * Split out so downloadSummaryArticle can refresh just the section after it sets a new
     * strapline. The formatted HTML is built from the two parts returned by the article.
     */
    private fun fillSection() {

        if(!article?.section.isNullOrEmpty()) {
            view?.findViewById<View>(R.id.section)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.section)?.text =
                Html.fromHtml(
                    getString(
                        R.string.new_article_section,
                        article?.getSectionFirstPart(),
                        article?.getSectionSecondPart()
                    )
                )
        } else {
            view?.findViewById<View>(R.id.section)?.visibility = View.GONE
        }
    }

    // Ads fill

    /**
     * When ads can be displayed in this article, replaces any existing banner in the layout with a new one
     */
    private fun addAd(
        adLayout: ViewGroup,
        isTop: Boolean,
    ) {
        // Whether ads may show depends on the article being open. Any banner already in the slot
        // is destroyed before the new one is added, because createView can run several times over
        // the same layout.
        if (activity != null) {

            if (AdsUtils.canDisplayAdsInArticle(article?.isOpen == true
                                               )) {

                if (adLayout.childCount > 0) {
                    (adLayout.getChildAt(0) as BannerAd).destroy()
                    adLayout.removeAllViews()
                }

                val bigBanner = BannerAd(requireActivity())

                bigBanner.setup(
                    this,
                    if (AdsCommons.IS_TEST) BannerType.TEST else BannerType.BIG_BANNER,
                    object : InternalAdListener {

                        // The slot stays in whatever visibility it had until the ad answers. The
                        // view check stops a late callback from touching a slot after the
                        // fragment's view is gone.
                        override fun adLoaded() {
                            if (view != null) {
                                adLayout.visibility = View.VISIBLE
                            }
                        }

                        override fun adFailed() {
                            if (view != null) {
                                adLayout.visibility = View.GONE
                            }
                        }
                    })

                adLayout.addView(bigBanner)

                bigBanner
                    .loadAd(
                        AdsUtils.buildBannerArticleAdUnit(isTop), article?.getAdsKeywords()
                           )
            }
        }
    }

    /**
     * Fetches the parent or folder article once per fragment instance. It removes the current
     * article from the parent's related list, so the list does not link back to this article. It
     * then posts a refresh of the folder block and section onto the view.
     */
    private fun downloadSummaryArticle() {

        article?.let {
            if (it.summaryId != null && summaryArticle == null){

                RestClientV8.REST?.getSingleArticle(
                    it.summaryId,
                    ArticleUtils.getCacheProtectionTimestamp()
                                                   )
                    ?.enqueue(object : Callback<ContentResponse> {

                        override fun onResponse(
                            call: Call<ContentResponse>,
                            response: Response<ContentResponse>,
                                               ) {

                            // An empty or missing body is ignored. Only the first article in the
                            // response is used.
                            if (response.body()?.articles?.isNotEmpty() == true) {

                                summaryArticle = response.body()!!.articles[0]

                                if (summaryArticle != null) {

                                    if (article != null &&
                                        article!!.summaryType != Article.IN_DEPTH_TYPE){

                                        article?.section = summaryArticle?.getStraplineForSerieArticle(articleId)
                                    }

                                    val allRelated = java.util.ArrayList<ArticleBase>()

                                    // Example: a parent related list of ids [5, 9, 12] viewed from
                                    // article 9 becomes [5, 12]. The list is rebuilt in place, so
                                    // proceedWitRecommendedArticlesVideoAndFolder reads the
                                    // filtered version.
                                    for ( base in summaryArticle!!.relatedArticles ) {
                                        if (article == null || base.id != article?.id) {
                                            allRelated.add(base)
                                        }
                                    }

                                    summaryArticle?.relatedArticles?.clear()
                                    summaryArticle?.relatedArticles?.addAll(allRelated)
                                }

                                // view?.post runs the refresh on the UI thread after current work.
                                // If the view is already destroyed nothing is posted, while the
                                // downloaded data stays in summaryArticle for the next createView.
                                view?.post {
                                    proceedWitRecommendedArticlesVideoAndFolder()
                                    fillSection()
                                }
                            }
                        }

                        // A failed request leaves summaryArticle null, so the next createView
                        // tries again.
                        override fun onFailure(call: Call<ContentResponse>, t: Throwable) = Unit
                    })
            }
        }
    }

    /**
     * Fetches the follow-up collection once, while additionalCollection is empty. Only the first
     * data entry is read.
     */
    private fun downloadAdditionalContent() {

        article?.let {
            if (it.id != null && additionalCollection.isEmpty()){

                RestClientV8.REST?.getSingleArticleCollections(
                    article!!.id,
                    ArticleUtils.getCacheProtectionTimestamp()
                                                              )
                    ?.enqueue(object : Callback<ContentResponse> {

                        override fun onResponse(
                            call: Call<ContentResponse>,
                            response: Response<ContentResponse>,
                                               ) {

                            if (response.body()?.data?.isNotEmpty() == true) {

                                // Next-read articles take priority. Same-subject articles are used
                                // only when there are no next-read ones. If both are empty, the
                                // collection and its flag stay as they were and the block stays
                                // hidden.
                                if (response.body()?.data?.get(0)?.nextReadArticles?.isNullOrEmpty() == false) {

                                    additionalCollection.clear()
                                    additionalCollection.addAll(response.body()?.data?.get(0)?.nextReadArticles ?: ArrayList())
                                    isAdditionalCollectionSameSubject = false
                                } else if (response.body()?.data?.get(0)?.sameSubjectArticles?.isNullOrEmpty() == false) {

                                    additionalCollection.clear()
                                    additionalCollection.addAll(response.body()?.data?.get(0)?.sameSubjectArticles ?: ArrayList())
                                    isAdditionalCollectionSameSubject = true
                                }

                                view?.post {
                                    proceedWithAdditionalCollection()
                                }
                            }
                        }

                        override fun onFailure(call: Call<ContentResponse>, t: Throwable) = Unit
                    })
            }
        }
    }

    /**
     * Without full-content access the article gets a fade over its end and the restriction block.
     * The restricted sign also needs the global flag. The subscribe bar is hidden only for premium
     * users.
     */
    private fun proceedWithPremium() {

        if (view != null && article != null) {

            val showContent = article!!.canShowFullContent()

            view?.findViewById<View>(R.id.fading_bottom_normal)?.visibility =
                    if (showContent) View.GONE else View.VISIBLE

            if (article?.isRestrictionSign == true &&
                ArticleCommons.USE_PREMIUM_RESTRICTED_SIGN_IN_ARTICLE_DETAILS) {

                view?.findViewById<View>(R.id.restricted_sign)?.visibility =
                        View.VISIBLE
            }
            else {
                view?.findViewById<View>(R.id.restricted_sign)?.visibility =
                        View.GONE
            }

            if (showContent) {
                view?.findViewById<View>(R.id.article_premium_bloc)?.visibility =
                        View.GONE
            }
            else {
                view?.findViewById<View>(R.id.article_premium_bloc)?.visibility =
                        View.VISIBLE
                ArticleUtils.proceedWithRestrictionBlock(view, true)
            }

            if (UtilsBase.isPremium())
                view?.findViewById<View>(R.id.article_subscribe_bottom_bar_layout)?.visibility =
                        View.GONE
            else
                view?.findViewById<View>(R.id.article_subscribe_bottom_bar_layout)?.visibility =
                        View.VISIBLE
        }
    }

    private fun buildMainArticle() {

        if (article != null && activity != null && view != null) {

            // In series mode the body goes into a collapsible series container instead of
            // dynamic_content. The tap handler for the "show more" button is attached here and
            // expands that container to wrap its content.
            var hasShowMore = false

            val layoutToUse = if (article?.isSerieLayout == true) {
                hasShowMore = true
                view?.findViewById<View>(R.id.dynamic_content_layout)?.visibility = View.GONE

                view?.findViewById<View>(R.id.fading_bottom_series_show_more)?.setOnClickListener {
                    view?.findViewById<View>(R.id.fading_bottom_series_layout)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.dynamic_content_series_layout)?.let { serieLayout ->
                        val params = serieLayout.layoutParams
                        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        serieLayout.layoutParams = params
                    }
                }

                requireView().findViewById<ViewGroup>(R.id.dynamic_content_series)
            }
            else {
                requireView().findViewById<ViewGroup>(R.id.dynamic_content)
            }

            // Lifecycle code 3, the same code onDestroyView sends, goes to the old WebViews and
            // ads before they are removed, because this method may rebuild a body that was already
            // filled.
            UtilsBase.handleWebViewLifecycle(layoutToUse, 3)
            AdsUtils.handleAdsLifecycle(layoutToUse, 3)

            layoutToUse.removeAllViews()

            val list = article!!.items
            var index = 0
            // index counts every body item and is used for the not-last check. visibleIndex counts
            // only paragraph items and drives ad placement. It still counts paragraphs that
            // addParagraph skipped for being blank.
            var visibleIndex = 0
            val inflater = LayoutInflater.from(activity)

            // A first position of 0 places an ad before any body item. -1 turns in-body ads off
            // entirely, because the loop checks first position > -1.
            if (CommonsBase.configuration.articleAdsFirstPosition == 0) {
                addAdViewGroup(layoutToUse, inflater)
            }

            for (articleBodyItem in list) {
                when (articleBodyItem.type) {
                    ArticleBodyItemType.PARAGRAPH -> {
                        addParagraph(layoutToUse, inflater, articleBodyItem)
                        visibleIndex++

                        // Ad after the configured first paragraph, then after every configured period of paragraphs
                        if (CommonsBase.configuration.articleAdsFirstPosition > -1 &&
                            (index < list.size - 1 &&
                             visibleIndex == CommonsBase.configuration.articleAdsFirstPosition ||
                             CommonsBase.configuration.articleAdsPeriod > 0 &&
                             visibleIndex > CommonsBase.configuration.articleAdsFirstPosition &&
                             (visibleIndex - CommonsBase.configuration.articleAdsFirstPosition) %
                             (CommonsBase.configuration.articleAdsPeriod) == 0)
                           ) {

                            addAdViewGroup(layoutToUse, inflater)
                        }
                    }

                    ArticleBodyItemType.HEADER -> addHeader(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.QUOTE -> addQuote(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.WEBVIEW -> addWebView(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.LIRE_AUSSI -> addLireAussi(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.YOUTUBE -> addYoutube(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.DAILYMOTION -> addDailyMotion(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.LIST -> addList(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.IMAGE -> addImage(layoutToUse, inflater, articleBodyItem)
                    ArticleBodyItemType.PLACEHOLDER -> addPlaceholder(layoutToUse, inflater, articleBodyItem)
                    else -> Unit
                }
                index++
            }

            if (hasShowMore) {
                // Posted so the height is read after the new body has been laid out. Content at
                // least as tall as the series visible-part dimension shows the fade and "show
                // more". Shorter content shrinks the container to its real height, for example 400
                // px when the dimension is 600 px.
                layoutToUse.post {

                    val mainHeight = view
                        ?.findViewById<ViewGroup>(R.id.dynamic_content_series_main_content_layout)
                        ?.height

                    if (mainHeight != null && mainHeight > 0) {
                        if (mainHeight >= resources.getDimensionPixelSize(R.dimen.article_serie_visible_part_height)) {
                            view?.findViewById<View>(R.id.fading_bottom_series_layout)?.visibility = View.VISIBLE
                        }
                        else {
                            view?.findViewById<View>(R.id.dynamic_content_series_layout)?.let { serieLayout ->
                                val params = serieLayout.layoutParams
                                params?.height = mainHeight
                                serieLayout.layoutParams = params
                            }
                        }
                    }
                }
            }
        }
    }

    private fun addParagraph(
        parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                            ) {
        // Text that is blank after trimming adds no view. Links in the HTML go through
        // handleLinksInTextView so that taps reach the deep-link handler.
        if (articleBodyItem.text?.trim()?.isNotEmpty() == true) {
            val paragraphLayout = inflater.inflate(
                R.layout.view_new_article_paragraph,
                parent, false
                                                  )

            handleLinksInTextView(
                paragraphLayout.findViewById(R.id.text),
                articleBodyItem.text
                                 )

            parent.addView(paragraphLayout)
        }
    }

    private fun addHeader(
        parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                         ) {
        if (articleBodyItem.text?.trim()?.isNotEmpty() == true) {
            val headerLayout = inflater.inflate(
                R.layout.view_new_article_header,
                parent, false
                                               )

            handleLinksInTextView(
                headerLayout.findViewById(R.id.text),
                articleBodyItem.text
                                 )

            parent.addView(headerLayout)
        }
    }

    private fun addPlaceholder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                              ) {
        // The URL is required and the label text is optional. A tap on the text view deep-links to
        // the trimmed URL.
        if (articleBodyItem.url?.trim()?.isNotEmpty() == true) {
            val placeholderLayout = inflater.inflate(
                R.layout.view_article_item_placeholder,
                parent, false
                                                    )

            if (articleBodyItem.text?.trim()?.isNotEmpty() == true) {
                placeholderLayout.findViewById<TextView>(R.id.text)?.text = articleBodyItem.text!!.trim()
            }

            placeholderLayout.findViewById<View>(R.id.text).setOnClickListener {
                handleDeepLink(articleBodyItem.url!!.trim())
            }

            parent.addView(placeholderLayout)
        }
    }

    private fun addQuote(parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                        ) {
        if (articleBodyItem.text?.trim()?.isNotEmpty() == true) {
            val quoteLayout = inflater.inflate(
                R.layout.view_new_article_quote,
                parent, false
                                              )

            handleLinksInTextView(
                quoteLayout.findViewById(R.id.text),
                articleBodyItem.text
                                 )

            parent.addView(quoteLayout)
        }
    }

    private fun addLireAussi(parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                            ) {
        if (articleBodyItem.text?.trim()?.isNotEmpty() == true) {
            val quoteLayout = inflater.inflate(
                R.layout.view_article_new_lire_aussi,
                parent, false
                                              )

            // The "read also" line is formatted with the shared home-page title helper. A null
            // isRestricted counts as not restricted.
            quoteLayout.findViewById<TextView>(R.id.text).text = HpItemsFragment.getSpannableTitle(
                context,
                getString(
                    R.string.article_lire_ausii,
                    articleBodyItem.text
                         ),
                articleBodyItem.isRestricted == true
                                                                                                  )

            // The tap handler is attached only when a URL exists. A tap logs the link statistic
            // and then deep-links.
            if (articleBodyItem.url != null && articleBodyItem.url!!.isNotEmpty()) {
                quoteLayout.findViewById<View>(R.id.clickable).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("content_link", articleBodyItem.url)
                    Stats.logActionEvent("article_link_tap", bundle)
                    handleDeepLink(articleBodyItem.url)
                }
            }

            val articleItemId = articleBodyItem.articleId

            // The favourite toggle is shown only for a positive article id. Its starting state is
            // read from the local database.
            if (articleItemId != null && articleItemId > 0) {
                quoteLayout.findViewById<View>(R.id.item_favourite).visibility = View.VISIBLE
                HpItemsFragment.handleFavouriteInArticle(
                    activity, this,
                    quoteLayout, articleItemId,
                    articleBodyItem.text,
                    DatabaseUtils.isArticleFavourite(context, articleItemId), true,
                    null
                                                        )
            }

            parent.addView(quoteLayout)
        }
    }

    private fun addYoutube(
        parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
    ) {
        // The item data is used as the YouTube video id, both for the thumbnail URL and for the
        // player screen.
        if (articleBodyItem.data?.trim()?.isNotEmpty() == true) {

            val youtubeLayout = inflater.inflate(R.layout.view_article_video, parent, false)

            UtilsBase.setImage(
                youtubeLayout.findViewById(R.id.image),
                "https://img.youtube.com/vi/" + articleBodyItem.data + "/0.jpg",
                true,
                true
                              )

            youtubeLayout.findViewById<View>(R.id.clickable).setOnClickListener {
                ArticleActivityHelper.openYoutubeActivity(
                    activity,
                    articleBodyItem.data
                                                         )
            }

            parent.addView(youtubeLayout)
        }
    }

    private fun addDailyMotion(parent: ViewGroup,
        inflater: LayoutInflater,
        articleBodyItem: ArticleBodyItem,
                              ) {
        // Same structure as addYoutube, reusing the video layout, with the data used as a
        // Dailymotion video id for the thumbnail and player.
        if (articleBodyItem.data?.trim()?.isNotEmpty() == true) {
            val youtubeLayout = inflater.inflate(R.layout.view_article_video, parent, false)

            UtilsBase.setImage(
                youtubeLayout.findViewById(R.id.image),
                "https://www.dailymotion.com/thumbnail/video/" + articleBodyItem.data,
                true,
                true
                              )

            youtubeLayout.findViewById<View>(R.id.clickable).setOnClickListener {
                ArticleActivityHelper
                    .openDailyMotionActivity(activity,
                        articleBodyItem.data
                                            )
            }

            parent.addView(youtubeLayout)
        }
    }

    private fun addList(parent: ViewGroup, inflater: LayoutInflater, articleBodyItem: ArticleBodyItem) {

        // Each list entry becomes its own inflated row with clickable links. An empty or null list
        // adds nothing.
        if (articleBodyItem.listItems?.isNotEmpty() == true) {
            val listLayout = inflater.inflate(R.layout.view_article_list, parent, false)

            for (listPart in articleBodyItem.listItems!!) {
                val listPartLayout = inflater
                    .inflate(R.layout.view_article_list_item,
                        parent, false)

                handleLinksInTextView(listPartLayout.findViewById(R.id.text), listPart)

                (listLayout as ViewGroup).addView(listPartLayout)
            }

            parent.addView(listLayout)
        }
    }

    private fun addImage(parent: ViewGroup, inflater: LayoutInflater, articleBodyItem: ArticleBodyItem) {

        // Needs an HD URL. The legend is optional and its text view is hidden when the legend is
        // empty.
        if (articleBodyItem.image?.urlHd?.isNotEmpty() == true) {
            val imageLayout = inflater.inflate(R.layout.view_article_image, parent, false)

            if (articleBodyItem.image!!.legend?.isNotEmpty() == true) {
                handleLinksInTextView(imageLayout.findViewById(R.id.text), articleBodyItem.image!!.legend)
            } else {
                imageLayout.findViewById<View>(R.id.text).visibility = View.GONE
            }

            // The width is given in dp and is applied in pixels only when narrower than the
            // parent. If the parent has not been measured, its width is 0 and no width is set.
            if (articleBodyItem.image!!.width != null && articleBodyItem.image!!.width!! > 0) {
                val width = UtilsBase.dpToPx(articleBodyItem.image!!.width!!).toInt()
                if (width < parent.width)
                    imageLayout.findViewById<View>(R.id.image_layout).layoutParams.width = width
            }

            // The cast requires the image to sit inside a PercentRelativeLayout, whose aspect
            // ratio then sets the image height from its width.
            if (articleBodyItem.image!!.ratio != null) {
                (imageLayout.findViewById<View>(R.id.image).layoutParams as PercentRelativeLayout.LayoutParams).percentLayoutInfo.aspectRatio = articleBodyItem.image!!.ratio!!
            }

            UtilsBase.setImage(imageLayout.findViewById(R.id.image),
                    articleBodyItem.image, true, false)

            imageLayout.findViewById<View>(R.id.clickable).setOnClickListener {

                // A tap with a link follows the link. A tap without one opens the gallery on the
                // HD image, unless the image quality setting equals 3.
                if (articleBodyItem.url?.isNotEmpty() == true) {
                    handleDeepLink(articleBodyItem.url)
                } else {
                    if (CommonsBase.imageQualitySettings != 3) {
                        ArticleActivityHelper.openDiaporamaActivity(
                            activity,
                            articleBodyItem.image!!.urlHd,
                            article
                        )
                    }
                }
            }

            parent.addView(imageLayout)
        }
    }

    private fun addWebView(parent: ViewGroup,
                                   inflater: LayoutInflater,
                                   articleBodyItem: ArticleBodyItem) {
        // Embeds raw HTML from the item data in a JavaScript-enabled WebView that follows night
        // mode and the user's text size.
        if (articleBodyItem.data?.trim()?.isNotEmpty() == true) {
            val webViewLayout = inflater.inflate(R.layout.view_article_webview, parent, false)
                    as WebView
            webViewLayout.tag = "webview"

            // Uses the stored text-size step, with a default of 2. It stays at 2 when there is no
            // activity.
            var textSize = 2
            if (activity != null) {
                textSize = activity!!.getSharedPreferences(
                    "com.theafricareport.prod.settings",
                    Context.MODE_PRIVATE
                                                          )
                    .getInt("com.theafricareport.prod.settings.text_size",
                        2)
            }

            UtilsBase.setupNightModeInWebView(webViewLayout)
            webViewLayout.settings.javaScriptEnabled = true
            webViewLayout.settings.defaultTextEncodingName = "utf-8"
            // The zoom grows linearly with the text-size step. Example: a smallest zoom of 80 and
            // a step of 10 at size 2 give 80 + 2 * 10 = 100 percent.
            webViewLayout.settings
                .textZoom = resources.getInteger(R.integer.smallest_webview_zoom) + textSize * resources.getInteger(
                R.integer.webview_zoom_step)

            webViewLayout.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    val scheme = request?.url?.scheme

                    // The && terms bind tighter than ||. URLs starting with "ja-log", and any
                    // data: URL, keep default WebView handling. Every other navigation is
                    // consumed, returning true, and passed to the deep-link handler.
                    if (request != null &&
                        request.url != null &&
                        request.url.toString() != null &&
                        request.url.toString()
                            .startsWith("ja-log") ||
                        scheme == "data") {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                    else {
                        handleDeepLink(request?.url?.toString())
                        return true
                    }
                }
            }

            // The body is wrapped with zero margin and padding so the embed sits flush with the
            // text around it. unescapeHtml4 decodes HTML entities in the whole document before it
            // loads.
            val html =
                "<html><body style=\"margin:0px; padding:0px\">${articleBodyItem.data}</body></html>"

            webViewLayout.loadDataWithBaseURL(
                "com.theafricareport.prod",
                StringEscapeUtils.unescapeHtml4(html), "text/html", "utf-8", null
                                             )

            parent.addView(webViewLayout)
        }
    }

    /**
     * Fills parked ad slots only while resumed, then clears each field so that a later onResume
     * does not load the same slot again.
     */
    private fun possiblyRequestAds() {

        if (isResumed) {

            topAdLayout?.let {
                addAd(it, true)
                topAdLayout = null
            }

            bottomAdLayout?.let {
                addAd(it, false)
                bottomAdLayout = null
            }
        }
    }

    /**
     * Inflates an in-body ad slot. It is loaded now if the fragment is resumed, or parked in
     * topAdLayout otherwise. The slot is added to the body either way, keeping its position among
     * the body items.
     */
    private fun addAdViewGroup(parent: ViewGroup, inflater: LayoutInflater) {

        val adLayout = inflater
            .inflate(R.layout.view_article_ad, parent, false)
                as ViewGroup

        if (isResumed)
            addAd(adLayout, true)
        else
            topAdLayout = adLayout

        parent.addView(adLayout)
    }

    private fun handleLinksInTextView(textView: TextView?, text: String?) {

        if (textView != null && text != null && text.isNotEmpty()) {

            textView.setLinksClickable(true)
            textView.movementMethod = LinkMovementMethod.getInstance()

            // Each URLSpan from the parsed HTML is replaced by a ClickableSpan over the same range
            // with the same flags. A tap deep-links and logs the link statistic, and the span is
            // drawn in the article link color, underlined or not as configured.
            val spannable = Html.fromHtml(text) as Spannable
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

            for (u in spans) {
        spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                    handleDeepLink(u.url)
                            val bundle = Bundle()
                            bundle.putString("content_link", u.url)
                            Stats.logActionEvent("article_link_tap", bundle)
                }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(requireContext(), R.color.new_article_link_color)
                    ds.isUnderlineText = ArticleCommons.ARTICLE_LINKS_UNDERLINED
                }
                    }, spannable.getSpanStart(u), spannable.getSpanEnd(u),
                spannable.getSpanFlags(u)
                             )
                // The original URLSpan is removed after the new span is added. Otherwise both
                // spans would react to a tap.
                spannable.removeSpan(u)
            }

            textView.text = spannable
        }
    }

    /**
     * A null activity makes this a no-op. Any non-null host must implement DeepLinkHandler, or the
     * cast throws.
     */
    private fun handleDeepLink(url: String?) {
        (activity as DeepLinkHandler?)?.proceedWithDeepLink(url)
    }

    /**
     * Fills the shared related block used for video, folder and series articles, and hides the
     * normal block. Folder articles list the parent's related articles under the "summary_article"
     * stat block, while others list their own under "related".
     */
    private fun proceedWitRecommendedArticlesVideoAndFolder() {

        if (view != null) {

            view?.findViewById<View>(R.id.article_recommended_articles_normal_layout)?.visibility =
                    View.GONE

            val list : java.util.ArrayList<ArticleBase>
            val block : String
            if (article?.summaryId != null) {
                if (summaryArticle != null &&
                    summaryArticle?.isSerieLayout == true
                   ) {
                    // Header strings default to series wording. Investigation wording wins over
                    // in-depth wording when both flags are set.
                    var headerRes = R.string.new_article_serie_list_header
                    var headerBottomRes = R.string.new_article_serie_header
                    if (summaryArticle?.isInvestigation == true) {
                        headerRes = R.string.new_article_investigation_list_header
                        headerBottomRes = R.string.new_article_investigation_header
                    }
                    else if (summaryArticle?.isInDepth == true) {
                        headerRes = R.string.new_article_dossier_list_header
                        headerBottomRes = R.string.new_article_dossier_header
                    }

                    view?.findViewById<TextView>(R.id.recommended_articles_header)?.text = getString(headerRes)
                    view?.findViewById<TextView>(R.id.serie_header)?.text = getString(headerBottomRes)
                    view?.findViewById<View>(R.id.serie_layout)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.serie_title)?.text = Html.fromHtml(summaryArticle?.title)
                    view?.findViewById<View>(R.id.serie_clickable)?.setOnClickListener {
                        // If this article was opened from the same summary article, going back
                        // returns to it instead of stacking a second copy. Otherwise the summary
                        // opens as an inner article, with this article's id passed along.
                        if (parentArticleId == article?.summaryId) {
                            activity?.onBackPressed()
                        }
                        else {
                            (activity!! as ArticlesActivity).openInnerArticle(summaryArticle!!.id, article?.id)
                        }
                    }
                }
                list = summaryArticle?.relatedArticles ?: ArrayList()
                block = "summary_article"
            }
            else{
                list = article?.relatedArticles ?: ArrayList()
                block = "related"
            }

            if (list.isNotEmpty()) {
                view?.findViewById<View>(R.id.article_recommended_articles_video_layout)?.visibility =
                        View.VISIBLE

                addRelatedArticles(
                    view?.findViewById(R.id.related_articles_items),
                    list, block
                                  )
            }
            else {
                view?.findViewById<View>(R.id.article_recommended_articles_video_layout)?.visibility =
                        View.GONE
            }
        }
    }

    private fun proceedWithAdditionalCollection() {

        // Shows or hides the next-read or same-subject block. It is called from createView and
        // again after downloadAdditionalContent fills the list.
        view?.let {

            if (additionalCollection.isNotEmpty()) {
                it.findViewById<View>(R.id.article_additional_content_layout)?.visibility =
                        View.VISIBLE

                it.findViewById<TextView>(R.id.article_additional_content_header)?.text = getString(if (isAdditionalCollectionSameSubject) R.string.new_article_additional_content_same_subject_header else R.string.new_article_additional_content_next_read_header)

                addRelatedArticles(
                    view?.findViewById(R.id.article_additional_content_items),
                    additionalCollection, if (isAdditionalCollectionSameSubject) "same_subject" else "next_read"
                                  )
            }
            else {
                it.findViewById<View>(R.id.article_additional_content_layout)?.visibility =
                        View.GONE
            }
        }
    }

    private fun addRelatedArticles(parent: ViewGroup?, articlesToUse: List<ArticleBase>?, statBlockTitle: String) {

        // Clears the container and inflates one item per article, using the special item layout
        // when the current article is a series. An empty or null list leaves the container
        // untouched.
        if (parent != null &&
            articlesToUse != null &&
            articlesToUse.isNotEmpty()) {
            val inflater = LayoutInflater.from(activity)

            parent.removeAllViews()

            for (base in articlesToUse) {
                val relatedArticleView = inflater.inflate(if (article != null && article?.isSerieLayout == true) R.layout.hp_item_default_new_special else R.layout.hp_item_default_new,
                        view?.findViewById(R.id.related_articles_items), false)

                // The favourite flag is refreshed from the local database on every fill, so the
                // item reflects changes made elsewhere.
                base.isFavourite = DatabaseUtils.isArticleFavourite(requireContext(), base.id)

                HpItemsFragment.fillNewArticleView(activity, this, relatedArticleView, base, true, null)
                FontUtils.handleTextSize(relatedArticleView)

                // A tap logs the recirculation event with the block title, adding the link when
                // one exists, and opens the article inside the host, which must be an
                // ArticlesActivity.
                relatedArticleView.findViewById<View>(R.id.clickable).setOnClickListener {
                    val bundle = Bundle()

                    if (base.url?.isNotEmpty() == true) {
                        bundle.putString("content_link", base.url)
                    }

                    bundle.putString("block_title", statBlockTitle)

                    Stats.logActionEvent("content_recirculation_tap", bundle)

                    (activity as ArticlesActivity).openInnerArticle(base.id, article?.id)
                }

                parent.addView(relatedArticleView)
            }
        }
    }

    private fun proceedWithNewRecommendedArticlesNormal() {

        if (view != null) {

            view?.findViewById<View>(R.id.article_recommended_articles_video_layout)?.visibility =
                    View.GONE

            // Shows the normal block only for articles with their own related articles and no
            // summary id. The video-and-folder block is hidden in both branches.
            if (article?.relatedArticles?.isNotEmpty() == true &&
                article?.summaryId == null) {

                view?.findViewById<View>(R.id.article_recommended_articles_normal_layout)?.visibility =
                        View.VISIBLE

                addRelatedArticles(
                    view?.findViewById(R.id.new_related_articles_items),
                    article?.relatedArticles, "related"
                                  )
            }
            else {
                view?.findViewById<View>(R.id.article_recommended_articles_normal_layout)?.visibility =
                        View.GONE
            }
        }
    }

    /**
     * Called by the host to log the display event again on demand. Setting the flag first and
     * forcing means an event is logged whenever an article is loaded.
     */
    override fun sendStat() {
        canSendStat = true
        sendStat(true)
    }

    /**
     * Logs the screen event at most once per gate. The event carries the article's own stats
     * bundle and an "/id/slug/" path, and scroll tracking is also started on this scroll view.
     */
    private fun sendStat(force : Boolean) {

        if ((canSendStat || force) &&
            article != null
           ) {

            // The flag is cleared before logging, so createView calls made while still resumed do
            // not log again.
            canSendStat = false

            Stats
                .logScreenEvent(
                    "display_article",
                    article?.stats?.bundle,
                    "/${article!!.id}/${article!!.slug}/",
                               )

            MarfeelStats.trackScroll(
                article?.url,
                view?.findViewById(R.id.scroll_view)
                                    )
        }
    }

    //Loader Manager

    private val loaderId: Int
        get() = (2000000 + articleId).toInt()

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {

        // Only this fragment's loader id is served. Any other id throws.
        if (id == loaderId)
            return CursorLoader(
                requireContext(), ArticleDatabaseContract.ArticleEntry.buildArticleUri(articleId),
                null, null, null, null
                               )
        else
            throw NullPointerException()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor ?) {
        // Rebuilds the article from the first row each time the loader delivers a cursor. A null,
        // closed or empty cursor leaves the screen as it was, still showing the placeholder.
        if (loader.id == loaderId)
            if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                article = Article.newInstance(cursor)
                createView()
            }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) = Unit

    //Shimmer Animation

    private fun handleShimmerAnimation() {
        // Shimmer runs only while the fragment is started and the loading placeholder is visible.
        // Every path that changes the placeholder's visibility or the started state calls this to
        // keep the two in line.
        if (isStarted && view?.findViewById<View>(R.id.article_placeholder)
                ?.visibility == View.VISIBLE
           )
            view?.findViewById<ShimmerFrameLayout>(R.id.article_shimmer)?.startShimmer()
        else
            view?.findViewById<ShimmerFrameLayout>(R.id.article_shimmer)?.stopShimmer()
    }

    companion object {

        /**
         * The three author-image slots. Their count also caps how many author image URLs
         * createView requests.
         */
        val NEW_ARTICLE_AUTHORS_IMAGES =
            arrayListOf(R.id.author_image_1, R.id.author_image_2, R.id.author_image_3)

        /**
         * Builds the fragment with its ids in the arguments under the keys that populateArguments
         * reads. A null parent leaves its key out, so the parent stays null after restore.
         */
        fun newInstance(articleId : Long, parentArticleId : Long ?): ArticleFragment {

            val f = ArticleFragment()
            val args = Bundle()

            args.putLong("article_id", articleId)

            parentArticleId?.let{
                args.putLong("parent_article_id", it)
            }

            f.arguments = args

            return f
        }
    }

}
