/*
 * Builds OkHttp clients whose interceptor stamps every outgoing request with app headers, an
 * expiry timestamp and an HMAC-SHA1 signature of the request path plus that timestamp. It also
 * offers a plain client, connectivity checks and a blocking file download. The signing path runs
 * from setupClient's interceptor through getExpirationTime and getSignature, and then through
 * bytesToHex. The code shares state through CommonsBase: each request reads the current user
 * token, and the callbacks that networkStatus registers write the Wi-Fi and cellular flags. Those
 * flags stay at their defaults until networkStatus has been called.
 */
package com.obvizo.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Base64
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.interfaces.NetworkStatusChanged
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetworkUtils {


    /**
     * The interceptor builds its headers separately for each request, so the expiry, the signature
     * and the user token are read afresh every time instead of being fixed when the client is
     * built.
     */
    fun setupClient(
        versionNumber: String?,
        dataApiKey: String,
        addUserTokenHeader: Boolean
    ): OkHttpClient {

        val loggingInterceptor = HttpLoggingInterceptor()
        // At Level.NONE the logging interceptor passes traffic through without logging anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val headerInterceptor = Interceptor { chain: Interceptor.Chain ->
            val originalRequest = chain.request()
            val url = originalRequest.url
            val encodedPath = url.encodedPath
            // The expiry is computed once and reused for both the signature and the x-exp header,
            // so the two always carry the same value.
            val expirationTime: Long = getExpirationTime()
            // The signed text is the encoded path followed by the expiry in decimal. For example,
            // "/v1/items" and 1086400 give "/v1/items1086400". The query string and the host are
            // not part of it.
            val signature = getSignature(encodedPath + expirationTime.toString(), dataApiKey)
            // Only the header name depends on UtilsBase.isTar(). The value is the same constant in
            // both cases.
            val headerToUse = if (UtilsBase.isTar()) {
                "X-AppTAR"
            } else {
                "X-AppJA"
            }

            // addHeader appends rather than replaces, so any header of the same name already on
            // the request is kept alongside the new one.
            val requestBuilder = originalRequest.newBuilder()
                .addHeader(headerToUse, CommonsBase.DEFAULT_HEADER_APP_JA)
                .addHeader("X-Store", "GooglePlay")
                .addHeader("user-agent", CommonsBase.DEFAULT_HEADER_USER_AGENT)
                .addHeader("x-exp", expirationTime.toString())
                .addHeader("accept", "*/*")

            if (signature != null) {
                requestBuilder.addHeader("X-Sig", signature)
            }

            // API version, only sent when set
            versionNumber?.let {
                requestBuilder.addHeader("x-api-version", versionNumber)
            }

            // Add the user token when needed
            if (addUserTokenHeader) {
                // The token header is added only when a user exists and their token is non-null
                // and non-empty. Otherwise the request goes out without it.
                CommonsBase.user?.let {
                    it.authToken?.let {
                        CommonsBase.user?.let {
                            if (it.authToken?.isNotEmpty() == true) {
                                CommonsBase.user?.let { u -> u.authToken?.let { it1 -> requestBuilder.addHeader("X-User-Token", it1) } }
                            }
                        }
                    }
                }
            }

            val request = requestBuilder.build()

            chain.proceed(request)
        }

        // The header interceptor is added first, so the logging interceptor would see the signed
        // headers. The connect timeout is 5 s and the read timeout is 10 s.
        return OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * This client uses the same timeouts but adds no app headers, signature or token.
     */
    fun simpleSetupClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        return OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * The HMAC-SHA1 key is the Base64-decoded dataApiKey, and the text is encoded with Kotlin's
     * default UTF-8. The 20-byte MAC becomes a 40-character lower-case hex string.
     */
    private fun getSignature(encodedUrl: String, dataApiKey: String): String? {
        var sha1hmac: String? = null
        val saltKeyByte = dataApiKey.let {
            // Base64.decode throws IllegalArgumentException on malformed input, so the key
            // (CommonsBase.WS_DATA_KEY) must be valid Base64 or every request made through this
            // client fails.
            Base64.decode(
                it,
                Base64.NO_WRAP
            )
        }
        saltKeyByte?.let {
            val signingKey = SecretKeySpec(it, "HmacSHA1")
            val mac: Mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            val rawHmac: ByteArray = mac.doFinal(encodedUrl.toByteArray())
            sha1hmac = bytesToHex(rawHmac)
        }
        return sha1hmac
    }

    private val hexArray = "0123456789abcdef".toCharArray()

    /**
     * Each byte becomes two hex characters, high nibble first. Converting to UByte keeps indexes
     * in the range 0 to 15 for bytes of 0x80 and above. For example, byte -1 becomes 255, which
     * gives 'f' and 'f', so "ff". An empty array gives an empty string.
     */
    private fun bytesToHex(bytes: ByteArray): String? {
        val hexChars = CharArray(bytes.size * 2)
        var i = 0
        while (i < bytes.size) {
            val v: UByte = bytes[i].toUByte()
            hexChars[i * 2] = hexArray[v.toInt() ushr 4]
            hexChars[i * 2 + 1] = hexArray[v.toInt() and 0x0F]
            i++
        }
        return String(hexChars)
    }

    /**
     * The expiry is one day ahead, in whole seconds. For example, 1,000,000,000 ms plus 86,400,000
     * ms is 1,086,400,000 ms, and dividing by 1000 gives 1,086,400.
     */
    private fun getExpirationTime(): Long {
        return (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)) / 1000
    }

    /**
     * A null context gives false. Otherwise the result reflects only whether the active network
     * reports itself connected.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        var isAvailable = false
        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            if (netInfo != null && netInfo.isConnected) {
                isAvailable = true
            }
        }
        return isAvailable
    }

    /**
     * Registers two independent callbacks, one for Wi-Fi and one for cellular. Each call adds new
     * registrations, and none are removed here. onAvailable sets the flag and notifies the
     * application if it implements NetworkStatusChanged, while onLost only clears the flag.
     */
    fun networkStatus(context: Context) {
        val manager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()

            manager.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        CommonsBase.isWifiAvailable = true
                        if (context.applicationContext is NetworkStatusChanged) {
                            (context.applicationContext as NetworkStatusChanged).onNetworkAvailable()
                        }
                    }

                    override fun onLost(network: Network) {
                        super.onLost(network)
                        CommonsBase.isWifiAvailable = false
                    }
                })
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }

        // This registration sits in its own try block, so a failed Wi-Fi registration does not
        // stop the cellular one.
        try {
            val cellularRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

            manager.registerNetworkCallback(
                cellularRequest,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        CommonsBase.isCellularAvailable = true
                        if (context.applicationContext is NetworkStatusChanged) {
                            (context.applicationContext as NetworkStatusChanged).onNetworkAvailable()
                        }
                    }

                    override fun onLost(network: Network) {
                        super.onLost(network)
                        CommonsBase.isCellularAvailable = false
                    }
                })
        } catch (e: Exception) {
            UtilsBase.handleException(e)
        }
    }

    /**
     * Blocking network and disk I/O, so it must run off the main thread. The whole body is held in
     * memory before it is written. The method returns the MD5 of the downloaded bytes, or null on
     * any exception, including a null or malformed URL.
     */
    fun downloadAndSaveFile(fileUrl: String?, destination: File): String? {
        var hash: String? = null
        try {
            val url = URL(fileUrl)

            // The cast assumes an http or https URL. Any other scheme throws ClassCastException,
            // which the catch below turns into null.
            val httpConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            httpConnection.doInput = true
            httpConnection.connectTimeout = 5000
            httpConnection.readTimeout = 10000
            httpConnection.requestMethod = "GET"
            httpConnection.setRequestProperty("User-Agent", CommonsBase.DEFAULT_HEADER_USER_AGENT)
            httpConnection.setRequestProperty("Accept", "*/*")
            httpConnection.connect()

            val responseStream = httpConnection.inputStream

            val responseStreamBuffer = ByteArrayOutputStream()
            val byteBuffer = ByteArray(4096)
            var byteRead: Int
            // read returns -1 at end of stream, which ends the loop.
            while (responseStream.read(byteBuffer).also { byteRead = it } > 0) {
                responseStreamBuffer.write(byteBuffer, 0, byteRead)
            }

            val imageBytes = responseStreamBuffer.toByteArray()

            responseStreamBuffer.close()
            responseStream.close()
            httpConnection.disconnect()

            // The result of mkdirs is not checked. If the directories cannot be created, the
            // FileOutputStream below throws and the method returns null.
            if (destination.parentFile != null) {
                if (!destination.parentFile!!.exists()) {
                    destination.parentFile!!.mkdirs()
                }
            }

            // FileOutputStream truncates any existing file at this path.
            val stream = FileOutputStream(destination)
            stream.write(imageBytes)
            stream.flush()
            stream.close()

            // The hash is computed only after the write succeeds, so a non-null result means the
            // file was written.
            hash = UtilsBase.getMd5Hash(imageBytes)
        } catch (ignored: Exception) { }

        return hash
    }
}
