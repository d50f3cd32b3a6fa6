/*
 * Shows the help screen. The view binding exists from onCreateView until onDestroyView, and
 * onActivityCreated uses it to attach the listeners and fill the text. Taps close the screen
 * through back navigation, open the conditions-of-use URL from the configuration in a web view
 * after logging an event, open the open-source page or start a contact message. A screen view is
 * logged on every resume.
 */
package com.obvizo.hp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.data.MainAppActivity
import com.obvizo.hp.data.model.enums.SpecialPage
import com.obvizo.hp.databinding.FragmentHelpBinding

import org.apache.commons.lang3.StringUtils

class HelpFragment : Fragment() {
    private var _binding: FragmentHelpBinding? = null
    /**
     * The getter throws NullPointerException when used before onCreateView or after onDestroyView,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.close.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.cgvClickable.setOnClickListener {
            Stats.logActionEvent("conditions_of_use_link_tap_button", null)
            BaseActivityHelper.openWebViewActivity(activity, CommonsBase.configuration.cgv)
        }

        binding.openSourceClickable.setOnClickListener {
            (activity as? MainAppActivity)?.openSpecialPage(SpecialPage.OPEN_SOURCE)
        }

        // Version and package name are fixed literals, not read at runtime.
        binding.versionInfo.text = "4.0.4 | com.theafricareport.prod"
        // StringUtils.capitalize only uppercases the first letter, so "productionTar" becomes
        // "ProductionTar" and is combined with the server type from RestClientV8.
        binding.environmentInfo.text = getString(
            R.string.help_debug_environment_info,
            StringUtils.capitalize("productionTar"),
            RestClientV8.DATA_SERVER_TYPE
        )

        binding.contactClickable.setOnClickListener {
            UtilsBase.sendContactUs(activity)
        }

        // Smooth scroll to top on top bar click
        binding.topBar.setOnClickListener {
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged in onResume, so returning to this screen from another activity logs it again.
        Stats.logScreenView("/aide/")
        MarfeelStats.sendEvent(getString(R.string.help_header))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while it stays on the back stack.
        _binding = null
    }

    companion object {
        fun newInstance(): HelpFragment {
            return HelpFragment()
        }
    }
}
