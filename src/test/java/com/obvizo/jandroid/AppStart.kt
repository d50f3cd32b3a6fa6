package com.obvizo.jandroid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.SearchRestClient
import com.obvizo.article.communication.UserRestClient
import com.obvizo.article.data.database.ArticleDatabaseHelper
import com.obvizo.jandroid.ui.activities.MainActivity
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import stubdevice.AndroidKeyStoreStandIn
import stubserver.ApiStubServer
import java.io.File
import java.lang.reflect.Method
import java.time.Duration

/**
 * The start: the app as Android would run it, with Robolectric as the host. The stub API server
 * runs on 127.0.0.1 and the REST clients point at it through their server setting (as the debug
 * screen's custom server does) before Robolectric creates the manifest's application; then the
 * launcher activity starts, with a VIEW intent when a deep link is given.
 */
object AppStart {
    val server = ApiStubServer()
    private val url: String by lazy { server.start().toString() }

    /** Starts the stub server once per sandbox and points every REST client at it. */
    @JvmStatic
    fun pointAtStub() {
        onAndroidMainThread()
        RestClientV8.DATA_SERVER = url
        AuthRestClient.DATA_SERVER = url
        UserRestClient.DATA_SERVER = url
        PurchaseRestClient.DATA_SERVER = url
        SearchRestClient.DATA_SERVER = url
        RestClientV8.setupRestClient()
        AuthRestClient.setupAuthRestClient()
        UserRestClient.setupUserRestClient()
        PurchaseRestClient.setupPurchaseRestClient()
        SearchRestClient.setupSearchRestClient()
    }

    /**
     * Retrofit hands its callbacks to the main thread only where it finds Android's VM name; under
     * Robolectric it would call them on OkHttp's threads. As on a device, its callbacks go to the
     * main looper (prepared here, before Robolectric would prepare it itself).
     */
    private fun onAndroidMainThread() {
        if (Looper.myLooper() == null) Looper.prepareMainLooper()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
    }

    /**
     * What a new process starts without: all tests share one JVM, so the singletons that hold an
     * earlier test's application (WorkManager's instance, the article database helper) are dropped
     * before this test's application is created, which then makes its own.
     */
    @JvmStatic
    fun freshProcess() {
        ArticleDatabaseHelper.instance = null
        // androidx.startup remembers what it initialised, so the new application's provider would skip WorkManager.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Launches MainActivity (with the deep link as a VIEW intent when given) and lets it settle. */
    fun launch(link: String? = null): ActivityController<MainActivity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        if (link != null) {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(link)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /**
     * Idles the main looper while the background work (WorkManager's own threads, the HTTP calls)
     * runs, until the visible texts stay the same for a while or the time is up.
     */
    fun settle(maxMillis: Long = 20000, activity: () -> Activity? = { null }) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            // The looper clock moves on with the real time, as on a device, so delayed messages
            // (Picasso's batched deliveries, timers) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            val now = activity()?.let { texts(it).joinToString() } ?: ""
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 3000) {
                break
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the visible views, in drawing order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/**
 * Robolectric as Android runs the app: the manifest's content providers (androidx.startup's, which
 * initialises WorkManager) are installed before the application's onCreate, and the REST clients
 * point at the stub server before the application starts.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        sandbox.robolectricClassLoader.loadClass(AppStart::class.java.name).getMethod("freshProcess").invoke(null)
        sandbox.robolectricClassLoader.loadClass(AppStart::class.java.name).getMethod("pointAtStub").invoke(null)
        sandbox.robolectricClassLoader.loadClass(AndroidKeyStoreStandIn::class.java.name).getMethod("install").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
