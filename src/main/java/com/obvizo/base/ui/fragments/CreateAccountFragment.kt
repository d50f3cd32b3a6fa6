/*
 * Shows a form for creating an account after a purchase that is stored on the device. The user
 * enters a mail address and a password, and the password is checked live against three rules.
 * onCreateView wires the listeners and closes the host activity when shared preferences hold no
 * pending purchase JSON or account id. checkFields validates the input and then calls
 * handlePurchase, which sends the stored purchase with the user's data as a registration request.
 * A 2xx status schedules a LoginWorker and leaves the screen; any other outcome re-enables the
 * accept button and shows a snack or a dialog chosen by status.
 */
package com.obvizo.base.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentCreateAccountBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase

import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateAccountFragment : Fragment() {

    companion object {

        fun newInstance(): CreateAccountFragment {
            return CreateAccountFragment()
        }

        /**
         * Background bars for the password rules; the bar at index i is coloured as met when more
         * than i conditions pass, so the bars show a count, not which rule passed.
         */
        private val CONDITION_RULES_IDS = arrayOf(
            R.id.rule_1,
            R.id.rule_2,
            R.id.rule_3,
        )

        private const val CONDITION_OK = "\u2714\ufe0e "
        private const val CONDITION_KO = "\u2717 "
        private const val CONDITION_NOK = "\u2751 "

        /**
         * Characters that satisfy the second password condition; checkPasswordField tests each
         * password character for membership in this list.
         */
        private val DIGITS = arrayListOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        private val SPECIAL_CHARACTERS =
            arrayListOf('!', '@', '#', '$', '%', '\u02c6', '&', '*', '\u00b1', '\u00a7', '\u2044', '\u20ac', '\u2039')
        /**
         * Joined into one string only to fill the format argument of the special-character
         * condition label.
         */
        private val ALL_SPECIAL_CHARACTERS = String(SPECIAL_CHARACTERS.toCharArray())
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws if read
     * outside that window.
     */
    private var _binding: FragmentCreateAccountBinding? = null
    private val binding get() = _binding!!

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        val view = binding.root
        view.findViewById<View>(R.id.accept).setOnClickListener { checkFields() }
        view.findViewById<View>(R.id.skip_layout).setOnClickListener { activity?.onBackPressed() }
        // The selected state of the toggle decides whether the password is shown in clear text or
        // masked.
        view.findViewById<View>(R.id.show_password).setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.password.transformationMethod = null // To show text
            } else {
                binding.password.transformationMethod = PasswordTransformationMethod() // To hide text
            }
            // Moves the cursor to the end of the text after the transformation switch.
            binding.password.setSelection(binding.password.text.length)
        }
        // Re-evaluates the three password rules on every edit, so labels, fonts and bars follow
        // the typing.
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkPasswordField()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Both strings are resources containing markup, so they are parsed as HTML before display.
        view.findViewById<TextView>(R.id.info).setText(
            Html.fromHtml(getString(R.string.create_account_info))
        )
        view.findViewById<TextView>(R.id.skip).setText(
            Html.fromHtml(getString(R.string.create_account_skip))
        )
        FontUtils.handleTextSize(view)

        // Close the screen when no pending purchase is stored
        val preferences = context?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
        // The same two preference keys are read again in handlePurchase; both values must be
        // present and non-empty for the form to make sense.
        val purchaseJson = preferences?.getString("com.theafricareport.prod.device_data.purchase_json", null)
        val purchaseUserId = preferences?.getString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
        // Finishing the activity does not stop this method: the view is still returned while the
        // activity closes.
        if (purchaseJson == null || !(purchaseJson.isNotEmpty()) || purchaseUserId == null || !(purchaseUserId.isNotEmpty())) {
            activity?.finish()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paints the initial rule state for the empty password, showing all conditions as not met
        // and every bar in the not-met colour.
        checkPasswordField()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning to the screen logs another view and event.
        Stats.logScreenView("/account-creation-form/")
        MarfeelStats.sendEvent(getString(R.string.create_account_header))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Validates in a fixed order and shows at most one snack: a bad mail address is reported even
     * when the password is also invalid.
     */
    private fun checkFields() {
        val mailPattern: Pattern = Patterns.EMAIL_ADDRESS
        val isMail = mailPattern.matcher(binding.mail.text.toString()).matches()
        val isPassword = checkPasswordField()

        if (!isMail) {
            showSnack(getString(R.string.create_account_wrong_mail), true)
        } else if(!isPassword) {
            showSnack(getString(R.string.create_account_wrong_password), true)
        } else {
            // The button stays disabled while the request runs; enableButton restores it from the
            // snack and error-dialog paths, while the success path leaves the screen instead.
            view?.findViewById<View>(R.id.accept)?.isEnabled = false
            view?.findViewById<View>(R.id.accept)?.isClickable = false
            view?.findViewById<TextView>(R.id.accept)?.setText(getString(R.string.create_account_accept_loading))
            handlePurchase()
        }
    }

    /**
     * Updates each condition label, its font and the rule bars, and returns true only when all
     * three conditions pass, e.g. "abc12345" meets two, so it returns false and only two bars show
     * as met.
     */
    private fun checkPasswordField(): Boolean {
        val password = binding.password.text.toString()
        var conditionsMet = 0

        if (password.length >= 8) {
            binding.condition1.text = (CONDITION_OK + getString(R.string.create_account_condition_characters))
            setFont(binding.condition1, true)
            conditionsMet += 1
        } else {
            binding.condition1.text = (CONDITION_KO + getString(R.string.create_account_condition_characters))
            setFont(binding.condition1, false)
        }

        // The first check is implied by the second, since any() on an empty string is false.
        if (password.isNotEmpty() && password.any { it in DIGITS }) {
            binding.condition2.text = (CONDITION_OK + getString(R.string.create_account_condition_numbers))
            setFont(binding.condition2, true)
            conditionsMet += 1
        } else {
            binding.condition2.text = (CONDITION_KO + getString(R.string.create_account_condition_numbers))
            setFont(binding.condition2, false)
        }

        // Check if password does contain any special character
        if (password.matches(".*[^A-Za-z0-9].*".toRegex())) {
            binding.condition3.text = (CONDITION_OK + getString(R.string.create_account_condition_special_characters, ALL_SPECIAL_CHARACTERS))
            setFont(binding.condition3, true)
            conditionsMet += 1
        } else {
            binding.condition3.text = (CONDITION_KO + getString(R.string.create_account_condition_special_characters, ALL_SPECIAL_CHARACTERS))
            setFont(binding.condition3, false)
        }

        CONDITION_RULES_IDS.forEachIndexed { index, resource ->
            view?.findViewById<View>(resource)?.setBackgroundColor(
                ContextCompat.getColor(requireContext(),
                    if (conditionsMet > index) R.color.create_account_rule_met else R.color.create_account_rule_not_met
                )
            )
        }

        // The count must reach 3, one for each condition above.
        return conditionsMet == 3
    }

    /**
     * Met conditions use the medium font and unmet ones the basic font.
     */
    private fun setFont(textView: TextView, isOk: Boolean) {
        textView.typeface = ResourcesCompat.getFont(
            requireContext(),
            if (isOk) R.font.flama_medium else R.font.flama_basic
        )
    }

    private fun enableButton() {
        view?.findViewById<View>(R.id.accept)?.isEnabled = true
        view?.findViewById<View>(R.id.accept)?.isClickable = true
        view?.findViewById<TextView>(R.id.accept)?.setText(getString(R.string.create_account_accept))
    }

    /**
     * Re-enables the accept button first, so every snack path leaves the form usable again;
     * nothing is shown if the host activity is not a SnackHost.
     */
    private fun showSnack(message: String, isDarkTheme: Boolean) {
        enableButton()
        val activity = this.activity
        if (activity is SnackHost) {
            activity.showSnack(
                message,
                if (isDarkTheme) {
                    SnackThemeType.DARK
                } else {
                    SnackThemeType.DEFAULT
                }
            )
        }
    }

    /**
     * Rebuilds the request from shared preferences rather than from state kept in the fragment,
     * then enqueues the registration call asynchronously.
     */
    private fun handlePurchase() {
        var ok = true
        var userWSId = "" // To create account
        var password = "" // To create account
        var mail = "" // To create account
        var purchasePayload = ""
        var currencyValue = ""

        val preferences = context?.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
        val purchaseJson = preferences?.getString("com.theafricareport.prod.device_data.purchase_json", null)
        val purchaseCurrency = preferences?.getString("com.theafricareport.prod.device_data.purchase_currency", null)
        val purchaseUserId = preferences?.getString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
        if (purchaseJson != null && purchaseJson.isNotEmpty() && purchaseUserId != null && purchaseUserId.isNotEmpty()) {
            userWSId = purchaseUserId
            mail = binding.mail.text.toString()
            password = binding.password.text.toString()
            // The stored purchase JSON is sent Base64 encoded on a single line, as NO_WRAP adds no
            // line breaks.
            purchasePayload = Base64.encodeToString(purchaseJson.toByteArray(), Base64.NO_WRAP)
            // A missing currency is sent as an empty string, not as null.
            currencyValue = purchaseCurrency ?: ""
        } else {
            ok = false
        }

        if (ok) {
            val emptyStr = "" // To fill the optional fields of userHelper

            // The language is fixed to "EN" and both optional fields are empty strings.
            val userHelper = SimplifiedUserHelper(userWSId, mail, password, "EN", emptyStr, emptyStr)

            val purchase = PurchaseBody(currencyValue, purchasePayload, userHelper)

            PurchaseRestClient.REST_PURCHASE?.register(purchase.requestBody)?.enqueue(object: Callback<PurchaseResponse?> {
                override fun onResponse(call: Call<PurchaseResponse?>, response: Response<PurchaseResponse?>) {
                    if (response.body() != null) {
                        // A body without a status yields 0, which falls outside 200..299 and leads
                        // to the generic error dialog.
                        val status = response.body()?.status ?: 0
                        if (status in 200 until 300) {
                            // Purchase registration success, we only schedule a Login worker for the user
                            LoginWorker.scheduleWork(mail, password, CommonsBase.LOGIN_PLACE_LOGIN)
                            activity?.onBackPressed()
                        } else {
                            proceedWithError(status)
                        }
                    }
                    else {
                        // A non-2xx HTTP response has no body, so the status is read from the JSON
                        // error body; an empty or unparsable error body gives 0.
                        val errorBody = response.errorBody()?.string()
                        val status = if (!errorBody.isNullOrEmpty()) {
                            try {
                                val body = CommonsBase.GSON.fromJson(
                                    errorBody,
                                    PurchaseResponse::class.java
                                )
                                (body?.status ?: 0)
                            } catch (e: Exception) {
                                0
                            }
                        } else {
                            0
                        }
                        proceedWithError(status)
                    }
                }

                override fun onFailure(call: Call<PurchaseResponse?>, t: Throwable) {
                    // Network or conversion failures show the generic error snack, which also
                    // re-enables the button.
                    showSnack(getString(R.string.create_account_general_error), true)
                }
            })
        } else {
            showSnack(getString(R.string.create_account_general_error), true)
        }
    }

    /**
     * Re-enables the button and shows a dialog whose title, message and positive action depend on
     * status: 406 for an expired receipt, 422 for a mail already in use (which offers login), and
     * any other value for a generic error with a contact action.
     */
    private fun proceedWithError(status: Int) {
        enableButton()

        var login = false
        var title = R.string.create_account_error_other_title
        var message = R.string.create_account_error_other_message

        when (status) {
            406 -> {
                // Transaction receipt has expired
                title = R.string.create_account_error_expire_receipt_title
                message = R.string.create_account_error_expire_receipt_message
            }
            422 -> {
                // Mail address already used
                title = R.string.create_account_error_used_mail_title
                message = R.string.create_account_error_used_mail_message
                login = true
            }
        }

        AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message)
            .setPositiveButton(
                if (login) R.string.create_account_error_login_action else R.string.create_account_error_contact_us_action
            )
            { dialog: DialogInterface?, _: Int ->
                if (login) {
                    // Stores the typed mail in the settings preferences with commit, which writes
                    // synchronously, before the login activity is opened.
                    activity?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
                        ?.edit()?.putString("com.theafricareport.prod.settings.user_mail", binding.mail.text.toString())?.commit()
                    BaseActivityHelper.openLoginActivity(getContext())
                } else {
                    UtilsBase.sendContactUs(getContext())
                }
                // Both positive actions also leave this screen; the negative button only dismisses
                // the dialog and keeps the form open.
                activity?.onBackPressed()
                dialog?.dismiss()
            }.setNegativeButton(
                R.string.connected_subscription_logout_cancel
            ) { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }.show()
    }
}
