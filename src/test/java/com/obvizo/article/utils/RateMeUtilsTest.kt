/*
 * Drives the in-app rating pop-up through its deep link and checks where each star choice leads.
 * The test launches the activity by the link. It then taps stars and the OK button through a local
 * helper that clicks, drains the main looper and returns the activity's next started intent. For
 * four stars it checks the store link, the pop-up's visibility and the value saved under the
 * last-used-version key. A second link sent to the same activity reopens the pop-up for three
 * stars, which must start a mail to the contact address.
 */
package com.obvizo.article.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.obvizo.article.R
import com.obvizo.base.CommonsBase
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The in-app rating pop-up, opened by its link. */
@RunWith(AppRunner::class)
class RateMeUtilsTest {

    @Test
    fun highRatingsGoToTheStoreAndLowOnesToTheContactMail() {
        val controller = AppStart.launch("newsreader://rate-app-internal")
        val activity = controller.get()
        val data = activity.getSharedPreferences(CommonsBase.PREFS_DATA_SAVE, Context.MODE_PRIVATE)
        // this start is counted towards the rating card's launches
        assertEquals(1, data.getStringSet(CommonsBase.PREFS_DATA_SAVE_RATE_ME_ACTIVITY, null)!!.size)
        // Clicks the view, runs the queued main-thread work so the click's effects land, then
        // takes the next started activity; it returns null when the click started none, so callers
        // that expect an intent use !!.
        fun tap(id: Int): Intent? {
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }

        // no star chosen: a note, and the pop-up stays
        tap(R.id.rate_me_ok)
        assertEquals(activity.getString(R.string.rate_me_rate_not_given), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_rate_me_background).visibility)

        // Four stars take the store path: the following OK tap must open the store page and hide
        // the pop-up.
        tap(R.id.rate_me_star_4)
        val store = tap(R.id.rate_me_ok)!!
        assertEquals("market://details?id=com.theafricareport.prod", store.dataString)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_rate_me_background).visibility)
        assertEquals(25022706, data.getInt(CommonsBase.PREFS_DATA_SAVE_RATE_ME_LAST_USED_VERSION, 0))

        // newIntent hands the same link to the running activity, which must show the pop-up again
        // so a second choice can be made; three stars take the mail path.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://rate-app-internal")))
        tap(R.id.rate_me_star_3)
        val mail = tap(R.id.rate_me_ok)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(activity.getString(R.string.contact_us_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }
}
