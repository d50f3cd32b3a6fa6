// Stand-in for Firebase Performance's FirebasePerfUrlConnection (Firebase Performance is not served by
// any registry here): no performance traces are recorded, so instrument hands back the connection it
// is given.
package com.google.firebase.perf.network

import java.io.IOException

class FirebasePerfUrlConnection private constructor() {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun instrument(connection: Any): Any = connection
    }
}
