/*
 * Checks that a remote-config fetch writes the values of stubs/remote-config.json onto
 * CommonsBase.configuration, and that the saved copy reads back the same. It starts from a fresh
 * Configuration, runs the fetch, drains the main looper and compares four fields. It then swaps in
 * defaults again and reloads through UtilsBase.loadConfigurationData, so both the in-memory copy
 * and the persisted one are covered.
 */
package com.obvizo.jandroid

import android.os.Looper
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.Configuration
import com.obvizo.base.utils.UtilsBase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppRunner::class)
class RemoteConfigTest {
    @Test
    fun fetchCopiesTheRemoteValuesOntoTheConfigurationAndSavesThem() {
        val app = RuntimeEnvironment.getApplication() as Jeune
        val remote = JSONObject(File("stubs/remote-config.json").readText())
        fun check(configuration: Configuration) {
            assertEquals(remote.getInt("articleAdsFirstPosition"), configuration.articleAdsFirstPosition)
            assertEquals(remote.getBoolean("isWebAppBrowserEnabled"), configuration.isWebAppBrowserEnabled)
            assertEquals(remote.getString("interstitialAdUnit"), configuration.interstitialAdUnit)
            assertEquals(remote.getJSONArray("settingsQuotes").length(), configuration.settingsQuotesList.size)
        }
        val defaults = Configuration()
        // These guards keep the later checks meaningful: if the defaults already equalled the
        // remote values, a fetch that changed nothing would still pass.
        assertNotEquals(remote.getInt("articleAdsFirstPosition"), defaults.articleAdsFirstPosition)
        assertNotEquals(remote.getBoolean("isWebAppBrowserEnabled"), defaults.isWebAppBrowserEnabled)
        CommonsBase.configuration = defaults
        app.fetchRemoteConfig()
        // Runs what the fetch posted to the main looper; checking before this could still see the
        // defaults.
        shadowOf(Looper.getMainLooper()).idle()
        check(CommonsBase.configuration)
        CommonsBase.configuration = Configuration()
        // The configuration was just reset, so these values can only come from what the fetch
        // saved.
        UtilsBase.loadConfigurationData(app)
        check(CommonsBase.configuration)
    }
}
