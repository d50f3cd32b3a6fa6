/*
 * Hosts an InnerCategoryFragment for one category. On a fresh start the category id, type and
 * title come from the launching intent, and after recreation they come from saved state. Both
 * sources use the same keys.
 */
package com.obvizo.hp.ui.activities

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obvizo.hp.R
import com.obvizo.hp.ui.fragments.InnerCategoryFragment

class InnerCategoryActivity : AppCompatActivity() {

    private var categoryId: Long = 0
    private var type: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Calls onNewIntent directly to reuse its extras parsing on the first launch.
            onNewIntent(intent)
        } else {
            getSavedValues(savedInstanceState)
        }

        // A missing id reads as 0, so a missing, zero or negative id closes the activity before
        // any layout is set.
        if (categoryId <= 0) {
            finish()
            return
        }

        setContentView(R.layout.activity_inner_category)
        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, InnerCategoryFragment.newInstance(categoryId, type = type, title = title))
                    .commitAllowingStateLoss()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        categoryId = intent?.extras?.getLong("new_category_id", 0L) ?: 0L
        type = intent?.extras?.getString("type", null)
        title = intent?.extras?.getString("title", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("new_category_id", categoryId)
        outState.putString("type", type)
        outState.putString("title", title)
    }

    private fun getSavedValues(savedInstanceState: Bundle) {
        categoryId = savedInstanceState.getLong("new_category_id", 0L)
        type = savedInstanceState.getString("type", null)
        title = savedInstanceState.getString("title", null)
    }

}
