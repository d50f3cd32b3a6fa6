/*
 * Implements the settings screen: preference controls (text size, night mode, image quality,
 * notifications, remember user), premium and subscription entry points, sharing, privacy
 * preferences and cache clearing. setSettingsData loads the shared preferences and global state
 * into the fields and widgets and records the starting values. onStop compares the widgets against
 * those values and writes only what changed. Night mode and text size are saved as soon as they
 * change, while image quality, notifications and remember-user are saved in onStop. A local
 * broadcast receiver, registered in onStart and removed in onStop, reloads the screen when the
 * premium action arrives.
 */
package com.obvizo.hp.ui.fragments

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.article.data.interfaces.DatabaseApplication
import com.obvizo.article.data.work.DailyNewsWorker
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.workers.HandlePushRegistration
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage
import com.obvizo.hp.data.work.SubscriptionWorker
import com.obvizo.hp.databinding.FragmentSettingsBinding
import com.obvizo.hp.utils.HpActivityHelper
import com.onesignal.OneSignal
import com.squareup.picasso.PicassoUtils
import io.didomi.sdk.Didomi
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.random.Random

class SettingsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, so
     * view work must stay within the view lifecycle.
     */
    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!
    /**
     * Set when the user leaves for the manage-subscription page; onResume consumes it once to
     * schedule a subscription check.
     */
    private var cancelSubscriptionClicked = false
    /**
     * Index into the image quality options array. It is cycled by taps and persisted only in
     * onStop, where it is also copied into CommonsBase.imageQualitySettings.
     */
    private var currentImageQuality: Int = 0
    /**
     * Index into the night mode options array; stored in preferences on every tap.
     */
    private var currentNightMode: Int = 0
    /**
     * Starting values captured by setSettingsData. onStop compares each one with the current
     * widget state and writes only values that differ; the defaults match the preference defaults.
     */
    private var initialTextSizeStep: Int = 2
    private var initialNotificationState: Boolean = true
    private var initialRememberUserState: Boolean = true

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment()
    }

    /**
     * Reloads the whole screen when a premium change is broadcast; only receives between onStart
     * and onStop.
     */
    private val premiumFeedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "jeuneafrique.action.PREMIUM") {
                setSettingsData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Wires every control. setSettingsData runs before the switch and slider listeners are
     * attached, so loading the initial values does not log events or write preferences.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.close.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.settingsPremiumSubscribeClickable.setOnClickListener {
            Stats.logActionEvent("subscription_promo_tap", null)
            HpActivityHelper.openSubscriptionActivity(activity)
        }

        binding.settingsContactRateClickable.setOnClickListener {
            Stats.logActionEvent("param_rate_app_tap", null)
            // Local copy lets the smart cast to MainAppActivity hold for the call.
            val activity = activity
            if (activity is MainAppActivity) {
                activity.openRateMeInternalPopUp()
            }
        }

        binding.settingsBookmarksClickable.setOnClickListener {
            val activity = activity as? MainAppActivity
            activity?.openSpecialPage(SpecialPage.MY_JA_BOOKMARKS)
        }


        binding.settingsPremiumCreateAccountClickable.setOnClickListener {
            BaseActivityHelper.openCreateAccountActivity(activity)
        }

        binding.settingsPremiumCancelSubscriptionClickable.setOnClickListener {
            cancelSubscriptionClicked = true
            activity?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(CommonsBase.URL_MANAGE_SUBSCRIPTION)
                )
            )
        }

        binding.settingsShareMailClickable.setOnClickListener {
            Stats.logActionEvent("param_share_app_tap", null)
            UtilsBase.sendMail(activity, null, null, getString(R.string.settings_share_text))
        }

        binding.settingsShareSimpleClickable.setOnClickListener {
            Stats.logActionEvent("param_share_app_tap", null)
            UtilsBase.simpleShare(activity, null, getString(R.string.settings_share_text))
        }

        binding.settingsCacheRemoveClickable.setOnClickListener {
            Stats.logActionEvent("param_erase_cache_tap", null)
            // requireActivity below would throw when detached, so the tap is ignored then.
            if (null == activity) {
                return@setOnClickListener
            }

            // Sizes are computed when the dialog opens. The item order sets the indexes handled
            // below: 0 articles, 1 images, 2 everything.
            val items = ArrayList<CharSequence>()
            items.add(getString(R.string.settings_cache_remove_articles, getArticlesSize()))
            items.add(getString(R.string.settings_cache_remove_images, imageSize))
            items.add(getString(R.string.settings_cache_remove_all_data, getTotalCacheSize()))

            AlertDialog.Builder(requireActivity()).setTitle(R.string.settings_cache_remove_header)
                .setItems(items.toTypedArray()) { dialog, which ->
                    when (which) {
                        0 -> eraseArticleData()
                        1 -> eraseImageCache()
                        2 -> eraseAllData()
                    }
                    // Refreshes the cache size label after any erase.
                    setSettingsData()
                    dialog?.dismiss()
                }.setNegativeButton(R.string.settings_cache_remove_no) { dialog, which ->
                    dialog?.dismiss()
                }.show()
        }

        binding.settingsPrivacyInfoClickable.setOnClickListener {
            Stats.logActionEvent("modify_personalized_ads_pref_button_tap", null)

            if (null == activity) {
                return@setOnClickListener
            }
            // Shows the consent preferences UI; it needs an AppCompatActivity host.
            val didomi = Didomi.getInstance()
            didomi.showPreferences(requireActivity() as AppCompatActivity)
        }

        binding.settingsPreferencesNightModeClickable.setOnClickListener {
            // Cycles through the options and wraps at the end; with three options the index goes
            // 0, 1, 2, 0.
            currentNightMode =
                (currentNightMode + 1) % resources.getStringArray(R.array.settings_preferences_night_mode_options).size
            val preferences =
                activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
            // commit writes synchronously, so the new mode is stored before setNightMode runs.
            preferences?.edit()
                ?.putInt("com.theafricareport.prod.settings.night_mode", currentNightMode)
                ?.commit()
            setNightModeText()
            UtilsBase.setNightMode(activity)

            val data = Bundle()
            data.putString(
                "mode",
                resources.getStringArray(R.array.settings_preferences_night_mode_options)[currentNightMode]
            )
            Stats.logActionEvent("param_night_mode_tap", data)
        }

        binding.settingsPreferencesImageQualityClickable.setOnClickListener{
            // Only the field and label change here; the value is persisted in onStop.
            currentImageQuality = (currentImageQuality + 1) % resources.getStringArray(
                R.array.settings_preferences_image_quality_options
            ).size
            setImageQualityText()

            val data = Bundle()
            data.putString(
                "mode",
                resources.getStringArray(R.array.settings_preferences_image_quality_options)[currentImageQuality]
            )
            Stats.logActionEvent("param_image_format_tap", data)
        }

        // Slider maximum of 4 in whole steps; the stored value is that step, and the default step
        // is 2.
        binding.settingsPreferencesTextSeekbar.valueTo =
            4f
        binding.settingsPreferencesTextSeekbar.stepSize =
            1f

        // Captured once for the slider listener, which writes the text size step on every change.
        val preferences =
            activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
        setSettingsData()

        // Only logs; the remember-user value is saved in onStop if it differs from the starting
        // state.
        binding.settingsPreferencesRememberUserSwitch.setOnCheckedChangeListener { v, isChecked ->
            val data = Bundle()
            data.putString("enable", "$isChecked")
            Stats.logActionEvent("param_autologin_tap", data)
        }

        binding.settingsPreferencesNotificationsSwitch.setOnCheckedChangeListener { v, isChecked ->
            Stats.logActionEvent(
                if (isChecked) "notification_subscription" else "notification_unsubscription",
                null
            )

            // System notifications are off: keep the switch unchecked and trigger the in-app prompt
            if (isChecked && !UtilsBase.areSystemNotificationEnabled(context)) {

                activity?.getSharedPreferences(
                    "com.theafricareport.prod.settings", Context.MODE_PRIVATE
                )?.edit()
                    ?.putBoolean(
                        "com.theafricareport.prod.settings.notifications", true
                    )?.apply()
                binding.settingsPreferencesNotificationsSwitch.isChecked = false
                OneSignal.InAppMessages.addTrigger("prompt_pnp", "true")
            }
        }

        binding.settingsPreferencesTextSeekbar.addOnChangeListener { slider, value, fromUser ->
            val data = Bundle()
            // Logged size is min + step × value truncated to an int; for example, with min 14 and
            // step 1.5, step 2 gives 17.
            data.putString(
                "txt_size",
                ((ResourcesCompat.getFloat(resources, R.dimen.text_size_17_min) + ResourcesCompat.getFloat(resources, R.dimen.text_size_17_step) * value).toInt()).toString()
            )
            Stats.logActionEvent("param_text_size_tap", data)
            // Saved immediately so FontUtils can apply the new size to the example text right
            // away.
            preferences?.edit()
                ?.putInt("com.theafricareport.prod.settings.text_size", value.toInt())
                ?.commit()

            FontUtils.handleTextSize(binding.settingsPreferencesTextExample)
        }

        // Guard needed because Random.nextInt(0) throws on an empty list.
        if (CommonsBase.configuration.settingsQuotesList.size > 0) {
            binding.settingsPreferencesTextExample.text =
                CommonsBase.configuration.settingsQuotesList[Random.nextInt(CommonsBase.configuration.settingsQuotesList.size)]
        }

        binding.topBar.setOnClickListener{
            // Tapping the top bar scrolls the settings list back to the top.
            binding.scrollView.smoothScrollTo(0,0)
        }

        FontUtils.handleTextSize(binding.settingsPreferencesTextExample)
    }

    override fun onResume() {
        super.onResume()
        Stats.logScreenView("/parameters/")
        MarfeelStats.sendEvent(getString(R.string.settings_header))

        // On return from the external subscription page, the flag is consumed once and a
        // subscription check is scheduled.
        if (cancelSubscriptionClicked) {
            cancelSubscriptionClicked = false
            SubscriptionWorker.scheduleWork(requireContext(), true)
        }
        // Reloads everything because premium or notification state may have changed while the
        // screen was away.
        setSettingsData()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("jeuneafrique.action.PREMIUM")
        // Paired with the unregister in onStop so the receiver is only active while the screen is
        // visible.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(premiumFeedbackReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(premiumFeedbackReceiver)

        // One editor collects the remaining changes and is committed at the end of onStop.
        val edit =
            activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)?.edit()

        // The text size is already saved; this only notifies observers of the home item URI that
        // it changed.
        if (initialTextSizeStep != binding.settingsPreferencesTextSeekbar.value.toInt()) {
            context?.contentResolver?.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
        }

        if (initialNotificationState != binding.settingsPreferencesNotificationsSwitch.isChecked) {
            // Committed immediately, so the push registration and daily news workers scheduled
            // next see the new value.
            edit?.putBoolean(
                "com.theafricareport.prod.settings.notifications",
                binding.settingsPreferencesNotificationsSwitch.isChecked
            )?.commit()
            HandlePushRegistration.scheduleWork()
            DailyNewsWorker.scheduleWork(requireContext(), false)
        }

        if (initialRememberUserState != binding.settingsPreferencesRememberUserSwitch.isChecked) {
            // Only queued here; the final commit below writes it.
            edit?.putBoolean(
                "com.theafricareport.prod.settings.remember_user",
                binding.settingsPreferencesRememberUserSwitch.isChecked
            )
        }

        // Image quality is written on every stop, whether or not it changed, and also updates the
        // global setting.
        edit?.putInt("com.theafricareport.prod.settings.image_quality", currentImageQuality)
        CommonsBase.imageQualitySettings = currentImageQuality
        edit?.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reloads preference values, starting values and section visibility. It is called on setup, on
     * resume, on the premium broadcast and after a cache erase.
     */
    private fun setSettingsData() {
        val preferences =
            activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)

        initialTextSizeStep =
            preferences?.getInt("com.theafricareport.prod.settings.text_size", 2) ?: 2
        // The switch shows on only when both the stored preference and the system notification
        // setting allow it.
        initialNotificationState = (preferences?.getBoolean(
            "com.theafricareport.prod.settings.notifications", true
        ) ?: true) && UtilsBase.areSystemNotificationEnabled(context)
        initialRememberUserState =
            preferences?.getBoolean("com.theafricareport.prod.settings.remember_user", true) ?: true
        currentNightMode =
            preferences?.getInt("com.theafricareport.prod.settings.night_mode", 0) ?: 0
        // Image quality comes from the global setting, not directly from preferences.
        currentImageQuality=CommonsBase.imageQualitySettings
        binding.settingsPreferencesTextSeekbar.value = initialTextSizeStep.toFloat()
        binding.settingsPreferencesNotificationsSwitch.isChecked = initialNotificationState
        binding.settingsPreferencesRememberUserSwitch.isChecked = initialRememberUserState

        binding.settingsPremiumHeaderLayout.visibility = View.VISIBLE

        // Becomes true if any premium-area section is shown; if none is, the header is hidden at
        // the end.
        var settingsShowed = false

        if (UtilsBase.isPremium()) {
            binding.settingsPremiumSubscribeLayout.visibility = View.GONE
        } else {
            binding.settingsPremiumSubscribeLayout.visibility = View.VISIBLE
            settingsShowed = true
        }

        if (UtilsBase.isBookmarksVisible()) {
            binding.settingsBookmarksLayout.visibility = View.VISIBLE
            settingsShowed = true
        } else {
            binding.settingsBookmarksLayout.visibility = View.GONE
        }

        if (CommonsBase.isPremiumFromSubscription && CommonsBase.isPremiumFromSubscriptionAutoRenew) {
            binding.settingsPremiumCancelSubscriptionLayout.visibility = View.VISIBLE
            settingsShowed = true
        } else {
            binding.settingsPremiumCancelSubscriptionLayout.visibility = View.GONE
        }

        val deviceDataPreferences =
            activity?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
        // Create-account shows only with no logged-in user, a subscription-based premium, a stored
        // purchase JSON and account id, no stored account mail, and account creation enabled.
        // Every other path hides it.
        if (null == CommonsBase.user && CommonsBase.isPremiumFromSubscription) {
            val purchaseJson = deviceDataPreferences?.getString(
                "com.theafricareport.prod.device_data.purchase_json", null
            )

            if (!purchaseJson.isNullOrEmpty()) {
                val accountId = deviceDataPreferences?.getString(
                    "com.theafricareport.prod.device_data.purchase_ws_account_id", null
                )

                if (!accountId.isNullOrEmpty()) {
                    val accountMail = deviceDataPreferences?.getString(
                        "com.theafricareport.prod.device_data.purchase_ws_account_mail", null
                    )

                    if (accountMail.isNullOrEmpty() && UtilsBase.isAccountCreationEnable()) {
                        binding.settingsPremiumCreateAccountLayout.visibility = View.VISIBLE
                        settingsShowed = true
                    } else
                        binding.settingsPremiumCreateAccountLayout.visibility = View.GONE
                } else {
                    binding.settingsPremiumCreateAccountLayout.visibility = View.GONE
                }
            } else {
                binding.settingsPremiumCreateAccountLayout.visibility = View.GONE
            }
        } else {
            binding.settingsPremiumCreateAccountLayout.visibility = View.GONE
        }

        // Hide the premium header when none of its sections is shown
        if (!settingsShowed)
            binding.settingsPremiumHeaderLayout.visibility = View.GONE

        // The label shows articles plus images as one total.
        binding.settingsCacheRemoveText.text = getString(R.string.settings_cache_remove, getTotalCacheSize())

        setNightModeText()
        setImageQualityText()
    }

    /**
     * Resets the download markers on category rows with no selection, then deletes home items,
     * articles and notifications.
     */
    private fun eraseArticleData() {
        val cv = ContentValues()
        cv.put("last_download_timestamp", 0)
        cv.put("full_page_last_hashcode", 0)
        cv.put("my_categories_user_position", 0)
        cv.put("last_modified_header", "")

        activity?.contentResolver?.update(
            ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, cv, null, null
        )

        activity?.contentResolver?.delete(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null, null)
        activity?.contentResolver?.delete(ArticleDatabaseContract.ArticleEntry.CONTENT_URI, null, null)
        activity?.contentResolver?.delete(ArticleDatabaseContract.NotificationEntry.CONTENT_URI, null, null)
    }

    private fun eraseImageCache() {
        PicassoUtils.clearCache()
    }

    private fun eraseAllData() {
        // Clears images first, then article data.
        eraseImageCache()
        eraseArticleData()
    }

    private fun setNightModeText() {
        // currentNightMode must be a valid index into the options array, or this throws.
        binding.settingsPreferencesNightModeOption.text =
            resources.getStringArray(R.array.settings_preferences_night_mode_options)[currentNightMode]
    }

    private fun setImageQualityText() {
        binding.settingsPreferencesImageQualityOption.text =
            resources.getStringArray(R.array.settings_preferences_image_quality_options)[currentImageQuality]
    }

    /**
     * Converts bytes to megabytes with at most one decimal and a '.' separator. For example,
     * 1572864 bytes gives "1.5" and 0 gives "0".
     */
    private fun formatSize(byteSize: Long): String {
        val symbols = DecimalFormatSymbols(Locale.FRANCE)
        symbols.decimalSeparator = '.'
        val decimalFormat = DecimalFormat("#.#", symbols)

        // The divisor is converted to double, so the division keeps the fraction.
        val sizeInMb = byteSize / (1024 * 1024).toDouble()
        return decimalFormat.format(sizeInMb)
    }

    /**
     * Database size minus 50 × 1024 bytes, clamped at zero; a 40960-byte database gives 0. It is 0
     * when the application is not a DatabaseApplication.
     */
    private fun getArticlesSizeLong(): Long {
        var articlesCacheSize: Long = 0
        if (activity?.application is DatabaseApplication) {
            articlesCacheSize =
                (requireActivity().application as DatabaseApplication).databaseSize - 50 * 1024
        }
        if (articlesCacheSize < 0) {
            articlesCacheSize = 0
        }
        return articlesCacheSize
    }

    private fun getArticlesSize(): String {
        return formatSize(getArticlesSizeLong())
    }

    /**
     * Reads the image cache size each time it is accessed, so the dialog shows the current value.
     */
    private val imageSize: String
        get() = formatSize(PicassoUtils.cacheSize)

    private fun getTotalCacheSize(): String {
        // Sum of the image cache and article bytes, clamped to zero before formatting.
        var totalCacheSize = PicassoUtils.cacheSize + getArticlesSizeLong()
        if (totalCacheSize < 0) {
            totalCacheSize = 0
        }
        return formatSize(totalCacheSize)
    }
}
