/*
 * Shows a magazine subscription screen with two layouts in one view, picked by whether account
 * creation is enabled. With it on, old_view is hidden and the create-account and login links are
 * wired. With it off, new_view is hidden and the subscription web link and contact mail are wired.
 * The binding lives from onCreateView to onDestroyView, and onActivityCreated wires views after
 * inflation. onStart rechecks the user's status each time the screen becomes visible.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.databinding.FragmentMagazineSusbcriptionBinding

class MagazineSubscriptionFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! on the next line.
     */
    private var _binding: FragmentMagazineSusbcriptionBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = MagazineSubscriptionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMagazineSusbcriptionBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Closing goes through the activity's back handling, so it behaves like a hardware back
        // press.
        binding.close.setOnClickListener {
            activity?.onBackPressed()
        }

        if (UtilsBase.isAccountCreationEnable()) {
            // Both layouts are in the inflated view, so hiding one leaves only the active mode on
            // screen.
            view?.findViewById<View>(R.id.old_view)?.visibility = View.GONE
            FontUtils.handleTextSize(view)
            // Html.fromHtml turns the markup in the string resource into styled text.
            binding.magazineCreateAccountInfo.text = Html.fromHtml(getString(R.string.magazine_create_account_info))
            binding.magazineCreateAccount.setOnClickListener {
                BaseActivityHelper.openCreateAccountActivity(activity)
            }
            binding.magazineLogin.text = Html.fromHtml(getString(R.string.article_premium_login))
            binding.magazineLogin.setOnClickListener {
                BaseActivityHelper.openLoginActivity(activity)
            }
        } else {
            view?.findViewById<View>(R.id.new_view)?.visibility = View.GONE

            binding.magazineSubscriptionUrl.text = Html.fromHtml(getString(R.string.magazine_subscription_info_5))
            binding.magazineSubscriptionUrl.setOnClickListener {
                BaseActivityHelper.openWebViewActivity(
                    activity,
                    CommonsBase.configuration.subscribe
                )
            }
            binding.magazineSubscriptionMail.text = Html.fromHtml(getString(R.string.magazine_subscription_info_7))
            binding.magazineSubscriptionMail.setOnClickListener {
                UtilsBase.sendContactUs(context)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs again after returning from the login or create-account screens, so a status change
        // takes effect here.
        if (UtilsBase.isAccountCreationEnable()) {
            if (UtilsBase.isPremiumUser()) {
                // A premium user has no need for this screen, so the top back-stack entry of the
                // activity's fragment manager is popped.
                activity?.supportFragmentManager?.popBackStack()
            } else if (CommonsBase.user == null) {
                // The login link shows only while no user is set.
                binding.magazineLogin.visibility = View.VISIBLE
            } else {
                binding.magazineLogin.visibility = View.GONE
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy reference, because the fragment can outlive its view.
        _binding = null
    }
}
