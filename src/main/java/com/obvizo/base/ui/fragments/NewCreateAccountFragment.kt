/*
 * Collects an email and password to create an account for a purchase stored earlier in shared
 * preferences, then sends both to a registration endpoint. As the password is typed, three rules
 * are re-evaluated: length, a digit, and a non-alphanumeric character. Each rule is shown with a
 * prefix, a font weight and a colored bar. Accept validates both fields, disables the button and
 * calls handlePurchase, which Base64-encodes the stored purchase JSON, posts it, and on success
 * schedules a background login and leaves the screen. Failures go through showSnack or
 * proceedWithError, which re-enable the button while a view exists; since the binding is nulled in
 * onDestroyView, asynchronous callbacks test _binding first.
 */
package com.obvizo.base.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentNewCreateAccountBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewCreateAccountFragment : Fragment() {
    companion object {
        /**
         * These characters are used only to build the label of the third rule through
         * ALL_SPECIAL_CHARACTERS; checkPasswordField tests that rule with a regex, not with this
         * list.
         */
        private val SPECIAL_CHARACTERS = arrayListOf('!', '@', '#', '$', '%', '\u02c6', '&', '*', '±', '§', '⁄', '€', '‹')
        private val ALL_SPECIAL_CHARACTERS = String(SPECIAL_CHARACTERS.toCharArray())
        private val DIGITS = arrayListOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        /**
         * The order matters: bar i is colored as met when conditionsMet > i, so the bars fill left
         * to right by how many rules passed, not by which ones passed.
         */
        private val CONDITION_RULES_IDS = arrayOf(R.id.rule_1, R.id.rule_2, R.id.rule_3)
        private const val CONDITION_KO = "\u2751 "
        private const val CONDITION_OK = "\u2714\ufe0e "
        fun newInstance(): NewCreateAccountFragment = NewCreateAccountFragment()
    }

    private var _binding: FragmentNewCreateAccountBinding? = null
    /**
     * Throws before onCreateView or after onDestroyView, so code that can run after the view is
     * gone checks _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewCreateAccountBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.createClose.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.accept.setOnClickListener {
            checkFields()
        }
        binding.showPassword.setOnClickListener {
            // The selected state means the password is shown as plain text; each click flips it.
            it?.isSelected = !it.isSelected
            if (it != null && it.isSelected) {
                binding.password.transformationMethod = null
            } else {
                binding.password.transformationMethod = PasswordTransformationMethod()
            }
            // Swapping the transformation method resets the cursor, so it is put back at the end
            // of the text.
            binding.password.setSelection(binding.password.length())
        }
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs on every keystroke so labels and bars follow the text live; the returned
                // boolean is ignored here.
                checkPasswordField()
            }
        })
        binding.loginButtonClickable.setOnClickListener {
            BaseActivityHelper.openLoginActivity(activity)
            // Closes this screen after starting login, so going back does not return to the form.
            activity?.onBackPressed()
        }
        FontUtils.handleTextSize(view)

        val sharedPreferences = context?.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
        val purchaseBodyString = sharedPreferences?.getString(
            "com.theafricareport.prod.device_data.purchase_json",
            null
        )
        val purchaseWSAccountId =
            sharedPreferences?.getString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
        // Without both a non-empty stored purchase JSON and account id there is nothing to
        // register, so the host activity is finished; a view is still returned because
        // onCreateView must return one.
        if (purchaseBodyString?.isNotEmpty() != true || purchaseWSAccountId?.isNotEmpty() != true) {
            activity?.finish()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paints the initial state of all three rules for the still-empty password.
        checkPasswordField()
        binding.mail.requestFocus()
        // The keyboard is requested 200 ms after focus is set; the _binding check skips it if the
        // view was destroyed in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (_binding != null) showKeyboard()
        }, 200)
    }

    override fun onResume() {
        super.onResume()

        Stats.logScreenView("/account-creation-form/")
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun checkFields() {
        // The email is checked first, so when both fields are invalid only the email message
        // appears.
        val mailOk = Patterns.EMAIL_ADDRESS.matcher(binding.mail.text.toString()).matches()
        val passwordOk = checkPasswordField()
        when {
            !mailOk -> {
                val message = getString(R.string.new_create_account_wrong_mail)
                showSnack(message, true)
            }

            !passwordOk -> {
                val message = getString(R.string.new_create_account_wrong_password)
                showSnack(message, true)
            }

            else -> {
                // Disabling and relabeling the button blocks duplicate submissions until
                // enableButton runs on an error or the screen closes.
                binding.accept.isEnabled = false
                binding.accept.isClickable = false
                binding.accept.text = getString(R.string.new_create_account_accept_loading)
                handlePurchase()
            }
        }
    }

    /**
     * Returns true only when all three rules pass. For example, "abcdefg1" has 8 characters and a
     * digit but no special character, so conditionsMet is 2, the first two bars show as met, the
     * third does not, and the result is false.
     */
    private fun checkPasswordField(): Boolean {
        var conditionsMet = 0
        val password = binding.password.text.toString()
        if (password.length >= 8) {
            binding.condition1.text =
                CONDITION_OK + getString(R.string.new_create_account_condition_characters)
            binding.condition1.setFont(true)
            conditionsMet++
        } else {
            binding.condition1.text =
                CONDITION_KO + getString(R.string.new_create_account_condition_characters)
            binding.condition1.setFont(false)
        }
        var containsDigits = false
        password.forEach {
            containsDigits = containsDigits || DIGITS.contains(it)
        }
        if (containsDigits) {
            binding.condition2.text =
                CONDITION_OK + getString(R.string.new_create_account_condition_numbers)
            binding.condition2.setFont(true)
            conditionsMet++
        } else {
            binding.condition2.text =
                CONDITION_KO + getString(R.string.new_create_account_condition_numbers)
            binding.condition2.setFont(false)
        }
        // Any character outside ASCII letters and digits satisfies this, including spaces and
        // accented letters.
        val specialRegex = Regex(".*[^A-Za-z0-9].*")
        if (specialRegex.matches(password)) {
            binding.condition3.text =
                CONDITION_OK + getString(
                    R.string.new_create_account_condition_special_characters,
                    ALL_SPECIAL_CHARACTERS
                )
            binding.condition3.setFont(true)
            conditionsMet++
        } else {
            binding.condition3.text =
                CONDITION_KO + getString(R.string.new_create_account_condition_special_characters,
                    ALL_SPECIAL_CHARACTERS)
            binding.condition3.setFont(false)
        }
        // One rule bar is highlighted per met condition
        for (i in CONDITION_RULES_IDS.indices) {
            // view may be null before onCreateView returns, in which case the bars are skipped.
            view?.findViewById<View>(CONDITION_RULES_IDS[i])?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (conditionsMet > i) R.color.create_account_rule_met else R.color.create_account_rule_not_met
                )
            )
        }
        return conditionsMet == 3
    }

    /**
     * The heavier font marks a met rule and the basic font an unmet one.
     */
    private fun TextView.setFont(ok: Boolean) {
        typeface = ResourcesCompat.getFont(
            requireContext(),
            if (ok) R.font.flama_medium else R.font.flama_basic
        )
    }

    private fun enableButton() {
        binding.accept.isEnabled = true
        binding.accept.isClickable = true
        binding.accept.text = getString(R.string.create_account_accept)
    }

    /**
     * Also re-enables the accept button, so every snack after a submit restores it; nothing is
     * shown if the activity does not implement SnackHost.
     */
    internal fun showSnack(message: String, darkTheme: Boolean) {
        enableButton()
        (activity as? SnackHost)?.showSnack(
            message,
            if (darkTheme) SnackThemeType.DARK else SnackThemeType.DEFAULT
        )
    }

    /**
     * Preferences are read again at submit time rather than reusing the values checked in
     * onCreateView.
     */
    private fun handlePurchase() {
        val sharedPreferences = context?.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
        val purchaseBodyString = sharedPreferences?.getString(
            "com.theafricareport.prod.device_data.purchase_json",
            null
        )
        val currency =
            sharedPreferences?.getString("com.theafricareport.prod.device_data.purchase_currency", null)
        val purchaseWSAccountId =
            sharedPreferences?.getString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
        if (purchaseBodyString?.isNotEmpty() == true && purchaseWSAccountId?.isNotEmpty() == true) {
            // The receipt is the stored JSON string's UTF-8 bytes in Base64 with no line breaks.
            val receipt = Base64.encodeToString(
                purchaseBodyString.toByteArray(), Base64.NO_WRAP
            )
            val mail = binding.mail.text.toString()
            val password = binding.password.text.toString()
            // A missing currency is sent as an empty string.
            val currencyValue = currency ?: ""
            val helper = SimplifiedUserHelper(
                purchaseWSAccountId,
                mail,
                password,
                "EN",
                "",
                ""
            )
            val purchaseBody = PurchaseBody(currencyValue, receipt, helper)

            val restPurchase = PurchaseRestClient.REST_PURCHASE
            restPurchase?.register(purchaseBody.requestBody)?.enqueue(object : Callback<PurchaseResponse> {
                override fun onResponse(call: Call<PurchaseResponse>, response: Response<PurchaseResponse>) {
                    // When a body is parsed, its status field decides the outcome, not the HTTP
                    // code. A missing status becomes 0, which falls through to the generic error
                    // dialog.
                    if (response.body() != null) {
                        val status = response.body()?.status ?: 0
                        if (status in 200..299) {
                            // Login is queued as background work with the same credentials, so it
                            // can proceed after this screen closes.
                            LoginWorker.scheduleWork(
                                mail,
                                password,
                                CommonsBase.LOGIN_PLACE_LOGIN
                            )
                            activity?.onBackPressed()
                        } else {
                            proceedWithError(status)
                        }
                    } else {
                        // Responses without a parsed body reach this branch. The error body is
                        // read once and parsed as a PurchaseResponse to recover the server status;
                        // an empty or unparsable body becomes status 0.
                        val errorBodyString = response.errorBody()?.string()
                        if (errorBodyString?.isNotEmpty() == true) {
                            try {
                                val purchaseResponse =
                                    CommonsBase.GSON.fromJson(errorBodyString, PurchaseResponse::class.java)
                                val status = purchaseResponse?.status ?: 0
                                proceedWithError(status)
                            } catch (e: Exception) {
                                proceedWithError(0)
                            }
                        } else {
                            proceedWithError(0)
                        }
                    }
                }

                override fun onFailure(call: Call<PurchaseResponse>, t: Throwable) {
                    // The callback can arrive after the view is destroyed, and showSnack would
                    // touch the binding.
                    if (_binding == null) return
                    showSnack(getString(R.string.new_create_account_general_error), true)
                }
            })
        } else {
            // Reached when the purchase data is no longer in preferences at submit time.
            showSnack(getString(R.string.new_create_account_general_error), true)
        }
    }

    /**
     * Maps the status to a dialog. 406 gives the expired-receipt texts, and 422 gives the
     * email-in-use texts with a login action. Any other value, including 0, gives the generic
     * texts with a contact-us action. For example, 422 sets proposeLoginToUser, so the positive
     * button uses the login label and its click opens login.
     */
    internal fun proceedWithError(status: Int) {
        if (_binding == null) return
        enableButton()

        var resTitle = R.string.new_create_account_error_other_title
        var resMessage = R.string.new_create_account_error_other_message
        var proposeLoginToUser = false
        when (status) {
            406 -> {
                resTitle = R.string.new_create_account_error_expire_receipt_title
                resMessage = R.string.new_create_account_error_expire_receipt_message
            }

            422 -> {
                resTitle = R.string.new_create_account_error_used_mail_title
                resMessage = R.string.new_create_account_error_used_mail_message
                proposeLoginToUser = true
            }
        }

        val resBtn = if (proposeLoginToUser) R.string.new_create_account_error_login_action
        else R.string.new_create_account_error_contact_us_action
        AlertDialog.Builder(requireActivity())
            .setTitle(resTitle)
            .setMessage(resMessage)
            .setPositiveButton(resBtn) { dialog, _ ->
                if (proposeLoginToUser) {
                    val sharedPreferences = activity?.getSharedPreferences(
                        "com.theafricareport.prod.settings",
                        Context.MODE_PRIVATE
                    )
                    // commit writes synchronously, so the typed email is stored before the login
                    // activity is started.
                    sharedPreferences?.edit()
                        ?.putString("com.theafricareport.prod.settings.user_mail", binding.mail.text.toString())
                        ?.commit()
                    BaseActivityHelper.openLoginActivity(context)
                }
                else {
                    UtilsBase.sendContactUs(context)
                }
                // Both positive actions close this screen afterwards.
                activity?.onBackPressed()
                dialog?.dismiss()
            }
            .setNegativeButton(R.string.connected_subscription_logout_cancel) { dialog, _ ->
                dialog?.dismiss()
            }
            .show()
    }

    private fun hideKeyboard() {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(binding.mail.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showKeyboard() {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard as a request the user did not make directly; the
        // mail field was given focus in onActivityCreated.
        imm.showSoftInput(binding.mail, InputMethodManager.SHOW_IMPLICIT)
    }
}
