// Stand-in for the Didomi consent SDK (io.didomi.sdk, not served by any registry here): a consent tool
// that shows no notice or preferences screen. It is ready once its UI is set up on an activity, and
// its user status holds the purposes the user consented to: none, since no notice was ever shown.
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity

class Didomi private constructor() {

    class Consent(val enabled: Set<String>)
    class Purposes(val consent: Consent)
    class UserStatus(val purposes: Purposes)

    var isReady = false
        private set
    val userStatus = UserStatus(Purposes(Consent(emptySet())))

    fun setupUI(activity: FragmentActivity) {
        // Real Didomi turns ready when initialize finishes, not here.
        isReady = true
    }

    /** No preferences screen in this stand-in: the consent stays as it is. */
    fun showPreferences(activity: FragmentActivity) {
    }

    /** No notice in this stand-in: the consent stays as it is. */
    fun forceShowNotice(activity: FragmentActivity) {
    }

    companion object {
        private val instance = Didomi()

        @JvmStatic
        fun getInstance() = instance
    }
}
