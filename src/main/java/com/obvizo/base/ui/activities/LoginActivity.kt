package com.obvizo.base.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.base.R
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.fragments.NewLoginFragment
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.UtilsBase

/**
 * Hosts NewLoginFragment in fragment_container and shows its snack messages over main_view; the
 * fragment closes the screen with onBackPressed.
 */
class LoginActivity : AppCompatActivity(), SnackHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if the state was already saved, but the add
            // can then be lost.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, NewLoginFragment.newInstance()).commitAllowingStateLoss()
        }
    }

    override fun showSnack(text: String, theme: SnackThemeType) {
        // main_view must be in activity_login, otherwise there is no view to show the snack on.
        UtilsBase.showSnack(findViewById<View>(R.id.main_view), text, theme)
    }
}
