/*
 * Offers a screen of shortcut rows and option flags. Shortcut rows open special pages through
 * MainAppActivity, open subscription or show a snack, or schedule the daily news work. Flag rows
 * cycle indexes held in CommonsBase through string arrays and show the current label; the two
 * switches are loaded from CommonsBase and shared preferences. onStop writes the switch states and
 * the account-deletion index back, reschedules the daily news work, and notifies observers of the
 * article content URI. The binding is valid only between onCreateView and onDestroyView.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.work.DailyNewsWorker
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage
import com.obvizo.hp.databinding.FragmentLabBinding
import com.obvizo.hp.utils.HpActivityHelper

class LabFragment : Fragment() {

    private var _binding: FragmentLabBinding? = null

    /**
     * Throws when used outside the onCreateView to onDestroyView window, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentLabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.close.setOnClickListener { activity?.onBackPressed() }
        binding.labSubscriptionClickable.setOnClickListener {
            // Non-premium users are sent to subscription; premium users only get a snack saying
            // they already have it.
            if (!UtilsBase.isPremium()) {
                HpActivityHelper.openSubscriptionActivity(context)
            } else {
                (activity as? SnackHost)?.showSnack(getString(R.string.subscription_already_premium), SnackThemeType.DEFAULT)
            }
        }
        binding.labMyJaClickable.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.MY_JA_SELECTION) }
        binding.labFavouriteClickable.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.INNER_CATEGORY, ArticleCommons.NEW_FAVOURITE_CATEGORY_ID) }
        // The create account row is always hidden here.
        binding.labCreateAccountLayout.visibility = View.GONE
        binding.labLastReadClickable.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.INNER_CATEGORY, ArticleCommons.NEW_LAST_READ_CATEGORY_ID) }
        binding.labSearchClickable.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.SEARCH) }
        binding.labLastArticlesClickable.setOnClickListener { v: View? -> }
        binding.labNotificationHistoryClickable.setOnClickListener { (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.NOTIFICATION_HISTORY) }
        binding.labMostReadArticlesClickable.setOnClickListener { v: View? -> }
        // Passes true here, while onStop passes false when the screen stops.
        binding.labMostReadArticlesNotificationClickable.setOnClickListener { DailyNewsWorker.scheduleWork(requireContext(), true) }
        binding.labFlagsAccountDeletionClickable.setOnClickListener {
            // The index is incremented, then wrapped by the array size, so with three options it
            // goes 0, 1, 2, 0; the label is refreshed right after.
            CommonsBase.accountDeletationVisibilityUserOption++
            CommonsBase.accountDeletationVisibilityUserOption =
                CommonsBase.accountDeletationVisibilityUserOption % resources.getStringArray(R.array.lab_flags_account_deletion_options).size
            setAccountDeletionText()
        }
        // Shows the current label at start, before any click.
        setAccountDeletionText()
        binding.labFlagsFavouriteClickable.setOnClickListener {
            // Wraps the same way as the account-deletion flag, but this index is not written to
            // preferences in onStop.
            CommonsBase.bookmarkVisibilityUserOption++
            CommonsBase.bookmarkVisibilityUserOption =
                CommonsBase.bookmarkVisibilityUserOption % resources.getStringArray(R.array.lab_flags_bookmarks_options).size
            setBookmarksText()
        }
        setBookmarksText()
        // Ghost read starts from CommonsBase; most read starts from preferences and defaults to
        // false when the key is absent.
        binding.labFlagsReadGhostSwitch.isChecked = CommonsBase.isGhostReadEnabled
        binding.labFlagsMostReadSwitch.isChecked =
            context?.getSharedPreferences("com.theafricareport.prod.device_data", 0)
                ?.getBoolean("com.theafricareport.prod.device_data.lab_most_read", false) ?: false
    }

    // Not attached to any view
    private fun openCreateAccount(v: View?) {
        BaseActivityHelper.openCreateAccountActivity(context)
    }

    override fun onStop() {
        super.onStop()
        // The binding is still set here, because onDestroyView runs after onStop, so the switch
        // states can be read.
        CommonsBase.isGhostReadEnabled = binding.labFlagsReadGhostSwitch.isChecked
        activity?.getSharedPreferences("com.theafricareport.prod.device_data", 0)?.edit()
            ?.putInt("com.theafricareport.prod.device_data.account_deletion", CommonsBase.accountDeletationVisibilityUserOption)
            ?.putBoolean("com.theafricareport.prod.device_data.lab_read_ghost", binding.labFlagsReadGhostSwitch.isChecked)
            ?.putBoolean("com.theafricareport.prod.device_data.lab_most_read", binding.labFlagsMostReadSwitch.isChecked)
            ?.apply()
        DailyNewsWorker.scheduleWork(requireContext(), false)
        // Observers registered on the base content URI are told that data changed and may reload.
        activity?.contentResolver?.notifyChange(ArticleDatabaseContract.BASE_CONTENT_URI, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view; any binding access after this throws.
        _binding = null
    }

    private fun setBookmarksText() {
        // The wrap in the click handler keeps the index below the array size after each click.
        binding.labFlagsFavourite.text = resources.getStringArray(R.array.lab_flags_bookmarks_options)[CommonsBase.bookmarkVisibilityUserOption]
    }

    private fun setAccountDeletionText() {
        binding.labFlagsAccountDeletion.text = resources.getStringArray(R.array.lab_flags_account_deletion_options)[CommonsBase.accountDeletationVisibilityUserOption]
    }

    companion object {

        fun newInstance(): LabFragment {
            return LabFragment()
        }
    }
}
