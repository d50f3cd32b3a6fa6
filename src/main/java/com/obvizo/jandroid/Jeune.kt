/*
 * Sets up the whole app process: it fills shared static settings, starts the SDKs and background
 * workers, and reacts to process, activity, network and login events. attachBaseContext runs
 * before onCreate, so setupCommons fills CommonsBase, ArticleCommons, HpCommons and the
 * TermsWorker maps before other code reads them. onCreate then starts Firebase Remote Config. Each
 * successful fetch copies matching values by reflection onto CommonsBase.configuration, saves them
 * and reschedules the workers that depend on them. Activity callbacks apply the secure-window flag
 * and load the menu once, and the network and login callbacks schedule the server sync workers.
 */
package com.obvizo.jandroid

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.article.data.interfaces.DatabaseApplication
import com.obvizo.article.data.model.Article
import com.obvizo.article.data.work.ArticleCleanerWorker
import com.obvizo.article.data.work.DailyNewsWorker
import com.obvizo.article.data.work.MyCategoriesFromRemoteConfigWorker
import com.obvizo.article.data.work.MyCategoriesSelectedGetWorker
import com.obvizo.article.data.work.MyCategoriesSelectedSendWorker
import com.obvizo.article.data.work.ServerFavouritesSynchronizationWorker
import com.obvizo.article.data.work.ServerReadingHistorySynchronizationWorker
import com.obvizo.article.data.work.TermsWorker
import com.obvizo.article.data.work.WidgetUpdateWorker
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.interfaces.JeuneApplication
import com.obvizo.base.data.interfaces.NetworkStatusChanged
import com.obvizo.base.data.interfaces.UserLogged
import com.obvizo.base.data.model.SubscriptionConfig
import com.obvizo.base.utils.NetworkUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.data.work.SubscriptionWorker
import com.obvizo.hp.utils.HpUtils
import com.obvizo.jandroid.data.database.AppArticleDatabaseHelper
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.annotations.SerializedName
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel

import java.util.Locale

import org.apache.commons.lang3.time.FastDateFormat

/**
 * Observes ProcessLifecycleOwner, so its annotated methods fire when the whole process enters the
 * foreground or background, not for each activity. It serves the database through
 * AppArticleDatabaseHelper and implements the network, login and subscription-price hooks.
 */
class Jeune : Application(), DatabaseApplication, NetworkStatusChanged, UserLogged, JeuneApplication,
    LifecycleObserver {
    /**
     * Stays null until initRemoteConfig runs in onCreate. fetchRemoteConfig checks for null, so a
     * call made before then does nothing.
     */
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * Set by the first activity creation and never reset, so the menu loads from raw only once per
     * process.
     */
    private var wasInitialized = false

    override fun onCreate() {
        super.onCreate()
        // Registering here makes onEnteredForeground and onEnteredBackground receive process-level
        // ON_START and ON_STOP.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
        ArticleCleanerWorker.scheduleWork()
        NetworkUtils.networkStatus(this)
        ArticleUtils.defineWidgetStatus(this)
        UtilsBase.makeInitialization(this)
        Stats.initialize(this)
        // Firebase is initialized inside this call, then the saved configuration is loaded and the
        // first fetch starts. The fetch completes asynchronously, so the steps below run with the
        // loaded values, not the fetched ones.
        initRemoteConfig()
        MobileAds.initialize(this)

        OneSignal.Debug.alertLevel = LogLevel.NONE
        OneSignal.Debug.logLevel = LogLevel.NONE
        OneSignal.InAppMessages.paused = true
        // Adds the store tag only when tags are null, the key is absent or its value is empty, so
        // an existing value is kept across launches.
        val tags = OneSignal.User.getTags()
        if (tags == null || !tags.containsKey("store") || TextUtils.isEmpty(tags["store"])) {
            OneSignal.User.addTag("store", "GooglePlay")
        }

        // These are scheduled again on every process start. SubscriptionWorker is also rescheduled
        // after each successful remote config fetch.
        DailyNewsWorker.scheduleWork(this, false)
        SubscriptionWorker.scheduleWork(this)
        ArticleUtils.startWidgetServicesIfNeeded(this)
        WidgetUpdateWorker.scheduleWork(this)
        // Non-production builds add a second observer. It shows a toast naming
        // RestClientV8.DATA_SERVER_TYPE each time the process returns to the foreground.
        if (!BuildConfig.IS_PROD_BUILD) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onBackFromBackground() {
                    // called when the process is back in the foreground
                    Toast.makeText(
                        applicationContext,
                        "You are currently on " + RestClientV8.DATA_SERVER_TYPE + " API", Toast.LENGTH_LONG
                    ).show()
                }
            })
        }

        // When nothing is stored, the default is the base module's IS_PROD_BUILD, so production
        // builds start in secure mode. The flag is read before setupActivityListener registers, so
        // the first onActivityCreated sees this value.
        Commons.IS_SECURE_MODE = getSharedPreferences("com.theafricareport.prod.device_data", MODE_PRIVATE)
            .getBoolean("com.theafricareport.prod.device_data.secure_mode", com.obvizo.base.BuildConfig.IS_PROD_BUILD)

        UtilsBase.setPerformanceMonitor(this)
        setupActivityListener()
    }

    /**
     * Fires once when the first activity starts after the process was in the background, not on
     * every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnteredForeground() {
        Stats.logActionEvent("app_active", null)
    }

    /**
     * Fires after the last started activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnteredBackground() {
        Stats.logActionEvent("app_inactive", null)
    }

    /**
     * Runs before onCreate, so the static values from setupCommons are in place before any
     * initialization in onCreate reads them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before setupCommons so that classes in secondary dex files can load when
        // setupCommons references them.
        MultiDex.install(this)
        setupCommons()
    }

    /**
     * Only assigns static settings and fills collections. Each collection is cleared before
     * filling, so a repeated call leaves the same contents.
     */
    private fun setupCommons() {
        CommonsBase.DEFAULT_HEADER_APP_JA = "theafricareport-4.0.4-25022706"
        CommonsBase.DEFAULT_HEADER_USER_AGENT = "theafricareport-android-4.0.4"
        CommonsBase.MAGAZINE_PACKAGE_NAME = "com.theafricareport.magazine"
        CommonsBase.MAGAZINE_DOWNLOAD_DIALOG_VIEW_STAT = "/TAR_Mag_popup/"

        ArticleCommons.PREMIUM_INFO_ON_MAIN_HP_ITEM_AS_GFX = true

        CommonsBase.ACCOUNT_TIME_FORMAT = FastDateFormat.getInstance("MMM dd, yyyy", Locale.UK)

        ArticleCommons.ARTICLE_SECTION_WITH_BACKGROUND = false

        // Level 2 menu unselected font
        HpCommons.MENU_CHILD_ITEM_NOT_SELECTED = R.font.gothic_light
        // Level 2 menu selected font
        HpCommons.MENU_CHILD_ITEM_SELECTED = R.font.gothic_bold
        // position of the bookmark item in the drawer menu
        HpCommons.BOOKMARK_POSITION_IN_DRAWER = 3

        // The list is cleared first so entries never duplicate. The build flag picks production or
        // staging product ids, two each, monthly first and yearly second.
        val list = CommonsBase.configuration.subscriptionItemsList
        list.clear()
        if (BuildConfig.IS_PROD_BUILD) {
            list.add(
                SubscriptionConfig(
                    "com.theafricareport.prod.subscription.monthly.apponly",
                    "Monthly Subscription", "/month", "You can cancel anytime."
                )
            )
            list.add(
                SubscriptionConfig(
                    "com.theafricareport.prod.subscription.yearly.apponly",
                    "Annual Subscription", "", "Save two month."
                )
            )
        } else {
            list.add(
                SubscriptionConfig(
                    "com.theafricareport.staging.monthly",
                    "Monthly Subscription", "/month", "You can cancel anytime."
                )
            )
            list.add(
                SubscriptionConfig(
                    "com.theafricareport.staging.yearly",
                    "Annual Subscription", "", "Save two month."
                )
            )
        }


        ArticleCommons.DATE_FORMAT = FastDateFormat.getInstance("d MMM yyyy", Locale.UK)

        ArticleCommons.MODIFY_DOWNLOAD_PATH = true

        ArticleCommons.COUNTRIES_CATEGORY_TYPE = "more-africa-news"
        ArticleCommons.COUNTRIES_CATEGORY_SLUG = "more-africa-news"
        ArticleCommons.ALL_COUNTRIES_CATEGORY_ID = "zone_geographique_more-africa-news"
        ArticleCommons.ECONOMY_CATEGORY_ID = "thematique_business"

        // Each row keeps the same four-column order as the other rows. The first column matches
        // one of the MY_CATEGORIES_*_SERVER_NAME values below.
        ArticleCommons.WS_AND_DATABASE_DATA = arrayOf(
            arrayOf("tar-tag", "tag", "list/tar-tag", "tag"),
            arrayOf("tar-country", "list", "list/tar-country", "geozone"),
            arrayOf("tar-section", "list", "list/tar-section", "topic")
        )
        ArticleCommons.MY_CATEGORIES_COUNTRIES_SERVER_NAME = "tar-country"
        ArticleCommons.MY_CATEGORIES_SECTIONS_SERVER_NAME = "tar-section"
        ArticleCommons.MY_CATEGORIES_TAGS_SERVER_NAME = "tar-tag"

        ArticleCommons.USE_PREMIUM_RESTRICTED_SIGN_IN_ARTICLE_DETAILS = true

        ArticleCommons.ARTICLE_LINKS_UNDERLINED = false

        ArticleCommons.USE_SIMPLE_UI_INSTEAD_OF_DATA_WS = false


        ArticleCommons.USE_SIMPLE_MAIN_HOMEPAGE = true
        ArticleCommons.MAKE_FIRST_ARTICLE_BIG_IN_LAST_ARTICLES = true
        // TERMS holds the union of IMPORTANT_TERMS and NOT_SO_IMPORTANT_TERMS. For example,
        // "tar-personality" maps to "tag" in TERMS and NOT_SO_IMPORTANT_TERMS but is absent from
        // IMPORTANT_TERMS.
        TermsWorker.TERMS.clear()
        TermsWorker.TERMS.putAll(
            mutableMapOf(
                "tar-tag" to "tag",
                "tar-personality" to "tag",
                "tar-section" to "topic",
                "tar-country" to "geozone"
            )
        )
        TermsWorker.IMPORTANT_TERMS.clear()
        TermsWorker.IMPORTANT_TERMS.putAll(
            mutableMapOf(
                "tar-section" to "topic",
                "tar-country" to "geozone"
            )
        )
        TermsWorker.NOT_SO_IMPORTANT_TERMS.clear()
        TermsWorker.NOT_SO_IMPORTANT_TERMS.putAll(
            mutableMapOf(
                "tar-tag" to "tag",
                "tar-personality" to "tag"
            )
        )
        Article.IN_DEPTH_TYPE = "tar-in-depth"

        // Search allows only these two term types, so "tar-section" and "tar-country" are excluded
        // even though TERMS contains them.
        CommonsBase.configuration.searchTagsAllowed.clear()
        CommonsBase.configuration.searchTagsAllowed.add("tar-tag")
        CommonsBase.configuration.searchTagsAllowed.add("tar-personality")
    }

    /**
     * FirebaseApp must be initialized before getInstance. The 3600-second minimum interval means a
     * fetch within an hour of the last one serves cached values. The saved configuration is loaded
     * before the fetch, so fetched values overwrite it afterwards.
     */
    private fun initRemoteConfig() {
        FirebaseApp.initializeApp(this)
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
        firebaseRemoteConfig?.setConfigSettingsAsync(configSettings)

        // On each real-time update the listener runs the full fetch-and-copy path again.
        firebaseRemoteConfig?.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                fetchRemoteConfig()
            }

            override fun onError(error: FirebaseRemoteConfigException) {
            }
        })

        UtilsBase.loadConfigurationData(this)

        fetchRemoteConfig()
    }

    /**
     * Called at startup and from the update listener. It activates fetched values and writes every
     * matching one onto CommonsBase.configuration.
     */
    fun fetchRemoteConfig() {
        if (firebaseRemoteConfig != null) {
            firebaseRemoteConfig!!.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val keys = firebaseRemoteConfig!!.getKeysByPrefix("")
                    // declaredFields covers only fields declared on the configuration's runtime
                    // class, not inherited ones.
                    val fields = CommonsBase.configuration.javaClass.declaredFields

                    // copy remote config values onto the configuration fields with a matching (serialized) name
                    for (field in fields) {
                        try {
                            var fieldName = field.name

                            // A SerializedName value replaces the field name as the lookup key.
                            // For example, a field annotated @SerializedName("x") reads remote key
                            // "x", whatever the field is called.
                            val annotation = field.getAnnotation(SerializedName::class.java)
                            if (annotation != null) {
                                fieldName = annotation.value
                            }
                            // Fields whose key is absent from the fetched keys keep their current
                            // value.
                            if (!TextUtils.isEmpty(fieldName) && keys.contains(fieldName)) {
                                field.isAccessible = true

                                val fieldType = field.type
                                // Only primitive int, primitive boolean and String fields are
                                // written, and fields of any other type are skipped. An int is
                                // read as a long and narrowed by toInt, so 4294967297 becomes 1.
                                if (fieldType == Int::class.javaPrimitiveType) {
                                    field.set(
                                        CommonsBase.configuration,
                                        firebaseRemoteConfig!!.getLong(fieldName).toInt()
                                    )
                                } else if (fieldType == Boolean::class.javaPrimitiveType) {
                                    field.set(
                                        CommonsBase.configuration, firebaseRemoteConfig!!
                                            .getBoolean(fieldName)
                                    )
                                } else if (fieldType == String::class.java) {
                                    field.set(
                                        CommonsBase.configuration,
                                        firebaseRemoteConfig!!.getString(fieldName)
                                    )
                                }
                            }
                        } catch (ex: java.lang.Exception) {
                            // Caught per field, so one failing field does not stop the rest from
                            // being copied.
                            UtilsBase.handleException(ex)
                        }
                    }

                    // Runs only on a successful fetch and after every field is copied. It formats
                    // the configuration, saves it so the next launch's load restores these values,
                    // then refreshes monitoring and reschedules the dependent workers.
                    CommonsBase.configuration.formatConfiguration(this)
                    UtilsBase.saveConfigurationData(this)
                    UtilsBase.setPerformanceMonitor(this)
                    SubscriptionWorker.scheduleWork(this)
                    MyCategoriesFromRemoteConfigWorker.scheduleWork()
                }
            }
        }
    }

    /**
     * Calls getInstance on every access instead of caching the result here.
     */
    override val database: ArticleDatabaseHelper get() {
        return AppArticleDatabaseHelper.getInstance(this)
    }

    override val databaseSize: Long get() {
        return AppArticleDatabaseHelper.getDatabaseSize(this)
    }

    /**
     * Each activity created while IS_SECURE_MODE is true gets FLAG_SECURE, which blocks
     * screenshots and display on non-secure screens. Changing the flag later affects only
     * activities created afterwards.
     */
    private fun setupActivityListener() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (Commons.IS_SECURE_MODE) {
                    activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                }
                if (!wasInitialized) {
                    wasInitialized = true
                    // Passes true here, while loadHPMenu passes false.
                    HpUtils.loadAllMenuFromRaw(this@Jeune, true)
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                // Tracking stops on every activity pause, not only when the app leaves the
                // foreground.
                MarfeelStats.stopTracking()
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * User properties are refreshed both when the network is lost and when it becomes available.
     */
    override fun onNetworkLost() {
        MarfeelStats.setUserProperties()
    }

    /**
     * Each sync worker is scheduled only when its shouldMakeSynchronization flag is set, so
     * nothing is queued when no sync is pending.
     */
    override fun onNetworkAvailable() {
        if (ServerFavouritesSynchronizationWorker.shouldMakeSynchronization) {
            ServerFavouritesSynchronizationWorker.scheduleWork(true)
        }
        if (MyCategoriesSelectedSendWorker.shouldMakeSynchronization) {
            MyCategoriesSelectedSendWorker.scheduleWork(true)
        }
        MarfeelStats.setUserProperties()
    }

    /**
     * After login, favourites and selected categories are synced without checking the pending
     * flags that onNetworkAvailable checks. Reading history syncs with TYPE_BOTH.
     */
    override fun userLogged() {
        ServerFavouritesSynchronizationWorker.scheduleWork(true)
        MyCategoriesSelectedGetWorker.scheduleWork(true, true)

        ServerReadingHistorySynchronizationWorker.scheduleWork(ServerReadingHistorySynchronizationWorker.TYPE_BOTH)
    }

    override fun getMonthlySubscriptionPrice(): String {
        // Delegates to HpUtils and returns its value unchanged.
        return HpUtils.getMonthlySubscriptionPrice()
    }

    override fun loadHPMenu() {
        // Reloads the menu from raw on request, independent of the one-time load guarded by
        // wasInitialized.
        HpUtils.loadAllMenuFromRaw(this, false)
    }

}
