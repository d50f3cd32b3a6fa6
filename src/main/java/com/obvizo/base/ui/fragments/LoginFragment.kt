/*
 * Shows a login form, checks the entered mail and password, hands them to a background worker, and
 * reacts to a local broadcast that carries the outcome. Text watchers on both fields call
 * setViewsEnabled, which uses areCorrectData to decide whether the login button is enabled.
 * tryLogin sets isChecking, locks the form and schedules LoginWorker. feedbackReceiver then clears
 * isChecking and either shows an error or calls userLogged. The receiver is registered in onCreate
 * and removed in onDestroy, so a result that arrives without a view is kept in pendingResult and
 * replayed in onResume.
 */
package com.obvizo.base.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentLoginBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper

class LoginFragment : Fragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, which is why the
     * receiver and setViewsEnabled check for a missing view first.
     */
    private val binding get() = _binding!!

    /**
     * True from tryLogin until a result broadcast is handled, and while it is true every input is
     * disabled.
     */
    private var isChecking = false

    /**
     * Holds only one result, so a second result held before onResume replaces the first.
     */
    private var pendingResult: Intent? = null

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        filter.addAction("jeuneafrique.action.LOGIN")
        // Registered for the fragment's lifetime; a result that arrives while the fragment is
        // stopped is held and applied in onResume.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(feedbackReceiver, filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loginForgotPassword.text = Html.fromHtml(getString(R.string.login_forget_password))

        view.findViewById<View>(R.id.show_password).setOnClickListener {
            // A selected toggle means the password is shown as plain text, and an unselected
            // toggle restores masking.
            it?.isSelected = !it.isSelected
            if (it != null && it.isSelected) {
                binding.loginPassword.transformationMethod = null
            } else {
                binding.loginPassword.transformationMethod = PasswordTransformationMethod()
            }
            // Puts the cursor after the last character once the display mode changes.
            binding.loginPassword.setSelection(binding.loginPassword.text.length)
        }


        binding.loginClose.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.loginForgotPassword.setOnClickListener {
            Stats.logActionEvent("lost_password_link_tap", null)
            BaseActivityHelper.openWebViewActivity(activity, CommonsBase.configuration.getLostPassword())
        }

        binding.loginButtonClickable.setOnClickListener {
            tryLogin()
        }

        /*
		*	Prefill the mail field with a stored address, preferring the purchase account mail
		 */

        val deviceDataPreferences = activity?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
        val purchaseWSMail = deviceDataPreferences?.getString("com.theafricareport.prod.device_data.purchase_ws_account_mail", null)
        val settings = activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
        val userEmail = settings?.getString("com.theafricareport.prod.settings.user_mail", null)
        if ((userEmail != null && userEmail.isNotEmpty()) || (purchaseWSMail != null && purchaseWSMail.isNotEmpty())) {
            if (purchaseWSMail != null && purchaseWSMail.isNotEmpty()) {
                binding.loginMail.setText(purchaseWSMail)
            } else {
                binding.loginMail.setText(userEmail)
            }
        }

        binding.loginMail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setViewsEnabled()
            }
        })

        binding.loginPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setViewsEnabled()
            }

        })
        // Sets the first button state, so a prefilled mail with an empty password still leaves
        // login disabled.
        setViewsEnabled()
    }

    override fun onResume() {
        super.onResume()
        Stats.logScreenView("/se-connecter/")
        MarfeelStats.sendEvent(getString(R.string.login_header))
        pendingResult?.let {
            // Cleared before the replay, so the same result is never handled twice; by onResume
            // the state is at least STARTED, so the receiver handles it instead of storing it
            // again.
            pendingResult = null
            feedbackReceiver.onReceive(requireContext(), it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate, so results keep arriving while the view is
        // destroyed and recreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(feedbackReceiver)
        super.onDestroy()
    }

    /*
	*	When the user tries to login, we disable everything (!)
	 */

    private fun setViewsEnabled() {
        // Text watchers and the receiver can call this when the view or activity is gone, and
        // touching binding then would throw.
        if (view == null || activity == null) return
        if (isChecking) {
            binding.loginMail.isEnabled = false
            binding.loginPassword.isEnabled = false
            binding.loginButton.isEnabled = false
            binding.loginButtonClickable.isEnabled = false
            // Hides the previous attempt's error while the new one runs.
            binding.loginError.visibility = View.GONE
        } else {
            binding.loginMail.isEnabled = true
            binding.loginPassword.isEnabled = true
            // Login is possible only when the mail matches the pattern and the password is not
            // empty.
            val isDataCorrect = areCorrectData()
            binding.loginButton.isEnabled = isDataCorrect
            binding.loginButtonClickable.isEnabled = isDataCorrect
        }
    }

    private fun areCorrectData(): Boolean {
        val patternMail = Patterns.EMAIL_ADDRESS
        val mail = binding.loginMail.text.toString()
        val password = binding.loginPassword.text

        return patternMail.matcher(mail).matches() && password.isNotEmpty()
    }

    private fun tryLogin() {
        isChecking = true
        setViewsEnabled()
        // The credentials are read from the fields at tap time, and the outcome comes back only
        // through feedbackReceiver.
        LoginWorker.scheduleWork(binding.loginMail.text.toString(), binding.loginPassword.text.toString(), CommonsBase.LOGIN_PLACE_LOGIN)
    }

    /*
	*	This is the feedback receiver for the LOGIN INTENT
	 */

    private val feedbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action string must match the one registered in onCreate, or results are ignored.
            if (intent.action == "jeuneafrique.action.LOGIN") {
                // With no view, or before STARTED, the result is kept for onResume instead of
                // changing hidden views.
                if (_binding == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    this@LoginFragment.pendingResult = intent
                    return
                }
                isChecking = false
                // A missing extra reads as 0, and a code that matches none of the three branches
                // shows no message but still unlocks the form through the call below.
                when (intent.getIntExtra("login_result", 0)) {
                    CommonsBase.LOGIN_RESULT_LOGIN -> userLogged()
                    CommonsBase.LOGIN_RESULT_NETWORK_ISSUES -> {
                        binding.loginError.setText(R.string.login_error_connection_error)
                        binding.loginError.visibility = View.VISIBLE
                    }
                    CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS -> {
                        binding.loginError.setText(R.string.login_error_wrong_data)
                        binding.loginError.visibility = View.VISIBLE
                    }
                }
                // Runs after every handled result, after the success path too, where userLogged
                // has already requested back navigation.
                setViewsEnabled()
            }
        }
    }

    /**
     * Callback when the user successfully logs in
     */
    private fun userLogged() {
        // The confirmation snack appears only when the host activity implements SnackHost, and its
        // text includes the current user's full name.
        if (activity != null && activity is SnackHost) {
            (activity as SnackHost)
                .showSnack(
                    getString(
                        R.string.connected_snack,
                        CommonsBase.user?.fullName
                    ),
                    SnackThemeType.DEFAULT
                )
        }
        // Notifies observers of the category content URI, so they can query it again after login.
        activity?.contentResolver?.notifyChange(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, null)
        // Closes the login screen through back navigation after a successful login.
        activity?.onBackPressed()
    }
}
