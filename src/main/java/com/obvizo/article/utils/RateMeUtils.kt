/*
 * Drives a five-star rating prompt and decides when it may be shown. Launch times are kept as
 * strings in a shared-preferences set: userActive adds the current launch and drops those older
 * than 30 days, and canShowRateMeWidget needs a stored version marker different from the
 * hard-coded version code plus enough launches inside the remote rating period. handleRateMeView
 * wires the star and OK views; a confirmed vote sends the user to the contact form or the store
 * listing, then writes the version marker, which blocks the prompt for this version, and notifies
 * observers of the home item URI.
 */
package com.obvizo.article.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import com.obvizo.article.R
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.FeatureAdditionalItemRating
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import java.util.HashSet
import java.util.concurrent.TimeUnit

object RateMeUtils {
    /**
     * Star views in display order, so index plus one is the score a star stands for.
     */
    private val STAR_IDS = intArrayOf(
        R.id.rate_me_star_1,
        R.id.rate_me_star_2,
        R.id.rate_me_star_3,
        R.id.rate_me_star_4,
        R.id.rate_me_star_5
    )

    fun handleRateMeView(view: View, isPopUp: Boolean) {
        FontUtils.handleTextSize(view)
        STAR_IDS.forEachIndexed { i, id ->
            view.findViewById<View>(id).isSelected = false
            view.findViewById<View>(id)
                .setOnClickListener {
                    view.findViewById<View>(R.id.rate_me_ok_layout).isEnabled = true
                    // Select every star up to the clicked one
                    STAR_IDS.forEachIndexed { j, jd ->
                        view.findViewById<View>(jd).isSelected = j <= i
                    }
                }
        }
        // Only the pop-up form can be dismissed by tapping its background.
        if (isPopUp) {
            view.findViewById<View>(R.id.view_rate_me_background)
                .setOnClickListener {
                    closePopUp(view, isPopUp)
                }
        }
        // OK stays disabled until a star is tapped, since only star clicks enable it.
        view.findViewById<View>(R.id.rate_me_ok_layout).isEnabled = false
        view.findViewById<View>(R.id.rate_me_ok)
            .setOnClickListener {
                // Nothing closes and no version is recorded while no star is selected.
                if (handleVoting(view)) {
                    closePopUp(view, isPopUp)
                    setLastUsedVersion(view.context)
                }
            }
    }

    private fun closePopUp(view: View, isPopUp: Boolean) {
        if (isPopUp) {
            view.findViewById<View>(R.id.view_rate_me_background).visibility = View.GONE
        }
    }

    /**
     * Counts selected stars from the first and stops at the first unselected or missing one, so
     * stars 1, 2 and 4 selected give 2; star clicks always select a prefix, so normally this
     * equals the tapped star.
     */
    private fun getStarPoint(view: View): Int {
        var point = 0
        STAR_IDS.forEach { id ->
            val star = view.findViewById<View>(id)
            if (star != null && star.isSelected) {
                point++
            } else {
                return point
            }
        }
        return point
    }

    private fun handleVoting(view: View): Boolean {
        var isCLosable = false
        val starPoint = getStarPoint(view)
        // With no stars chosen a toast is shown and the prompt stays open.
        if (starPoint == 0) {
            Toast.makeText(view.context, R.string.rate_me_rate_not_given, Toast.LENGTH_SHORT).show()
        } else {
            // Low ratings go to the contact form, high ratings to the store page
            if (starPoint < 4) {
                UtilsBase.sendContactUs(view.context)
            } else {
                UtilsBase.openGooglePlay(view.context, "com.theafricareport.prod")
            }
            // Both rating branches count as a finished vote.
            isCLosable = true
        }
        return isCLosable
    }

    // Counts the recorded launches that fall within the rating period
    private fun isActiveUser(context: Context, ratingData: FeatureAdditionalItemRating?): Boolean {
        // Missing rating data or a non-positive launch count or period means the prompt is never
        // shown.
        if (ratingData == null || ratingData.minLaunch <= 0 || ratingData.period <= 0) {
            return false
        }
        val set = context.applicationContext.getSharedPreferences(
            "com.theafricareport.prod.data",
            Context.MODE_PRIVATE
        )
            .getStringSet("com.theafricareport.prod.data.rate_me_activity", HashSet())
        // With a period of 7 days the cutoff is now minus 604,800,000 ms, and only launches
        // strictly after it count.
        val periodTimeMs =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ratingData.period.toLong())
        var nbCheck = 0
        if (set != null) {
            for (timeString in set) {
                try {
                    val time = timeString.toLong()
                    if (time > periodTimeMs) {
                        ++nbCheck
                    }
                } catch (e: Exception) {
                }
            }
        }
        // With minLaunch 3, at least three launches inside the period are needed.
        return nbCheck >= ratingData.minLaunch
    }

    /**
     * Clears the launch history and tells observers of the home item URI to refresh.
     */
    private fun resetUserActive(context: Context) {
        context.applicationContext.getSharedPreferences(
            "com.theafricareport.prod.data",
            Context.MODE_PRIVATE
        )
            .edit()
            .remove("com.theafricareport.prod.data.rate_me_activity")
            .apply()
        context.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
    }

    // Records the current launch and keeps only the launches of the last 30 days
    fun userActive(context: Context) {
        val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(
            "com.theafricareport.prod.data",
            Context.MODE_PRIVATE
        )
        val savedSet = preferences.getStringSet(
            "com.theafricareport.prod.data.rate_me_activity",
            HashSet()
        )
        // A fresh set is written because the set returned by getStringSet must not be modified in
        // place.
        val set = HashSet<String>()
        val currentTime = System.currentTimeMillis()
        set.add(currentTime.toString())
        if (!savedSet.isNullOrEmpty()) {
            // The 30-day window is fixed, so a remote period longer than 30 days still sees at
            // most 30 days of launches.
            val periodTimeMs = currentTime - TimeUnit.DAYS.toMillis(30)
            for (timeString in savedSet) {
                try {
                    val time = timeString.toLong()
                    if (time > periodTimeMs) {
                        set.add(timeString)
                    }
                } catch (e: Exception) {
                }
            }
        }
        preferences
            .edit()
            .putStringSet("com.theafricareport.prod.data.rate_me_activity", set)
            .apply()
    }

    private fun isGoodVersionToShowWidget(context: Context): Boolean {
        val preferences = context.getSharedPreferences(
            "com.theafricareport.prod.data",
            Context.MODE_PRIVATE
        )
        val lastUsedVersionCode = preferences.getInt("com.theafricareport.prod.data.last_used_version", 0)
        // The marker defaults to 0 and equals the version code only after a vote; from then on
        // every check also clears the launch history.
        val result = lastUsedVersionCode != 25022706
        if (!result) {
            preferences
                .edit()
                .remove("com.theafricareport.prod.data.rate_me_activity")
                .apply()
        }
        return result
    }

    fun canShowRateMeWidget(context: Context?, ratingData: FeatureAdditionalItemRating?): Boolean {
        // Short-circuit order matters: the version check runs first and may clear launches before
        // they are counted.
        return context != null &&
                isGoodVersionToShowWidget(context) &&
                isActiveUser(context, ratingData)
    }

    private fun setLastUsedVersion(context: Context) {
        context.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE)
            .edit().putInt("com.theafricareport.prod.data.last_used_version", 25022706).commit()
        context.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
    }
}
