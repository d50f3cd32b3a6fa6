// Stand-in for Firebase Remote Config's ConfigUpdate (Remote Config is not served by any registry
// here): the keys a real-time update changed.
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
