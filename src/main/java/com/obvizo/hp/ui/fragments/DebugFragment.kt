/*
 * A debug screen for testers. It switches the backend server between DebugServerType entries or a
 * typed URL, toggles test ads, and cycles performance and login API options held in shared
 * preferences. It also clears cached article data through the content resolver, shows and copies
 * the push token, auth token and OneSignal ID, fires OneSignal in-app triggers, and sets the
 * secure screen, debug analytics and cache protection switches. onActivityCreated loads the
 * current state into the three index fields and wires the listeners. onStop writes the two switch
 * states back, and the binding exists only between onCreateView and onDestroyView.
 */
package com.obvizo.hp.ui.fragments

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obvizo.ads.AdsCommons
import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.data.model.enums.DebugServerType
import com.obvizo.base.BuildConfig
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.databinding.FragmentDebugBinding
import com.onesignal.OneSignal

class DebugFragment : Fragment() {

    private var _binding: FragmentDebugBinding? = null
    /**
     * The `!!` throws a NullPointerException if this is read before onCreateView or after
     * onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    /**
     * Index into DebugServerType.values(). It is kept in step with the label in debugApi.
     */
    private var currentApi = 0
    /**
     * Index into the debug_performance_options string array, persisted under the performance
     * preference key.
     */
    private var currentPerformance = 0
    /**
     * Index into the login_api_options string array, persisted under the login_api preference key.
     */
    private var currentLoginApi = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDebugBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.close.setOnClickListener {
            activity?.onBackPressed()
        }

        // Finds the position of the server type whose type equals RestClientV8.DATA_SERVER_TYPE.
        // If none matches, currentApi stays 0 and the label keeps its layout text.
        for (i in DebugServerType.values().indices) {
            if (RestClientV8.DATA_SERVER_TYPE == DebugServerType.values()[i].type) {
                currentApi = i
                binding.debugApi.text = DebugServerType.values()[i].type
                break
            }
        }

        binding.debugApiClickable.setOnClickListener { changeApi() }

        binding.debugApiReset.setOnClickListener {
            resetData()
        }
        binding.debugAnalyticsClickable.setOnClickListener { sendDebugMail() }

        setAdsName()
        binding.debugAdsClickable.setOnClickListener { changeAds() }

        // Falls back to 0 when the activity is gone or no value was saved. The stored index must
        // be below the option array size, or setPerformanceText fails on the array lookup.
        currentPerformance = activity?.getSharedPreferences(
            "com.theafricareport.prod.settings",
            Context.MODE_PRIVATE
        )
            ?.getInt("com.theafricareport.prod.settings.performance", 0) ?: 0
        binding.debugPerformanceClickable.setOnClickListener {
            // Advances with wraparound. With three options, index 2 becomes 0. commit() writes
            // synchronously, so the new value is stored before setPerformanceMonitor is called.
            currentPerformance =
                (currentPerformance + 1) % (resources
                    .getStringArray(R.array.debug_performance_options).size)
            activity?.getSharedPreferences(
                "com.theafricareport.prod.settings",
                Context.MODE_PRIVATE
            )
                ?.edit()
                ?.putInt("com.theafricareport.prod.settings.performance", currentPerformance)
                ?.commit()
            setPerformanceText()
            UtilsBase.setPerformanceMonitor(activity)
        }
        setPerformanceText()

        currentLoginApi = activity?.getSharedPreferences(
            "com.theafricareport.prod.settings",
            Context.MODE_PRIVATE
        )
            ?.getInt("com.theafricareport.prod.settings.login_api", 0) ?: 0
        binding.loginApiClickable.setOnClickListener {
            // Same wraparound cycle as the performance option. For example, with two login
            // options, 1 becomes 0. This change is only persisted and relabelled; nothing else is
            // called here.
            currentLoginApi =
                (currentLoginApi + 1) % (resources
                    .getStringArray(R.array.login_api_options).size)
            activity?.getSharedPreferences(
                "com.theafricareport.prod.settings",
                Context.MODE_PRIVATE
            )
                ?.edit()
                ?.putInt("com.theafricareport.prod.settings.login_api", currentLoginApi)
                ?.commit()
            setLoginApiText()
        }
        setLoginApiText()

        val sharedPreferenceData = activity?.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
        val token = sharedPreferenceData?.getString(
            "com.theafricareport.prod.device_data.notification_token",
            ""
        )
        // The token section is shown only when a non-empty token was saved. A missing key reads as
        // the empty default and hides it.
        if (token != null && token.isNotEmpty()) {
            binding.debugPushTokenLayout.visibility = View.VISIBLE
            binding.debugPushInfo.text = token
            binding.debugPushCopy.setOnClickListener {
                UtilsBase.copyToClipboard(activity, token)
                UtilsBase.showSnack(
                    binding.mainView, getString(R.string.debug_push_copied),
                    SnackThemeType.DEFAULT
                )
            }
        } else {
            binding.debugPushTokenLayout.visibility = View.GONE
        }

        val user = CommonsBase.user
        // The auth token row depends only on a logged-in user. The copy action reads the text
        // view's current text rather than capturing the token.
        if (user != null) {
            binding.debugAuthTokenLayout.visibility = View.VISIBLE
            binding.debugAuthTokenInfo.text = user.authToken
            binding.debugAuthTokenCopy.setOnClickListener {
                UtilsBase.copyToClipboard(activity, binding.debugAuthTokenInfo.text.toString())
                UtilsBase.showSnack(
                    binding.mainView, getString(R.string.debug_auth_token_copied),
                    SnackThemeType.DEFAULT
                )
            }
        } else {
            binding.debugAuthTokenLayout.visibility = View.GONE
        }

        // The OneSignal ID can be null before the SDK has assigned one, so the row is hidden in
        // that case as well as when it is empty.
        val playerId = OneSignal.User.onesignalId
        if (playerId != null && playerId.isNotEmpty()) {
            binding.debugPlayerIdLayout.visibility = View.VISIBLE
            binding.debugPlayerIdInfo.text = playerId
            binding.debugPlayerIdCopy.setOnClickListener {
                UtilsBase.copyToClipboard(activity, playerId)
                UtilsBase.showSnack(
                    binding.mainView, getString(R.string.debug_player_id_copied),
                    SnackThemeType.DEFAULT
                )
            }
        } else {
            binding.debugPlayerIdLayout.visibility = View.GONE
        }

        // Each preset button adds a OneSignal in-app trigger under a fixed key with the value
        // "true". The custom button lets the tester type the key.
        binding.debugInAppTop.setOnClickListener {
            OneSignal.InAppMessages.addTrigger("top_message", "true")
        }

        binding.debugInAppCenter.setOnClickListener {
            OneSignal.InAppMessages.addTrigger("center_message", "true")
        }

        binding.debugInAppBottom.setOnClickListener {
            OneSignal.InAppMessages.addTrigger("bottom_message", "true")
        }

        binding.debugInAppFull.setOnClickListener {
            OneSignal.InAppMessages.addTrigger("onboarding", "true")
        }

        binding.debugInAppCustom.setOnClickListener {
            showCustomTriggerDialog()
        }

        val sharedPref = activity?.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )

        // When no value was stored, the secure mode switch defaults to BuildConfig.IS_PROD_BUILD,
        // the same default used when the preferences are unavailable.
        binding.debugSecureScreenSwitch.isChecked =
            sharedPref?.getBoolean("com.theafricareport.prod.device_data.secure_mode", BuildConfig.IS_PROD_BUILD)
                ?: BuildConfig.IS_PROD_BUILD
        binding.debugDebugAnalyticsSwitch.isChecked =
            sharedPref?.getBoolean("com.theafricareport.prod.device_data.debug_analytics", false) ?: false

        // Comparing with true means only an explicit true checks the switch.
        binding.debugDebugCacheProtectionSwitch.isChecked =
            CommonsBase.ADD_CACHE_PROTECTION == true
        // Unlike the analytics and cache protection switches, which are saved in onStop, secure
        // mode is saved on every change. The info snack appears only if the hosting activity
        // implements SnackHost.
        binding.debugSecureScreenSwitch.setOnCheckedChangeListener { _, checked ->
            sharedPref?.edit()?.putBoolean("com.theafricareport.prod.device_data.secure_mode", checked)?.apply()
            val activityHost = activity
            if (activityHost is SnackHost) {
                activityHost.showSnack(
                    getString(R.string.debug_secure_screen_info),
                    SnackThemeType.DEFAULT
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Copies the switch states into CommonsBase when the screen stops. Only debug analytics is
        // also written to preferences. Cache protection is kept in memory only.
        CommonsBase.isDebugAnalyticsEnabled = binding.debugDebugAnalyticsSwitch.isChecked
        CommonsBase.ADD_CACHE_PROTECTION = binding.debugDebugCacheProtectionSwitch.isChecked
        activity?.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
            ?.edit()
            ?.putBoolean(
                "com.theafricareport.prod.device_data.debug_analytics",
                binding.debugDebugAnalyticsSwitch.isChecked
            )
            ?.apply()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy once the view is destroyed. After this,
        // the binding getter throws.
        _binding = null
    }

    /**
     * Sends every collected debug analytics entry as one mail body, with entries separated by a
     * blank line. The recipient argument is null.
     */
    private fun sendDebugMail() {
        UtilsBase.sendMail(
            context, null, "Debug Analytics",
            CommonsBase.DEBUG_ANALYTICS_DATA.joinToString(separator = "\n\n")
        )
    }

    /**
     * Lets a tester fire an in-app trigger under any key. An empty key is ignored, and the value
     * is "true" as with the preset buttons.
     */
    private fun showCustomTriggerDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.debug_in_app_custom)
        builder.setMessage(R.string.debug_in_app_custom_info)

        val input = EditText(requireContext())
        input.hint = getString(R.string.debug_in_app_custom_hint)
        input.inputType = InputType.TYPE_CLASS_TEXT
        builder.setView(input)

        builder.setPositiveButton("OK") { _, _ ->
            val key = input.text.toString()
            if (key.isNotEmpty()) {
                OneSignal.InAppMessages.addTrigger(key, "true")
            }
        }

        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * Prompts for a server URL, prefilled with the current RestClientV8.DATA_SERVER. OK with text
     * applies that URL to all clients. OK with empty text, or Cancel, calls changeApi, which moves
     * past CUSTOM to the next server type, wrapping to the first.
     */
    private fun showCustomServerDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.debug_in_app_custom_server)
        builder.setMessage(R.string.debug_in_app_custom_server_info)

        val input = EditText(requireContext())
        input.setText(RestClientV8.DATA_SERVER)
        input.inputType = InputType.TYPE_CLASS_TEXT
        builder.setView(input)

        builder.setPositiveButton("OK") { _, _ ->
            val key = input.text.toString()
            if (key.isNotEmpty()) {
                innerChangeApi(key)
            } else {
                changeApi()
            }
        }

        builder.setNegativeButton("Cancel") { dialog, _ ->
            changeApi()
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * Zeroes the download timestamp, clears the last-modified header and zeroes the page hashcode
     * on every category row, since the null selection matches all rows. It then deletes all
     * homepage items and articles, so no stored download markers or cached rows remain.
     */
    private fun resetData() {
        val values = ContentValues()
        values.put(
            "last_download_timestamp", 0
        )
        values.put(
            "last_modified_header", ""
        )
        values.put(
            "full_page_last_hashcode", 0
        )
        activity?.getContentResolver()?.update(
            ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI,
            values, null, null
        )
        activity?.getContentResolver()?.delete(
            ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null,
            null
        )
        activity?.getContentResolver()?.delete(
            ArticleDatabaseContract.ArticleEntry.CONTENT_URI, null,
            null
        )
    }

    /**
     * Moves to the next server type and updates the label first. For example, with four types and
     * currentApi at 3, the index wraps to 0. Choosing CUSTOM defers the switch until the dialog
     * supplies a URL.
     */
    private fun changeApi() {
        currentApi = (currentApi + 1) % DebugServerType.values().size
        binding.debugApi.text = DebugServerType.values()[currentApi].type
        if (DebugServerType.values()[currentApi] != DebugServerType.CUSTOM) {
            innerChangeApi(DebugServerType.values()[currentApi].baseUrl)
        } else {
            showCustomServerDialog()
        }
    }

    /**
     * Points all four REST clients at the same server URL. Each client's setup method runs only
     * after every DATA_SERVER field has been assigned.
     */
    private fun innerChangeApi(serverUrl: String) {
        RestClientV8.DATA_SERVER = serverUrl
        AuthRestClient.DATA_SERVER = serverUrl
        UserRestClient.DATA_SERVER = serverUrl
        PurchaseRestClient.DATA_SERVER = serverUrl

        RestClientV8.setupRestClient()
        AuthRestClient.setupAuthRestClient()
        UserRestClient.setupUserRestClient()
        PurchaseRestClient.setupPurchaseRestClient()
    }

    /**
     * Flips the test ads flag in memory only. Nothing here persists it.
     */
    private fun changeAds() {
        AdsCommons.IS_TEST = !AdsCommons.IS_TEST
        setAdsName()
    }

    private fun setLoginApiText() {
        binding.loginApi.text = resources.getStringArray(R.array.login_api_options)[currentLoginApi]
    }

    private fun setPerformanceText() {
        binding.debugPerformance.text =
            resources.getStringArray(R.array.debug_performance_options)[currentPerformance]
    }

    private fun setAdsName() {
        // Labels the current state of AdsCommons.IS_TEST and is called both at setup and after
        // each toggle.
        binding.debugAds.text = if (AdsCommons.IS_TEST) " Test" else "Default"
    }

    companion object {
        /**
         * Creates the fragment with no arguments. All its state is read from shared objects and
         * preferences in onActivityCreated.
         */
        fun newInstance(): DebugFragment {
            return DebugFragment()
        }
    }
}
