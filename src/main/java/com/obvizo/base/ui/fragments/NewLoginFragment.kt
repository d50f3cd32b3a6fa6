package com.obvizo.base.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentNewLoginBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase

/**
 * Show the login form.
 */
class NewLoginFragment : Fragment() {
    private var _binding: FragmentNewLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * True from the moment a login work is scheduled until the broadcast with the result arrives;
     * while true, the form stays disabled.
     */
    private var isChecking = false

    /** A login result that arrived while the fragment was stopped, applied in onResume. */
    private var pendingResult: Intent? = null

    /**
     * Register the broadcast receiver for the fragment's lifetime, so a result that arrives while
     * the fragment is stopped is not lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction("jeuneafrique.action.LOGIN")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(feedbackReceiver, intentFilter)
    }

    /** 
     * Create the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentNewLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** 
     * Configure the view.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set some text
        binding.loginForgotPassword.text = Html.fromHtml(getString(R.string.new_login_forget_password))
        binding.loginHelp.text = Html.fromHtml(getString(R.string.new_login_help))

        // Set listeners

        // - For hiding/showing password
        view.findViewById<View>(R.id.show_password).setOnClickListener { v: View? ->
            v?.let { it.isSelected = !it.isSelected }
            // The icon's selected state is the single source of truth: selected shows the password
            // in clear, unselected masks it.
            if (v?.isSelected == true) {
                binding.loginPassword.transformationMethod = null
            } else {
                binding.loginPassword.transformationMethod = PasswordTransformationMethod()
            }
            // Swapping the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            binding.loginPassword.setSelection(binding.loginPassword.text.length)
        }

        // - For closing the login screen
        binding.loginClose.setOnClickListener { activity?.onBackPressed() }

        // - For opening the lost password link
        binding.loginForgotPassword.setOnClickListener { v: View? ->
            Stats.logActionEvent("lost_password_link_tap", null)
            BaseActivityHelper.openWebViewActivity(activity, CommonsBase.configuration.getLostPassword())
        }

        // - For sending an email to contact us
        binding.loginHelp.setOnClickListener { UtilsBase.sendContactUs(this.context) }

        // Set the create account button if needed
        if (UtilsBase.canShowCreateAccountButton(this.activity)) {
            binding.createButton.visibility = View.VISIBLE
            binding.createButtonClickable.setOnClickListener {
                BaseActivityHelper.openCreateAccountActivity(this.activity)
                // Closes the login screen so that going back from account creation does not land
                // on it again.
                activity?.onBackPressed()
            }
        } else {
            binding.createButton.visibility = View.GONE
        }

        // - For launching the login
        binding.loginButtonClickable.setOnClickListener { tryLogin() }

        // Set the mail / login text : it could be stored either in Purchases WS account or in Settings
        val purchasesAccountMail: String?
        val prefsPurchases = activity?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
        purchasesAccountMail = prefsPurchases?.getString("com.theafricareport.prod.device_data.purchase_ws_account_mail", null)

        val settingsMail: String?
        val prefs = activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
        settingsMail = prefs?.getString("com.theafricareport.prod.settings.user_mail", null)

        // A non-empty purchases account mail wins over the settings mail; if both are null or
        // empty, the field is left as it is.
        if ((settingsMail != null && settingsMail.isNotEmpty()) || (purchasesAccountMail != null && purchasesAccountMail.isNotEmpty())) {
            if(purchasesAccountMail != null && purchasesAccountMail.isNotEmpty()) {
                binding.loginMail.setText(purchasesAccountMail)
            } else {
                binding.loginMail.setText(settingsMail)
            }
        }

        // Configure the changes of the text fields
        binding.loginMail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Both watchers only re-apply the enabled state; they do not validate input or
                // hide the error while typing.
                setViewsEnabled()
            }
        })

        binding.loginPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setViewsEnabled()
            }
        })

        // Disable or enable fields according to the status of the login
        setViewsEnabled()

        // Put the focus on the mail field then open the keyboard
        binding.loginMail.requestFocus()
        // The keyboard is shown after a 200 ms delay, giving the field time to take focus first.
        Handler(Looper.getMainLooper()).postDelayed({ if (_binding != null) showKeyboard() }, 200)
    }

    /** 
     * Log the event in analytics and apply a login result that arrived while the fragment was
     * stopped.
     */
    override fun onResume() {
        super.onResume()
        // Analytics
        Stats.logScreenView("/se-connecter/")
        pendingResult?.let {
            pendingResult = null
            feedbackReceiver.onReceive(requireContext(), it)
        }
    }

    /** 
     * Hide the keyboard.
     */
    override fun onStop() {
        super.onStop()

        // Close the keyboard immediately
        hideKeyboard()
    }

    /** 
     * Destroy the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** 
     * Unregister the login broadcast receiver.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(feedbackReceiver)
        super.onDestroy()
    }

    /** 
     * Change the enabled status of the widgets in the login form.
     */
    private fun setViewsEnabled() {
        // The receiver and watchers can fire after the view is gone; this guard keeps binding from
        // being read then.
        if (view == null || activity == null)
            return
        if (isChecking) {
            binding.loginMail.isEnabled = false
            binding.loginPassword.isEnabled = false
            binding.loginButton.isEnabled = false
            binding.loginButtonClickable.isEnabled = false
            // The previous error is hidden as soon as a new check starts.
            binding.loginError.visibility = View.GONE
        } else {
            binding.loginMail.isEnabled = true
            binding.loginPassword.isEnabled = true
            binding.loginButton.isEnabled = true
            binding.loginButtonClickable.isEnabled = true
        }
    }

    /** 
     * Check that the form is filled properly.
     */
    private fun areCorrectData(): Boolean {
        // The mail must match Android's email pattern and the password must be non-empty; a
        // failure shows one combined "not filled" error.
        return Patterns.EMAIL_ADDRESS.matcher(binding.loginMail.text.toString()).matches() &&
                binding.loginPassword.text.isNotEmpty()
    }

    /** 
     * Try to login or show the visual feedbacks of it.
     */
    private fun tryLogin() {
        if (areCorrectData()) {
            // Enter in a checking state
            isChecking = true
            setViewsEnabled()

            // Trigger the login
            LoginWorker.scheduleWork(binding.loginMail.text.toString(), binding.loginPassword.text.toString(), CommonsBase.LOGIN_PLACE_LOGIN)
        } else {
            // Show an error message
            binding.loginError.setText(R.string.new_login_error_not_filled)
            binding.loginError.visibility = View.VISIBLE
        }
    }

    /** 
     * Listen the login events sent from the work.
     */
    private var feedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads the int extra "login_result": 1 is success, 2 a connection error, 3 wrong
        // credentials. A missing extra gives 0, which only re-enables the form.
        override fun onReceive(context: Context, intent: Intent) {
            // Handle only the login action
            if (intent.action == "jeuneafrique.action.LOGIN") {
                // Held until onResume while the fragment is stopped
                if (_binding == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    this@NewLoginFragment.pendingResult = intent
                    return
                }
                // Leave the checking state
                isChecking = false

                // Show the error or success depending of the result
                when (intent.getIntExtra("login_result", 0)) {
                    CommonsBase.LOGIN_RESULT_NETWORK_ISSUES ->                             // Show the connection error
                        (binding.loginError.setText(R.string.new_login_error_connection_error))
                            .also { binding.loginError.visibility = View.VISIBLE }
                    CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS ->                             // Show the wrong data error
                        binding.loginError.setText(R.string.new_login_error_wrong_data)
                            .also { binding.loginError.visibility = View.VISIBLE }
                    CommonsBase.LOGIN_RESULT_LOGIN -> userLogged()
                }

                // Enable the views
                setViewsEnabled()
            }
        }
    }

    /** 
     * Launch all operations that must be done when the user is logged in.
     * It sends a success message and closes the login screens.
     */
    private fun userLogged() {
        // Show a snack
        val message = getString(R.string.connected_snack, CommonsBase.user?.fullName)
        // A snack is shown when the host activity supports it; otherwise a long Toast is used.
        if (activity != null && activity is SnackHost) {
            (activity as SnackHost).showSnack(message, SnackThemeType.DEFAULT)
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        // Notify the change
        activity?.contentResolver
                ?.notifyChange(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, null)

        // Close the login screen
        activity?.onBackPressed()
    }

    /** 
     * Hide the keyboard.
     */
    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.loginMail.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /** 
     * Show the keyboard on the mail edit text.
     */
    private fun showKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.loginMail, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        /** 
         * The factory.
         */
        fun newInstance(): NewLoginFragment {
            return NewLoginFragment()
        }
    }
}
