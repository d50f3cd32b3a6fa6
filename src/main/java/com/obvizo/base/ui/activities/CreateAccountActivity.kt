/*
 * Hosts the account-creation screen by placing a NewCreateAccountFragment in the fragment
 * container on first creation, and acts as the SnackHost so code holding this activity as a
 * SnackHost can show themed messages.
 */
package com.obvizo.base.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.R
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.NewCreateAccountFragment
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.UtilsBase

class CreateAccountActivity : AppCompatActivity() , SnackHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        // The fragment is added only on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, NewCreateAccountFragment.newInstance()).commitAllowingStateLoss()
        }
    }

    /**
     * The snack is anchored on the main_view root, so every message from this host appears there
     * in the requested theme.
     */
    override fun showSnack(text: String, theme: SnackThemeType) {
        val view = findViewById<View>(R.id.main_view)
        UtilsBase.showSnack(view, text, theme)
    }


}
