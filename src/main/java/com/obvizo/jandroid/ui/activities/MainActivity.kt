/*
 * Hosts the app's main screen: a bottom bar built from the configured menu entries, a main
 * fragment container for the selected tab, and a top container where pages open as back-stack
 * overlays. Deep links from launch or new intents and from in-app message clicks go through
 * proceedWithDeepLink, which picks a matching bottom-bar tab when one exists and otherwise opens
 * an overlay page or another activity. onBackPressed closes things in order: the rate-me pop-up,
 * then the magazine download layout, then overlays, then returns to tab 0 before finishing. In-app
 * updates from Play are requested in onCreate, and their download progress is shown while the
 * activity is started.
 */
package com.obvizo.jandroid.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import com.obvizo.ads.ui.MainInterstitialAd
import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.model.enums.DeepLinkType
import com.obvizo.article.data.work.ServerFavouritesSynchronizationWorker
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.RateMeUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.NewLoginFragment
import com.obvizo.base.ui.fragments.NewManageAccountFragment
import com.obvizo.base.ui.fragments.NewWebViewFragment
import com.obvizo.base.ui.interfaces.InnerCategoryHandler
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.ui.interfaces.StatsFragmentHost
import com.obvizo.base.ui.interfaces.StatsSender
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.MenuEntry
import com.obvizo.hp.data.model.enums.SpecialPage
import com.obvizo.hp.data.work.MenuWSWorker
import com.obvizo.hp.ui.fragments.AllCountriesFragment
import com.obvizo.hp.ui.fragments.DebugFragment
import com.obvizo.hp.ui.fragments.DrawerFragment
import com.obvizo.hp.ui.fragments.HelpFragment
import com.obvizo.hp.ui.fragments.HomepageFragment
import com.obvizo.hp.ui.fragments.InnerCategoryFragment
import com.obvizo.hp.ui.fragments.LabFragment
import com.obvizo.hp.ui.fragments.MagazineSubscriptionFragment
import com.obvizo.hp.ui.fragments.MyJAFragment
import com.obvizo.hp.ui.fragments.NotificationHistoryFragment
import com.obvizo.hp.ui.fragments.OpenSourceFragment
import com.obvizo.hp.ui.fragments.SearchFragment
import com.obvizo.hp.ui.fragments.SettingsFragment
import com.obvizo.hp.ui.fragments.SimpleHomepageFragment
import com.obvizo.hp.utils.HpActivityHelper
import com.obvizo.jandroid.Jeune
import com.obvizo.jandroid.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.onesignal.OneSignal
import com.onesignal.inAppMessages.IInAppMessageClickEvent
import com.onesignal.inAppMessages.IInAppMessageClickListener
import io.didomi.sdk.Didomi
import java.io.File
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), DeepLinkHandler, SnackHost, StatsFragmentHost,
    InnerCategoryHandler, MainAppActivity {

    companion object {
        /**
         * Request code passed to every startUpdateFlowForResult call in this class, identifying
         * the update flow's result.
         */
        private const val APP_UPDATE_REQUEST_CODE = 87453
    }

    /**
     * Assigned first thing in onCreate; onStart and onStop register and unregister the install
     * listener on it, so it is always set by then.
     */
    private lateinit var mAppUpdateManager: AppUpdateManager
    /**
     * Its menu item ids are the indexes into menuEntries, assigned in setupBottomBar.
     */
    private var bottomNavigationView: BottomNavigationView? = null
    private var interstitialAd: MainInterstitialAd? = null
    /**
     * Set once in onCreate and cleared in the first onResume, so the push prompt trigger fires at
     * most once per activity instance.
     */
    private var shouldTriggerPushPopUp = false
    /**
     * Kept so onDestroy can remove the same listener instance it added to OneSignal.
     */
    private var inAppMessageClickListener: IInAppMessageClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mAppUpdateManager = AppUpdateManagerFactory.create(this)

        inAppMessageClickListener = object :
            IInAppMessageClickListener {
            override fun onClick(event: IInAppMessageClickEvent) {
                // Only a non-null, non-empty click URL is handled as a deep link; other clicks are
                // ignored here.
                val deepLink = event.result.url
                if (deepLink != null && deepLink.isNotEmpty())
                    proceedWithDeepLink(deepLink)

            }
        }.also { OneSignal.InAppMessages.addClickListener(it) }
        setupBottomBar()

        // Both the download layout backdrop and its close button go through onBackPressed, which
        // hides the layout when it is visible.
        findViewById<View>(R.id.download_magazine_layout).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.download_magazine_close).setOnClickListener { onBackPressed() }

        findViewById<View>(R.id.download_magazine_button).setOnClickListener {
            Stats.logActionEvent("download_digital_edition", null)
            UtilsBase.openGooglePlay(this, CommonsBase.MAGAZINE_PACKAGE_NAME)
        }

        val didomi = Didomi.getInstance()
        didomi.setupUI(this)

        // The launch intent is handled only on a fresh start; on recreation savedInstanceState is
        // non-null, so the same deep link is not replayed.
        if (savedInstanceState == null) this.onNewIntent(this.intent)

        interstitialAd = MainInterstitialAd(this)

        appUpdate()

        RateMeUtils.userActive(this)

        // Only records the decision; the OneSignal trigger itself is added in onResume.
        if (UtilsBase.shouldShowNotificationPopUpOnStart(this)) {
            shouldTriggerPushPopUp = true
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only VIEW intents with a non-empty data string are treated as deep links; any other
        // intent is ignored.
        if (Intent.ACTION_VIEW == intent?.action) {
            val url = intent.dataString
            if (url != null && url.isNotEmpty()) proceedWithDeepLink(url)
        }
    }

    /**
     * Mirrors the bottom bar: entry i backs the menu item with id i, so getMenuFragment and
     * getMenuPosition translate between item ids and entries through this list.
     */
    private val menuEntries = arrayListOf<MenuEntry>()

    /**
     * Rebuilds the bottom bar from scratch, so calling it again (as onStart does) does not leave
     * stale items.
     */
    private fun setupBottomBar() {
        bottomNavigationView = findViewById(R.id.bottom_bar)
        val menu = bottomNavigationView!!.menu
        // Both the menu and the entry list are cleared so item ids restart at 0 and keep matching
        // list indexes.
        menu.clear()
        menuEntries.clear()
        menuEntries.addAll(HpCommons.ALL_MENU.bottomBar)
        // Downloaded icons live in this private app directory, one file per icon.
        val directory = this.applicationContext.getDir("bottom_bar_icons", Context.MODE_PRIVATE)
        var id = 0
        menuEntries.forEach { entry ->
            val item = menu.add(0, id++, 0, entry.title)
            if (entry.disableTint) {
                // DST mode keeps the icon's own pixels, so the bar's tint color does not recolor
                // it.
                MenuItemCompat.setIconTintMode(item, PorterDuff.Mode.DST)
            }
            // A gfxId of -1 means no bundled resource; the icon is then loaded from a file named
            // by the MD5 hash of gfxPath, and the item keeps no icon if that file is absent or the
            // path is empty.
            if (entry.gfxId != -1) {
                item.setIcon(entry.gfxId)
            } else {
                val path = entry.gfxPath
                if (!path.isNullOrEmpty()) {
                    val gfxFile = File(directory, UtilsBase.getMd5Hash(path))
                    if (gfxFile.exists()) item.icon = Drawable.createFromPath(gfxFile.path)
                }
            }
        }
        // Shows the fragment for the first tab immediately; if entry 0 maps to no fragment, the
        // container is left as it is.
        getMenuFragment(0)?.let {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it)
                .commitAllowingStateLoss()
        }


        // The item id is the entry index, so the tapped tab's fragment replaces the main one, and
        // then every overlay is popped so the new tab is visible.
        bottomNavigationView?.setOnItemSelectedListener { item ->
            getMenuFragment(item.itemId)?.let {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it)
                    .commitAllowingStateLoss()
            }
            while (isOverlayed()) {
                onBackPressed()
            }
            return@setOnItemSelectedListener true
        }
        // With a reselect listener set, tapping the already selected tab no longer calls the
        // selection listener, so reselecting does nothing.
        bottomNavigationView?.setOnItemReselectedListener {

        }
    }

    /**
     * Returns null for a position past the end of menuEntries or for a deep link type with no tab
     * fragment.
     */
    private fun getMenuFragment(position: Int): Fragment? {
        if (position < menuEntries.size) {
            val data = menuEntries[position]
            return when (data.deepLinkData.deepLinkType) {
                DeepLinkType.CATEGORY -> {
                    when (data.deepLinkData.categoryId) {
                        // The featured category gets the homepage (simple or full, per the
                        // ArticleCommons flag); every other category gets an inner category page.
                        ArticleCommons.NEW_FEATURED_CATEGORY_ID -> if (ArticleCommons.USE_SIMPLE_MAIN_HOMEPAGE) SimpleHomepageFragment.newInstance() else HomepageFragment.newInstance()
                        else -> InnerCategoryFragment.newInstance(data.deepLinkData.categoryId, true)
                    }


                }
                DeepLinkType.MENU -> {
                    DrawerFragment.newInstance()
                }
                DeepLinkType.SEARCH -> {
                    SearchFragment.newInstance()
                }
                DeepLinkType.ALL_COUNTRIES -> {
                    AllCountriesFragment.newInstance(true)
                }
                DeepLinkType.MY_JA_SELECTION -> {
                    MyJAFragment.newInstance(0, true)
                }
                DeepLinkType.INNER_HTTP, DeepLinkType.UNDEFINED_HTTP -> {
                    NewWebViewFragment.newInstance(data.deepLinkData.originalUrl, false)
                }
                else -> null
            }
        }
        return null
    }

    /**
     * Each time the activity becomes visible, it refreshes remote config, resumes in-app messages,
     * schedules favourites and menu sync, and checks on pending updates.
     */
    override fun onStart() {
        super.onStart()
        (application as Jeune).fetchRemoteConfig()
        OneSignal.InAppMessages.paused = false
        ServerFavouritesSynchronizationWorker.scheduleWork(false)

        // Listener that's called when the update is downloaded in background and ready to be installed
        mAppUpdateManager.registerListener(mUpdateInstallListener)

        // Handles updates already underway: a downloaded flexible update shows the restart snack,
        // and an immediate update still in progress has its flow resumed.
        mAppUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // If the update is downloaded but not installed, notify the user to complete the update.
                showFlexibleDownloadFinishedSnack()
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                try {
                    mAppUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        APP_UPDATE_REQUEST_CODE
                    )
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        }

        MenuWSWorker.scheduleWork()
        // Kotlin != calls equals, so the bar is rebuilt only when the list held here no longer
        // equals the current bottom bar entries, e.g. after the menu worker refreshed them.
        if (menuEntries != HpCommons.ALL_MENU.bottomBar) {
            setupBottomBar()
        }
    }

    override fun onResume() {
        super.onResume()
        interstitialAd?.onResume()
        if (shouldTriggerPushPopUp) {
            shouldTriggerPushPopUp = false
            // Adds the trigger once; which in-app message this shows is configured in OneSignal.
            OneSignal.InAppMessages
                .addTrigger("prompt_pnp", "true")
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses in-app messages and drops the install listener while not visible; onStart undoes
        // both.
        OneSignal.InAppMessages.paused = true
        mAppUpdateManager.unregisterListener(mUpdateInstallListener)
        // Hides the progress bar so it does not reappear stale; the listener shows it again when a
        // download progress event arrives.
        findViewById<View>(R.id.app_download_progress_bar).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        interstitialAd?.onPause()
    }

    override fun onDestroy() {
        inAppMessageClickListener?.let { OneSignal.InAppMessages.removeClickListener(it) }
        super.onDestroy()
    }


    /**
     * Asks Play once per onCreate whether an update is available, and starts a flow at most once
     * per configured period.
     */
    private fun appUpdate() {
        mAppUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val optionalUpdateAvailable =
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                val updatePriority = appUpdateInfo.updatePriority()
                var updateType = -1
                // Immediate is chosen when priority is 5 or flexible is not allowed, provided
                // immediate is allowed; e.g. priority 3 with flexible allowed gives FLEXIBLE, and
                // neither type allowed leaves -1, so nothing starts.
                if ((updatePriority == 5 || !optionalUpdateAvailable) && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.IMMEDIATE
                    )
                ) {
                    updateType = AppUpdateType.IMMEDIATE
                } else if (optionalUpdateAvailable) {
                    updateType = AppUpdateType.FLEXIBLE
                }

                if (updateType != -1) {
                    val now = System.currentTimeMillis()
                    val sp = this.getSharedPreferences(
                        "com.theafricareport.prod.data",
                        Context.MODE_PRIVATE
                    )
                    val lastUpdateCheckTimestamp =
                        sp.getLong("com.theafricareport.prod.data.last_in_app_update", 0L)
                    // The configured period in days, converted to milliseconds; e.g. 3 days gives
                    // 259,200,000 ms.
                    val period =
                        TimeUnit.DAYS.toMillis(CommonsBase.configuration.inAppUpdateDaysPeriod.toLong())

                    // With no stored timestamp the default 0 makes the gap the whole current time,
                    // so the first check always passes.
                    if (now - lastUpdateCheckTimestamp > period) {
                        try {
                            // The timestamp is written before the flow starts, so a flow that
                            // throws still counts as a prompt for this period.
                            sp.edit()
                                .putLong("com.theafricareport.prod.data.last_in_app_update", now)
                                .apply()

                            mAppUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                updateType,
                                this,
                                APP_UPDATE_REQUEST_CODE
                            )
                        } catch (e: Exception) {
                            UtilsBase.handleException(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop; it updates the progress bar during a
     * flexible download and offers the restart once done.
     */
    private val mUpdateInstallListener = InstallStateUpdatedListener { installState ->
        when {
            installState.installStatus() == InstallStatus.DOWNLOADING -> {
                val bytesDownloaded = installState.bytesDownloaded()
                val totalBytesToDownload = installState.totalBytesToDownload()
                findViewById<View>(R.id.app_download_progress_bar).visibility = View.VISIBLE
                // Sizes are shown in whole KiB; e.g. 5,242,880 total and 1,048,576 downloaded
                // bytes give max 5120 and progress 1024.
                findViewById<ProgressBar>(R.id.app_download_progress_bar).max =
                    (totalBytesToDownload / 1024).toInt()
                findViewById<ProgressBar>(R.id.app_download_progress_bar).progress =
                    (bytesDownloaded / 1024).toInt()
            }
            installState.installStatus() == InstallStatus.DOWNLOADED -> {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                findViewById<View>(R.id.app_download_progress_bar).visibility = View.GONE
                showFlexibleDownloadFinishedSnack()
            }
        }
    }

    /**
     * The action button calls completeUpdate, which installs the downloaded update and restarts
     * the app.
     */
    private fun showFlexibleDownloadFinishedSnack() {
        val snackbar =
            Snackbar.make(
                findViewById(R.id.main_view),
                CommonsBase.configuration.inAppUpdateSnackText,
                Snackbar.LENGTH_LONG
            )
        snackbar.setAction(CommonsBase.configuration.inAppUpdateSnackAction) { mAppUpdateManager.completeUpdate() }
        UtilsBase.formatSnack(this, snackbar, SnackThemeType.DEFAULT)
        snackbar.show()
    }

    /**
     * Returns the index of the first entry with the given type (and, for CATEGORY, the same
     * categoryId), or -1; e.g. entries [CATEGORY 1, SEARCH, CATEGORY 7] give 2 for (CATEGORY, 7),
     * 1 for SEARCH and -1 for MENU.
     */
    private fun getMenuPosition(deepLinkType: DeepLinkType, categoryId: Long?): Int {
        var position = 0
        menuEntries.forEach { entry ->
            if (entry.deepLinkData.deepLinkType == deepLinkType) {
                when (deepLinkType) {
                    DeepLinkType.CATEGORY -> {
                        if (entry.deepLinkData.categoryId == categoryId) {
                            return position
                        }
                    }
                    else -> {
                        return position
                    }
                }
            }
            // Counts every entry, matching or not, so the result is the list index and therefore
            // the item id.
            position++
        }
        return -1
    }

    override fun openSection(categoryId: Long) {
        val menuPosition =
            getMenuPosition(DeepLinkType.CATEGORY, categoryId)

        // A category with no bottom-bar tab opens over the current tab as a back-stack overlay in
        // the top container.
        if (menuPosition == -1) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                .add(R.id.top_fragment, InnerCategoryFragment.newInstance(categoryId))
                .addToBackStack(null).commitAllowingStateLoss()
        } else {
            selectMenuTab(menuPosition)
        }
    }

    /**
     * Setting the selected id triggers the selection listener, which replaces the main fragment
     * and clears overlays; for the already selected tab, overlays are cleared here.
     */
    private fun selectMenuTab(menuPosition: Int) {
        bottomNavigationView?.selectedItemId = menuPosition
        while (isOverlayed()) {
            onBackPressed()
        }
    }

    /**
     * A country list tab is preferred when one exists; otherwise the page opens as an overlay.
     */
    override fun openAllCountries() {
        val menuPosition =
            getMenuPosition(DeepLinkType.ALL_COUNTRIES, null)

        if (menuPosition == -1) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                .add(R.id.top_fragment, AllCountriesFragment.newInstance()).addToBackStack(null)
                .commitAllowingStateLoss()
        } else {
            selectMenuTab(menuPosition)
        }
    }

    override fun openSpecialPage(specialPage: SpecialPage, categoryId: Long?) {
        // The overlay page chosen; null means nothing is added, as for MOST_READ or when a
        // bottom-bar tab was selected instead.
        var overlayFragment: Fragment? = null
        when (specialPage) {
            // Search, like MY_JA_SELECTION below, switches to its tab when the bar has one,
            // leaving overlayFragment null.
            SpecialPage.SEARCH -> {
                val menuPosition =
                    getMenuPosition(DeepLinkType.SEARCH, null)

                if (menuPosition == -1) {
                    overlayFragment = SearchFragment.newInstance()
                } else {
                    selectMenuTab(menuPosition)
                }
            }
            SpecialPage.MOST_READ -> {
                overlayFragment = null
            }
            SpecialPage.HELP -> {
                overlayFragment = HelpFragment.newInstance()
            }
            SpecialPage.MAGAZINE_SUBSCRIPTION -> {
                overlayFragment = MagazineSubscriptionFragment.newInstance()
            }
            SpecialPage.SETTINGS -> {
                overlayFragment = SettingsFragment.newInstance()
            }
            SpecialPage.DEBUG -> {
                overlayFragment = DebugFragment.newInstance()
            }
            SpecialPage.LAB -> {
                overlayFragment = LabFragment.newInstance()
            }
            SpecialPage.OPEN_SOURCE -> {
                overlayFragment = OpenSourceFragment.newInstance()
            }
            SpecialPage.LOGIN -> {
                // Web login opens elsewhere and returns at once, so no overlay is added.
                if (UtilsBase.shouldOpenWebLogin(this)) {
                    UtilsBase.handleWebLogin(this)
                    return
                } else {
                    overlayFragment = NewLoginFragment.newInstance()
                }
            }
            SpecialPage.MANAGE_ACCOUNT -> {
                overlayFragment = NewManageAccountFragment.newInstance()
            }
            SpecialPage.INNER_CATEGORY -> {
                overlayFragment = InnerCategoryFragment.newInstance(categoryId)
            }
            SpecialPage.MENU -> {
                overlayFragment = DrawerFragment.newInstance()
            }
            SpecialPage.MY_JA_SELECTION -> {
                val menuPosition =
                    getMenuPosition(DeepLinkType.MY_JA_SELECTION, null)

                if (menuPosition == -1) {
                    overlayFragment = MyJAFragment.newInstance(0, false)
                } else {
                    selectMenuTab(menuPosition)
                }
            }
            SpecialPage.MY_JA_BOOKMARKS -> {
                overlayFragment = MyJAFragment.newInstance(1, false)
            }
            SpecialPage.MY_JA_HISTORY -> {
                overlayFragment = MyJAFragment.newInstance(2, false)
            }
            SpecialPage.MY_JA_NOTIFICATION_HISTORY -> {
                overlayFragment = MyJAFragment.newInstance(MyJAFragment.PAGE_NOTIFICATIONS_HISTORY, false)
            }
            SpecialPage.NOTIFICATION_HISTORY -> {
                overlayFragment = NotificationHistoryFragment.newInstance()
            }
        }
        // Overlays go into the top container on the back stack, which is what makes isOverlayed
        // true until they are popped.
        overlayFragment?.let {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_children, 0, 0, R.anim.exit_children)
                .add(R.id.top_fragment, it).addToBackStack(null).commitAllowingStateLoss()
        }
    }

    /**
     * Clearing the container first keeps at most one rate-me view in it.
     */
    override fun openRateMeInternalPopUp() {
        val parent = findViewById<ViewGroup>(R.id.top_pop_up)
        parent.removeAllViews()
        val rateMe =
            LayoutInflater.from(this)
                .inflate(R.layout.view_rate_me_pop_up, parent, false)
        RateMeUtils.handleRateMeView(rateMe, true)
        parent.addView(rateMe)
    }

    /**
     * The first visible layer is closed: rate-me pop-up, magazine download layout, top overlay,
     * and finally the tab; from a tab other than 0 it goes to tab 0, and only from tab 0 does it
     * finish.
     */
    override fun onBackPressed() {
        val rateMeView = findViewById<View>(R.id.view_rate_me_background)
        if (rateMeView != null && rateMeView.visibility == View.VISIBLE) {
            findViewById<ViewGroup>(R.id.top_pop_up).removeAllViews()
        } else if (findViewById<View>(R.id.download_magazine_layout).visibility == View.VISIBLE) {
            findViewById<View>(R.id.download_magazine_layout).visibility = View.GONE
        } else if (isOverlayed()) {
            super.onBackPressed()
            // send stat
            if (!isOverlayed()) {
                val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (fragment is StatsSender) {
                    fragment.sendStat()
                }
            }
        } else {
            bottomNavigationView?.let { bottomNavigationView ->
                if (bottomNavigationView.selectedItemId == 0) {
                    this.finish()
                } else {
                    bottomNavigationView.selectedItemId = 0
                }
            }
        }
    }

    /**
     * Overlays exist only in the top container, so any fragment there counts as an overlay.
     */
    override fun isOverlayed(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.top_fragment) != null
    }

    /**
     * Parses the URL into deep link data and routes by type; an empty URL or unparsed link does
     * nothing.
     */
    override fun proceedWithDeepLink(url: String?, openNewActivity: Boolean) {
        if (url != null && url.isNotEmpty()) {
            val deepLinkData = ArticleUtils.getDeepLinkData(this, url)
            if (deepLinkData != null) {
                when (deepLinkData.deepLinkType) {
                    DeepLinkType.CATEGORY -> {
                        val catId = deepLinkData.categoryId
                        // With openNewActivity the category opens in its own activity; otherwise
                        // it opens in place as a tab or overlay, and a null category id becomes 0
                        // in both cases.
                        if (openNewActivity) {
                            HpActivityHelper.openInnerCategoryActivity(
                                this,
                                catId ?: 0
                            )
                        } else {
                            openSection(catId ?: 0)

                        }
                    }

                    DeepLinkType.MENU -> openSpecialPage(SpecialPage.MENU, null)

                    DeepLinkType.SEARCH -> openSpecialPage(SpecialPage.SEARCH, null)

                    DeepLinkType.ALL_COUNTRIES -> openAllCountries()

                    DeepLinkType.MY_JA_SELECTION -> openSpecialPage(
                        SpecialPage.MY_JA_SELECTION,
                        null
                    )

                    DeepLinkType.INNER_HTTP, DeepLinkType.UNDEFINED_HTTP -> BaseActivityHelper.openWebViewActivity(
                        this, deepLinkData.originalUrl
                    )


                    // The main homepage opens through openSection, so it selects the featured
                    // category's tab if the bar has one.
                    DeepLinkType.MAIN_HP -> openSection(ArticleCommons.NEW_FEATURED_CATEGORY_ID)

                    // A missing article id becomes -1, both as the opened id and as the single
                    // entry of the article list.
                    DeepLinkType.ARTICLE -> ArticleActivityHelper.openArticlesActivity(
                        this,
                        deepLinkData.articleId ?: -1,
                        longArrayOf(deepLinkData.articleId ?: -1),
                        ArticleCommons.NEW_FEATURED_CATEGORY_ID,
                        true
                    )

                    DeepLinkType.BOOKMARKS -> openSpecialPage(
                        SpecialPage.MY_JA_BOOKMARKS,
                        null
                    )

                    DeepLinkType.HELP -> openSpecialPage(SpecialPage.HELP, null)
                    DeepLinkType.DEBUG -> openSpecialPage(SpecialPage.DEBUG, null)
                    DeepLinkType.LAB -> openSpecialPage(SpecialPage.LAB, null)
                    DeepLinkType.MY_JA_BOOKMARKS -> openSpecialPage(
                        SpecialPage.MY_JA_BOOKMARKS,
                        null
                    )
                    DeepLinkType.MY_JA_HISTORY -> openSpecialPage(
                        SpecialPage.MY_JA_HISTORY,
                        null
                    )
                    DeepLinkType.MY_JA_NOTIFICATIONS_HISTORY -> openSpecialPage(
                        SpecialPage.MY_JA_NOTIFICATION_HISTORY,
                        null
                    )
                    DeepLinkType.NOTIFICATIONS_HISTORY -> openSpecialPage(
                        SpecialPage.NOTIFICATION_HISTORY,
                        null
                    )

                    DeepLinkType.SETTINGS -> openSpecialPage(SpecialPage.SETTINGS, null)
                    DeepLinkType.CONTACT_US -> UtilsBase.sendContactUs(this)

                    DeepLinkType.SUBSCRIPTIONS -> HpActivityHelper.openSubscriptionActivity(this)
                    DeepLinkType.MOST_READ -> openSpecialPage(SpecialPage.MOST_READ, null)
                    DeepLinkType.FEEDBACK -> {
                        // The trigger is added 500 ms later on the main thread; the branch returns
                        // right after posting.
                        Handler(Looper.getMainLooper()).postDelayed({
                            OneSignal.InAppMessages.addTrigger("feedback", "true")
                        }, 500)
                        return
                    }
                    DeepLinkType.ON_BOARDING -> {
                        Handler(Looper.getMainLooper()).postDelayed({
                            OneSignal.InAppMessages.addTrigger("onboarding", "true")
                        }, 500)
                        return
                    }
                    DeepLinkType.RATE_APP_POP_UP -> {
                        Handler(Looper.getMainLooper()).postDelayed({
                            OneSignal.InAppMessages.addTrigger("rate_me", "true")
                        }, 500)
                        return
                    }
                    DeepLinkType.RATE_APP_STORE -> UtilsBase.openGooglePlay(
                        this,
                        "com.theafricareport.prod"
                    )
                    DeepLinkType.RATE_APP_INTERNAL -> openRateMeInternalPopUp()
                    DeepLinkType.WEB_APP -> {
                        BaseActivityHelper.openNewWebViewActivity(
                            this,
                            deepLinkData.originalUrl
                        )
                    }
                    DeepLinkType.CMP_PREFERENCES -> Didomi.getInstance().showPreferences(this)
                    DeepLinkType.CMP_NOTICE -> Didomi.getInstance().forceShowNotice(this)
                    DeepLinkType.BROWSER -> {
                        BaseActivityHelper.openBrowserActivity(this, deepLinkData.originalUrl)
                    }
                    DeepLinkType.UNDEFINED -> {
                        BaseActivityHelper.openGeneralActivity(
                            this,
                            Uri.parse(deepLinkData.originalUrl)
                        )
                    }
                    else -> {}
                }

            }
        }
    }


    /**
     * A null category id is passed on as 0.
     */
    override fun openSingleCategoryActivity(categoryId: Long?, type: String?, title: String?) {
        HpActivityHelper.openInnerCategoryActivity(
            this,
            categoryId ?: 0,
            type,
            title
        )
    }

    override fun showSnack(text: String, theme: SnackThemeType) {
        UtilsBase.showSnack(findViewById(R.id.main_view), text, theme)
    }

    /**
     * Always opens an overlay, unlike openSection, which prefers a matching tab.
     */
    override fun openInnerCategory(categoryId: Long?) {
        openSpecialPage(SpecialPage.INNER_CATEGORY, categoryId)
    }

    /**
     * Opens the magazine app when installed; otherwise shows the download layout, which back or
     * its close button hides again.
     */
    override fun openMagazine() {
        if (UtilsBase.isAppInstalled(this, CommonsBase.MAGAZINE_PACKAGE_NAME)) {
            UtilsBase.openApp(this, CommonsBase.MAGAZINE_PACKAGE_NAME)
        } else {
            findViewById<View>(R.id.download_magazine_layout).visibility = View.VISIBLE
            Stats.logScreenView(CommonsBase.MAGAZINE_DOWNLOAD_DIALOG_VIEW_STAT)
        }
    }
}
