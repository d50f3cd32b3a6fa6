// Stand-in for Firebase Remote Config (not served by any registry here). It does the work of the
// console and its server with a JSON file: one object whose members are the parameters as an operator
// sets them (a string, number or boolean; an array or object is kept as its JSON text). The file is
// the one named by the system property "remoteconfig.file", by default stubs/remote-config.json of the
// working directory. fetchAndActivate reads it (at most once per minimum fetch interval, as the real
// client throttles fetches) and makes its values the active ones, which the getters answer from.
// Real-time updates are not part of it: an update listener is never called.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var active: Map<String, String> = emptyMap()
    private var lastFetchMillis = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
    }

    /** Succeeds with true when the activated values differ from the ones active before. */
    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        val now = System.currentTimeMillis()
        if (lastFetchMillis != 0L && now - lastFetchMillis < settings.minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(false)
        }
        val file = File(System.getProperty("remoteconfig.file", "stubs/remote-config.json"))
        val fetched = try {
            val json = JSONObject(file.readText())
            json.keys().asSequence().associateWith { json.get(it).toString() }
        } catch (e: Exception) {
            return Tasks.forException(FirebaseRemoteConfigException("fetch failed: ${file.path}", e))
        }
        lastFetchMillis = now
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getKeysByPrefix(prefix: String): Set<String> = active.keys.filter { it.startsWith(prefix) }.toSet()

    /** 0 for a key without value; a value that is not a whole number throws NumberFormatException. */
    @Synchronized
    fun getLong(key: String): Long = active[key]?.trim()?.toLong() ?: 0L

    /** false for a key without value; true for "true" or "1", false for "false" or "0", else an error. */
    @Synchronized
    fun getBoolean(key: String): Boolean = when (active[key]?.trim()?.lowercase()) {
        // Values outside these throw here; the SDK returns false for any it cannot read.
        null, "", "false", "0" -> false
        "true", "1" -> true
        else -> throw IllegalArgumentException("$key is not a boolean")
    }

    /** "" for a key without value. */
    @Synchronized
    fun getString(key: String): String = active[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
