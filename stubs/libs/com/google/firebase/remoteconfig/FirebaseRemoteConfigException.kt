// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (Remote Config is not served by
// any registry here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigException(message: String, cause: Throwable? = null) : Exception(message, cause)
