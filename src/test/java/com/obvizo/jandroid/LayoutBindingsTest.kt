package com.obvizo.jandroid

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

@RunWith(AppRunner::class)
class LayoutBindingsTest {

    /** Every view-binding class of src/main/java inflates its layout and finds every view it requires. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The path is relative, so the test must run from the module folder. Each file under a
        // module's databinding folder names one binding class.
        val bindings = File("src/main/java/com/obvizo").listFiles()!!
            .flatMap { module -> File(module, "databinding").listFiles()?.map { "com.obvizo.${module.name}.databinding.${it.nameWithoutExtension}" } ?: emptyList() }
            // The article module's copy of this binding shares view_article_premium_bloc with the app's
            // copy; the app's form wins (premium_button_clickable is its FrameLayout), so the article
            // copy, which nothing uses, cannot bind it.
            .filter { it != "com.obvizo.article.databinding.ViewArticlePremiumBlocBinding" }
        // This guards against a wrong path: with almost no bindings found, the empty failure list
        // would pass.
        assertTrue(bindings.size > 100)

        val failures = bindings.mapNotNull { name ->
            try {
                // This is the binding's static inflate(inflater, parent, attachToParent). With
                // attach false, the FrameLayout only supplies layout params.
                Class.forName(name).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(context), false)
                // Only failures inside inflate are collected; a missing class or method throws and
                // fails the test at once.
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        // Comparing with the empty string puts every failing binding in one message.
        assertEquals("", failures.joinToString("\n"))
    }
}
