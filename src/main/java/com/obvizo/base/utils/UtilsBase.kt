package com.obvizo.base.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.perf.FirebasePerformance
import com.obvizo.article.data.work.TermsWorker
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.Configuration
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.interfaces.UserLogged
import com.obvizo.base.data.model.Image
import com.obvizo.base.data.model.User
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.workers.HandlePushRegistration
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.hp.ui.activities.NewSubscriptionActivity
import com.obvizo.jandroid.BuildConfig
import com.obvizo.jandroid.ui.activities.MainActivity
import com.onesignal.OneSignal
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.IOException
import java.security.MessageDigest
import java.util.Calendar
import java.util.Hashtable

/**
 * App-wide helpers: start-up, premium state and feature flags, saved user and configuration,
 * intents, images, snacks and small view and date utilities.
 */
object UtilsBase {
    private const val TAG = "UtilsBase"

    // region start-up
    /**
     * Run once from Application.onCreate: image loader, saved configuration, settings and user,
     * night mode, the notification channel, the taxonomy download and, when the saved login is
     * due for a refresh, the automatic login.
     */
    fun makeInitialization(context: Context) {
        // setImage and setImageIntoRemoteView return silently while PICASSO is null, so it is
        // built first.
        CommonsBase.PICASSO = Picasso.Builder(context.applicationContext).build()

        // If nothing is saved or the JSON cannot be read, the default CommonsBase.configuration
        // stays.
        loadConfigurationData(context)

        val settings = context.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
        val deviceData = context.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE)
        // The image quality is kept in memory from here on. The image helpers read only
        // CommonsBase.imageQualitySettings, never the preferences.
        CommonsBase.imageQualitySettings =
            settings.getInt(CommonsBase.PREFS_SAVE_IMAGE_QUALITY, CommonsBase.SETTINGS_IMAGE_QUALITY_DEFAULT)
        CommonsBase.bookmarkVisibilityUserOption =
            deviceData.getInt(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_FAVOURITES, CommonsBase.SETTINGS_BOOKMARKS_DEFAULT)
        CommonsBase.accountDeletationVisibilityUserOption =
            deviceData.getInt(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_ACCOUNT_DELETION, CommonsBase.SETTINGS_ACCOUNT_DELETION_DEFAULT)
        CommonsBase.isGhostReadEnabled = deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_LAB_READ_GHOST, false)
        CommonsBase.isDebugAnalyticsEnabled = deviceData.getBoolean(CommonsBase.PREFS_DEVICE_DATA_SAVE_DEBUG_ANALYTICS, false)
        // -1 marks that no premium state has been stored on this device yet.
        CommonsBase.oneSignalPremiumState = deviceData.getInt(CommonsBase.PREFS_DEVICE_DATA_SAVE_ONE_SIGNAL_PREMIUM_STATUS, -1)

        // The saved user is kept across starts only while "remember me" is on.
        if (settings.getBoolean(CommonsBase.PREFS_SAVE_REMEMBER_USER, CommonsBase.SETTINGS_REMEMBER_USER_DEFAULT)) {
            // Without this, CommonsBase.user stays null and the automatic login below never runs.
            loadUserData(context)
        }

        // Set before any activity is created, so the first screen already uses the chosen mode.
        applyNightMode(context)

        // NotificationChannel exists only from API 26. Creating a channel with an existing id
        // again does not duplicate it.
        if (hasOreo()) {
            val channel = NotificationChannel(
                CommonsBase.CHANNEL_NEWS_NOTIFICATIONS,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }

        TermsWorker.scheduleWork()

        val user = CommonsBase.user
        // The password is decrypted with the saved mail as key, the same one it was encrypted
        // with. A null result (another mail, damaged text) skips the login silently.
        if (user != null && user.shouldLoginAgain()) {
            val mail = settings.getString(CommonsBase.PREFS_SAVE_USER_MAIL, null)
            val encrypted = settings.getString(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD, null)
            if (!mail.isNullOrEmpty() && !encrypted.isNullOrEmpty()) {
                val password = EncryptionUtils.decrypt(encrypted, mail)
                if (!password.isNullOrEmpty()) {
                    LoginWorker.scheduleWork(mail, password, CommonsBase.LOGIN_PLACE_AUTOMATIC)
                }
            }
        }
    }

    private fun dataPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)

    fun loadConfigurationData(context: Context) {
        val json = dataPreferences(context).getString(CommonsBase.PREFS_DATA_SAVE_CONFIGURATION_DATA, null)
        if (!json.isNullOrEmpty()) {
            try {
                // A null result from Gson keeps the current configuration. A parse error is logged
                // and also keeps it.
                CommonsBase.GSON.fromJson(json, Configuration::class.java)?.let { CommonsBase.configuration = it }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    fun saveConfigurationData(context: Context) {
        dataPreferences(context).edit()
            .putString(CommonsBase.PREFS_DATA_SAVE_CONFIGURATION_DATA, CommonsBase.GSON.toJson(CommonsBase.configuration))
            .apply()
    }

    private fun loadUserData(context: Context) {
        val json = dataPreferences(context).getString(CommonsBase.PREFS_DATA_SAVE_USER_DATA, null)
        if (!json.isNullOrEmpty()) {
            try {
                // On a parse error the user stays as it was, which is null at start-up.
                CommonsBase.user = CommonsBase.GSON.fromJson(json, User::class.java)
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    /** Saves the current user, or forgets the saved one when nobody is logged in.*/
    fun saveUserData(context: Context) {
        val user = CommonsBase.user
        val editor = dataPreferences(context).edit()
        if (user != null) {
            editor.putString(CommonsBase.PREFS_DATA_SAVE_USER_DATA, CommonsBase.GSON.toJson(user))
        } else {
            // With the key removed, the next start loads no user.
            editor.remove(CommonsBase.PREFS_DATA_SAVE_USER_DATA)
        }
        editor.apply()
    }

    fun saveLastOrderId(context: Context?, orderId: String?, purchaseTime: Long) {
        context?.let {
            // A null orderId in putString removes the stored id, while the timestamp is still
            // written.
            dataPreferences(it).edit()
                .putString(CommonsBase.PREFS_DATA_SAVE_LAST_ORDER_ID, orderId)
                .putLong(CommonsBase.PREFS_DATA_SAVE_LAST_ORDER_ID_TIMESTAMP, purchaseTime)
                .apply()
        }
    }
    // endregion

    // region premium, account and feature flags
    /** This build is the TAR app (its flavor), which reads the user's "tar" subscription.*/
    fun isTar(): Boolean = BuildConfig.FLAVOR.endsWith(CommonsBase.TAR_APP_TYPE, ignoreCase = true)

    /** Premium through a Play subscription on this device or through the logged user's account.*/
    fun isPremium(): Boolean = CommonsBase.isPremiumFromSubscription || isPremiumUser()

    /** The logged user's subscription to this app gives access.*/
    fun isPremiumUser(): Boolean {
        val user = CommonsBase.user ?: return false
        // Builds that are not TAR read the jad subscription. A null subscription is not premium.
        val subscription = if (isTar()) user.tar else user.jad
        return subscription?.isPremium == true
    }

    /** A flag holding a version code is on from that version on; -1 (unset) is off.*/
    fun isFeatureEnable(fromVersion: Int): Boolean = fromVersion >= 0 && fromVersion <= BuildConfig.VERSION_CODE

    /**
     * Example: with a VERSION_CODE of 120, a value of 100 is on, 130 is off, 0 is on in every
     * build and -1 is off.
     */
    fun isAccountCreationEnable(): Boolean = isFeatureEnable(CommonsBase.configuration.accountCreationEnable)

    /**
     * For a subscriber without a user whose stored purchase has a server account id but no
     * account mail yet, the same test as the settings' create-account row.
     */
    fun canShowCreateAccountButton(context: Context?): Boolean {
        // The in-memory checks come first, so preferences are read only for a logged-out
        // subscriber.
        if (context == null || CommonsBase.user != null || !CommonsBase.isPremiumFromSubscription || !isAccountCreationEnable()) {
            return false
        }
        val deviceData = context.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE)
        // All three must hold: a stored purchase and an account id are present, but no account
        // mail yet. Once the mail is stored, the button is no longer offered.
        return !deviceData.getString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_JSON, null).isNullOrEmpty()
                && !deviceData.getString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_ID, null).isNullOrEmpty()
                && deviceData.getString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_MAIL, null).isNullOrEmpty()
    }

    /**
     * Any value other than OFF shows the option, unknown ones included.
     */
    fun isAccountDeletionVisible(): Boolean =
        CommonsBase.accountDeletationVisibilityUserOption != CommonsBase.SETTINGS_ACCOUNT_DELETION_OFF

    /** The bookmark feature is shown unless the lab option turns it off.*/
    fun isBookmarksVisible(): Boolean = CommonsBase.bookmarkVisibilityUserOption != CommonsBase.SETTINGS_BOOKMARKS_OFF

    /** Bookmarks are a premium feature.*/
    fun isBookmarkEnabled(): Boolean = isBookmarksVisible() && isPremium()

    /**
     * Stores the state and sends it as the OneSignal tag when it changed; "seen" never replaces a
     * later state.
     */
    fun possiblyUpdateOneSignalPremiumState(context: Context?, state: Int) {
        val current = CommonsBase.oneSignalPremiumState
        // An unchanged state is dropped, so the tag is only sent on a change. Example: with
        // current above SEEN, a SEEN call is ignored, while a lower non-SEEN state still replaces
        // it.
        if (state == current || (state == CommonsBase.ONE_SIGNAL_PREMIUM_SEEN && current > CommonsBase.ONE_SIGNAL_PREMIUM_SEEN)) {
            return
        }
        CommonsBase.oneSignalPremiumState = state
        // With a null context only the memory changes, and the next start restores the stored
        // state.
        context?.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE)?.edit()
            ?.putInt(CommonsBase.PREFS_DEVICE_DATA_SAVE_ONE_SIGNAL_PREMIUM_STATUS, state)?.apply()
        try {
            // A failed send is only logged. The state is already stored, so the same value is not
            // sent again.
            OneSignal.User.addTag("premium_status", state.toString())
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /** Performance collection per the setting: on, off, or on by default (auto).*/
    fun setPerformanceMonitor(context: Context?) {
        val option = context?.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
            ?.getInt(CommonsBase.PREFS_SAVE_PERFORMANCE, CommonsBase.SETTINGS_PERFORMANCE_DEFAULT)
            ?: CommonsBase.SETTINGS_PERFORMANCE_DEFAULT
        // Every value except OFF enables collection, including the default and auto.
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = option != CommonsBase.SETTINGS_PERFORMANCE_OFF
    }
    // endregion

    // region login
    fun shouldOpenWebLogin(context: Context?): Boolean =
        context?.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
            ?.getInt(CommonsBase.PREFS_SAVE_LOGIN_API, CommonsBase.SETTINGS_LOGIN_API_DEFAULT) == CommonsBase.SETTINGS_LOGIN_API_WEB

    /** Builds the user from the sign-in service's id token; null without an id and a mail.*/
    fun getUserFromCredentials(credentials: Credentials): User? {
        return try {
            val profile = credentials.user
            val id = profile.getId()
            val mail = profile.email
            // Both id and mail are required. Given and family names may be null.
            if (!id.isNullOrEmpty() && !mail.isNullOrEmpty()) {
                User(id, mail, profile.givenName, profile.familyName, null, credentials.accessToken,
                    null, null, null, System.currentTimeMillis())
            } else null
        } catch (e: Exception) {
            handleException(e)
            null
        }
    }

    /** Web sign-in page of the sign-in service; the result is handled like a form login.*/
    fun handleWebLogin(activity: Activity?) {
        if (activity == null) return
        // The callback holds the application context, not the activity. userLogged() therefore
        // runs only when the Application implements UserLogged.
        val context = activity.applicationContext
        try {
            WebAuthProvider.login(Auth0(activity))
                .withScheme(activity.getString(R.string.app_schema))
                .start(activity, object : Callback<Credentials, AuthenticationException> {
                    override fun onSuccess(result: Credentials) {
                        val user = getUserFromCredentials(result)
                        if (user != null) {
                            CommonsBase.user = user
                            // The user is set and saved before the result is sent, so receivers of
                            // LOGIN_RESULT_LOGIN already find it in CommonsBase.user.
                            saveUserData(context)
                            LoginWorker.sendResult(context, CommonsBase.LOGIN_RESULT_LOGIN)
                            (context as? UserLogged)?.userLogged()
                            userStateChanged(context)
                        } else {
                            // A token without an id or a mail is reported as wrong credentials.
                            LoginWorker.sendResult(context, CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS)
                        }
                    }

                    override fun onFailure(error: AuthenticationException) {
                        handleException(error)
                        // Every sign-in failure is reported as a network issue.
                        LoginWorker.sendResult(context, CommonsBase.LOGIN_RESULT_NETWORK_ISSUES)
                    }
                })
        } catch (e: Exception) {
            // When starting the sign-in throws, nothing is sent and no result arrives.
            handleException(e)
        }
    }

    fun handleWebLogout(context: Context?) {
        if (context == null) return
        try {
            WebAuthProvider.logout(Auth0(context))
                .withScheme(context.getString(R.string.app_schema))
                .start(context, object : Callback<Void?, AuthenticationException> {
                    // This only ends the web session. CommonsBase.user and the saved data are
                    // cleared by logOutUser, not here.
                    override fun onSuccess(result: Void?) {}

                    override fun onFailure(error: AuthenticationException) {
                        handleException(error)
                    }
                })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /** Local logout: the user and the stored password are forgotten.*/
    fun logOutUser(context: Context?) {
        // The user is cleared first, so saveUserData below removes the saved user. With a null
        // context only the memory is cleared.
        CommonsBase.user = null
        context?.let {
            it.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE).edit()
                .remove(CommonsBase.PREFS_SAVE_USER_ENCRYPTED_PASSWORD).apply()
            saveUserData(it)
            userStateChanged(it)
        }
    }

    /** After an account deletion: also forgets the mail and the account tied to the purchase.*/
    fun fullLogOutUser(context: Context?) {
        // A plain logout keeps the mail. Only this path removes it and the purchase's account.
        logOutUser(context)
        context?.let {
            it.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE).edit()
                .remove(CommonsBase.PREFS_SAVE_USER_MAIL).apply()
            it.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE).edit()
                .remove(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_ID)
                .remove(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_WS_ACCOUNT_MAIL)
                .apply()
        }
    }

    /** Push topics, user properties and gated content follow a change of the logged user.*/
    private fun userStateChanged(context: Context) {
        // Observers of these three tables re-query, so what they show follows the new user.
        Stats.setGlobalProperties(context)
        HandlePushRegistration.scheduleWork()
        context.contentResolver.notifyChange(ArticleDatabaseContract.ArticleEntry.CONTENT_URI, null)
        context.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
        context.contentResolver.notifyChange(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, null)
    }
    // endregion

    // region intents
    /** Opens the main screen (or brings it back) with the deep link as the VIEW data.*/
    fun createMainActivityIntent(context: Context, deeplink: String?): Intent {
        val intent = Intent(context, MainActivity::class.java)
        if (!deeplink.isNullOrEmpty()) {
            // Without a deep link there is no action or data, and the main screen simply comes
            // back.
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(deeplink)
        }
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and delivers
        // the intent to it instead of creating a new one. NEW_TASK lets callers without an
        // activity use it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    fun createSubscriptionActivityIntent(context: Context?): Intent? =
        context?.let { Intent(it, NewSubscriptionActivity::class.java) }

    /** The app's own deep link for a path, for example "<schema>://search".*/
    fun buildAppDeeplink(path: String, context: Context?): String? =
        context?.getString(R.string.app_schema)?.let { "$it://$path" }

    fun simpleShare(context: Context?, title: String?, text: String?) {
        if (context == null) return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The subject is added only when there is a title. The chooser title may be null.
        if (!title.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(context, Intent.createChooser(intent, title))
    }

    fun sendMail(context: Context?, to: String?, subject: String?, body: String?) {
        if (context == null) return
        // SENDTO with "mailto:" limits the choice to mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        if (!to.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        if (!subject.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (!body.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(context, intent)
    }

    /** Mail to the support address, with the app version and the device in the body.*/
    fun sendContactUs(context: Context?) {
        if (context == null) return
        // The body starts with two blank lines so the user writes above the app and device lines.
        val body = "\n\n${context.getString(R.string.app_name)} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})" +
                "\nAndroid ${Build.VERSION.RELEASE}, ${Build.MANUFACTURER} ${Build.MODEL}"
        sendMail(context, context.getString(R.string.contact_us_mail), context.getString(R.string.app_name), body)
    }

    fun openGooglePlay(context: Context?, packageName: String) {
        if (context == null) return
        try {
            // The store app is tried first. Without it, the web page opens through startActivity,
            // which only logs when nothing handles that either.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            startActivity(context, Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * An app installed without a launcher activity counts as not installed.
     */
    fun isAppInstalled(context: Context?, packageName: String): Boolean =
        context?.packageManager?.getLaunchIntentForPackage(packageName) != null

    fun openApp(context: Context?, packageName: String) {
        context?.packageManager?.getLaunchIntentForPackage(packageName)?.let { startActivity(context, it) }
    }

    fun openOrInstallApp(context: Context?, packageName: String) {
        if (isAppInstalled(context, packageName)) openApp(context, packageName) else openGooglePlay(context, packageName)
    }

    private fun startActivity(context: Context, intent: Intent) {
        // A non-Activity context needs NEW_TASK to start an activity. When no app handles the
        // intent, it is only logged.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            handleException(e)
        }
    }

    fun sendBroadcast(context: Context?, action: String) {
        // A local broadcast never leaves the app process. With a null context nothing is sent.
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(action)) }
    }

    fun copyToClipboard(context: Context?, text: String?) {
        if (context == null) return
        // Without a context or clipboard service nothing is copied. The app name is the clip
        // label.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text))
    }
    // endregion

    // region notifications
    fun areSystemNotificationEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Counts the starts; the push prompt is offered on the first one when notifications are off.*/
    fun shouldShowNotificationPopUpOnStart(activity: Activity): Boolean {
        val preferences = dataPreferences(activity)
        // The counter grows and is saved on every call. Only the very first start can return true.
        // Example: on the third start it is 3, so false even with notifications off.
        val launchNumber = preferences.getInt(CommonsBase.PREFS_DATA_SAVE_PUSH_POP_UP_LAUNCH_NUMBER, 0) + 1
        preferences.edit().putInt(CommonsBase.PREFS_DATA_SAVE_PUSH_POP_UP_LAUNCH_NUMBER, launchNumber).apply()
        return launchNumber == 1 && !areSystemNotificationEnabled(activity)
    }
    // endregion

    // region night mode
    private fun getNightMode(context: Context): Int =
        context.getSharedPreferences(CommonsBase.PREFS_SAVE, Context.MODE_PRIVATE)
            .getInt(CommonsBase.PREFS_SAVE_NIGHT_MODE, CommonsBase.SETTINGS_NIGHT_MODE_DEFAULT)

    private fun applyNightMode(context: Context) {
        AppCompatDelegate.setDefaultNightMode(
            when (getNightMode(context)) {
                CommonsBase.SETTINGS_NIGHT_MODE_DAY -> AppCompatDelegate.MODE_NIGHT_NO
                CommonsBase.SETTINGS_NIGHT_MODE_NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    fun setNightMode(activity: Activity?) {
        activity?.let { applyNightMode(it) }
    }

    @Suppress("DEPRECATION")
    fun setupNightModeInWebView(webView: WebView) {
        val mode = getNightMode(webView.context)
        // From API 33 only darkening on or off can be set: night and follow-system both allow it.
        // API 29 to 32 use forceDark, and below 29 nothing is set.
        if (Build.VERSION.SDK_INT >= 33) {
            webView.settings.isAlgorithmicDarkeningAllowed = mode != CommonsBase.SETTINGS_NIGHT_MODE_DAY
        } else if (Build.VERSION.SDK_INT >= 29) {
            webView.settings.forceDark = when (mode) {
                CommonsBase.SETTINGS_NIGHT_MODE_DAY -> WebSettings.FORCE_DARK_OFF
                CommonsBase.SETTINGS_NIGHT_MODE_NIGHT -> WebSettings.FORCE_DARK_ON
                else -> WebSettings.FORCE_DARK_AUTO
            }
        }
    }
    // endregion

    // region snacks
    fun showSnack(view: View?, text: String, theme: SnackThemeType) {
        if (view == null) return
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
        formatSnack(view.context, snackbar, theme)
        snackbar.show()
    }

    fun formatSnack(context: Context, snackbar: Snackbar, theme: SnackThemeType) {
        snackbar.setBackgroundTint(ContextCompat.getColor(context, theme.backgroundColorId))
        snackbar.setTextColor(ContextCompat.getColor(context, theme.textColorId))
        snackbar.setActionTextColor(ContextCompat.getColor(context, theme.actionTextColorId))
        // The content layout is taken as the snackbar view's first child. If the cast fails, only
        // the fonts are skipped and the colours stay.
        val content = (snackbar.view as? ViewGroup)?.getChildAt(0) as? SnackbarContentLayout
        try {
            content?.messageView?.typeface = ResourcesCompat.getFont(context, theme.fontId)
            content?.actionView?.typeface = ResourcesCompat.getFont(context, theme.actionFontId)
        } catch (e: Resources.NotFoundException) {
            handleException(e)
        }
    }
    // endregion

    // region images
    /**
     * Loads the url into the view with the app's image loader; nothing is loaded while images are
     * off in the settings, unless force is set.
     */
    fun setImage(imageView: ImageView?, url: String?, inSquare: Boolean, force: Boolean = false) {
        // Before makeInitialization, PICASSO is null and nothing happens.
        val picasso = CommonsBase.PICASSO ?: return
        if (imageView == null) return
        if (url.isNullOrEmpty() || (!force && CommonsBase.imageQualitySettings == CommonsBase.SETTINGS_IMAGE_QUALITY_OFF)) {
            // Cancelling and clearing stops a reused view from showing an earlier image or one
            // that arrives late.
            picasso.cancelRequest(imageView)
            imageView.setImageDrawable(null)
            return
        }
        picasso.load(url).into(imageView)
    }

    /** inSquare asks for the square version of the image when it has one.*/
    fun setImage(imageView: ImageView?, image: Image?, inSquare: Boolean, force: Boolean) {
        // A view not yet laid out gives 0 × 0.
        setImage(imageView, getImageUrl(image, inSquare, imageView?.width ?: 0, imageView?.height ?: 0), inSquare, force)
    }

    /**
     * The url to show for an image: the square version when asked for, the new-format url, or the
     * HD or SD url by the quality setting (auto takes HD on Wi-Fi).
     */
    fun getImageUrl(image: Image?, inSquare: Boolean, width: Int, height: Int): String? {
        if (image == null) return null
        // Precedence: the square url when asked for, then the new-format url, then HD or SD by the
        // setting.
        if (inSquare && !image.squareUrl.isNullOrEmpty()) return image.squareUrl
        if (!image.newFormatUrl.isNullOrEmpty()) return getNewImageUrl(image.newFormatUrl, width, height)
        val hd = when (CommonsBase.imageQualitySettings) {
            CommonsBase.SETTINGS_IMAGE_QUALITY_HD -> true
            CommonsBase.SETTINGS_IMAGE_QUALITY_AUTO -> CommonsBase.isWifiAvailable
            else -> false
        }
        // If the preferred url is empty, the other is used. The result is empty or null when both
        // are.
        return if (hd) {
            if (!image.urlHd.isNullOrEmpty()) image.urlHd else image.url
        } else {
            if (!image.url.isNullOrEmpty()) image.url else image.urlHd
        }
    }

    /** A new-format url is served at its own size; the view size (0 when unknown) does not change it.*/
    fun getNewImageUrl(url: String?, width: Int, height: Int): String? = url

    /**
     * Puts the image into a widget row from the image cache only; the widget's download worker
     * fetches missing images and then refreshes the widget.
     */
    fun setImageIntoRemoteView(remoteViews: RemoteViews, viewId: Int, image: Image?, crop: Boolean, width: Int, height: Int) {
        val picasso = CommonsBase.PICASSO ?: return
        if (CommonsBase.imageQualitySettings == CommonsBase.SETTINGS_IMAGE_QUALITY_OFF) return
        val url = getImageUrl(image, false, width, height)
        if (url.isNullOrEmpty()) return
        try {
            // OFFLINE reads the cache only, never the network. get() is synchronous and Picasso
            // rejects it on the main thread (caught and logged below), so call it from a
            // background thread.
            var request = picasso.load(url).networkPolicy(NetworkPolicy.OFFLINE)
            // Resizing needs both sizes known, and centerCrop or centerInside need a resize.
            if (width > 0 && height > 0) {
                request = request.resize(width, height)
                request = if (crop) request.centerCrop() else request.centerInside()
            }
            request.get()?.let { remoteViews.setImageViewBitmap(viewId, it) }
        } catch (e: IOException) {
            // not downloaded yet
        } catch (e: Exception) {
            handleException(e)
        }
    }
    // endregion

    // region views
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Width and height of the view, from its layout params before it is laid out; 0 when unknown.*/
    fun getViewSize(view: View?): Pair<Int, Int> {
        if (view == null) return Pair(0, 0)
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so maxOf turns them into 0.
        val width = if (view.width > 0) view.width else maxOf(view.layoutParams?.width ?: 0, 0)
        val height = if (view.height > 0) view.height else maxOf(view.layoutParams?.height ?: 0, 0)
        return Pair(width, height)
    }

    /**
     * Uses the system display density, not that of a context.
     */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** Whether the point, in the coordinates of the view's parent, falls inside the view.*/
    fun hitTest(view: View, x: Int, y: Int): Boolean {
        // Rounds the translation with +0.5 and truncation. Example: 2.6 gives 3, but -2.6 gives
        // -2. All four edges count as inside.
        val tx = (view.translationX + 0.5f).toInt()
        val ty = (view.translationY + 0.5f).toInt()
        return x >= view.left + tx && x <= view.right + tx && y >= view.top + ty && y <= view.bottom + ty
    }

    /** Every descendant of the root whose tag equals the given one.*/
    fun getAllViewsByTag(root: ViewGroup, tag: String): List<View> {
        val views = ArrayList<View>()
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            // Comparing a String with the tag means non-String tags never match. A matching
            // ViewGroup is still searched too.
            if (tag == child.tag) views.add(child)
            if (child is ViewGroup) views.addAll(getAllViewsByTag(child, tag))
        }
        return views
    }

    /** Resumes (1), pauses (2) or destroys (3) the web views tagged CommonsBase.WEBVIEW_TAG under the view.*/
    fun handleWebViewLifecycle(view: View?, lifecycle: Int) {
        // Any failure while handling the web views is only logged. Lifecycle values other than the
        // three below do nothing.
        try {
            (view as? ViewGroup)?.let {
                getAllViewsByTag(it, CommonsBase.WEBVIEW_TAG).forEach { webView ->
                    if (webView is WebView) {
                        when (lifecycle) {
                            CommonsBase.ACTIVITY_START -> webView.onResume()
                            CommonsBase.ACTIVITY_STOP -> webView.onPause()
                            CommonsBase.ACTIVITY_DESTROY -> webView.destroy()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }
    // endregion

    // region data
    /** The cursor's current row as column name to text; null and blob columns are left out.*/
    fun getHashtable(cursor: Cursor): Hashtable<String, String> {
        val values = Hashtable<String, String>()
        for (i in 0 until cursor.columnCount) {
            val type = cursor.getType(i)
            // A Hashtable rejects null values, hence the null check. Blob columns are skipped
            // because getString does not read them as text.
            if (type != Cursor.FIELD_TYPE_NULL && type != Cursor.FIELD_TYPE_BLOB) {
                cursor.getString(i)?.let { values[cursor.getColumnName(i)] = it }
            }
        }
        return values
    }

    /** Milliseconds of an API date (CommonsBase.TIME_FORMAT); 0 when missing or unreadable.*/
    fun getTimestamp(date: String?): Long {
        if (date.isNullOrEmpty()) return 0
        return try {
            // An unreadable date is logged and gives 0, the same as a missing one.
            CommonsBase.TIME_FORMAT.parse(date).time
        } catch (e: Exception) {
            handleException(e)
            0
        }
    }

    /** Local midnight of the day of the time plus the offset in days (-1 yesterday, 1 tomorrow).*/
    fun getTimeMillisOfStartDay(time: Long, dayOffset: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // The time fields are cleared before the days are added. The add crosses month and year
        // boundaries. Example: 15:30 with an offset of -1 gives 00:00 of the previous day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        return calendar.timeInMillis
    }

    /**
     * A null text hashes like "". An empty result means MD5 was unavailable.
     */
    fun getMd5Hash(text: String?): String = getMd5Hash((text ?: "").toByteArray(Charsets.UTF_8)) ?: ""

    fun getMd5Hash(bytes: ByteArray): String? {
        return try {
            // Each byte becomes two lower-case hex digits, 32 characters in all. A byte of -1
            // formats as "ff".
            MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            handleException(e)
            null
        }
    }

    fun loadFileFromAssets(context: Context, fileName: String): String? {
        return try {
            // The file is read whole as UTF-8, and the stream is closed by use. Any failure gives
            // null.
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            handleException(e)
            null
        }
    }

    /** Reports a caught exception; never throws.*/
    fun handleException(e: Throwable) {
        // Logs only and does not rethrow.
        Log.e(TAG, e.toString(), e)
    }
    // endregion

    fun hasOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun hasNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
