// Stand-in for Firebase Remote Config's ConfigUpdateListener (Remote Config is not served by any
// registry here).
package com.google.firebase.remoteconfig

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}
