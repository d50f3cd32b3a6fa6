package com.obvizo.jandroid

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -B test -Dtest=StartApp [-Dlink=newsreader://search]`.
 * Prints the visible texts and writes target/screenshots/start.png.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        // A blank -Dlink counts as no link.
        val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
        var activity: android.app.Activity = AppStart.launch(link).get()
        AppStart.settle(activity = { activity })
        // as Android would, the screens the app starts come on top
        while (true) {
            // Robolectric only records started activities. Each one is built and set up here. The
            // loop stops when none is pending or the intent names no component.
            val next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity ?: break
            val component = next.component ?: break
            val started = org.robolectric.Robolectric.buildActivity(Class.forName(component.className).asSubclass(android.app.Activity::class.java), next).setup().get()
            activity = started
            AppStart.settle(activity = { started })
        }
        println("== visible texts" + (link?.let { " ($it)" } ?: ""))
        AppStart.texts(activity).forEach { println(it) }
        println("== screenshot: " + AppStart.screenshot(activity, "start").absolutePath)
    }
}
