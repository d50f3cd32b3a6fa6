/*
 * Shows the signed-in user's account screen, with name, mail, subscription status and expiry
 * dates, and lets the user refresh that status, log out, subscribe or delete the account. A
 * refresh decrypts the stored credentials and schedules a LoginWorker. Its result comes back as a
 * local broadcast to feedbackReceiver, which is registered only between onStart and onStop.
 * Deleting the account goes through a confirmation dialog and then an inline login form: a
 * successful login call is followed by a remove-user call, and any failure hides the form and
 * shows a snack. The flags isChecking and isLoginChecking track these two request chains and
 * decide which controls are enabled, while every displayed value is read from the shared
 * CommonsBase.user, which tryLogin overwrites.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.UserRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.LoginResponse
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentNewManageAccountBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.EncryptionUtils
import com.obvizo.base.utils.UtilsBase

import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewManageAccountFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentNewManageAccountBinding? = null
    /**
     * The !! makes any access outside that window throw, so callbacks that may run late check view
     * or activity first.
     */
    private val binding get() = _binding!!

    /**
     * True from a refresh tap until feedbackReceiver gets a login broadcast. While it is true, the
     * log-out and update buttons stay disabled.
     */
    private var isChecking = false
    /**
     * True while the deletion login or the removal request is running. setLoginViewsEnabled then
     * locks every field and button of the form.
     */
    private var isLoginChecking = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentNewManageAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close button
        binding.manageClose.setOnClickListener {
            activity?.onBackPressed()
        }

        // Update account button
        binding.manageUpdate.setOnClickListener {
            Stats.logActionEvent("account_refresh_tap", null)
            // Mode 0 is Context.MODE_PRIVATE. Without a context, prefs is null and the tap only
            // logs the stats event.
            val prefs = context?.getSharedPreferences("com.theafricareport.prod.settings", 0)
            val email = prefs?.getString("com.theafricareport.prod.settings.user_mail", null)
            val encrypted = prefs?.getString("com.theafricareport.prod.settings.user_encrypted_pasword", null)
            // Both the mail and the encrypted password must be stored. The mail is passed to
            // decrypt together with the ciphertext.
            if (!email.isNullOrEmpty() && !encrypted.isNullOrEmpty()) {
                val decrypted = EncryptionUtils.decrypt(encrypted, email)
                if (!decrypted.isNullOrEmpty()) {
                    // The flag is set before setViewsEnabled so that both buttons are already
                    // disabled when the worker is scheduled.
                    isChecking = true
                    setViewsEnabled()
                    LoginWorker.scheduleWork(email, decrypted, CommonsBase.LOGIN_PLACE_ACCOUNT)
                }
            }
        }

        // Logout with confirmation dialog
        binding.manageLogOut.text = Html.fromHtml(getString(R.string.new_connected_subscription_logout))
        // The label is built with Html.fromHtml because its string resource contains markup.
        binding.manageLogOut.setOnClickListener {
            if (activity != null) {
                // The activity check comes first because requireActivity throws when the fragment
                // is detached.
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.new_connected_subscription_logout_header)
                    .setMessage(R.string.new_connected_subscription_logout_info)
                    .setPositiveButton(R.string.new_connected_subscription_logout_ok) { dialogInterface, _ ->
                        Stats.logActionEvent("logout_button_tap", null)
                        // The session is cleared locally first, then the snack is shown, then the
                        // web session is ended where shouldOpenWebLogin applies, and only then
                        // does the screen close.
                        UtilsBase.logOutUser(activity)
                        (activity as? SnackHost)?.showSnack(getString(R.string.new_connected_subscription_logout_snack), SnackThemeType.DARK)
                        if (UtilsBase.shouldOpenWebLogin(context)) {
                            UtilsBase.handleWebLogout(context)
                        }
                        activity?.onBackPressed()
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(R.string.new_connected_subscription_logout_cancel) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }

        // Subscribe button
        view.findViewById<View?>(R.id.subscribe)?.setOnClickListener {
            // The subscribe button is looked up by id with a safe call, so a layout without it
            // simply gets no listener.
            activity?.startActivity(UtilsBase.createSubscriptionActivityIntent(activity))
        }

        if (UtilsBase.isTar()) {
            // When isTar is true, the JAB subscription section is hidden. setView still fills its
            // texts.
            binding.manageSubscriptionJabLayout.visibility = View.GONE
        }

        // setView fills the screen from CommonsBase.user, and handleAccountDelete then wires the
        // hidden deletion login form.
        setView()
        handleAccountDelete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // lives on.
        _binding = null
    }

    /**
     * Every form view is reached through view?.findViewById with safe calls, so views missing from
     * the layout turn into no-ops instead of crashes.
     */
    private fun handleAccountDelete() {
        // The deletion entry point is shown only when isAccountDeletionVisible allows it.
        view?.findViewById<View?>(R.id.manage_delete_account_layout)?.visibility =
            if (UtilsBase.isAccountDeletionVisible()) View.VISIBLE else View.GONE

        view?.findViewById<View?>(R.id.manage_delete_account)?.setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.delete_account_pop_up_title)
                .setMessage(getString(R.string.delete_account_pop_up_info, getString(R.string.app_name)))
                .setPositiveButton(R.string.delete_account_pop_up_ok) { dialogInterface, _ ->
                    view?.findViewById<EditText?>(R.id.login_mail)?.setText("")
                    // Both fields are cleared before the form opens, so setLoginViewsEnabled
                    // leaves the login button disabled until valid data is typed.
                    view?.findViewById<EditText?>(R.id.login_password)?.setText("")
                    view?.findViewById<View?>(R.id.login_layout)?.visibility = View.VISIBLE
                    setLoginViewsEnabled()
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.delete_account_pop_up_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()
        }
        
        // The generic login form is reused to confirm the deletion, so the forgot-password link is
        // hidden and the header and button texts are replaced.
        view?.findViewById<View?>(R.id.login_forgot_password)?.visibility = View.GONE
        
        view?.findViewById<TextView?>(R.id.login_header)?.text = getString(R.string.delete_account_login_header)
        view?.findViewById<TextView?>(R.id.login_button_clickable)?.text = getString(R.string.delete_account_login_connect)
        // Stops autofill from offering a saved password, so the user has to type it to confirm.
        disableAutoFill()
        view?.findViewById<View?>(R.id.login_close)?.setOnClickListener {
            view?.findViewById<View?>(R.id.login_layout)?.visibility = View.GONE
        }
        view?.findViewById<View?>(R.id.login_button_clickable)?.setOnClickListener { tryLogin() }
        // When selected, the password is shown as plain text (null transformation). When not
        // selected, it is masked again.
        view?.findViewById<View?>(R.id.show_password)?.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                view?.findViewById<EditText?>(R.id.login_password)?.transformationMethod = null
            } else {
                view?.findViewById<EditText?>(R.id.login_password)?.transformationMethod = PasswordTransformationMethod()
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            view?.findViewById<EditText?>(R.id.login_password)?.setSelection(
                view?.findViewById<EditText?>(R.id.login_password)?.text?.length ?: 0
            )
        }
        // Each edit in either field re-runs the validity check, so the login button follows what
        // the user types.
        view?.findViewById<EditText?>(R.id.login_mail)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setLoginViewsEnabled()
            }
        })
        view?.findViewById<EditText?>(R.id.login_password)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setLoginViewsEnabled()
            }
        })
        setLoginViewsEnabled()
    }

    private fun disableAutoFill() {
        // importantForAutofill exists only from API 26, hence the version check.
        if (UtilsBase.hasOreo()) {
            view?.findViewById<EditText?>(R.id.login_password)?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    private fun setLoginViewsEnabled() {
        // Returns early when the view or activity is gone, because the text watchers and network
        // replies can call this late.
        if (view == null || activity == null) return
        if (isLoginChecking) {
            view?.findViewById<View?>(R.id.login_mail)?.isEnabled = false
            view?.findViewById<View?>(R.id.login_password)?.isEnabled = false
            view?.findViewById<View?>(R.id.login_button)?.isEnabled = false
            view?.findViewById<View?>(R.id.login_button_clickable)?.isEnabled = false
        } else {
            view?.findViewById<View?>(R.id.login_mail)?.isEnabled = true
            view?.findViewById<View?>(R.id.login_password)?.isEnabled = true
            // The button is enabled only when the fields are unlocked and areCorrectData passes.
            val shouldEnable = areCorrectData()
            view?.findViewById<View?>(R.id.login_button)?.isEnabled = shouldEnable
            view?.findViewById<View?>(R.id.login_button_clickable)?.isEnabled = shouldEnable
        }
    }

    /**
     * All three must hold: the mail matches the email pattern, the password is not empty, and the
     * mail equals CommonsBase.user?.mail exactly. For example, typing a valid address that differs
     * from the signed-in mail by one letter keeps the button disabled.
     */
    private fun areCorrectData(): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(
            view?.findViewById<EditText?>(R.id.login_mail)?.text?.toString()
        ).matches() &&
            view?.findViewById<EditText?>(R.id.login_password)?.text?.isNotEmpty() == true &&
            view?.findViewById<EditText?>(R.id.login_mail)?.text?.toString() == CommonsBase.user?.mail
    }

    /**
     * Locks the form before the request is sent, so a second tap cannot send another login.
     */
    private fun tryLogin() {
        isLoginChecking = true
        setLoginViewsEnabled()
        // The replies may come after the user has left the screen, when the fragment has no context.
        val appContext = requireContext().applicationContext
        AuthRestClient.REST_AUTH?.loginUser(
            view?.findViewById<TextView?>(R.id.login_mail)?.text?.toString(),
            view?.findViewById<TextView?>(R.id.login_password)?.text?.toString()
        )?.enqueue(object : Callback<LoginResponse?> {
            override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {
                // A body that carries a user counts as a successful login. Any other reply,
                // including an error status with no body, cancels the deletion.
                if (response.body()?.user != null) {
                    // The returned user replaces the shared one, so removeAccount uses the id from
                    // this login.
                    CommonsBase.user = response.body()?.user
                    removeAccount(appContext)
                } else {
                    failedLoginRemoveAccount()
                }
            }

            override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                failedLoginRemoveAccount()
            }
        })
    }

    private fun removeAccount(appContext: Context) {
        // Without a user id, no removal request is sent.
        if (CommonsBase.user?.id == null) return
        UserRestClient.REST_USER?.removeUser(CommonsBase.user!!.id, true)
            ?.enqueue(object : Callback<Any?> {
                // Only a successful HTTP status is treated as a removal; an error status or a
                // transport failure reaches failedReallyRemovingAccount.
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    if (response.isSuccessful) {
                        accountRemoved(appContext)
                    } else {
                        failedReallyRemovingAccount()
                    }
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    failedReallyRemovingAccount()
                }
            })
    }

    private fun accountRemoved(appContext: Context) {
        // Uses the application context captured in tryLogin, which is still valid after the
        // fragment has been detached.
        UtilsBase.fullLogOutUser(appContext)
        (activity as? SnackHost)?.showSnack(getString(R.string.delete_account_account_removed), SnackThemeType.DARK)
        activity?.onBackPressed()
    }

    /**
     * Differs from failedLoginRemoveAccount only in its message. Both clear isLoginChecking and
     * hide the form, and reopening the form re-runs setLoginViewsEnabled.
     */
    private fun failedReallyRemovingAccount() {
        (activity as? SnackHost)?.showSnack(getString(R.string.delete_account_failure), SnackThemeType.DARK)
        isLoginChecking = false
        view?.findViewById<View?>(R.id.login_layout)?.visibility = View.GONE
    }

    private fun failedLoginRemoveAccount() {
        (activity as? SnackHost)?.showSnack(getString(R.string.delete_account_cancelled), SnackThemeType.DARK)
        isLoginChecking = false
        view?.findViewById<View?>(R.id.login_layout)?.visibility = View.GONE
    }

    /**
     * Reacts only to the login action. isChecking is cleared for every result code, but a code
     * that none of the branches lists does not re-enable the buttons.
     */
    private val feedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "jeuneafrique.action.LOGIN") {
                isChecking = false
                // 1: status refreshed, 2: connection error, 3: user was logged out
                when (intent.getIntExtra("login_result", 0)) {
                    CommonsBase.LOGIN_RESULT_NETWORK_ISSUES -> {
                        (activity as? SnackHost)?.showSnack(getString(R.string.new_login_error_connection_error), SnackThemeType.DARK)
                        // Only the network-issue branch re-enables the buttons on this screen. The
                        // other two branches rebuild it or leave it.
                        setViewsEnabled()
                    }
                    // A refreshed status rebuilds every view from the updated CommonsBase.user and
                    // shows a confirmation snack.
                    CommonsBase.LOGIN_RESULT_LOGIN -> userStatusUpdated()
                    CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS -> {
                        (activity as? SnackHost)?.showSnack(getString(R.string.new_connected_subscription_logout_snack), SnackThemeType.DARK)
                        // When the stored credentials are rejected, the screen shows the logout
                        // snack and closes.
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("jeuneafrique.action.LOGIN")
        // The receiver is paired with the unregister call in onStop, so broadcasts sent while the
        // fragment is stopped are not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(feedbackReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view each time the fragment resumes, not only the first time.
        Stats.logScreenView("/my_account/")
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(feedbackReceiver)
    }

    private fun setView() {
        // Also called from userStatusUpdated after a broadcast, so it checks the view and activity
        // before using the binding.
        if (view == null || activity == null) return

        binding.manageAccountHeader.text = getString(
            R.string.new_connected_start, CommonsBase.user?.shortNameForAccount
        )

        // A missing or zero first start time hides the info line completely.
        val firstStartTime = CommonsBase.user?.firstStartTime ?: 0L
        if (firstStartTime > 0) {
            binding.manageAccountInfo.visibility = View.VISIBLE
            binding.manageAccountInfo.text = Html.fromHtml(
                getString(R.string.new_connected_start_info,
                    CommonsBase.ACCOUNT_TIME_FORMAT.format(firstStartTime))
            )
        } else {
            binding.manageAccountInfo.visibility = View.GONE
        }

        binding.accountUserName.text = CommonsBase.user?.newFullNameForAccount
        binding.accountUserMail.text = getString(R.string.new_connected_mail, CommonsBase.user?.mail)

        // premium comes from isPremiumUser. The expiry is taken from tar when isTar is true and
        // from jad otherwise, and a missing value becomes 0.
        val premium = UtilsBase.isPremiumUser()
        var expire = 0L

        if (UtilsBase.isTar()) {
            expire = CommonsBase.user?.tar?.subscriptionExpirationTimestamp ?: 0
        } else {
            expire = CommonsBase.user?.jad?.subscriptionExpirationTimestamp ?: 0
        }

        // When no expiry is known (0), the subscription name is left empty.
        binding.manageSubscriptionName.text = if (expire > 0)
            getString(R.string.new_connected_subscription_date,
                CommonsBase.NEW_ACCOUNT_TIME_FORMAT.format(Date(expire)))
        else ""

        // The selected state lets the status text be styled differently when the subscription is
        // active.
        binding.manageStatusText.isSelected = premium
        binding.manageStatusText.text = getString(
            if (premium) R.string.new_connected_subscription_active
            else R.string.new_connected_subscription_not_active
        )

        // JAB section
        val jabExpire = CommonsBase.user?.abp?.subscriptionExpirationTimestamp ?: 0L
        // The JAB expiry follows the same rule: 0 shows an empty name.
        binding.manageSubscriptionJabName.text = if (jabExpire > 0)
            getString(R.string.new_connected_subscription_date,
                CommonsBase.NEW_ACCOUNT_TIME_FORMAT.format(Date(CommonsBase.user?.abp?.subscriptionExpirationTimestamp ?: 0)))
        else ""

        // The JAB status comes from abp.isPremium, independently of premium above.
        binding.manageStatusJabText.isSelected = CommonsBase.user?.abp?.isPremium == true
        binding.manageStatusJabText.text = getString(
            if (CommonsBase.user?.abp?.isPremium == true)
                R.string.new_connected_subscription_active
            else R.string.new_connected_subscription_not_active
        )

        // The subscribe block depends on UtilsBase.isPremium, which is a different check from
        // isPremiumUser above.
        view?.findViewById<View?>(R.id.subscribe_layout)?.visibility =
            if (UtilsBase.isPremium()) View.GONE else View.VISIBLE
        // The subscriptions block appears if either expiry is positive. For example, expire 0 and
        // jabExpire positive still shows it.
        view?.findViewById<View?>(R.id.manage_subscriptions_layout)?.visibility =
            if (expire > 0 || jabExpire > 0) View.VISIBLE else View.GONE

        setViewsEnabled()
    }

    private fun setViewsEnabled() {
        // Log out and update are both disabled while a refresh is running, so the session cannot
        // change mid-check.
        if (view == null || activity == null) return
        binding.manageLogOut.isEnabled = !isChecking
        binding.manageUpdate.isEnabled = !isChecking
    }

    /**
     * Runs after a successful refresh broadcast and greets the user with the refreshed full name.
     */
    private fun userStatusUpdated() {
        setView()
        (activity as? SnackHost)?.showSnack(
            getString(R.string.new_connected_snack, CommonsBase.user?.fullName),
            SnackThemeType.DEFAULT
        )
    }

    companion object {
        /**
         * Takes no arguments, because the screen reads all its data from CommonsBase.user.
         */
        fun newInstance(): NewManageAccountFragment {
            return NewManageAccountFragment()
        }
    }
}
